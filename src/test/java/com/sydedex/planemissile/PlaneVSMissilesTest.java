/*
 * Plays the game end to end in a desktop window and checks what the player sees and what the game
 * sends. Both feature flags are turned on before each session so that the leaderboard and market
 * buttons behave the same in every test. Input is given at points of the 480x800 layout, and
 * results are checked by reading stages, saved data and the callback log. Messages are counted
 * from that log; for example, "message 2" is logged once for each level that is left.
 */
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
        // Static flags that the game reads, set before each session because tests may change them.
        PlaneVSMissiles.useLeaderBoard = true;
        PlaneVSMissiles.useMarketLink = true;
        session = new GameSession();
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    private void gameOver(Level level) throws Exception {
        // A missile launched on the plane ends the round, and the result panel follows within 2 s.
        Plane plane = session.on(() -> plane(level));
        session.meet(session.on(() -> launch(level, 0, 0, 0)), plane);
        session.waitFor(2, () -> find(overlay(), Result.class).size == 1);
    }

    private long count(String entry) {
        // Counts exact matches among the log entries.
        return Collections.frequency(session.log, entry);
    }

    @Test
    public void startShowsTheLoadingScreenThenTheIntro() throws Exception {
        // "first screen" is logged only for READY, so "message 1" is READY, sent while the Preload
        // screen is current.
        assertEquals(Arrays.asList("message 1", "first screen Preload", "screen intro"), session.log);
        assertTrue(session.on(() -> session.game.getScreen() instanceof Intro && session.music("music1.ogg").isPlaying()));
    }

    @Test
    public void playFliesThePlaneOutAndStartsTheLevel() throws Exception {
        Plane plane = session.on(() -> find(world(), Plane.class).first());
        session.tap(240, 80);
        // After the tap, the plane first climbs above y 450 on the intro, and only then does the
        // level start.
        session.waitFor(2, () -> plane.getY() > 450 && session.game.getScreen() instanceof Intro);
        session.waitFor(2, () -> session.game.getScreen() instanceof Level);
        assertEquals("screen level", session.log.get(session.log.size() - 1));
        // Starting the level switches music1 off and music2 on.
        assertTrue(session.on(() -> session.music("music2.ogg").isPlaying() && !session.music("music1.ogg").isPlaying()));
    }

    @Test
    public void planeSelectKeepsLockedPlanesOutAndGoesBack() throws Exception {
        Object clouds = session.on(() -> ((Intro) session.game.getScreen()).getClouds());
        session.tap(330, 405);
        assertTrue(session.on(() -> session.game.getScreen() instanceof PlaneSelect));
        // This tap leaves the selected plane at 0, so a locked plane cannot be selected.
        session.tap(240, 507);
        assertEquals(0, (int) session.on(() -> PlaneVSMissiles.data.getSelectedPlaneId()));

        session.tap(240, 80);
        // Going back by button or by ESCAPE returns the same intro with the same clouds object,
        // not a new one.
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
        // Unlocking plane 1 takes 75 of the 100 stars, selects the plane and rebuilds the select
        // screen as a new instance.
        session.tap(240, 425);
        assertTrue(session.on(() -> PlaneVSMissiles.data.getTotalStars() == 25 && PlaneVSMissiles.data.isPlaneUnlocked(1)
                && PlaneVSMissiles.data.getSelectedPlaneId() == 1));
        assertTrue(session.on(() -> session.game.getScreen() instanceof PlaneSelect && session.game.getScreen() != select));
        assertTrue(session.log.contains("event unlock_plane_1"));

        session.tap(400, 425);
        // With only 25 stars left, plane 2 stays locked and the star count does not change.
        assertTrue(session.on(() -> PlaneVSMissiles.data.getTotalStars() == 25 && !PlaneVSMissiles.data.isPlaneUnlocked(2)));

        session.tap(240, 80);
        Level level = session.startLevel();
        // The selected plane 1 flies as a Heli.
        assertTrue(session.on(() -> plane(level) instanceof Heli));
    }

    @Test
    public void soundButtonMutesAndUnmutes() throws Exception {
        // The same button toggles mute and stops or restarts the intro music.
        session.tap(240, 570);
        assertTrue(session.on(() -> PlaneVSMissiles.data.isMuted() && !session.music("music1.ogg").isPlaying()));
        session.tap(240, 570);
        assertTrue(session.on(() -> !PlaneVSMissiles.data.isMuted() && session.music("music1.ogg").isPlaying()));
    }

    @Test
    public void gamePadTurnsThePlaneTheShorterWay() throws Exception {
        Level level = session.startLevel();
        Plane plane = session.on(() -> plane(level));
        // atan2 gives -90 for a plane heading down, so 360 is added to compare with 270.
        assertEquals(270, session.on(() -> MathUtils.atan2(plane.v.y, plane.v.x) * MathUtils.radDeg + 360), 1);
        session.press(310, 160);
        // From 270 the plane turns through rising angles towards 360, the 90-degree way rather
        // than the 270-degree one, and ends within 4 degrees of 0.
        session.waitFor(1, () -> plane.getRotation() > 272 && plane.getRotation() < 358);
        session.waitFor(1, () -> Math.abs(plane.getRotation() % 360 - 180) > 176);
        session.release(310, 160);
        Vector2 v = session.on(() -> new Vector2(plane.v));
        assertEquals(200, v.x, 1);
        // Facing right, the plane moves at about 200 along x.
        assertEquals(0, v.y, 15);
    }

    @Test
    public void starsAndBonusesMeetThePlane() throws Exception {
        Level level = session.startLevel();
        Plane plane = session.on(() -> plane(level));
        session.meet(session.on(() -> put(level, new Star(level), 0, 0)), plane);
        // One star met shows as "1|" on the star counter.
        assertEquals("1|", session.on(() -> texts(find(overlay(), StarCounter.class).first())));

        session.meet(session.on(() -> bonus(level, Bonus.TYPE_SHIELD, 0, 0)), plane);
        assertTrue(session.on(() -> plane.isWithShield()));
        session.meet(session.on(() -> launch(level, 0, 0, 0)), plane);
        // A missile meeting a shielded plane uses up the shield; the plane stays in the world as
        // the same plane.
        assertTrue(session.on(() -> !plane.isWithShield() && plane.getParent() != null && plane(level) == plane));

        session.meet(session.on(() -> bonus(level, Bonus.TYPE_DISTRACTOR, 0, 0)), plane);
        Distractor target = session.on(() -> find(world(), Distractor.class).first());
        // A distractor bonus puts 3 distractors into the world.
        assertEquals(3, (int) session.on(() -> find(world(), Distractor.class).size));
        session.waitFor(2, () -> Vector2.dst(target.getX(), target.getY(), plane.getX(), plane.getY()) > 80);
        // Waiting until the target is more than 80 from the plane keeps this missile from also
        // meeting the plane.
        session.meet(session.on(() -> launch(level, target.getX() - plane.getX(), target.getY() - plane.getY(), 0)), target);
        assertTrue(session.on(() -> target.getParent() == null && find(world(), Distractor.class).size == 2
                && plane.getParent() != null));
    }

    @Test
    public void missilesHomeInAndEndTheGame() throws Exception {
        Level level = session.startLevel();
        Plane plane = session.on(() -> plane(level));
        session.waitFor(5, () -> find(world(), Missile.class).size > 0);
        // The first missile appears within 5 s and not before time 3.
        assertTrue(session.on(() -> (float) field(level, "time") >= 3));
        // beside the plane's path and heading away from it, a missile turns to face the plane
        Missile homing = session.on(() -> launch(level, 200, -100, 0));
        // The dot product above 0.7 means the missile's heading is within about 45 degrees of the
        // plane's direction.
        session.waitFor(3, () -> homing.v.cpy().nor().dot(new Vector2(plane.getX() - homing.getX(), plane.getY() - homing.getY()).nor()) > 0.7f);
        session.run(() -> homing.explode());

        Missile[] pair = session.on(() -> new Missile[]{launch(level, 270, 300, 180), launch(level, 330, 300, 180)});
        Missile a = pair[0], b = pair[1];
        // Two missiles meeting removes both. The check is on b, the target that meet() does not
        // place.
        session.meet(a, b);
        assertTrue(session.on(() -> b.getParent() == null));

        session.meet(session.on(() -> put(level, new Star(level), 0, 0)), plane);
        session.meet(session.on(() -> launch(level, 0, 0, 0)), plane);
        // The plane is replaced by 5 debris pieces, and the result panel appears only afterwards,
        // not on the same frame.
        assertTrue(session.on(() -> plane.getParent() == null && find(world(), PlaneDebris.class).size == 5
                && find(overlay(), Result.class).size == 0));
        session.waitFor(2, () -> find(overlay(), Result.class).size == 1);

        int seconds = session.on(() -> (int) field(level, "timeInt"));
        String result = session.on(() -> texts(overlay()));
        // One star is worth 10 points and each second 1, so the total is 10 + seconds. That sum
        // also becomes the saved hi score.
        assertTrue(result, result.contains("x 1|10|") && result.endsWith("|" + seconds + "|Total|" + (10 + seconds) + "|"));
        assertEquals(String.format("%02d:%02d|", seconds / 60, seconds % 60), session.on(() -> texts(find(overlay(), TimeCounter.class).first())));
        assertEquals(10 + seconds, (int) session.on(() -> PlaneVSMissiles.data.getHiScore()));
        assertEquals(1, (int) session.on(() -> PlaneVSMissiles.data.getTotalStars()));
        assertTrue(session.log.contains("message 5"));
    }

    @Test
    public void resultPlaysAgainGoesBackOrOpensTheLeaderboard() throws Exception {
        Level level = session.startLevel();
        gameOver(level);
        // "Play again" starts a new Level, and leaving the old level logs one "message 2".
        session.tap(240, 140);
        Level next = session.on(() -> (Level) session.game.getScreen());
        assertNotSame(level, next);
        assertEquals(1, count("message 2"));

        gameOver(next);
        // With the leaderboard on, this button logs "message 3". The back button then returns to
        // the intro and leaves the second level.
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
        // ESCAPE shows one pause dialog, and the plane stays in place while it is open.
        assertEquals(1, (int) session.on(() -> find(overlay(), PausedDialog.class).size));
        float y = session.on(() -> plane.getY());
        sleep(0.3f);
        assertEquals(y, session.on(() -> plane.getY()), 0);

        // Closing the dialog resumes play, and the plane moves down again.
        session.tap(312, 140);
        assertEquals(0, (int) session.on(() -> find(overlay(), PausedDialog.class).size));
        session.waitFor(1, () -> plane.getY() < y - 20);

        // SPACE pauses without a dialog, and a second SPACE resumes.
        session.key(Input.Keys.SPACE);
        float still = session.on(() -> plane.getY());
        sleep(0.3f);
        assertEquals(still, session.on(() -> plane.getY()), 0);
        assertEquals(0, (int) session.on(() -> find(overlay(), PausedDialog.class).size));
        session.key(Input.Keys.SPACE);
        session.waitFor(1, () -> plane.getY() < still - 20);

        session.key(Input.Keys.ESCAPE);
        // Leaving the level from the pause dialog returns to the intro and logs one "message 2".
        session.tap(147, 140);
        assertTrue(session.on(() -> session.game.getScreen() instanceof Intro));
        assertEquals(1, count("message 2"));
    }

    @Test
    public void introShowsScoresAndLinksAndQuitsOnEscape() throws Exception {
        // With no hi score saved, the intro shows no "High Score" line.
        assertFalse(session.on(() -> texts(overlay())).contains("High Score"));
        session.tap(80, 80);
        // The left button logs "message 4" and the right one logs "message 3".
        assertEquals(1, count("message 4"));
        session.tap(400, 80);
        assertEquals(1, count("message 3"));

        session.run(() -> {
            PlaneVSMissiles.data.setHiScore(120);
            PlaneVSMissiles.data.addStars(7);
            PlaneVSMissiles.useLeaderBoard = false;
        });
        // A round trip through plane select makes the intro show the new hi score and stars, and
        // the leaderboard button then sends nothing.
        session.tap(330, 405);
        session.tap(240, 80);
        String shown = session.on(() -> texts(overlay()));
        assertTrue(shown, shown.contains("High Score : 120|") && shown.contains("|7|"));
        session.tap(400, 80);
        assertEquals(1, count("message 3"));

        // ESCAPE on the intro ends the whole app within 5 s.
        session.key(Input.Keys.ESCAPE);
        assertTrue(session.closesWithin(5));
    }

    @Test
    public void topPaddingMovesTheRunningLevelsTopPanel() throws Exception {
        session.startLevel();
        session.run(() -> session.game.setLevelTopPadding(30));
        // With a top padding of 30, the star counter's panel sits at y 700.
        assertEquals(700, session.on(() -> find(overlay(), StarCounter.class).first().getParent().getY()), 0);
    }
}
