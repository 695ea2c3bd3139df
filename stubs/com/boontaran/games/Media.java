// Stand-in for the outside com.boontaran framework: written here from its callers in this game.
package com.boontaran.games;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectFloatMap;

public class Media {
    private final AssetManager manager;
    private final String soundFolder;
    private final String musicFolder;
    private boolean mute;
    private final Array<String> playing = new Array<String>();
    private final ObjectFloatMap<String> fadeTime = new ObjectFloatMap<String>();
    private final ObjectFloatMap<String> fadeLeft = new ObjectFloatMap<String>();

    public Media(AssetManager manager, String soundFolder, String musicFolder) {
        this.manager = manager;
        this.soundFolder = soundFolder;
        this.musicFolder = musicFolder;
    }

    private Music getMusic(String name) {
        return manager.get(musicFolder + "/" + name, Music.class);
    }

    public void playSound(String name) {
        if (!mute) manager.get(soundFolder + "/" + name, Sound.class).play();
    }

    public void playMusic(String name) {
        Music music = getMusic(name);
        fadeLeft.remove(name, 0);
        music.setLooping(true);
        music.setVolume(1);
        if (!playing.contains(name, false)) playing.add(name);
        if (!mute) music.play();
    }

    public void stopMusic(String name) {
        fadeLeft.remove(name, 0);
        playing.removeValue(name, false);
        getMusic(name).stop();
    }

    public void stopMusicFadeout(String name, float seconds) {
        if (!playing.contains(name, false)) return;
        fadeTime.put(name, seconds);
        fadeLeft.put(name, seconds);
    }

    public void update(float delta) {
        ObjectFloatMap.Entries<String> fades = fadeLeft.entries();
        while (fades.hasNext()) {
            ObjectFloatMap.Entry<String> fade = fades.next();
            float left = fade.value - delta;
            if (left <= 0) {
                fades.remove();
                playing.removeValue(fade.key, false);
                getMusic(fade.key).stop();
            } else {
                fadeLeft.put(fade.key, left);
                getMusic(fade.key).setVolume(left / fadeTime.get(fade.key, 1));
            }
        }
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        for (String name : playing) {
            if (mute) getMusic(name).pause();
            else getMusic(name).play();
        }
    }
}
