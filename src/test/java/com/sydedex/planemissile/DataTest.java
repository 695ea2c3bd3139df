/*
 * Checks that the game's saved data survives a round trip through the phone's preferences. One
 * Data writes and flushes, and a second, freshly made Data reads the values back. Editing a stored
 * value behind Data's back is expected to reset the saved progress.
 */
package com.sydedex.planemissile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataTest {
    private AndroidLauncher activity;

    @Before
    public void setUp() {
        // The tests need the fully set-up launcher; its activity is also used to reach the
        // "plane-vs-missile" preferences directly.
        activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
    }

    @Test
    public void savedDataIsReadBackOnThePhone() {
        Data data = new Data();
        data.setHiScore(50);
        // The lower score does not replace 50, so the hi score only rises.
        data.setHiScore(30);
        data.addStars(100);
        // Stars add up with signs, so 100 - 75 leaves 25.
        data.addStars(-75);
        data.unlockPlane(1);
        // Unlocking the same plane twice has the same effect as once, and plane 0 is unlocked
        // without being asked for.
        data.unlockPlane(1);
        data.setSelectedPlaneId(1);
        data.setMute(true);
        data.flush();

        Data read = new Data();
        assertEquals(50, read.getHiScore());
        assertEquals(25, read.getTotalStars());
        assertTrue(read.isPlaneUnlocked(0));
        assertTrue(read.isPlaneUnlocked(1));
        assertFalse(read.isPlaneUnlocked(2));
        assertEquals(1, read.getSelectedPlaneId());
        assertTrue(read.isMuted());
    }

    @Test
    public void valuesChangedBehindItsBackClearTheData() {
        Data data = new Data();
        data.setHiScore(50);
        data.addStars(10);
        data.flush();

        // Writes "ttlS" straight into the preferences, bypassing Data, with a value that does not
        // match what Data stored.
        activity.getSharedPreferences("plane-vs-missile", Context.MODE_PRIVATE).edit().putString("ttlS", "9999").commit();

        Data read = new Data();
        // Both the stars and the hi score read back as 0 after the tampering.
        assertEquals(0, read.getTotalStars());
        assertEquals(0, read.getHiScore());
        // After the reset, Data saves normally again: 3 stars are written and read back as 3.
        read.addStars(3);
        read.flush();
        assertEquals(3, new Data().getTotalStars());
    }
}
