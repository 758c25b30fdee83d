// Stand-in for the ad service's ad request.
package com.google.android.gms.ads;

/** An ad request holding nothing. */
public class AdRequest {
    /** Builds an empty request. */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
