// Stand-in for the outside com.boontaran framework: written here from its callers in this game.
package com.boontaran.games;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/** frames cut from one sheet, played at a frame rate and drawn around a centre point */
public class Clip {

    public interface ClipListener {
        void onFrame(int num);

        void onComplete();
    }

    private final Array<TextureRegion> frames = new Array<TextureRegion>();
    private final Array<ClipListener> listeners = new Array<ClipListener>();
    private int[] sequence = {0};
    private int index;
    private boolean loop, playing;
    private float frameTime = 1 / 30f, time;
    private float x, y, rotation, scaleX = 1, scaleY = 1;

    public Clip(TextureRegion sheet, int frameWidth, int frameHeight) {
        for (TextureRegion[] row : sheet.split(frameWidth, frameHeight))
            frames.addAll(row);
    }

    public void setFPS(int fps) {
        frameTime = 1f / fps;
    }

    public void playFrames(int[] frames, boolean loop) {
        sequence = frames;
        this.loop = loop;
        index = 0;
        time = 0;
        playing = true;
    }

    public void playAllFrames(boolean loop) {
        int[] all = new int[frames.size];
        for (int i = 0; i < all.length; i++) all[i] = i;
        playFrames(all, loop);
    }

    public void addListener(ClipListener listener) {
        listeners.add(listener);
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public void drawClip(Batch batch, float delta, float alpha) {
        TextureRegion frame = frames.get(sequence[index]);
        float w = frame.getRegionWidth(), h = frame.getRegionHeight();
        Color color = batch.getColor();
        batch.setColor(color.r, color.g, color.b, alpha);
        batch.draw(frame, x - w / 2, y - h / 2, w / 2, h / 2, w, h, scaleX, scaleY, rotation);

        time += delta;
        while (playing && time >= frameTime) {
            time -= frameTime;
            if (index + 1 < sequence.length) {
                index++;
            } else if (loop) {
                index = 0;
            } else {
                playing = false;
                for (ClipListener listener : listeners) listener.onComplete();
                return;
            }
            for (ClipListener listener : listeners) listener.onFrame(sequence[index]);
        }
    }
}
