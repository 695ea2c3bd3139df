/*
 * Homing missile that steers toward the nearest target from the level. Every 0.1 s it recomputes a
 * target angle, then turns at turnSpeed toward it along the shorter direction, snapping to the
 * angle if it overshoots. After a random lifetime of 10 to 14 s it stops re-aiming, fades out over
 * 2 s and removes itself from the level. While it flies it asks the level for a trail puff every
 * 0.07 s and plays a sound each time it comes onto the screen. It is pooled: reset restores the
 * colour and gives it a new lifetime.
 */
package com.sydedex.planemissile.levels;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.boontaran.games.Clip;
import com.sydedex.planemissile.GameItem;
import com.sydedex.planemissile.PlaneVSMissiles;

public class Missile extends TrackableGameItem implements Pool.Poolable {

    /**
     * Degrees per second.
     */
    protected float turnSpeed = 90;

    /**
     * Speed tiers selected by setSpeedLevel; subclasses replace them.
     */
    protected float speed0;
    protected float speed1;
    protected float speed2;
    protected float speed3;

    protected float speed;

    private float checkPlaneTime;

    private float targetAngle;
    private float expiredTime;
    private float fadingOutTime;

    /**
     * The signed angle difference from this frame, before turning; isPassingTarget compares
     * against it.
     */
    private float lastDiff;
    private float trailTime;
    private boolean lastInScreen;

    public Missile(Level level) {
        super(level);
        contentOffsetX = -5;
        // createClip is virtual and is called here, before a subclass constructor body runs, so
        // overrides must not rely on subclass fields.
        setClip(createClip());
        radius = 9;
        reset();

        speed0 = 225;
        speed1 = 230;
        speed2 = 235;
        speed3 = 240;

        speed = speed0;
    }

    /**
     * Levels 0, 1 and 2 map to speed0, speed1 and speed2; any other value, including negative
     * ones, gives speed3.
     */
    public void setSpeedLevel(int level){
        if (level == 0)speed = speed0;
        else if (level == 1)speed = speed1;
        else if (level == 2)speed = speed2;
        else speed = speed3;
    }

    protected Clip createClip() {
        Clip clip = new Clip(PlaneVSMissiles.getRegion("missile"), 34, 14);
        clip.playFrames(new int[]{0, 1, 2, 3, 2, 1}, true);

        return clip;
    }

    /**
     * Sets the velocity from the current heading. targetAngle starts as that heading, kept in the
     * 0 to 360 range, so the missile flies straight until it first re-aims.
     */
    public void init() {
        setVDeg(speed, getRotation());
        targetAngle = getRotation();
        if (targetAngle < 0) targetAngle += 360;
    }

    public void explode() {
        level.missileExplode(this);
    }

    /**
     * Picks the nearest item by squared distance, which avoids a square root; the first item seeds
     * the search, and ties keep the earlier one.
     */
    private GameItem getTarget() {
        Array<GameItem> targets = level.getTargets();

        float closestDist = Float.MAX_VALUE;
        GameItem target = null;

        for (GameItem item : targets) {
            float dx = item.getX() - getX();
            float dy = item.getY() - getY();
            float dist2 = (dx * dx) + (dy * dy);

            if (target == null) {
                target = item;
                closestDist = dist2;
                continue;
            }

            if (dist2 < closestDist) {
                closestDist = dist2;
                target = item;
            }
        }

        return target;

    }

    @Override
    public void update(float dt) {
        super.update(dt);

        checkPlaneTime -= dt;

        // re-aim at the closest target every 0.1s until expired
        if (
                checkPlaneTime < 0 && level.getPlane() != null && !hasExpired()
                ) {

            // Restarting the countdown limits the nearest-target search to ten times per second.
            checkPlaneTime = 0.1f;

            GameItem target = getTarget();

            float dx = target.getX() - getX();
            float dy = target.getY() - getY();

            // atan2 gives -180 to 180 degrees, for example -90 when dy is negative and dx is 0;
            // the wrap below reconciles this with the 0 to 360 heading.
            float rad = MathUtils.atan2(dy, dx);
            targetAngle = rad * MathUtils.radiansToDegrees;
        }

        float curAngle = getRotation();
        if (curAngle < 0) curAngle += 360;

        boolean rotate = true;
        // Wrapping into -180 to 180 makes it take the short way: target 350 and heading 10 give
        // 340, which becomes -20, so it turns negative.
        float diff = targetAngle - curAngle;
        if (diff > 180) diff -= 360;
        if (diff < -180) diff += 360;

        // A 4-degree dead band on either side stops it from jittering around the target angle.
        if (diff >= 0 && diff < 4) {
            rotate = false;
        } else if (diff <= 0 && diff > -4) {
            rotate = false;
        }

        lastDiff = diff;

        if (rotate) {
            if (diff > 0) {
                rotateBy(turnSpeed * dt);
            } else {
                rotateBy(-turnSpeed * dt);
            }

            // Keeps the rotation within 0 to 360 after each step.
            if (getRotation() > 360) rotateBy(-360);

            if (getRotation() < 0) rotateBy(360);

            // If this step swung past the target angle, the heading snaps onto it instead of
            // oscillating.
            if (isPassingTarget()) setRotation(targetAngle);

            // The velocity is only recomputed when the heading changes.
            setVDeg(speed, getRotation());
        }

        // While expiredTime is positive it counts down. On the frame it reaches zero, a 2 s fade
        // starts. After that the else branch counts fadingOutTime down and removes the missile
        // when it runs out.
        if (expiredTime > 0) {
            expiredTime -= dt;

            if (expiredTime <= 0) {
                // The 2 s alpha action and fadingOutTime are the same length, so removal happens
                // as the missile becomes fully transparent.
                addAction(Actions.alpha(0, 2));
                fadingOutTime = 2;
            }

        } else {
            if (fadingOutTime > 0) {
                fadingOutTime -= dt;
                if (fadingOutTime <= 0) {
                    level.removeChild(this);
                }
            }
        }

        trailTime -= dt;
        if (trailTime < 0) {
            // A trail puff every 0.07 s, about 14 per second, whatever the frame rate.
            trailTime = 0.07f;
            level.addMissileTrail(this);
        }

        // Once the missile is on screen its pointer is given back to the level and cleared, so
        // this runs only once.
        if (getPointer() != null && inScreen) {
            level.removePointer(getPointer());
            setPointer(null);
        }

        // The sound plays only on the frame where the missile moves from off screen to on screen.
        if (!lastInScreen && inScreen){

            PlaneVSMissiles.media.playSound("rocket.mp3");
        }

        lastInScreen = inScreen;

    }

    /**
     * True only after the lifetime has run below zero; from then on the missile keeps its last
     * heading.
     */
    private boolean hasExpired() {
        return expiredTime < 0;
    }

    /**
     * Recomputes the wrapped difference after turning; a sign change from lastDiff (for example +3
     * then -2) means the heading crossed the target angle.
     */
    private boolean isPassingTarget() {
        float curAngle = getRotation();
        if (curAngle < 0) curAngle += 360;

        float diff = targetAngle - curAngle;
        if (diff > 180) diff -= 360;
        if (diff < -180) diff += 360;

        return lastDiff * diff < 0;

    }

    @Override
    public void reset() {
        fadingOutTime = 0;

        setColor(1, 1, 1, 1);
        // Each reuse gets a new random lifetime of 10 to 14 s.
        expiredTime = MathUtils.random(10f, 14f);
        // Clearing actions stops a fade left over from the missile's previous use.
        clearActions();
    }
}
