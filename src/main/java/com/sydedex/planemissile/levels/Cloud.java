/*
 * Pooled background cloud. On construction and on every reuse it picks one of four cloud regions
 * at random, resizes itself to that region and takes a random transparency.
 */
package com.sydedex.planemissile.levels;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.sydedex.planemissile.PlaneVSMissiles;

public class Cloud extends Image implements Pool.Poolable{

    private Array<TextureRegionDrawable> drawables;

    public Cloud() {

        drawables = new Array<TextureRegionDrawable>();
        drawables.add(new TextureRegionDrawable(PlaneVSMissiles.getRegion("cloud1")));
        drawables.add(new TextureRegionDrawable(PlaneVSMissiles.getRegion("cloud2")));
        drawables.add(new TextureRegionDrawable(PlaneVSMissiles.getRegion("cloud3")));
        drawables.add(new TextureRegionDrawable(PlaneVSMissiles.getRegion("cloud4")));

        // Calling reset here lets a new cloud and a reused one start the same way.
        reset();
    }

    @Override
    public void reset() {

        setDrawable(drawables.random());
        // The size must follow the drawable, because the four regions can differ in size.
        setSize(getPrefWidth(), getPrefHeight());
        // Alpha is between 0.2 and 1, so some clouds look faint and others solid.
        setColor(1, 1, 1, MathUtils.random(0.2f,1f));
        setVisible(true);
    }
}
