/*
 * Robolectric tests for MainActivity. They check that the launcher intent opens MainActivity with
 * its fish animation running, that pressing a key plays the matching sample from the active
 * SoundPool and lights the key, and that each song selector gives the keys a new pool. KEYS,
 * INSTRUMENTS and SELECTORS line up by index: after SELECTORS[s] is clicked, key KEYS[k] should
 * play INSTRUMENTS[s][k]. The tests read the activity's private activeSoundPool field by
 * reflection, so renaming that field breaks them.
 */
package com.selvibex.piano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool.Playback;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The order of these keys must match the column order of every row in INSTRUMENTS.
     */
    private static final int[] KEYS = {R.id.a, R.id.b, R.id.c, R.id.d, R.id.e, R.id.f, R.id.g};

    /**
     * Rows follow the order of SELECTORS. Row 0 is also what the keys play before any selector is
     * clicked, which keysPlayTheirOwnSample relies on.
     */
    private static final int[][] INSTRUMENTS = {
            {R.raw.a, R.raw.b, R.raw.c, R.raw.d, R.raw.e, R.raw.f, R.raw.g},
            {R.raw.a_guitar, R.raw.b_guitar, R.raw.c_guitar, R.raw.d_guitar, R.raw.e_guitar,
                    R.raw.f_guitar, R.raw.g_guitar},
            {R.raw.a_violin, R.raw.b_violin, R.raw.c_violin, R.raw.d_violin, R.raw.e_violin,
                    R.raw.f_violin, R.raw.g_violin},
            {R.raw.a_xilophone, R.raw.b_xilophone, R.raw.c_xilophone, R.raw.d_xilophone,
                    R.raw.e_xilophone, R.raw.f_xilophone, R.raw.g_xilophone},
            {R.raw.drum1, R.raw.drum2, R.raw.drum3, R.raw.drum4, R.raw.drum5, R.raw.drum6,
                    R.raw.drum7},
    };

    private static final int[] SELECTORS = {R.id.songSelection1, R.id.songSelection2,
            R.id.songSelection3, R.id.songSelection4, R.id.songSelection5};

    /** The README's start command runs this: the launcher entry opens the screen. */
    @Test
    public void launcherOpensScreenWithFishSwimming() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.selvibex.piano");
        // asSubclass throws if the launcher class is not an Activity, so the test fails here
        // before the instanceof check.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup() runs the activity through create, start and resume, so the animation is already
        // running by the time of the check below.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        assertTrue(activity instanceof MainActivity);
        ImageView fish = activity.findViewById(R.id.fishImageContainer);
        assertTrue(((AnimationDrawable) fish.getBackground()).isRunning());
    }

    /** Each key plays its own piano sample once on a press, and shows the press. */
    @Test
    public void keysPlayTheirOwnSample() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SoundPool pool = activePool(activity);
        for (int k = 0; k < KEYS.length; k++) {
            View key = activity.findViewById(KEYS[k]);
            // A key rests at alpha 0.8 and shows 1.0 while pressed.
            assertEquals(0.8f, key.getAlpha(), 0f);
            touch(key, MotionEvent.ACTION_DOWN);
            assertEquals(1.0f, key.getAlpha(), 0f);
            List<Playback> plays = shadowOf(pool).getResourcePlaybacks(INSTRUMENTS[0][k]);
            assertEquals(1, plays.size());
            Playback play = plays.get(0);
            // All four fields are compared in one string: both volumes 1.0, loop 0 for no repeat,
            // and rate 1.0.
            assertEquals("full volume, once, normal rate", "1.0 1.0 0 1.0",
                    play.leftVolume + " " + play.rightVolume + " " + play.loop + " " + play.rate);
            touch(key, MotionEvent.ACTION_UP);
            assertEquals(0.8f, key.getAlpha(), 0f);
        }

        View key = activity.findViewById(R.id.a);
        // A move event alone neither lights the key nor plays. The count stays at the single play
        // from the loop above.
        touch(key, MotionEvent.ACTION_MOVE);
        assertEquals(0.8f, key.getAlpha(), 0f);
        assertEquals(1, shadowOf(pool).getResourcePlaybacks(R.raw.a).size());
    }

    /**
     * Each selector, the last one twice, hands the keys a new pool of its samples, and the
     * pool in use goes with the activity.
     */
    @Test
    public void selectorsSwitchTheKeysToTheirInstrument() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Index 4 is clicked twice to show that choosing the current instrument again still builds
        // a new pool.
        for (int s : new int[] {0, 1, 2, 3, 4, 4}) {
            SoundPool before = activePool(activity);
            // The old pool already holds plays from the previous pass. Clearing it means the
            // zero-play check below sees only presses made after the switch.
            shadowOf(before).clearPlayed();
            activity.findViewById(SELECTORS[s]).performClick();
            SoundPool pool = activePool(activity);
            assertNotSame(before, pool);

            for (int k = 0; k < KEYS.length; k++) {
                touch(activity.findViewById(KEYS[k]), MotionEvent.ACTION_DOWN);
                // Each sample is played exactly once, since the pool is new and each key is
                // pressed once.
                assertEquals(1, shadowOf(pool).getResourcePlaybacks(INSTRUMENTS[s][k]).size());
            }
            for (int[] samples : INSTRUMENTS) {
                for (int sample : samples) {
                    assertEquals(0, shadowOf(before).getResourcePlaybacks(sample).size());
                }
            }
        }

        SoundPool last = activePool(activity);
        controller.destroy();
        // This reads SoundPool's private mState field after destroy and expects 0, which the
        // message calls released.
        assertEquals("released", 0, (int) ReflectionHelpers.getField(last, "mState"));
    }

    private static SoundPool activePool(MainActivity activity) {
        return ReflectionHelpers.getField(activity, "activeSoundPool");
    }

    private static void touch(View key, int action) {
        // The event has time 0, position 0,0 and no meta state. It goes straight to the key's
        // dispatchTouchEvent rather than through the window.
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }
}
