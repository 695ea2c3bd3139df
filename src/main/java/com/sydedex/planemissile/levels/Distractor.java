/*
 * Spinning decoy item that slows down after being released. Each time it is added to a stage it
 * gets a new random spin rate. Each update then rotates it and reduces its velocity in proportion
 * to that velocity.
 */
package com.sydedex.planemissile.levels;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.sydedex.planemissile.GameItem;
import com.sydedex.planemissile.PlaneVSMissiles;

public class Distractor extends GameItem {

    private float aSpeed;

    public Distractor(final Level level) {
        super(level);
        radius = 10;
        setImage(PlaneVSMissiles.createImage("distractor_item"));
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);

        if (stage != null) {
            // The spin is an integer from -1000 to 1000 degrees per second, so the direction is
            // random too.
            aSpeed = MathUtils.random(-1000,1000);
        }
    }

    @Override
    public void update(float dt) {
        rotateBy(aSpeed * dt);

        // Each axis loses half its speed per second, scaled by dt: with v.x = 100 and dt = 0.1,
        // v.x becomes 95.
        float dv = v.x/2;
        v.x -= dv * dt;
        dv = v.y/2;
        v.y -= dv * dt;

    }
}
