// Stand-in for the ad service's full-screen ad: it never loads, so callers take their no-ad path.
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad that is never loaded; its listener is never called. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    public boolean isLoaded() {
        // Always false, unlike the real ad once it has loaded.
        return false;
    }

    public boolean isLoading() {
        return false;
    }

    public void show() {
    }
}
