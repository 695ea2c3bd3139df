/*
 * Faster, sharper-turning missile that reuses all of Missile's homing logic and changes only its
 * speeds, turn rate and sprite.
 */
package com.sydedex.planemissile.levels;

import com.boontaran.games.Clip;
import com.sydedex.planemissile.PlaneVSMissiles;

public class Missile2 extends Missile {

    public Missile2(Level level) {
           super(level);

        turnSpeed = 140;
        speed0 = 240;
        speed1 = 245;
        speed2 = 250;
        speed3 = 260;
        // speed is set again because the Missile constructor had already set it from the old
        // speed0.
        speed = speed0;
    }

    @Override
    protected Clip createClip() {
        Clip clip = new Clip(PlaneVSMissiles.getRegion("missile2"), 34, 14);
        clip.playFrames(new int[]{0, 1, 2, 3, 2, 1}, true);

        return clip;
    }
}
