// Stand-in for the outside com.boontaran framework: written here from its callers in this game.
package com.boontaran.games;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

public class Util {

    public static Label createLabel(String text, BitmapFont font, Color color) {
        return new Label(text, new Label.LabelStyle(font, color));
    }

    /** fills the pool with count free objects */
    public static <T> void initPool(int count, Pool<T> pool) {
        Array<T> objects = new Array<T>(count);
        while (count-- > 0) objects.add(pool.obtain());
        pool.freeAll(objects);
    }
}
