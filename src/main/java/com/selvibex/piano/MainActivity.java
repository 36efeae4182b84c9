/*
 * Plays one of seven note samples when a finger goes down on one of seven key buttons, using a
 * single SoundPool at a time whose sample ids sit in shared fields. Setup in onCreate shows a
 * banner ad, starts the background animation, fills the starting pool with the piano samples and
 * wires the listeners. Each instrument button builds a fresh pool, loads its seven samples,
 * rewrites the note ids, then releases the old pool and makes the new one active. Key touch
 * handlers read activeSoundPool and the matching note id at touch time, so they play from the pool
 * that is active at that moment. onDestroy frees the pool that is active at the end.
 */
package com.selvibex.piano;

import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends AppCompatActivity {

    /**
     * Key buttons A to G, each tied by its touch listener to the note id field with the same
     * letter.
     */
    private Button keyButtonA, keyButtonB, keyButtonC,
            keyButtonD, keyButtonE, keyButtonF, keyButtonG;
    /**
     * Instrument buttons; the layout ids songSelection1 to songSelection5 are bound in order to
     * piano, guitar, violin, xylophone and drum.
     */
    private Button pianoSelectionButton, guitarSelectionButton, violinSelectionButton,
            xylophoneSelectionButton, drumSelectionButton;
    private ImageView fishImage;

    /**
     * activeSoundPool is the only pool the keys play from; each per-instrument field holds the
     * pool last built by its own button, and after a switch that same object is also held by
     * activeSoundPool.
     */
    private SoundPool pianoSoundPool, guitarSoundPool, violinSoundPool,
            xylophoneSoundPool, drumSoundPool, activeSoundPool;

    /**
     * Sample ids returned by load on the active pool; they only mean something to the pool that
     * issued them, so every instrument switch rewrites all seven together with activeSoundPool.
     */
    private int noteIdA, noteIdB, noteIdC, noteIdD, noteIdE, noteIdF, noteIdG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // loadAd sends its request asynchronously, so the rest of setup carries on and the banner
        // fills in when a response arrives.
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        adView.loadAd(adRequest);

        keyButtonA = findViewById(R.id.a);
        keyButtonB = findViewById(R.id.b);
        keyButtonC = findViewById(R.id.c);
        keyButtonD = findViewById(R.id.d);
        keyButtonE = findViewById(R.id.e);
        keyButtonF = findViewById(R.id.f);
        keyButtonG = findViewById(R.id.g);

        pianoSelectionButton = findViewById(R.id.songSelection1);
        guitarSelectionButton = findViewById(R.id.songSelection2);
        violinSelectionButton = findViewById(R.id.songSelection3);
        xylophoneSelectionButton = findViewById(R.id.songSelection4);
        drumSelectionButton = findViewById(R.id.songSelection5);

        fishImage = findViewById(R.id.fishImageContainer);

        // The cast requires the view's background in the layout to be an AnimationDrawable; any
        // other drawable there throws ClassCastException during onCreate.
        AnimationDrawable fishAnimation = (AnimationDrawable) fishImage.getBackground();
        fishAnimation.start();

        // SoundPool.Builder exists only from API 21 (Lollipop); older devices use the constructor
        // with the music stream and a quality argument of 0. In both branches up to five streams
        // may sound at once.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activeSoundPool = new SoundPool.Builder()
                    .setMaxStreams(5)
                    .build();
        }
        else{
            activeSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        }
        // The starting pool gets the same piano samples the piano button loads, so the keys sound
        // like the piano before any instrument is picked. load hands back the sample id at once
        // while the file decodes in the background.
        noteIdA = activeSoundPool.load(this,R.raw.a,1);
        noteIdB = activeSoundPool.load(this,R.raw.b,1);
        noteIdC = activeSoundPool.load(this,R.raw.c,1);
        noteIdD = activeSoundPool.load(this,R.raw.d,1);
        noteIdE = activeSoundPool.load(this,R.raw.e,1);
        noteIdF = activeSoundPool.load(this,R.raw.f,1);
        noteIdG = activeSoundPool.load(this,R.raw.g,1);

        // Each instrument handler keeps the same order: build a new pool, load seven samples and
        // overwrite the ids, then release the old active pool and swap. All of it runs on the UI
        // thread, so no key touch can run between the id rewrite and the swap and play a new id on
        // the old pool.
        pianoSelectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    pianoSoundPool = new SoundPool.Builder()
                            .setMaxStreams(5)
                            .build();
                }
                else{
                    pianoSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
                }
                noteIdA = pianoSoundPool.load(MainActivity.this,R.raw.a,1);
                noteIdB = pianoSoundPool.load(MainActivity.this,R.raw.b,1);
                noteIdC = pianoSoundPool.load(MainActivity.this,R.raw.c,1);
                noteIdD = pianoSoundPool.load(MainActivity.this,R.raw.d,1);
                noteIdE = pianoSoundPool.load(MainActivity.this,R.raw.e,1);
                noteIdF = pianoSoundPool.load(MainActivity.this,R.raw.f,1);
                noteIdG = pianoSoundPool.load(MainActivity.this,R.raw.g,1);

                // Releasing the outgoing pool frees its native resources and loaded samples before
                // its reference is dropped. Picking the same instrument twice still builds a new
                // pool and releases the previous one.
                activeSoundPool.release();
                activeSoundPool = pianoSoundPool;
            }
        });

        guitarSelectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    guitarSoundPool = new SoundPool.Builder()
                            .setMaxStreams(5)
                            .build();
                }
                else{
                    guitarSoundPool = new SoundPool(5,AudioManager.STREAM_MUSIC,0);
                }
                // Guitar samples map letter to letter onto the keys, a_guitar to key A through
                // g_guitar to key G.
                noteIdA = guitarSoundPool.load(MainActivity.this,R.raw.a_guitar,1);
                noteIdB = guitarSoundPool.load(MainActivity.this,R.raw.b_guitar,1);
                noteIdC = guitarSoundPool.load(MainActivity.this,R.raw.c_guitar,1);
                noteIdD = guitarSoundPool.load(MainActivity.this,R.raw.d_guitar,1);
                noteIdE = guitarSoundPool.load(MainActivity.this,R.raw.e_guitar,1);
                noteIdF = guitarSoundPool.load(MainActivity.this,R.raw.f_guitar,1);
                noteIdG = guitarSoundPool.load(MainActivity.this,R.raw.g_guitar,1);

                activeSoundPool.release();
                activeSoundPool = guitarSoundPool;
            }
        });

        violinSelectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    violinSoundPool = new SoundPool.Builder()
                            .setMaxStreams(5)
                            .build();
                }
                else{
                    violinSoundPool = new SoundPool(5,AudioManager.STREAM_MUSIC,0);
                }
                noteIdA = violinSoundPool.load(MainActivity.this,R.raw.a_violin,1);
                noteIdB = violinSoundPool.load(MainActivity.this,R.raw.b_violin,1);
                noteIdC = violinSoundPool.load(MainActivity.this,R.raw.c_violin,1);
                noteIdD = violinSoundPool.load(MainActivity.this,R.raw.d_violin,1);
                noteIdE = violinSoundPool.load(MainActivity.this,R.raw.e_violin,1);
                noteIdF = violinSoundPool.load(MainActivity.this,R.raw.f_violin,1);
                noteIdG = violinSoundPool.load(MainActivity.this,R.raw.g_violin,1);

                activeSoundPool.release();
                activeSoundPool = violinSoundPool;
            }
        });

        xylophoneSelectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    xylophoneSoundPool = new SoundPool.Builder()
                            .setMaxStreams(5)
                            .build();
                }
                else{
                    xylophoneSoundPool = new SoundPool(5,AudioManager.STREAM_MUSIC,0);
                }
                // The raw resource names are spelled xilophone and must match the file names
                // exactly as written.
                noteIdA = xylophoneSoundPool.load(MainActivity.this,R.raw.a_xilophone,1);
                noteIdB = xylophoneSoundPool.load(MainActivity.this,R.raw.b_xilophone,1);
                noteIdC = xylophoneSoundPool.load(MainActivity.this,R.raw.c_xilophone,1);
                noteIdD = xylophoneSoundPool.load(MainActivity.this,R.raw.d_xilophone,1);
                noteIdE = xylophoneSoundPool.load(MainActivity.this,R.raw.e_xilophone,1);
                noteIdF = xylophoneSoundPool.load(MainActivity.this,R.raw.f_xilophone,1);
                noteIdG = xylophoneSoundPool.load(MainActivity.this,R.raw.g_xilophone,1);

                activeSoundPool.release();
                activeSoundPool = xylophoneSoundPool;
            }
        });

        drumSelectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    drumSoundPool = new SoundPool.Builder()
                            .setMaxStreams(5)
                            .build();
                }
                else{
                    drumSoundPool = new SoundPool(5,AudioManager.STREAM_MUSIC,0);
                }
                // The drum kit has no lettered notes; drum1 through drum7 are placed on keys A
                // through G in order.
                noteIdA = drumSoundPool.load(MainActivity.this,R.raw.drum1,1);
                noteIdB = drumSoundPool.load(MainActivity.this,R.raw.drum2,1);
                noteIdC = drumSoundPool.load(MainActivity.this,R.raw.drum3,1);
                noteIdD = drumSoundPool.load(MainActivity.this,R.raw.drum4,1);
                noteIdE = drumSoundPool.load(MainActivity.this,R.raw.drum5,1);
                noteIdF = drumSoundPool.load(MainActivity.this,R.raw.drum6,1);
                noteIdG = drumSoundPool.load(MainActivity.this,R.raw.drum7,1);

                activeSoundPool.release();
                activeSoundPool = drumSoundPool;
            }
        });

        keyButtonA.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only ACTION_DOWN and ACTION_UP are handled; moves and every other action fall
                // through and change nothing.
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        // Full opacity marks the key as pressed; ACTION_UP dims it back to 0.8.
                        keyButtonA.setAlpha(1.0f);
                        // Arguments are left and right volume 1.0, priority 0, loop 0 for a single
                        // play, and rate 1 for normal speed. With five streams, a sixth quick tap
                        // while five still sound makes the pool stop a running stream, the oldest
                        // one, since every key plays at priority 0.
                        activeSoundPool.play(noteIdA,1,1,0,0,1);
                        break;
                    case MotionEvent.ACTION_UP:
                        keyButtonA.setAlpha(0.8f);
                        break;
                }
                // Returning false leaves the event unconsumed, so the Button's own touch handling,
                // such as its pressed state, still runs after this listener.
                return false;
            }
        });

        keyButtonB.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        keyButtonB.setAlpha(1.0f);
                        // Works like key A but plays noteIdB; the seven key listeners differ only
                        // in their button and note id.
                        activeSoundPool.play(noteIdB,1,1,0,0,1);
                        break;
                    case MotionEvent.ACTION_UP:
                        keyButtonB.setAlpha(0.8f);
                        break;
                }
                return false;
            }
        });

        keyButtonC.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        keyButtonC.setAlpha(1.0f);
                        activeSoundPool.play(noteIdC,1,1,0,0,1);
                        break;
                    case MotionEvent.ACTION_UP:
                        keyButtonC.setAlpha(0.8f);
                        break;
                }
                return false;
            }
        });

        keyButtonD.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        keyButtonD.setAlpha(1.0f);
                        activeSoundPool.play(noteIdD,1,1,0,0,1);
                        break;
                    case MotionEvent.ACTION_UP:
                        keyButtonD.setAlpha(0.8f);
                        break;
                }
                return false;
            }
        });

        keyButtonE.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        keyButtonE.setAlpha(1.0f);
                        activeSoundPool.play(noteIdE,1,1,0,0,1);
                        break;
                    case MotionEvent.ACTION_UP:
                        keyButtonE.setAlpha(0.8f);
                        break;
                }
                return false;
            }
        });

        keyButtonF.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        keyButtonF.setAlpha(1.0f);
                        activeSoundPool.play(noteIdF,1,1,0,0,1);
                        break;
                    case MotionEvent.ACTION_UP:
                        keyButtonF.setAlpha(0.8f);
                        break;
                }
                return false;
            }
        });

        keyButtonG.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        keyButtonG.setAlpha(1.0f);
                        activeSoundPool.play(noteIdG,1,1,0,0,1);
                        break;
                    case MotionEvent.ACTION_UP:
                        keyButtonG.setAlpha(0.8f);
                        break;
                }
                return false;
            }
        });
    }

    // The activity owns the pool the keys play from, so it goes when the activity does, for
    // example when a rotation recreates it.
    @Override
    protected void onDestroy() {
        // Only the active pool needs releasing here, because each instrument switch has already
        // released the pool it replaced.
        activeSoundPool.release();
        super.onDestroy();
    }
}
