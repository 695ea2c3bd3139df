/*
 * One-shot explosion animation that returns itself to its pool. Adding it to a stage restarts the
 * clip at a random angle. When the clip completes, the explosion removes itself and frees itself
 * back to the pool.
 */
package com.sydedex.planemissile.levels;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Pool;
import com.boontaran.games.ActorClip;
import com.boontaran.games.Clip;
import com.sydedex.planemissile.PlaneVSMissiles;

public class Explosion extends Group {

    private final Pool<Explosion> pool;
    private Clip clip;
    private ActorClip aClip;

    public Explosion(final Pool<Explosion> pool) {
        this.pool = pool;

        setTransform(false);

        // The sheet is cut into 100x100 frames, played at 20 frames per second.
        clip = new Clip(PlaneVSMissiles.getRegion("explosion"),100,100);
        clip.setFPS(20);
        clip.addListener(new Clip.ClipListener() {
            @Override
            public void onFrame(int num) {

            }

            @Override
            public void onComplete() {
                // It is removed before it is freed, so a pooled instance is never still on the
                // stage.
                remove();
                pool.free(Explosion.this);
            }
        });

        aClip = new ActorClip(clip);
        addActor(aClip);

    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);

        // This also runs on removal with a null stage, so the check makes playback start only when
        // the explosion is added.
        if (stage != null) {
            // false plays the frames once without looping, which is what lets onComplete fire.
            clip.playAllFrames(false);
            aClip.setRotation(MathUtils.random(0, 360));
        }
    }
}
