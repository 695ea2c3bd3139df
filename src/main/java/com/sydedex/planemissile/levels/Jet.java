/*
 * Jet version of Plane: it is faster but turns more slowly than Heli, and its body is an animated
 * clip instead of a still image.
 */
package com.sydedex.planemissile.levels;

import com.boontaran.games.Clip;
import com.sydedex.planemissile.PlaneVSMissiles;

public class Jet extends Plane {

    public Jet(Level level) {
        super(level);
        speed = 220;
        turnSpeed = 140;
    }

    @Override
    protected void createContent() {

        Clip clip = new Clip(PlaneVSMissiles.getRegion("jet"), 50, 50);
        // The frame order 0,1,2,3,2,1 plays the 50x50 frames forward then back, and loops.
        clip.playFrames(new int[]{0, 1, 2, 3, 2, 1}, true);
        setClip(clip);

    }
}
