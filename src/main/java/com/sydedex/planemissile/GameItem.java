/*
 * Base class for level actors that carry a velocity vector, a radius and an optional Image or Clip
 * drawn at the actor's position. update refreshes inScreen from level.isInView each frame. draw
 * tints the batch with the actor's colour times the parent alpha, then draws the clip and the
 * image with the actor's scale and rotation. contentOffsetX/Y shift the drawn content away from
 * the actor position; the shift is rotated for the clip but not for the image.
 */
package com.sydedex.planemissile;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.boontaran.games.Clip;
import com.sydedex.planemissile.levels.Level;

public abstract class GameItem extends Actor {
    protected Level level;

    public GameItem(Level level) {
        this.level = level;
        v = new Vector2();
    }

    /**
     * The vector is final, so setters change its fields in place and outside references stay
     * valid.
     */
    final public Vector2 v;
    public float radius = 32;

    public void setV(float x, float y) {
        v.x = x;
        v.y = y;
    }

    /**
     * The angle is in radians. Example: vel 10 and angle 0 give v = (10, 0).
     */
    public void setVRad(float vel, float angle) {
        v.x = MathUtils.cos(angle) * vel;
        v.y = MathUtils.sin(angle) * vel;
    }

    /**
     * Example: vel 10 and angle 90 give v of about (0, 10).
     */
    public void setVDeg(float vel, float angle) {
        setVRad(vel, MathUtils.degreesToRadians * angle);
    }


    public float getRadius() {
        return radius;
    }

    private Image image;
    private Clip clip;

    protected float contentOffsetX, contentOffsetY;

    protected void setImage(Image image) {
        this.image = image;
    }

    protected void setClip(Clip clip) {
        this.clip = clip;
    }

    protected boolean inScreen;

    public void update(float delta) {
        if (level.isInView(this)) {
            inScreen = true;
        } else {
            inScreen = false;
        }
    }

    /**
     * A reused scratch vector, so draw allocates nothing per frame.
     */
    private Vector2 tmpV = new Vector2();

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        Color c = getColor();
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);

        if (clip != null) {
            clip.setRotation(getRotation());

            clip.setScale(getScaleX(), getScaleY());

            // The offset turns with the actor so the content stays attached to it. Example: offset
            // (10, 0) at rotation 90 is placed at (0, 10).
            if (getRotation() != 0 && (contentOffsetX != 0 || contentOffsetY != 0)) {
                tmpV.set(contentOffsetX, contentOffsetY);
                tmpV.rotate(getRotation());
                clip.setPosition(getX() + tmpV.x, getY() + tmpV.y);

            } else {
                clip.setPosition(getX() + contentOffsetX, getY() + contentOffsetY);
            }

            // The clip advances by the frame delta only when it is drawn.
            float delta = Gdx.graphics.getDeltaTime();
            clip.drawClip(batch, delta, c.a * parentAlpha);
        }

        if (image != null) {
            // The actor position is treated as the image centre, and the offset is added without
            // rotation.
            image.setX(getX() - image.getWidth() / 2 + contentOffsetX);
            image.setY(getY() - image.getHeight() / 2 + contentOffsetY);
            image.setScale(getScaleX(), getScaleY());
            // Centring the origin makes scale and rotation pivot on the image centre.
            image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
            image.setRotation(getRotation());
            image.draw(batch, c.a * parentAlpha);
        }
    }
}
