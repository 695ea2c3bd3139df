/*
 * Loading screen shown while PlaneVSMissiles loads its assets: it centres a single image and frees
 * that texture when the screen is hidden.
 */
package com.sydedex.planemissile;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.boontaran.games.StageGame;

public class Preload extends StageGame {
    private Texture texture;

    @Override
    protected void create() {

        texture = new Texture(Gdx.files.internal("loading.png"));
        // Linear filtering keeps the image smooth when the stage scales it.
        texture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);

        Image img = new Image(texture);
        addChild(img);
        centerActorXY(img);


    }

    @Override
    public void hide() {
        super.hide();
        // This texture is loaded directly rather than through the AssetManager, so the screen must
        // dispose it itself.
        texture.dispose();
    }
}
