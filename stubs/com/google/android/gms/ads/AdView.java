// Stand-in for the ad service's banner view: no ad is ever loaded or drawn.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** An empty banner view that layouts can hold. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing, unlike the real AdView, which fetches an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
