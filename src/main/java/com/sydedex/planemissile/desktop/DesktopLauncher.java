/*
 * Starts the game in a 480 by 800 desktop window and gives it a Callback whose messages, events
 * and screen names are only written to the libGDX log under one tag.
 */
package com.sydedex.planemissile.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.sydedex.planemissile.Callback;
import com.sydedex.planemissile.PlaneVSMissiles;

public class DesktopLauncher {
    private static final String TAG = "DesktopLauncher";

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Plane VS Missiles");
        config.setWindowedMode(480, 800);
        // The callbacks read Gdx.app only when they are called, so they rely on the
        // Lwjgl3Application having been constructed.
        new Lwjgl3Application(new PlaneVSMissiles(new Callback() {
            @Override
            public void sendMessage(int what) {
                Gdx.app.log(TAG, "message " + what);
            }

            @Override
            public void trackEvent(String name) {
                Gdx.app.log(TAG, "event " + name);
            }

            @Override
            public void trackScreen(String name) {
                Gdx.app.log(TAG, "screen " + name);
            }
        }), config);
    }
}
