/*
 * Checks the level rules that the game depends on: how missiles get harder over time, how the
 * world grows with clouds, the pointers at the screen edge, dropping far stars, and missiles
 * running out. Each test plays in a fresh GameSession with a level already started. Private level
 * fields such as "time" are read or overwritten on the game thread to reach situations quickly.
 */
package com.sydedex.planemissile;

import static com.sydedex.planemissile.GameSession.bonus;
import static com.sydedex.planemissile.GameSession.field;
import static com.sydedex.planemissile.GameSession.find;
import static com.sydedex.planemissile.GameSession.launch;
import static com.sydedex.planemissile.GameSession.overlay;
import static com.sydedex.planemissile.GameSession.plane;
import static com.sydedex.planemissile.GameSession.put;
import static com.sydedex.planemissile.GameSession.setField;
import static com.sydedex.planemissile.GameSession.world;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.sydedex.planemissile.levels.Bonus;
import com.sydedex.planemissile.levels.Cloud;
import com.sydedex.planemissile.levels.Level;
import com.sydedex.planemissile.levels.Missile;
import com.sydedex.planemissile.levels.Star;
import com.sydedex.planemissile.levels.TrackableGameItem;
import com.sydedex.planemissile.levels.ui.Pointer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Set;
import java.util.TreeSet;

/** The rules that the level's jobs rest on. */
public class LevelRulesTest {
    private GameSession session;
    private Level level;

