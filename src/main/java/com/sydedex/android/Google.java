/*
 * Wraps a Play Games client so the app can sign in, submit scores to one leaderboard and open that
 * leaderboard screen. When a connection fails with a resolution, the sign-in activity is started
 * with REQUEST_CODE. The host activity must pass its results to onActivityResult, which
 * reconnects, counts a closed popup or signs out. onConnected stores the signed-in flag and then
 * replays the pending work: it reopens the leaderboard if that was asked for while disconnected,
 * otherwise it re-sends the last score. Counters and flags kept in SharedPreferences limit how
 * often the automatic login popup appears.
 */
package com.sydedex.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;

public class Google {
    /**
     * REQUEST_CODE marks the sign-in resolution activity and LEADERBOARD_REQUEST_CODE marks the
     * leaderboard screen; onActivityResult claims results carrying either code.
     */
    private static final int REQUEST_CODE = 1154;
    private static final int LEADERBOARD_REQUEST_CODE = 1155;
    private static final String TAG = "Google";
    private GoogleApiClient client;
    private Activity activity;
    /**
     * True only while an automatic connect from setAutoManaged is showing a popup to a user not
     * stored as signed in, so that a cancel of that popup is counted once.
     */
    private boolean firstPopup;
    /**
     * The last nonzero score passed in, kept so that onConnected can send it after a connect that
     * was not ready when the score arrived.
     */
    private int lastScoreToUpload;
    private final SharedPreferences sharedPref;

    public interface Callback {
        void onSignIn();

        void onSignInCanceled();

        void onSignOut();
    }

    private Callback callback;

    /**
     * Nothing connects here; call connect or setAutoManaged afterwards. No callback can touch
     * sharedPref before it is assigned, because the client is built but not connected.
     */
    public Google(Activity activity, String leaderboardId, Callback callback) {
        this.activity = activity;
        this.callback = callback;
        this.leaderboardId = leaderboardId;
        createClient();

        // Preferences private to this activity, holding the keys popupCount, userSignedIn and
        // userHasEverSignedIn.
        sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
    }


    private boolean autoManaged;
    /**
     * Compared against the stored popup count in allowShowPopup; zero or less means the popup is
     * never shown automatically.
     */
    private int maxPopupCount;


    /**
     * Connects right away if the user signed in before, otherwise shows the login
     * popup only while the popup limit is not reached and the user never signed out.
     *
     * @param maxPopupCount how many closed login popups are allowed
     */
    public void setAutoManaged(int maxPopupCount) {
        this.autoManaged = true;
        this.maxPopupCount = maxPopupCount;

        // A stored sign-in skips the popup limit. Example: maxPopupCount 2, popupCount 1 and no
        // stored sign-out gives 1 < 2, so it connects and firstPopup is set.
        if (isUserSignedIn()) {
            client.connect();
        } else {
            if (allowShowPopup()) {
                firstPopup = true;
                client.connect();
            }
        }
    }


    /**
     * Ends the session at teardown without calling callback.onSignOut, unlike disconnect.
     */
    public void destroy() {
        if (client != null)
            client.disconnect();
    }

    public void connect() {
        client.connect();
    }

    /**
     * The stored userSignedIn flag stays true, so a later setAutoManaged connects again without
     * checking the popup limit.
     */
    public void disconnect() {
        client.disconnect();
        callback.onSignOut();
    }

