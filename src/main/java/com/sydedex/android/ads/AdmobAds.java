/*
 * Wraps one AdMob interstitial behind the FullAds interface: load builds a request, marked for the
 * test device when one is given, and show either displays a loaded ad or starts a load instead.
 * With auto-load on, turning it on or closing an ad starts the next load, so an ad is ready for
 * the next show. The lifecycle hooks do nothing.
 */
package com.sydedex.android.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobAds implements FullAds {
    private final InterstitialAd interstitial;
    private final String testDeviceId;
    private boolean autoLoad;

    public AdmobAds(Activity activity, String adUnitId, String testDeviceId) {
        this.testDeviceId = testDeviceId;
        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(adUnitId);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                if (autoLoad)
                    load();
            }
        });
    }

    private void load() {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (testDeviceId != null)
            builder.addTestDevice(testDeviceId);
        interstitial.loadAd(builder.build());
    }

    @Override
    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
        if (autoLoad && !interstitial.isLoaded())
            load();
    }

    @Override
    public void show() {
        // A show with no ad ready only starts a load, so nothing appears until show is called
        // again after the load.
        if (interstitial.isLoaded())
            interstitial.show();
        else
            load();
    }

    // an AdMob interstitial needs nothing of the activity's lifecycle
    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
    }
}
