// Stand-in for Google Mobile Ads (not served by any registry here): only what this game calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/** with no network, a load gives a blank ad at once; show() opens and closes it */
public class InterstitialAd {
    private String adUnitId;
    private AdListener listener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null) throw new IllegalStateException("the ad unit id must be set before loadAd");
        loaded = true;
        Log.i("Ads", "loaded " + adUnitId);
        listener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        Log.i("Ads", "shown " + adUnitId);
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
