// Stand-in for the outside com.boontaran framework: written here from its callers in this game.
package com.boontaran.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** an actor that draws its clip at the actor's position, rotation and scale */
public class ActorClip extends Actor {
    private final Clip clip;

    public ActorClip(Clip clip) {
        this.clip = clip;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        clip.setPosition(getX(), getY());
        clip.setRotation(getRotation());
        clip.setScale(getScaleX(), getScaleY());
        clip.drawClip(batch, Gdx.graphics.getDeltaTime(), getColor().a * parentAlpha);
    }
}