    @Before
    public void setUp() throws Exception {
        // A new window and fresh saved data per test, so changes such as a forced "time" never
        // carry over.
        session = new GameSession();
        level = session.startLevel();
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    /** the kind and speed of each missile launched at that time of the game, over a few rounds */
    private Set<String> launchedAt(float time, int atLeast) throws Exception {
        Set<String> kinds = new TreeSet<String>();
        // Round 0 only clears the missiles launched before the forced time and discards their
        // entries. Rounds 1 to 6 wait until at least atLeast missiles exist, record each one's
        // class and rounded speed, and explode them all.
        for (int round = 0; round < 7; round++) {
            if (round > 0) session.waitFor(2, () -> find(world(), Missile.class).size >= atLeast);
            long seed = round;
            session.run(() -> {
                // Reseeding with the round number makes the level's next random choices repeat
                // from run to run. The time is forced again each round, because the level keeps
                // advancing it.
                MathUtils.random.setSeed(seed);
                setField(level, "time", time);
                for (Missile missile : find(world(), Missile.class)) {
                    // A TreeSet drops repeats and sorts the entries, so the result reads the same
                    // whatever the launch order.
                    kinds.add(missile.getClass().getSimpleName() + " " + Math.round(missile.v.len()));
                    missile.explode();
                }
            });
            if (round == 0) kinds.clear();
        }
        return kinds;
    }

    @Test
    public void difficultyRisesWithTime() throws Exception {
        session.waitFor(2, () -> (float) field(level, "time") >= 1);
        // No missile is launched during the first second of the level.
        assertEquals(0, (int) session.on(() -> find(world(), Missile.class).size));
        assertEquals("[Missile 225]", launchedAt(20, 2).toString());
        // At time 20 only the plain Missile at speed 225 appears, while at 250 both Missile at 240
        // and Missile2 at 260 appear.
        assertEquals("[Missile 240, Missile2 260]", launchedAt(250, 4).toString());
    }

    @Test
    public void worldGrowsAsThePlaneFliesPastItsEdge() throws Exception {
        int clouds = session.on(() -> find(world(), Cloud.class).size);
        // Flying past the bottom edge moves boundBottom to -2000 and adds 25 clouds.
        session.run(() -> plane(level).setPosition(1000, 350));
        session.waitFor(1, () -> (float) field(level, "boundBottom") == -2000);
        assertEquals(clouds + 25, (int) session.on(() -> find(world(), Cloud.class).size));

        session.run(() -> plane(level).setPosition(150, 1000));
        // Past the left edge as well, 50 more clouds appear, 75 in all. The bounds then span 4000
        // vertically.
        session.waitFor(1, () -> (float) field(level, "boundLeft") == -2000);
        assertEquals(clouds + 75, (int) session.on(() -> find(world(), Cloud.class).size));
        assertEquals(4000, (float) session.on(() -> field(level, "boundTop")) - (float) session.on(() -> field(level, "boundBottom")), 0);
        session.run(() -> {
            int front = 0;
            for (Cloud cloud : find(world(), Cloud.class)) front = Math.max(front, cloud.getZIndex());
            // Every game item must sit above the frontmost cloud, so new clouds must not cover
            // items already on screen.
            for (GameItem item : find(world(), GameItem.class)) assertTrue(item + " behind a cloud", item.getZIndex() > front);
        });
    }

    private Pointer pointer(TrackableGameItem item) {
        // The overlay pointer tracking this item, or null when there is none.
        for (Pointer pointer : find(overlay(), Pointer.class))
            if (pointer.getItem() == item) return pointer;
        return null;
    }

    private static boolean shows(Pointer pointer, String region) {
        // Child 1 of a pointer is its content image. The region is compared by identity with the
        // game's shared region of that name.
        Image content = (Image) pointer.getChildren().get(1);
        return pointer.isVisible() && ((TextureRegionDrawable) content.getDrawable()).getRegion() == PlaneVSMissiles.getRegion(region);
    }

    @Test
    public void pointersMarkItemsOutOfViewAtTheScreenEdge() throws Exception {
        // A star 600 to the right, a missile 700 below, a distractor bonus 600 to the left and a
        // star only 100 away.
        Star right = session.on(() -> put(level, new Star(level), 600, 0));
        Missile below = session.on(() -> launch(level, 0, -700, 90));
        Bonus left = session.on(() -> bonus(level, Bonus.TYPE_DISTRACTOR, -600, 0));
        Star near = session.on(() -> put(level, new Star(level), 100, 0));
        session.waitFor(1, () -> pointer(right).isVisible() && pointer(below).isVisible() && pointer(left).isVisible());
        session.run(() -> {
            assertTrue(shows(pointer(right), "star_pointer"));
            // Pointers sit 32 from the screen edge they face: x 448 on the right (480 - 32), y 32
            // at the bottom and x 32 on the left. The right pointer stays within 60 of mid-height.
            assertEquals(448, pointer(right).getX(), 0);
            assertEquals(400, pointer(right).getY(), 60);
            assertTrue(shows(pointer(below), "missile_pointer"));
            assertEquals(32, pointer(below).getY(), 0);
            assertTrue(shows(pointer(left), "distractor_pointer"));
            assertEquals(32, pointer(left).getX(), 0);
            // An item within view gets no visible pointer.
            assertFalse(pointer(near).isVisible());
        });
    }

    @Test
    public void farStarsAreDropped() throws Exception {
        Star ahead = session.on(() -> put(level, new Star(level), 0, -1100));
        Star far = session.on(() -> put(level, new Star(level), 0, 1300));
        // A star 1300 above the plane is removed, while one 1100 below is kept.
        session.waitFor(2, () -> far.getParent() == null);
        assertTrue(session.on(() -> ahead.getParent() != null));
    }

    @Test
    public void missilesRunOutAndFade() throws Exception {
        Missile missile = session.on(() -> launch(level, 600, 600, 45));
        float life = session.on(() -> (float) field(missile, "expiredTime"));
        // A freshly launched missile gets a life of 10 to 14 seconds.
        assertTrue("life " + life, life >= 10 && life <= 14);

        // Cutting the life to 0.2 s makes the missile run out within the next second.
        session.run(() -> setField(missile, "expiredTime", 0.2f));
        session.waitFor(1, () -> (float) field(missile, "expiredTime") < 0);
        float aim = session.on(() -> (float) field(missile, "targetAngle"));
        session.waitFor(1, () -> missile.getColor().a < 0.9f);
        // While it fades, partly transparent but not gone, a spent missile no longer turns:
        // targetAngle keeps the value it had when the life ran out.
        assertTrue(session.on(() -> missile.getColor().a > 0 && (float) field(missile, "targetAngle") == aim));
        session.waitFor(3, () -> missile.getParent() == null);
    }
}
