package com.sydedex.planemissile;

import com.boontaran.DataManager;

/**
 * Persists the high score, total stars, selected plane, unlocked planes and mute flag through a
 * DataManager store under short keys. If the store reports tampering, everything is cleared, so
 * every getter falls back to its default.
 */
public class Data {
    private DataManager manager;

    public Data() {
        manager = new DataManager("plane-vs-missile", false);
        manager.setListener(new DataManager.Listener() {
            @Override
            public void onTampered() {
                manager.clear();
            }
        });
    }

    public void flush() {
        manager.flush();
    }

    public void setHiScore(int currentScore) {
        // The high score only ever increases; equal or lower scores are ignored.
        if (currentScore > getHiScore()) {
            manager.saveInt("scrH", currentScore);
        }
    }

    public int getHiScore() {
        return manager.getInt("scrH", 0);
    }

    /**
     * No bounds are checked, so a negative amount subtracts.
     */
    public void addStars(int newStarAmount) {
        int currentStars = getTotalStars();
        manager.saveInt("ttlS", currentStars + newStarAmount);
    }

    public int getTotalStars() {
        return manager.getInt("ttlS", 0);
    }

    public int getSelectedPlaneId() {
        return manager.getInt("spl", 0);
    }

    public void setSelectedPlaneId(int id) {
        manager.saveInt("spl", id);
    }

    private int[] getUnlockedPlanes() {
        // The default {0} makes plane 0 count as unlocked before anything is saved.
        return manager.getArray("plns", new int[]{0});
    }

    /**
     * Copies and appends, so ids stay in unlock order. Example: {0,3} plus 5 gives {0,3,5};
     * unlocking 3 again changes nothing.
     */
    public void unlockPlane(int id) {
        if (!isPlaneUnlocked(id)) {
            int[] planes = getUnlockedPlanes();
            int[] newPlanes = new int[planes.length + 1];

            for (int i = 0; i < planes.length; i++) {
                newPlanes[i] = planes[i];
            }
            newPlanes[planes.length] = id;
            manager.saveArray("plns", newPlanes);
        }
    }

    public boolean isPlaneUnlocked(int id) {
        int[] planes = getUnlockedPlanes();
        for (int i = 0; i < planes.length; i++) {
            if (planes[i] == id) return true;
        }
        return false;
    }

    public boolean isMuted() {
        return manager.getBoolean("mute", false);
    }

    public void setMute(boolean mute) {
        manager.setBoolean("mute", mute);
    }
}
