/*
 * Android entry point that starts the libGDX game and runs the platform services the game asks
 * for. The game calls Callback.sendMessage, which posts a code to a Handler. That Handler is
 * created while the activity is constructed, so it runs on the thread that built the activity.
 * Ads, Play Games and analytics are built only when MSG_INIT arrives, which is why each use checks
 * for null. Lifecycle events and activity results are forwarded to the ads object and to the
 * Google wrapper.
 */
package com.sydedex.planemissile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sydedex.android.Google;
import com.sydedex.android.ads.AdmobAds;
import com.sydedex.android.ads.FullAds;

public class AndroidLauncher extends AndroidApplication {
    private static final String TAG = "AndroidApplication";
    //gplay ids
    private static final String LEADERBOARD_ID = "";
    private static final String TRACKING_ID = "";
    
    private static final String MARKET_URL = "https://play.google.com/store/apps/developer?id=sample+studio";
	
    /**
     * Passed to the game. sendMessage may be called off the main thread, so it only posts the
     * code, and the Handler does the work.
     */
    private Callback callback = new Callback() {
        @Override
        public void sendMessage(int msg) {
            handler.sendEmptyMessage(msg);
        }

        @Override
        public void trackEvent(String label) {
            // tracker stays null until MSG_INIT, and stays null for good when the tracking id is
            // empty, so events are then dropped.
            if (tracker != null) {
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("game")
                        .setAction("game")
                        .setLabel(label)
                        .build());
            }
        }

        @Override
        public void trackScreen(String screenName) {
            if (tracker != null) {
                tracker.setScreenName(screenName);
                tracker.send(new HitBuilders.ScreenViewBuilder().build());
            }
        }
    };
    
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int message = msg.what;
            // Each MSG_INIT builds new ads, Google and tracker instances.
            if (message == com.sydedex.planemissile.Callback.MSG_INIT) {
                setupAds();
                setupGoogle();
                setupTracker();
            } else if (message == com.sydedex.planemissile.Callback.MSG_SHOW_INTERSTISIALS) {
                showInterstitials();
            } else if (message == com.sydedex.planemissile.Callback.MSG_SHOW_LEADERBOARD) {
                // Passing the high score uploads it first, provided it is nonzero.
                if (google != null)
                    google.showLeaderboard(PlaneVSMissiles.data.getHiScore());
            } else if (message == com.sydedex.planemissile.Callback.MSG_SUBMIT_SCORE) {
                submitScore();
            } else if (message == com.sydedex.planemissile.Callback.MSG_OPEN_MARKET) {
                Gdx.net.openURI(MARKET_URL);
            }
        }
    };

    private Google google;
    private Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = false;
        config.useCompass = false;
        // The static flags are set after the game object exists but before initialize starts its
        // lifecycle.
        PlaneVSMissiles game = new PlaneVSMissiles(callback); 
        
        if(LEADERBOARD_ID.isEmpty())PlaneVSMissiles.useLeaderBoard = false;
        if(MARKET_URL.isEmpty())PlaneVSMissiles.useMarketLink = false;
       
        initialize(game, config);
    }

    /**
     * Starts at 0 for each activity instance. Example: last 120 and high score 120 means no
     * upload; a high score of 150 uploads it and stores 150.
     */
    private int lastSubmittedScore;

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Lets the wrapper reconnect after sign-in; its return value is ignored and super is
        // always called.
        if (google != null) {
            google.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void submitScore() {
        if (google != null) {
            int score = PlaneVSMissiles.data.getHiScore();
            if (lastSubmittedScore < score) {
                lastSubmittedScore = score;
                google.uploadScore(score);
            }
        }
    }

    private FullAds fullAds;

    private void setupGoogle() {
        // With an empty id, google stays null, so leaderboard and score messages do nothing.
        if(LEADERBOARD_ID.isEmpty())return;
        google = new Google(this, LEADERBOARD_ID, new Google.Callback() {
            @Override
            public void onSignIn() {
                Gdx.app.log(TAG, "google sign in");
            }

            @Override
            public void onSignOut() {
                Gdx.app.log(TAG, "google sign out");
            }

            @Override
            public void onSignInCanceled() {
                Gdx.app.log(TAG, "google sign in canceled");
            }
        });
        // Allows at most two closed automatic login popups.
        google.setAutoManaged(2);
    }

    private void setupTracker() {
        if(TRACKING_ID.isEmpty())return;
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        // Hits queued locally are dispatched every 1800 seconds.
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker(TRACKING_ID);
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
    }

    private void showInterstitials() {
        if (fullAds != null)
            fullAds.show();
    }

    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    private void setupAds() {
        fullAds = new AdmobAds(this, AD_UNIT_ID, null);
        if(fullAds != null)
            fullAds.setAutoLoad(true);
    }

    @Override
    protected void onResume() {
        // Each lifecycle callback is forwarded to the ads object before the framework handling in
        // super.
        if(fullAds != null)
            fullAds.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        if(fullAds != null)
            fullAds.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        if(fullAds != null)
            fullAds.onStop();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        if(fullAds != null)
            fullAds.onBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if(fullAds != null)
            fullAds.onDestroy();
        // Disconnects the games client without a sign-out callback.
        if (google != null)
            google.destroy();
        super.onDestroy();
    }
}
