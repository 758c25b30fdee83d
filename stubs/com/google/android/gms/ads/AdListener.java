// Stand-in for the ad service's ad event listener.
package com.google.android.gms.ads;

/** Ad events, empty by default; the stand-in never sends any. */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
