/*
 * Runs the real game in a 480x800 desktop window on its own thread so that tests can drive it from
 * JUnit. All inspection and input go through on(), which posts a task to the game's thread and
 * blocks for its result. This matters because scene2d actors and Gdx.input must only be touched
 * there. The callback writes every message, event and tracked screen into log, and the constructor
 * returns only once "screen intro" appears. The static helpers find actors in the two stages of
 * the game's input multiplexer, read private fields and place items next to the plane.
 */
package com.sydedex.planemissile;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.sydedex.planemissile.levels.Bonus;
import com.sydedex.planemissile.levels.Level;
import com.sydedex.planemissile.levels.Missile;
import com.sydedex.planemissile.levels.Plane;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** The game in a 480x800 desktop window, with a callback that records what it sends and player input. */
class GameSession {
    /**
     * Written on the game thread and read by the test thread, so it must be a thread-safe list.
     */
    final List<String> log = new CopyOnWriteArrayList<String>();
    final PlaneVSMissiles game;
    private final Thread thread;
    /**
     * Set on the game thread and read from the test thread, hence volatile.
     */
    private volatile Throwable failure;

    GameSession() throws Exception {
        // A new temporary directory per session, so each test starts with empty saved data.
        Path prefs = java.nio.file.Files.createTempDirectory("prefs");
        final Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(480, 800);
        config.setForegroundFPS(60);
        config.setPreferencesConfig(prefs + "/", Files.FileType.Absolute);
        game = new PlaneVSMissiles(new Callback() {
            public void sendMessage(int what) {
                log.add("message " + what);
                if (what == PlaneVSMissiles.READY)
                    Gdx.app.postRunnable(() -> log.add("first screen " + game.getScreen().getClass().getSimpleName()));
            }

            public void trackEvent(String name) {
                log.add("event " + name);
            }

            public void trackScreen(String name) {
                log.add("screen " + name);
            }
        });
        // The Lwjgl3Application constructor runs the game loop and returns only when the app
        // exits, so it gets its own thread. Anything it throws is kept and reported by close().
        thread = new Thread(() -> {
            try {
                new Lwjgl3Application(game, config);
            } catch (Throwable t) {
                failure = t;
            }
        });
        thread.start();
        long end = System.currentTimeMillis() + 30000;
        while (!log.contains("screen intro")) {
            // Gives up after 30 s, or at once if the game thread has already died, and prints the
            // log and the failure.
            if (System.currentTimeMillis() > end || !thread.isAlive()) fail("no intro: " + log + " " + failure);
            Thread.sleep(20);
        }
    }

    <T> T on(Callable<T> task) throws Exception {
        // Runs the task on the game thread and blocks the caller for up to 10 s. An exception
        // thrown inside comes back wrapped by get(), which fails the test.
        FutureTask<T> future = new FutureTask<T>(task);
        Gdx.app.postRunnable(future);
        return future.get(10, TimeUnit.SECONDS);
    }

    /**
     * Lets test lambdas throw checked exceptions, which Runnable does not allow.
     */
    interface Task {
        void run() throws Exception;
    }

    void run(Task task) throws Exception {
        on(() -> {
            task.run();
            return null;
        });
    }

    void waitFor(float seconds, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        // Each check is one round trip to the game thread, so the condition is tested about once
        // per posted-runnable pass, with no sleep in between.
        while (!on(condition)) {
            if (System.currentTimeMillis() > end) fail("timed out: " + log);
        }
    }

    static void sleep(float seconds) throws InterruptedException {
        Thread.sleep((long) (seconds * 1000));
    }

    boolean closesWithin(float seconds) throws InterruptedException {
        // Waits at most that long; true only if the game thread has ended.
        thread.join((long) (seconds * 1000));
        return !thread.isAlive();
    }

    void close() throws Exception {
        // Asks the game to exit from its own thread, then waits up to 20 s. A failure thrown by
        // the game loop fails the test here.
        if (thread.isAlive()) Gdx.app.postRunnable(() -> Gdx.app.exit());
        thread.join(20000);
        assertNull(failure);
    }

    // --- what the game shows (call on the game's thread) ---

    static Stage overlay() {
        // Index 0 of the multiplexer is taken as the overlay stage and index 1 as the world, so
        // both lookups assume the game's multiplexer order.
        return (Stage) ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors().get(0);
    }

    static Stage world() {
        return (Stage) ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors().get(1);
    }

