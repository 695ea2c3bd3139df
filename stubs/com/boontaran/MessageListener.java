// Stand-in for the outside com.boontaran framework: written here from its callers in this game.
package com.boontaran;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;

/** hears each MessageEvent fired on the actor it listens to */
public abstract class MessageListener implements EventListener {

    @Override
    public boolean handle(Event event) {
        if (!(event instanceof MessageEvent)) return false;
        receivedMessage(((MessageEvent) event).message, event.getListenerActor());
        return true;
    }

    protected abstract void receivedMessage(int message, Actor actor);
}
