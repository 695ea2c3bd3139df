/*
 * Helicopter version of Plane: it is slower but turns faster than Jet. Its rotor blade is not a
 * child actor; it is positioned, scaled and drawn by hand over the body in draw, and spun in act.
 */
package com.sydedex.planemissile.levels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.sydedex.planemissile.PlaneVSMissiles;

public class Heli extends Plane {

    private Image blade;

    public Heli(Level level) {
        super(level);
        speed = 180;
        turnSpeed = 220;
        blade = PlaneVSMissiles.createImage("heli_blade");
    }

    @Override
    protected void createContent() {

        Image body = PlaneVSMissiles.createImage("heli_body");
        setImage(body);

    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // The blade turns at 1000 degrees per second, independent of the body's rotation.
        blade.rotateBy(1000*delta);

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        Color color = getColor();

        // The blade is centred on the actor position plus the content offsets, so it follows the
        // body and any offset set on the plane.
        blade.setX(getX() - blade.getWidth() / 2 + contentOffsetX);
        blade.setY(getY() - blade.getHeight() / 2 + contentOffsetY);
        blade.setScale(getScaleX(), getScaleY());

        // The origin is set to the centre so the blade spins in place.
        blade.setOrigin(blade.getWidth()/2,blade.getHeight()/2);

        // The blade's alpha is multiplied by the plane's own alpha, so it fades with the body.
        blade.draw(batch,color.a*parentAlpha);

    }


}
