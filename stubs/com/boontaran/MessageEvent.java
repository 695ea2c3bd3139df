// Stand-in for the outside com.boontaran framework: written here from its callers in this game.
package com.boontaran;

import com.badlogic.gdx.scenes.scene2d.Event;

public class MessageEvent extends Event {
    final int message;

    public MessageEvent(int message) {
        this.message = message;
    }
}
