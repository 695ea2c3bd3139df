/*
 * Starts the Android launcher under Robolectric and checks how it runs the game. The game's static
 * callback field is read by reflection so that the tests can send game messages as the game would.
 * The launcher's work on those messages runs only once the main looper is idled, so each send is
 * followed by an idle before any check. Ad and analytics activity is observed through log entries
 * under the "Ads" and "Analytics" tags.
 */
package com.sydedex.planemissile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    /**
     * "callback" is a static field, so get(null) reads it without a game instance. The field is
     * set once the launcher has started the game.
     */
    static Callback gameCallback() throws Exception {
        Field field = PlaneVSMissiles.class.getDeclaredField("callback");
        field.setAccessible(true);
        return (Callback) field.get(null);
    }

    private static List<String> adLogs() {
        // Collects only the message texts, in logging order, so tests can check counts and
        // prefixes.
        List<String> logs = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) logs.add(item.msg);
        return logs;
    }

    @Test
    public void startsTheGameWithTheLeaderboardOffAndTheMarketLinkOn() throws Exception {
        Robolectric.buildActivity(AndroidLauncher.class).setup();

        // The launcher must have installed itself as Gdx.app, with a PlaneVSMissiles as its
        // listener.
        assertTrue(((AndroidApplication) Gdx.app).getApplicationListener() instanceof PlaneVSMissiles);
        assertFalse(PlaneVSMissiles.useLeaderBoard);
        assertTrue(PlaneVSMissiles.useMarketLink);
    }

    @Test
    public void handlesTheGameMessages() throws Exception {
        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        AndroidLauncher activity = controller.get();
        Callback callback = gameCallback();

        callback.sendMessage(PlaneVSMissiles.READY);
        // Runs whatever the message posted to the main looper. Without this, the logs and started
        // activities would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        // READY alone loads exactly one ad.
        assertEquals(1, adLogs().size());
        assertTrue(adLogs().get(0).startsWith("loaded"));

        callback.sendMessage(PlaneVSMissiles.SHOW_INSTERSTITIALS);
        shadowOf(Looper.getMainLooper()).idle();
        // Showing an interstitial logs "shown" and is followed by a new "loaded", which makes
        // three entries in all.
        assertEquals(3, adLogs().size());
        assertTrue(adLogs().get(1).startsWith("shown") && adLogs().get(2).startsWith("loaded"));

        callback.sendMessage(PlaneVSMissiles.OPEN_MARKET);
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=sample+studio", market.getDataString());

        callback.sendMessage(PlaneVSMissiles.OPEN_LEADERBOARD);
        callback.sendMessage(PlaneVSMissiles.SUBMIT_SCORE);
        callback.trackEvent("unlock_plane_1");
        callback.trackScreen("intro");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowLog.getLogsForTag("Analytics").isEmpty());

        // Runs the rest of the lifecycle, back press included, to make sure none of it throws and
        // that the activity ends up finishing.
        controller.pause().resume().pause().stop();
        activity.onBackPressed();
        controller.destroy();
        assertTrue(activity.isFinishing());
    }
}
