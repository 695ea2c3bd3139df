/*
 * Toggle button for sound. Two stacked images, on and off, are shown one at a time. Each click
 * flips the saved mute flag in the shared data and then syncs both the visible image and the Media
 * mute state to it. It reads PlaneVSMissiles.data and media, so it can only be built after assets
 * are loaded.
 */
package com.sydedex.planemissile;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class SoundBtn extends Group {

    private Image on;
    private Image off;

    public SoundBtn() {
        setTransform(false);

        on = PlaneVSMissiles.createImage("out/sound_on");
        addActor(on);

        // The group takes the size of the on image; the off image is assumed to cover the same
        // area.
        setSize(on.getWidth(),on.getHeight());

        off = PlaneVSMissiles.createImage("out/sound_off");
        addActor(off);

        // Called once at construction so the button and audio match the saved setting from the
        // start.
        updateState();

        addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                PlaneVSMissiles.data.setMute(!PlaneVSMissiles.data.isMuted());

                updateState();

            }
        });

    }

    /**
     * The saved flag is the single source of truth: this shows the matching image and applies the
     * same flag to Media.
     */
    private void updateState() {

        if (PlaneVSMissiles.data.isMuted()) {
            on.setVisible(false);
            off.setVisible(true);
            PlaneVSMissiles.media.setMute(true);
        }
        else {
            on.setVisible(true);
            off.setVisible(false);
            PlaneVSMissiles.media.setMute(false);
        }
    }
}
