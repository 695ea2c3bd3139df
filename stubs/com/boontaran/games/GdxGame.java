// Stand-in for the outside com.boontaran framework: written here from its callers in this game.
package com.boontaran.games;

import com.badlogic.gdx.Game;

public abstract class GdxGame extends Game {
    static float width, height;

    public GdxGame(int width, int height) {
        GdxGame.width = width;
        GdxGame.height = height;
    }
}
