// Stand-in for Google Mobile Ads (not served by any registry here): only what this game calls.
package com.google.android.gms.ads;

/** a blank ad is the same for every device, so the request carries nothing */
public class AdRequest {

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
