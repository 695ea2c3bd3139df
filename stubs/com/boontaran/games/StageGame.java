// Stand-in for the outside com.boontaran framework: written here from its callers in this game.
package com.boontaran.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;

public abstract class StageGame extends InputAdapter implements Screen {

    public interface Callback {
        void call(int code, int value);
    }

    protected OrthographicCamera camera;
    private final SpriteBatch batch = new SpriteBatch();
    private final Stage background, stage, overlay;
    private Callback callback;
    private boolean created, disposed;
    private final Array<String> delayCodes = new Array<String>();
    private final Array<Float> delayTimes = new Array<Float>();

    public StageGame() {
        background = new Stage(new FitViewport(getWidth(), getHeight()), batch);
        camera = new OrthographicCamera();
        camera.position.set(getWidth() / 2, getHeight() / 2, 0);
        stage = new Stage(new FitViewport(getWidth(), getHeight(), camera), batch);
        overlay = new Stage(new FitViewport(getWidth(), getHeight()), batch);
    }

    protected abstract void create();

    protected void update(float delta) {
    }

    protected void onDelayCall(String code) {
    }

    public float getWidth() {
        return GdxGame.width;
    }

    public float getHeight() {
        return GdxGame.height;
    }

    public void addChild(Actor actor) {
        if (actor.getParent() == stage.getRoot()) actor.toFront();
        else stage.addActor(actor);
    }

    public void removeChild(Actor actor) {
        actor.remove();
    }

    public void addOverlayChild(Actor actor) {
        overlay.addActor(actor);
    }

    public void removeOverlayChild(Actor actor) {
        actor.remove();
    }

    public void addBackground(Actor actor, boolean centerX, boolean centerY) {
        background.addActor(actor);
        if (centerX) centerActorX(actor);
        if (centerY) actor.setY((getHeight() - actor.getHeight()) / 2);
    }

    public void centerActorX(Actor actor) {
        actor.setX((getWidth() - actor.getWidth()) / 2);
    }

    public void centerActorXY(Actor actor) {
        actor.setPosition((getWidth() - actor.getWidth()) / 2, (getHeight() - actor.getHeight()) / 2);
    }

    /** a point of the moving world stage as a point of the overlay stage */
    public float getStageToOverlayX(float x) {
        return (x - camera.position.x) / camera.zoom + getWidth() / 2;
    }

    public float getStageToOverlayY(float y) {
        return (y - camera.position.y) / camera.zoom + getHeight() / 2;
    }

    public void delayCall(String code, float seconds) {
        delayCodes.add(code);
        delayTimes.add(seconds);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    protected void call(int code) {
        if (callback != null) callback.call(code, 0);
    }

    @Override
    public void show() {
        if (!created) {
            created = true;
            create();
        }
        Gdx.input.setInputProcessor(new InputMultiplexer(overlay, stage, this));
    }

    @Override
    public void render(float delta) {
        for (int i = delayTimes.size - 1; i >= 0 && !disposed; i--) {
            float time = delayTimes.get(i) - delta;
            delayTimes.set(i, time);
            if (time <= 0) {
                delayTimes.removeIndex(i);
                onDelayCall(delayCodes.removeIndex(i));
            }
        }
        if (disposed) return;

        update(delta);
        background.act(delta);
        stage.act(delta);
        overlay.act(delta);

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        background.getViewport().apply();
        background.draw();
        stage.getViewport().apply();
        stage.draw();
        overlay.getViewport().apply();
        overlay.draw();
    }

    @Override
    public void resize(int width, int height) {
        background.getViewport().update(width, height, true);
        stage.getViewport().update(width, height, false);
        overlay.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
        Gdx.input.setInputProcessor(null);
    }

    @Override
    public void dispose() {
        if (disposed) return;
        disposed = true;
        background.dispose();
        stage.dispose();
        overlay.dispose();
        batch.dispose();
    }
}