    static <T> Array<T> find(Stage stage, Class<T> type) {
        return find(stage.getRoot(), type);
    }

    static <T> Array<T> find(Group group, Class<T> type) {
        Array<T> found = new Array<T>();
        collect(group, type, found);
        return found;
    }

    private static <T> void collect(Group group, Class<T> type, Array<T> found) {
        // Searches depth-first into nested groups, so actors at any depth are found, in child
        // order.
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor)) found.add(type.cast(actor));
            if (actor instanceof Group) collect((Group) actor, type, found);
        }
    }

    static String texts(Group group) {
        StringBuilder text = new StringBuilder();
        // Each label's text is followed by '|', for example a single label "1" gives "1|".
        for (Label label : find(group, Label.class)) text.append(label.getText()).append('|');
        return text.toString();
    }

    static String texts(Stage stage) {
        return texts(stage.getRoot());
    }

    Music music(String name) throws Exception {
        // The asset manager comes from the game's private field, and the music must already be
        // loaded or get() throws.
        return ((AssetManager) field(game, "assetManager")).get("musics/" + name, Music.class);
    }

    static Object field(Object owner, String name) throws Exception {
        // Walks up the class chain, so inherited private fields are found too. setField, by
        // contrast, looks only in the object's own class.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    static void setField(Object owner, String name, Object value) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    // --- player input, at window points of the game's 480x800 layout ---

    private static int[] window(float x, float y) {
        float w = Gdx.graphics.getWidth(), h = Gdx.graphics.getHeight();
        // Fits the 480x800 layout into the window and centres it, then flips y to window
        // coordinates. In a 960x800 window, scale = min(2, 1) = 1 and the x offset is 240, so the
        // point (240, 80) maps to (480, 720).
        float scale = Math.min(w / 480, h / 800);
        return new int[]{Math.round((w - 480 * scale) / 2 + x * scale), Math.round(h - (h - 800 * scale) / 2 - y * scale)};
    }

    void press(float x, float y) throws Exception {
        run(() -> {
            int[] p = window(x, y);
            Gdx.input.getInputProcessor().touchDown(p[0], p[1], 0, Input.Buttons.LEFT);
        });
    }

    void release(float x, float y) throws Exception {
        run(() -> {
            int[] p = window(x, y);
            InputProcessor input = Gdx.input.getInputProcessor();
            // Unlike press, release skips the touch when no input processor is set, so a tap still
            // completes if the press left none in place.
            if (input != null) input.touchUp(p[0], p[1], 0, Input.Buttons.LEFT);
        });
    }

    void tap(float x, float y) throws Exception {
        press(x, y);
        release(x, y);
    }

    void key(int keycode) throws Exception {
        run(() -> Gdx.input.getInputProcessor().keyDown(keycode));
    }

    // --- the level ---

    Level startLevel() throws Exception {
        // (240, 80) is the intro's play button, and the level is expected within 3 s.
        tap(240, 80);
        waitFor(3, () -> game.getScreen() instanceof Level);
        return (Level) game.getScreen();
    }

    static Plane plane(Level level) throws Exception {
        return (Plane) field(level, "plane");
    }

    /** puts the item at that distance from the plane, through Level.addChild */
    static <T extends GameItem> T put(Level level, T item, float dx, float dy) throws Exception {
        // The offset is taken from the plane's position at the moment of the call.
        item.setPosition(plane(level).getX() + dx, plane(level).getY() + dy);
        // Added through Level.addChild so that the level handles the item the way it handles its
        // own.
        level.addChild(item);
        return item;
    }

    /** puts the item on the target again at each frame until the level takes it away, as it does when they meet */
    void meet(GameItem item, GameItem target) throws Exception {
        waitFor(2, () -> {
            // Placing the item again on each check keeps it on a moving target until the level
            // removes the item.
            item.setPosition(target.getX(), target.getY());
            return item.getParent() == null;
        });
    }

    static Bonus bonus(Level level, int type, float dx, float dy) throws Exception {
        Bonus bonus = new Bonus(level);
        bonus.setType(type);
        return put(level, bonus, dx, dy);
    }

    /** puts a missile at that distance from the plane, aimed at the angle, as the level launches one */
    static Missile launch(Level level, float dx, float dy, float angle) throws Exception {
        Missile missile = new Missile(level);
        missile.setRotation(angle);
        // Rotation and position are set before init(), so init() starts from the final place and
        // heading.
        put(level, missile, dx, dy).init();
        return missile;
    }
}
