package com.sydedex.planemissile;

import static com.sydedex.planemissile.GameSession.bonus;
import static com.sydedex.planemissile.GameSession.field;
import static com.sydedex.planemissile.GameSession.find;
import static com.sydedex.planemissile.GameSession.launch;
import static com.sydedex.planemissile.GameSession.overlay;
import static com.sydedex.planemissile.GameSession.plane;
import static com.sydedex.planemissile.GameSession.put;
import static com.sydedex.planemissile.GameSession.sleep;
import static com.sydedex.planemissile.GameSession.texts;
import static com.sydedex.planemissile.GameSession.world;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.sydedex.planemissile.levels.Bonus;
import com.sydedex.planemissile.levels.Distractor;
import com.sydedex.planemissile.levels.Heli;
import com.sydedex.planemissile.levels.Level;
import com.sydedex.planemissile.levels.Missile;
import com.sydedex.planemissile.levels.Plane;
import com.sydedex.planemissile.levels.PlaneDebris;
import com.sydedex.planemissile.levels.Star;
import com.sydedex.planemissile.levels.ui.PausedDialog;
import com.sydedex.planemissile.levels.ui.Result;
import com.sydedex.planemissile.levels.ui.StarCounter;
import com.sydedex.planemissile.levels.ui.TimeCounter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class PlaneVSMissilesTest {
    private GameSession session;

    @Before
    public void setUp() throws Exception {
        PlaneVSMissiles.useLeaderBoard = true;
        PlaneVSMissiles.useMarketLink = true;
        session = new GameSession();
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    private void gameOver(Level level) throws Exception {
        session.on(() -> launch(level, 0, 0, 0));
        session.waitFor(2, () -> find(overlay(), Result.class).size == 1);
    }

    private long count(String entry) {
        return Collections.frequency(session.log, entry);
    }

    @Test
    public void startShowsTheLoadingScreenThenTheIntro() throws Exception {
        assertEquals(Arrays.asList("message 1", "first screen Preload", "screen intro"), session.log);
        assertTrue(session.on(() -> session.game.getScreen() instanceof Intro && session.music("music1.ogg").isPlaying()));
    }

    @Test
    public void playFliesThePlaneOutAndStartsTheLevel() throws Exception {
        Plane plane = session.on(() -> find(world(), Plane.class).first());
        session.tap(240, 80);
        sleep(0.5f);
        assertTrue(session.on(() -> plane.getY() > 450 && session.game.getScreen() instanceof Intro));
        session.waitFor(2, () -> session.game.getScreen() instanceof Level);
        assertEquals("screen level", session.log.get(session.log.size() - 1));
        assertTrue(session.on(() -> session.music("music2.ogg").isPlaying() && !session.music("music1.ogg").isPlaying()));
    }

    @Test
    public void planeSelectKeepsLockedPlanesOutAndGoesBack() throws Exception {
        Object clouds = session.on(() -> ((Intro) session.game.getScreen()).getClouds());
        session.tap(330, 405);
        assertTrue(session.on(() -> session.game.getScreen() instanceof PlaneSelect));
        session.tap(240, 507);
        assertEquals(0, (int) session.on(() -> PlaneVSMissiles.data.getSelectedPlaneId()));

        session.tap(240, 80);
        assertSame(clouds, session.on(() -> ((Intro) session.game.getScreen()).getClouds()));
        session.tap(330, 405);
        session.key(Input.Keys.ESCAPE);
        assertSame(clouds, session.on(() -> ((Intro) session.game.getScreen()).getClouds()));
        assertEquals(2, count("screen plane_select"));
    }

    @Test
    public void starsUnlockAPlane() throws Exception {
        session.run(() -> PlaneVSMissiles.data.addStars(100));
        session.tap(330, 405);
        Object select = session.on(() -> session.game.getScreen());
        session.tap(240, 425);
        assertTrue(session.on(() -> PlaneVSMissiles.data.getTotalStars() == 25 && PlaneVSMissiles.data.isPlaneUnlocked(1)
                && PlaneVSMissiles.data.getSelectedPlaneId() == 1));
        assertTrue(session.on(() -> session.game.getScreen() instanceof PlaneSelect && session.game.getScreen() != select));
        assertTrue(session.log.contains("event unlock_plane_1"));

        session.tap(400, 425);
        assertTrue(session.on(() -> PlaneVSMissiles.data.getTotalStars() == 25 && !PlaneVSMissiles.data.isPlaneUnlocked(2)));

        session.tap(240, 80);
        Level level = session.startLevel();
        assertTrue(session.on(() -> plane(level) instanceof Heli));
    }

    @Test
    public void soundButtonMutesAndUnmutes() throws Exception {
        session.tap(240, 570);
        assertTrue(session.on(() -> PlaneVSMissiles.data.isMuted() && !session.music("music1.ogg").isPlaying()));
        session.tap(240, 570);
        assertTrue(session.on(() -> !PlaneVSMissiles.data.isMuted() && session.music("music1.ogg").isPlaying()));
    }

    @Test
    public void gamePadTurnsThePlaneTheShorterWay() throws Exception {
        Level level = session.startLevel();
        Plane plane = session.on(() -> plane(level));
        assertEquals(270, session.on(() -> MathUtils.atan2(plane.v.y, plane.v.x) * MathUtils.radDeg + 360), 1);
        session.press(310, 160);
        sleep(0.15f);
        float turning = session.on(() -> plane.getRotation());
        assertTrue("rotation " + turning, turning > 272 && turning < 358);
        session.waitFor(1, () -> Math.abs(plane.getRotation() % 360 - 180) > 176);
        session.release(310, 160);
        Vector2 v = session.on(() -> new Vector2(plane.v));
        assertEquals(200, v.x, 1);
        assertEquals(0, v.y, 15);
    }

    @Test
    public void starsAndBonusesMeetThePlane() throws Exception {
        Level level = session.startLevel();
        Plane plane = session.on(() -> plane(level));
        Star star = session.on(() -> put(level, new Star(level), 0, 0));
        session.waitFor(1, () -> star.getParent() == null);
        assertEquals("1|", session.on(() -> texts(find(overlay(), StarCounter.class).first())));

        session.on(() -> bonus(level, Bonus.TYPE_SHIELD, 0, 0));
        session.waitFor(1, () -> plane.isWithShield());
        Missile missile = session.on(() -> launch(level, 0, 0, 0));
        session.waitFor(1, () -> missile.getParent() == null);
        assertTrue(session.on(() -> !plane.isWithShield() && plane.getParent() != null && plane(level) == plane));

        session.on(() -> bonus(level, Bonus.TYPE_DISTRACTOR, 0, 0));
        session.waitFor(1, () -> find(world(), Distractor.class).size == 3);
        sleep(0.3f);
        Distractor target = session.on(() -> find(world(), Distractor.class).first());
        Missile chaser = session.on(() -> {
            Vector2 side = new Vector2(target.getX() - plane.getX(), target.getY() - plane.getY()).rotate90(1).nor().scl(40);
            return launch(level, target.getX() + side.x - plane.getX(), target.getY() + side.y - plane.getY(), side.angleDeg() + 180);
        });
        session.waitFor(1, () -> target.getParent() == null);
        assertTrue(session.on(() -> chaser.getParent() == null && find(world(), Distractor.class).size == 2
                && plane.getParent() != null));
    }

    @Test
    public void missilesHomeInAndEndTheGame() throws Exception {
        Level level = session.startLevel();
        Plane plane = session.on(() -> plane(level));
        session.waitFor(5, () -> find(world(), Missile.class).size > 0);
        assertTrue(session.on(() -> (float) field(level, "time") >= 3));
        Missile first = session.on(() -> find(world(), Missile.class).first());
        float gap = session.on(() -> Vector2.dst(first.getX(), first.getY(), plane.getX(), plane.getY()));
        sleep(0.3f);
        assertTrue(session.on(() -> Vector2.dst(first.getX(), first.getY(), plane.getX(), plane.getY())) < gap);

        Missile[] pair = session.on(() -> new Missile[]{launch(level, 270, 300, 0), launch(level, 330, 300, 180)});
        Missile a = pair[0], b = pair[1];
        session.waitFor(1, () -> a.getParent() == null && b.getParent() == null);

        Star star = session.on(() -> put(level, new Star(level), 0, 0));
        session.waitFor(1, () -> star.getParent() == null);
        session.on(() -> launch(level, 0, 0, 0));
        session.waitFor(1, () -> plane.getParent() == null);
        assertTrue(session.on(() -> find(world(), PlaneDebris.class).size == 5 && find(overlay(), Result.class).size == 0));
        sleep(0.6f);
        session.waitFor(0.5f, () -> find(overlay(), Result.class).size == 1);

        int seconds = session.on(() -> (int) field(level, "timeInt"));
        String result = session.on(() -> texts(overlay()));
        assertTrue(result, result.contains("x 1|10|") && result.endsWith("|" + seconds + "|Total|" + (10 + seconds) + "|"));
        assertEquals("00:0" + seconds + "|", session.on(() -> texts(find(overlay(), TimeCounter.class).first())));
        assertEquals(10 + seconds, (int) session.on(() -> PlaneVSMissiles.data.getHiScore()));
        assertEquals(1, (int) session.on(() -> PlaneVSMissiles.data.getTotalStars()));
        assertTrue(session.log.contains("message 5"));
    }

    @Test
    public void resultPlaysAgainGoesBackOrOpensTheLeaderboard() throws Exception {
        Level level = session.startLevel();
        gameOver(level);
        session.tap(240, 140);
        Level next = session.on(() -> (Level) session.game.getScreen());
        assertNotSame(level, next);
        assertEquals(1, count("message 2"));

        gameOver(next);
        session.tap(382, 140);
        assertEquals(1, count("message 3"));
        session.tap(117, 140);
        assertTrue(session.on(() -> session.game.getScreen() instanceof Intro));
        assertEquals(2, count("message 2"));
    }

    @Test
    public void escapePausesWithADialogAndSpaceWithout() throws Exception {
        Level level = session.startLevel();
        Plane plane = session.on(() -> plane(level));
        session.key(Input.Keys.ESCAPE);
        assertEquals(1, (int) session.on(() -> find(overlay(), PausedDialog.class).size));
        float y = session.on(() -> plane.getY());
        sleep(0.3f);
        assertEquals(y, session.on(() -> plane.getY()), 0);

        session.tap(312, 140);
        sleep(0.2f);
        assertTrue(session.on(() -> find(overlay(), PausedDialog.class).size == 0 && plane.getY() < y - 20));

        session.key(Input.Keys.SPACE);
        float still = session.on(() -> plane.getY());
        sleep(0.3f);
        assertEquals(still, session.on(() -> plane.getY()), 0);
        assertEquals(0, (int) session.on(() -> find(overlay(), PausedDialog.class).size));
        session.key(Input.Keys.SPACE);
        sleep(0.2f);
        assertTrue(session.on(() -> plane.getY()) < still - 20);

        session.key(Input.Keys.ESCAPE);
        session.tap(147, 140);
        assertTrue(session.on(() -> session.game.getScreen() instanceof Intro));
        assertEquals(1, count("message 2"));
    }

    @Test
    public void introShowsScoresAndLinksAndQuitsOnEscape() throws Exception {
        assertFalse(session.on(() -> texts(overlay())).contains("High Score"));
        session.tap(80, 80);
        assertEquals(1, count("message 4"));
        session.tap(400, 80);
        assertEquals(1, count("message 3"));

        session.run(() -> {
            PlaneVSMissiles.data.setHiScore(120);
            PlaneVSMissiles.data.addStars(7);
            PlaneVSMissiles.useLeaderBoard = false;
        });
        session.tap(330, 405);
        session.tap(240, 80);
        String shown = session.on(() -> texts(overlay()));
        assertTrue(shown, shown.contains("High Score : 120|") && shown.contains("|7|"));
        session.tap(400, 80);
        assertEquals(1, count("message 3"));

        session.key(Input.Keys.ESCAPE);
        sleep(1);
        assertFalse(session.running());
    }

    @Test
    public void topPaddingMovesTheRunningLevelsTopPanel() throws Exception {
        session.startLevel();
        session.run(() -> session.game.setLevelTopPadding(30));
        assertEquals(700, session.on(() -> find(overlay(), StarCounter.class).first().getParent().getY()), 0);
    }
}
