// Stand-in for the ad service's banner view, which is not rebuilt here: a plain view that the layout
// sizes and colours as the banner. It fetches and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The ad service would fetch an ad for this request; the stand-in has none to show. */
    public void loadAd(AdRequest adRequest) {
    }
}
