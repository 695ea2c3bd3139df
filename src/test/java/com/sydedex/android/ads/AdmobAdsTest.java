package com.sydedex.android.ads;

import static org.junit.Assert.assertEquals;

import com.sydedex.planemissile.AndroidLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdmobAdsTest {

    private static List<String> adLogs() {
        List<String> logs = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) logs.add(item.msg);
        return logs;
    }

    @Test
    public void withoutAutoLoadShowLoadsFirstAndNothingReloads() {
        AndroidLauncher activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        FullAds ads = new AdmobAds(activity, "unit", "device-1");
        ads.setAutoLoad(false);
        assertEquals(0, adLogs().size());

        ads.show();
        ads.show();
        ads.show();
        assertEquals("[loaded unit for AdRequest{testDevices=[device-1]}, shown unit, "
                + "loaded unit for AdRequest{testDevices=[device-1]}]", adLogs().toString());
    }
}
