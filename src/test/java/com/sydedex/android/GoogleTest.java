/*
 * Drives the Google sign-in wrapper inside a launcher built by Robolectric. Each callback appends
 * one word to a shared string, so a single assertion checks both which callbacks fired and in what
 * order. A sign-in screen shows up as the activity's next intent started for a result, and a
 * sign-in succeeds only once an account has been added to the shadow account manager. The tests
 * cover the cap on automatic sign-in prompts, the sign-out that lasts after a reconnect-required
 * result, and reconnection by score upload and leaderboard after a disconnect.
 */
package com.sydedex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.GamesActivityResultCodes;
import com.sydedex.planemissile.AndroidLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GoogleTest {
    private AndroidLauncher activity;
    /**
     * Shared by every Google made through google(), so the calls of a second instance land in the
     * same sequence as those of the first.
     */
    private final StringBuilder events = new StringBuilder();

    @Before
    public void setUp() {
        // setup() runs the activity through create, start and resume, so it can start other
        // screens for results.
        activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
    }

    private Google google() {
        return new Google(activity, "board", new Google.Callback() {
            public void onSignIn() {
                events.append("in ");
            }

            public void onSignInCanceled() {
                events.append("canceled ");
            }

            public void onSignOut() {
                events.append("out ");
            }
        });
    }

    private void addAccount() {
        // Without this "com.google" account, connect() and a successful sign-in result do not lead
        // to onSignIn in these tests.
        shadowOf(AccountManager.get(activity)).addAccount(new Account("player@example.com", "com.google"));
    }

    private ShadowActivity.IntentForResult nextScreen() {
        // Returns the earliest intent not yet taken, or null when nothing was started. Taking it
        // removes it, so later calls see only newer starts.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void signInPopupsAreLimitedAndRemembered() {
        Google google = google();
        // Each round starts a sign-in screen with request code 1154 and answers it as cancelled.
        // Two rounds give two "canceled " entries.
        for (int i = 0; i < 2; i++) {
            google.setAutoManaged(2);
            assertEquals(1154, nextScreen().requestCode);
            google.onActivityResult(1154, Activity.RESULT_CANCELED, null);
        }
        // After two cancellations, the test expects the third automatic attempt to start no screen
        // at all.
        google.setAutoManaged(2);
        assertNull(nextScreen());
        assertEquals("canceled canceled ", events.toString());

        addAccount();
        google.connect();
        assertEquals("canceled canceled in ", events.toString());

        // A fresh wrapper with 0 and the account present is expected to sign in straight away,
        // without any screen.
        google().setAutoManaged(0);
        assertEquals("canceled canceled in in ", events.toString());
    }

    @Test
    public void reconnectRequiredSignsOutForGood() {
        Google google = google();
        google.setAutoManaged(2);
        google.onActivityResult(1154, GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED, null);
        assertEquals("out ", events.toString());
        nextScreen();

        // The second wrapper is expected to start nothing, so the sign-out outlives the object
        // that received the result.
        google().setAutoManaged(2);
        assertNull(nextScreen());
    }

    @Test
    public void signInScreenResultsReconnectAndOthersAreLeftAlone() {
        Google google = google();
        // A request code other than 1154 is not handled and returns false. A 1154 result with
        // RESULT_OK returns true and signs in.
        assertEquals(false, google.onActivityResult(7, Activity.RESULT_OK, null));
        addAccount();
        assertEquals(true, google.onActivityResult(1154, Activity.RESULT_OK, null));
        assertEquals("in ", events.toString());
        google.disconnect();
        // After the disconnect, upload and leaderboard sign in again ("in out in "). The
        // leaderboard intent carries the board id given to the constructor and the uploaded score
        // 9.
        google.uploadScore(9);
        google.showLeaderboard();
        Intent board = nextScreen().intent;
        assertEquals("board", board.getStringExtra("leaderboard_id"));
        assertEquals(9, board.getLongExtra("score", -1));
        assertEquals("in out in ", events.toString());
    }
}