    /**
     * Returns true when the request code belongs to this class, so the caller can tell the result
     * was consumed.
     */
    public boolean onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (requestCode == REQUEST_CODE || requestCode == LEADERBOARD_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Gdx.app.log(TAG, "result ok, reconnect");
                client.connect();
            } else if (resultCode == Activity.RESULT_CANCELED && requestCode == REQUEST_CODE) {
                Gdx.app.log(TAG, "canceled, user deny to login");
                callback.onSignInCanceled();
                // Connects started by connect or showLeaderboard leave firstPopup false, so
                // cancelling those popups does not count toward the limit.
                if (firstPopup) {
                    firstPopup = false;
                    addPopupClosedCount();
                }
            } else if (resultCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
                client.disconnect();
                callback.onSignOut();
                setUserSign(false);
                setUserHasEverSignOut();
            } else {
                Gdx.app.log(TAG, "result not ok =" + resultCode);
            }
            return true;
        }
        return false;
    }

    /**
     * A zero score is never sent. When disconnected, the score is still kept in lastScoreToUpload
     * and sent by onConnected.
     */
    public void uploadScore(int score) {
        if (score == 0) {
            Gdx.app.log(TAG, "score 0, no need to upload");
            return;
        }
        lastScoreToUpload = score;
        Gdx.app.log(TAG, "uploadScore = " + score);
        if (client.isConnected()) {
            Games.Leaderboards.submitScore(client, leaderboardId, score);
        } else {
            Gdx.app.log(TAG, "not connected, cancel upload");
        }
    }

    public void showLeaderboard() {
        showLeaderboard(0);
    }

    /**
     * Zero means nothing to upload. When not connected, afterConnect makes onConnected reopen the
     * leaderboard with the stored score.
     */
    public void showLeaderboard(int score) {
        if (score != 0) {
            lastScoreToUpload = score;
            uploadScore(score);
        }

        Gdx.app.log(TAG, "showLeaderBoard");
        if (client.isConnected()) {
            activity.startActivityForResult(Games.Leaderboards
                    .getLeaderboardIntent(client, leaderboardId), LEADERBOARD_REQUEST_CODE);
        } else {
            Gdx.app.log(TAG, "open login dialog");
            afterConnect = "leaderboard";
            connect();
        }
    }

    /**
     * Callbacks are registered once per client; popups are placed at the top centre of the screen.
     */
    private void createClient() {
        client = new GoogleApiClient.Builder(activity).addApi(Games.API)
                .addScope(Games.SCOPE_GAMES).setGravityForPopups(Gravity.TOP | Gravity.CENTER_HORIZONTAL).build();
        client.registerConnectionCallbacks(connectionCallback);
        client.registerConnectionFailedListener(onConnectionFailed);
    }

    /**
     * Holds either "leaderboard" or empty, and is reset after every successful connect.
     */
    private String afterConnect = "";
    private GoogleApiClient.OnConnectionFailedListener onConnectionFailed = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            Gdx.app.log(TAG, "onConnectionFailed " + connectionResult);
            // The resolution result comes back through onActivityResult with REQUEST_CODE; if the
            // intent cannot be sent, a plain reconnect is tried instead.
            if (connectionResult.hasResolution()) {
                Gdx.app.log(TAG, "onConnectionFailed hasResolution");
                try {
                    connectionResult.startResolutionForResult(activity,
                            REQUEST_CODE);
                } catch (IntentSender.SendIntentException e) {
                    client.connect();
                }
            } else {
                // Without a resolution nothing else happens, and any pending afterConnect value
                // stays set until a later connect succeeds.
                Gdx.app.log(TAG, "onConnectionFailed has no idea");
            }
        }
    };

    private GoogleApiClient.ConnectionCallbacks connectionCallback = new GoogleApiClient.ConnectionCallbacks() {
        public void onConnected(Bundle bundle) {
            Gdx.app.log(TAG, "onConnected ");

            Gdx.app.log(TAG, "google play logged in!!");
            callback.onSignIn();
            // Stored so that the next setAutoManaged connects right away.
            setUserSign(true);

            if (afterConnect.equals("leaderboard")) {
                showLeaderboard(lastScoreToUpload);
            } else {
                // With no score recorded, lastScoreToUpload is 0 and uploadScore returns early.
                uploadScore(lastScoreToUpload);
            }

            afterConnect = "";
        }


        public void onConnectionSuspended(int i) {
            Gdx.app.log(TAG, "onConnectionSuspended " + i);
        }
    };


    private int getPopupClosedCount() {
        return sharedPref.getInt("popupCount", 0);
    }

    /**
     * Read-modify-write of the counter; commit writes it synchronously before returning.
     */
    private void addPopupClosedCount() {
        int newCount = getPopupClosedCount() + 1;

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("popupCount", newCount);
        editor.commit();
    }

    private boolean isUserSignedIn() {
        return sharedPref.getBoolean("userSignedIn", false);
    }

    private void setUserSign(boolean signedIn) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("userSignedIn", signedIn);
        editor.commit();
    }

    private boolean isUserHasEverSignOut() {
        return sharedPref.getBoolean("userHasEverSignedIn", false);
    }

    private void setUserHasEverSignOut() {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("userHasEverSignedIn", true);
        editor.commit();
    }

    /**
     * Example: with maxPopupCount 2 and two closed popups, 2 < 2 fails and no popup is shown.
     */
    private boolean allowShowPopup() {
        return getPopupClosedCount() < maxPopupCount && !isUserHasEverSignOut();
    }

    private String leaderboardId;
}
