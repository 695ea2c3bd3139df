/*
 * Pooled trail puff that fades from opaque to transparent over 2 s, then removes itself and
 * returns to its pool.
 */
package com.sydedex.planemissile.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.sydedex.planemissile.PlaneVSMissiles;

public class MissileTrail extends Image implements Pool.Poolable {

    private float time;
    private float fullTime = 2;
    private Pool<MissileTrail> pool;

    public MissileTrail(final Pool<MissileTrail> pool) {
        super(PlaneVSMissiles.getRegion("missile_trail"));
        this.pool = pool;
        reset();
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        time -= delta;
        // Alpha is the remaining share of the lifetime: after 0.5 s, time is 1.5 and alpha is
        // 0.75.
        setColor(1,1,1,time/fullTime);
        if (time < 0 ) {
            remove();
            // It is removed before it is freed, so a pooled trail is not left on the stage; reset
            // then restores the full time.
            pool.free(this);
        }

    }

    @Override
    public void reset() {
        time = fullTime;
    }
}
