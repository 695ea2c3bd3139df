/*
 * Runs one round of an endless flight game. The world starts as a 2000x2000 area of pooled clouds
 * and grows by a strip whenever the camera, which follows the plane, passes a known edge. Stars,
 * bonuses and missiles spawn just outside the camera view. addChild and removeChild keep the
 * gameItems, stars, missiles and pointers arrays in step with the stage and hand objects back to
 * their pools. Each PLAY frame advances the clock, spawns items, raises difficulty from elapsed
 * time and runs circle collision checks. A missile hit without a shield ends the round, throws
 * debris and, after a short delay, shows and saves the result.
 */
package com.sydedex.planemissile.levels;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.boontaran.MessageListener;
import com.boontaran.games.StageGame;
import com.boontaran.games.Util;
import com.sydedex.planemissile.GameItem;
import com.sydedex.planemissile.PlaneVSMissiles;
import com.sydedex.planemissile.SoundBtn;
import com.sydedex.planemissile.levels.ui.GamePad;
import com.sydedex.planemissile.levels.ui.PausedDialog;
import com.sydedex.planemissile.levels.ui.Pointer;
import com.sydedex.planemissile.levels.ui.Result;
import com.sydedex.planemissile.levels.ui.StarCounter;
import com.sydedex.planemissile.levels.ui.TimeCounter;

public class Level extends StageGame {
    private static final String TAG = "Level";
    /**
     * Round states held in state: PLAY runs everything, PAUSE freezes item movement, and GAME_OVER
     * keeps items moving but stops the clock, spawning and collisions.
     */
    static private final int PLAY = 1;
    static private final int PAUSE = 2;
    static private final int GAME_OVER = 3;

    /**
     * Size of one world chunk. It is used for the first area and for the depth of each strip that
     * growMap adds.
     */
    private float worldWidth = 2000;
    private float worldHeight = 2000;

    private Plane plane;
    /**
     * World centre of the first chunk, (1000, 1000). Spawn code steers new items back toward it
     * once the plane strays more than 4000 units away on an axis.
     */
    private Vector2 centerWorld = new Vector2();

    private int difficultyLevel = 0;

    /**
     * Extents of the area already filled with clouds. growMap pushes one edge outward by a chunk.
     */
    private float boundLeft;
    private float boundRight;
    private float boundTop;
    private float boundBottom;

    /**
     * Camera rectangle in world coordinates. It is recomputed only in PLAY frames, so it stays 0
     * until the first update and stays frozen after game over.
     */
    private float camLeft;
    private float camRight;
    private float camTop;
    private float camBot;

    /**
     * Static, so clouds outlive a Level. dispose returns them here, and the next Level's create
     * reuses them.
     */
    private static Pool<Cloud> poolClouds = new Pool<Cloud>() {
        @Override
        protected Cloud newObject() {
            return new Cloud();
        }
    };


    private Pool<Star> poolStars = new Pool<Star>() {
        @Override
        protected Star newObject() {
            return new Star(Level.this);
        }
    };

    private Pool<Pointer> poolPointer = new Pool<Pointer>() {
        @Override
        protected Pointer newObject() {
            return new Pointer();
        }
    };

    /**
     * MissileTrail and Explosion get their own pool in the constructor. Most other pooled items
     * get the Level instead.
     */
    private Pool<MissileTrail> poolMissileTrail = new Pool<MissileTrail>() {
        @Override
        protected MissileTrail newObject() {
            return new MissileTrail(poolMissileTrail);
        }
    };

    private Pool<Missile> poolMissile = new Pool<Missile>() {
        @Override
        protected Missile newObject() {
            return new Missile(Level.this);
        }
    };

    private Pool<Missile2> poolMissile2 = new Pool<Missile2>() {
        @Override
        protected Missile2 newObject() {
            return new Missile2(Level.this);
        }
    };

    private Pool<Explosion> poolExplosion = new Pool<Explosion>() {
        @Override
        protected Explosion newObject() {
            return new Explosion(poolExplosion);
        }
    };

    private Pool<StarSplash> poolStarSplash = new Pool<StarSplash>() {
        @Override
        protected StarSplash newObject() {
            return new StarSplash(Level.this,poolStarSplash);
        }
    };

    private Pool<Bonus> poolBonus = new Pool<Bonus>() {
        @Override
        protected Bonus newObject() {
            return new Bonus(Level.this);
        }
    };

    private Pool<Distractor> poolDistractor = new Pool<Distractor>() {
        @Override
        protected Distractor newObject() {
            return new Distractor(Level.this);
        }
    };


    private GamePad pad;
    private StarCounter starCounter;
    private TimeCounter timeCounter;
    private int collectedStars;

    private int state;

    private Result result;

    private Array<Cloud> clouds;
    private Array<Cloud> tmpClouds = new Array<Cloud>();

    private boolean firstMissile = true;
    private float time;

    /**
     * Range in seconds between bonus spawns. difficultyChanged rewrites it, but the new range only
     * applies after the current countdown runs out.
     */
    private float bonusItemTimeMin = 14;
    private float bonusItemTimeMax = 14;
    private float bonusItemTime;

    private Randomizer bonusRandomizer = new Randomizer();
    private Array<GameItem> tmpTargets = new Array<GameItem>();

    private Randomizer missileRandomizer = new Randomizer();

    /**
     * Countdown that throttles checkCollision. With the post-decrement test below, a check runs on
     * every fourth PLAY frame (value 2, then 1, 0, -1, then check).
     */
    private int collisionCheckSkip;
    private Rectangle tmpRect = new Rectangle();
    private Group topPanel;

    private static float topPadding;

    /**
     * Only stores the value. applyTopPadding must be called afterwards to move a panel that
     * already exists.
     */
    public static void setTopPadding(float topPadding) {
        Level.topPadding = topPadding;
    }

    /**
     * Places the top panel flush with the screen top, less the shared padding. With a 480 high
     * screen, the 70 high panel and padding 20, y becomes 390.
     */
    public void applyTopPadding(){
        if (topPanel != null){
            topPanel.setY(getHeight()- topPanel.getHeight() - topPadding);
        }
    }

    /**
     * Registers a GameItem once, even though createClouds re-adds every item to bring it to the
     * front. The contains check stops duplicates in gameItems and a second pointer. super.addChild
     * still runs every time, which reorders the actor.
     */
    @Override
    public void addChild(Actor actor) {
        if (actor instanceof GameItem) {
            GameItem item = (GameItem) actor;

            if (!gameItems.contains(item, true)) {
                gameItems.add(item);
                if (item instanceof TrackableGameItem) {
                    // Each trackable item gets a pooled edge-of-screen pointer. It starts hidden,
                    // and updateGameItems shows it while the item is off screen.
                    Pointer pointer = poolPointer.obtain();
                    ((TrackableGameItem) item).setPointer(pointer);
                    pointer.setItem((TrackableGameItem) item);
                    pointers.add(pointer);

                    pointer.setVisible(false);

                    addOverlayChild(pointer);
                    pointerTime = 0;

                    if (item instanceof Star) {
                        stars.add((Star) item);
                        pointer.setMode(Pointer.MODE_STAR);
                    } else if (item instanceof Missile) {
                        missiles.add((Missile) item);
                        pointer.setMode(Pointer.MODE_MISSILE);
                    } else if (item instanceof Bonus) {
                        // The mode is chosen from the bonus type at add time, so callers must set
                        // the type before addChild, as createBonus does.
                        Bonus bonus = (Bonus) item;
                        if (bonus.getType() == Bonus.TYPE_SHIELD)
                            pointer.setMode(Pointer.MODE_SHIELD);
                        else if (bonus.getType() == Bonus.TYPE_DISTRACTOR)
                            pointer.setMode(Pointer.MODE_DISTRACTOR);
                    }
                }
            }
        }
        super.addChild(actor);
    }

    private final Array<GameItem> gameItems = new Array<GameItem>();
    private final Array<Star> stars = new Array<Star>();
    private final Array<Pointer> pointers = new Array<Pointer>();
    private final Array<Missile> missiles = new Array<Missile>();


    /**
     * Spawns three distractors 120 degrees apart, starting at a random angle. Each is pushed 10
     * units outward and given speed 100. With deg 30, integer division gives d = 270, then 150,
     * then 30 as num counts down from 2 to 0.
     */
    private void createDistractor(float x, float y) {
        float deg = MathUtils.random(360);
        int num = 3;
        while (num-- > 0) {
            Distractor distractor = poolDistractor.obtain();
            distractor.setPosition(x, y);
            float d = deg + 360 * num / 3;
            float mx = 10 * MathUtils.cos(MathUtils.degreesToRadians * d);
            float my = 10 * MathUtils.sin(MathUtils.degreesToRadians * d);
            distractor.moveBy(mx, my);
            distractor.setVDeg(100, d);
            addChild(distractor);
        }
    }

    /**
     * Takes the pointer off the overlay and out of the pointers array, then returns it to its
     * pool. The caller must clear the item's reference itself.
     */
    protected void removePointer(Pointer pointer) {
        removeOverlayChild(pointer);
        pointers.removeValue(pointer, true);
        poolPointer.free(pointer);
    }

    /**
     * Undoes addChild's bookkeeping: it frees the pointer, drops the item from its typed array and
     * returns it to the matching pool. Missile2 is tested before the plain Missile pool because it
     * is a Missile too.
     */
    @Override
    public void removeChild(Actor actor) {
        if (actor instanceof TrackableGameItem) {
            Pointer pointer = ((TrackableGameItem) actor).getPointer();
            if (pointer != null) {
                removePointer(pointer);
                ((TrackableGameItem) actor).setPointer(null);
            }

            if (actor instanceof Star) {
                stars.removeValue((Star) actor, true);
                poolStars.free((Star) actor);
            } else if (actor instanceof Missile) {
                missiles.removeValue((Missile) actor, true);
                if (actor instanceof Missile2)
                    poolMissile2.free((Missile2) actor);
                else
                    poolMissile.free((Missile)actor);
            } else if (actor instanceof Bonus) {
                poolBonus.free((Bonus) actor);
            }

        }

        // Distractors are freed here, outside the trackable branch, and only their gameItems entry
        // is removed.
        if (actor instanceof GameItem) {
            gameItems.removeValue((GameItem) actor, true);
            if (actor instanceof Distractor)
                poolDistractor.free((Distractor) actor);
        }


        super.removeChild(actor);
    }

    /**
     * Distractors come first and the plane last. The same tmpTargets array is cleared and refilled
     * on each call, so callers must not keep it.
     */
    protected Array<GameItem> getTargets() {
        tmpTargets.clear();
        for (int i = 0; i < gameItems.size; i++) {
            GameItem item = gameItems.get(i);
            if (item instanceof Distractor)
                tmpTargets.add(item);

        }
        tmpTargets.add(plane);
        return tmpTargets;
    }

    protected Plane getPlane() {
        return plane;
    }

    /**
     * Order matters here. Clouds are created before the plane exists, so createClouds skips
     * re-adding it. The overlay UI is built before difficultyChanged sets the level 0
     * distributions, and state becomes PLAY last.
     */
    @Override
    protected void create() {
        Image bg = PlaneVSMissiles.createImage("bg/level_bg");
        addBackground(bg, true, true);
        boundBottom = 0;
        boundLeft = 0;
        boundRight = worldWidth;
        boundTop = worldHeight;

        // The shared cloud pool is topped up only when fewer than 100 free clouds are left. A
        // fresh 2000x2000 area uses 25.
        if (poolClouds.getFree() < 100) {
            Util.initPool(500, poolClouds);
        }

        Util.initPool(3, poolExplosion);

        Util.initPool(200, poolMissileTrail);

        clouds = new Array<Cloud>();

        createClouds(0, 0, worldWidth, worldHeight,false);

        centerWorld.x = worldWidth / 2;
        centerWorld.y = worldHeight / 2;

        // Selected id 0 gives Plane, 1 gives Heli, and any other value gives Jet.
        int id = PlaneVSMissiles.data.getSelectedPlaneId();
        if (id == 0)
            plane = new Plane(this);
        else if (id == 1)
            plane = new Heli(this);
        else
            plane = new Jet(this);

        addChild(plane);
        plane.setPosition(worldWidth / 2, worldHeight / 2);
        pad = new GamePad();
        addOverlayChild(pad);
        centerActorX(pad);
        pad.setY(80);

        topPanel = new Group();
        topPanel.setTransform(false);
        topPanel.setSize(getWidth(),70);
        addOverlayChild(topPanel);
        topPanel.setY(getHeight() - topPanel.getHeight());
        applyTopPadding();

        starCounter = new StarCounter();
        topPanel.addActor(starCounter);
        starCounter.setX(12);
        starCounter.setY((topPanel.getHeight()-starCounter.getHeight())/2);
        starCounter.setText("0");

        timeCounter = new TimeCounter();
        topPanel.addActor(timeCounter);
        timeCounter.setX(starCounter.getRight() + 12);
        timeCounter.setY((topPanel.getHeight()-timeCounter.getHeight())/2);
        timeCounter.setTime(0);

        SoundBtn soundBtn = new SoundBtn();
        topPanel.addActor(soundBtn);
        soundBtn.setX(getWidth() - soundBtn.getWidth() - 10);
        soundBtn.setY(13);

        result = new Result();
        // Maps result screen buttons to the numeric codes passed to call, defined at the end of
        // the class.
        result.addListener(new MessageListener() {
            @Override
            protected void receivedMessage(int msg, Actor actor) {
                if (msg == Result.ON_PLAY)
                    call(Level.RETRY);
                else  if (msg == Result.ON_BACK)
                    call(Level.BACK);
                else if (msg == Result.ON_CUP)  {
                    call(Level.LEADERBOARD);
                }
            }
        });

        // With both bounds at 14, the first bonus always comes after 14 seconds.
        bonusItemTime = MathUtils.random(bonusItemTimeMin, bonusItemTimeMax);

        difficultyChanged();

        state = PLAY;
    }

    /**
     * Hands every cloud back to the static pool before the stage is torn down.
     */
    @Override
    public void dispose() {
        poolClouds.freeAll(clouds);
        super.dispose();
    }

    /**
     * Spawns 1 to 3 stars, each 32 to 200 units beyond a horizontal and a vertical camera edge, so
     * it starts off screen near a corner.
     */
    private void createStars() {
        int num = MathUtils.random(1, 3);

        float max = 4000;

        while (num-- > 0) {

            float x;
            float y;

            do {
                // Once the plane is more than 4000 units right of centerWorld, stars only appear
                // on the left, back toward the centre. The other three cases mirror this. random
                // accepts reversed bounds, so the y ranges written high to low still work.
                if (plane.getX() - centerWorld.x > max)
                    x = MathUtils.random(camLeft - 200, camLeft - 32);
                else if (plane.getX() - centerWorld.x < -max)
                    x = MathUtils.random(camRight + 200, camRight + 32);
                else {
                    if (MathUtils.randomBoolean())
                        x = MathUtils.random(camLeft - 200, camLeft - 32);
                    else
                        x = MathUtils.random(camRight + 200, camRight + 32);
                }
                if (plane.getY() - centerWorld.y > max)
                    y = MathUtils.random(camBot - 32, camBot - 200);
                else if (plane.getY() - centerWorld.y < -max)
                    y = MathUtils.random(camTop + 32, camTop + 200);
                else {
                    if (MathUtils.randomBoolean())
                        y = MathUtils.random(camBot - 32, camBot - 200);
                    else
                        y = MathUtils.random(camTop + 32, camTop + 200);
                }
            } while (isStarTooClose(x, y));

            Star star = poolStars.obtain();
            star.setPosition(x, y);
            addChild(star);

        }
    }

    /**
     * Compares squared distances, so no square root is needed. A candidate exactly 100 units away
     * is accepted.
     */
    private boolean isStarTooClose(float x, float y) {


        float minDistance = 100;

        for (Star star : stars) {
            float dx = star.getX() - x;
            float dy = star.getY() - y;
            if (dx * dx + dy * dy < minDistance * minDistance) {

                return true;
            }
        }

        return false;

    }

    /**
     * Fills a region with one cloud per 400x400 area, truncated. A 2000x2000 chunk gives 25, and a
     * 2000x4000 side strip gives 50. Each cloud is centred on a random point in the region.
     */
    private void createClouds(float x, float y, float w, float h,boolean transparent) {


        int num = (int) (w * h / (400 * 400));

        while (num-- >0) {
            Cloud cloud = poolClouds.obtain();

            addChild(cloud);

            do {
                cloud.setX(MathUtils.random(w) + x - cloud.getWidth() / 2f);
                cloud.setY(MathUtils.random(h) + y - cloud.getHeight() / 2f);
            } while (isCloudOverlapped(tmpClouds, cloud));

            clouds.add(cloud);
            tmpClouds.add(cloud);

            // During growth, any new cloud that lands inside the current view is hidden rather
            // than shown.
            if (transparent && isInView(cloud)){
                cloud.setVisible(false);
            }
        }

        // tmpClouds is only scratch for one call, so it is emptied before the next growth.
        tmpClouds.clear();

        for (GameItem item:gameItems)
            addChild(item); // bring to front after adding new

        if (plane != null)
            addChild(plane);

    }



    public boolean isInView(Actor item) {
        return isInView(item, 0);
    }

    /**
     * Axis-aligned test against the camera rectangle widened by offsetOutOfCamera on all sides. A
     * positive offset keeps items counted as visible for that much further past the edge.
     */
    protected boolean isInView(Actor item, float offsetOutOfCamera) {

        if (item.getRight() + offsetOutOfCamera < camLeft)
            return false;
        if (item.getX() - offsetOutOfCamera > camRight)
            return false;
        if (item.getY() - offsetOutOfCamera > camTop)
            return false;
        if (item.getTop() + offsetOutOfCamera < camBot)
            return false;
        return true;
    }

    /**
     * Items still move during GAME_OVER, so debris, splashes and explosions finish. Only PAUSE
     * freezes them.
     */
    @Override
    protected void update(float delta) {

        if (state != PAUSE)
            updateGameItems(delta);

        if (state == PLAY) {

            time += delta;
            timeInt = (int) time;
            // The counter label is touched only when the whole-second value changes.
            if (timeInt != lastTimeInt) {
                timeCounter.setTime(timeInt);
            }
            lastTimeInt = timeInt;

            bonusItemTime -= delta;
            if (bonusItemTime < 0) {
                bonusItemTime = MathUtils.random(bonusItemTimeMin, bonusItemTimeMax);
                createBonus();
            }

            // The camera is centred on the plane, and the view rectangle is scaled by zoom before
            // the spawn and growth tests use it.
            camera.position.x = plane.getX();
            camera.position.y = plane.getY();

            float viewportHeight = camera.viewportHeight * camera.zoom;
            float viewportWidth = camera.viewportWidth * camera.zoom;

            camBot = camera.position.y - viewportHeight / 2;
            camTop = camera.position.y + viewportHeight / 2;
            camLeft = camera.position.x - viewportWidth / 2;
            camRight = camera.position.x + viewportWidth / 2;

            if (pad.isTouched()) {
                float angle = pad.getAngle();
                plane.setTargetAngle(angle);
            }

            // At most one vertical and one horizontal strip are added per frame. A larger jump is
            // covered over following frames.
            if (camTop > boundTop)
                growMap(0);
            else if (camBot < boundBottom)
                growMap(2);
            if (camLeft < boundLeft)
                growMap(1);
            else if (camRight > boundRight)
                growMap(3);

            // Keeps at least two stars in play. createStars adds 1 to 3 whenever one or none
            // remain.
            if (stars.size <=1)
                createStars();

            checkDifficulty();

            // Level 1 asks for 1 missile and levels 4 and above for 4. Only one missile is created
            // per frame, so a shortfall is filled over several frames.
            if (difficultyLevel == 0)
                minMissiles = 0;
            else if (difficultyLevel == 1)
                minMissiles = 1;
            else if (difficultyLevel == 2)
                minMissiles = 2;
            else if (difficultyLevel == 3)
                minMissiles = 3;
            else
                minMissiles = 4;

            if (missiles.size < minMissiles)
                createMissiles();

            // Collision checks are throttled by collisionCheckSkip.
            if (collisionCheckSkip-- < 0) {
                collisionCheckSkip = 2;
                checkCollision();
            }

        }

    }

    /**
     * Only one bonus may exist at a time, so a new one is skipped while any Bonus is in gameItems.
     * The countdown has already been reset, so the next try waits a full interval.
     */
    private void createBonus() {

        for (GameItem item : gameItems) {
            if (item instanceof Bonus) {
                return;
            }
        }

        // 0 gives a shield and 1 a distractor. The type is set before addChild so the pointer mode
        // matches.
        int type = bonusRandomizer.getInt();

        Bonus bonus = poolBonus.obtain();

        if (type == 0) {
            bonus.setType(Bonus.TYPE_SHIELD);
        } else if (type == 1) {
            bonus.setType(Bonus.TYPE_DISTRACTOR);
        }

        float max = 4000;

        float x;
        float y;


        do {
            if (plane.getX() - centerWorld.x > max)
                x = MathUtils.random(camLeft - 200, camLeft - 32);
            else if (plane.getX() - centerWorld.x < -max)
                x = MathUtils.random(camRight + 200, camRight + 32);
            else {
                if (MathUtils.randomBoolean())
                    x = MathUtils.random(camLeft - 200, camLeft - 32);
                else
                    x = MathUtils.random(camRight + 200, camRight + 32);
            }
            if (plane.getY() - centerWorld.y > max)
                y = MathUtils.random(camBot - 32, camBot - 200);
            else if (plane.getY() - centerWorld.y < -max)
                y = MathUtils.random(camTop + 32, camTop + 200);
            else {
                if (MathUtils.randomBoolean())
                    y = MathUtils.random(camBot - 32, camBot - 200);
                else
                    y = MathUtils.random(camTop + 32, camTop + 200);
            }
        } while (isStarTooClose(x, y));

        bonus.setPosition(x, y);
        addChild(bonus);
    }

    /**
     * Maps elapsed seconds to a level: under 15 is 1, under 45 is 2, under 90 is 3, under 150 is
     * 4, under 200 is 5, and anything later is 6. Time only grows from 0, so the first PLAY frame
     * already moves the level from 0 to 1.
     */
    private void checkDifficulty() {

        int last = difficultyLevel;

        if (time < 0)
            difficultyLevel = 0;
        else if (time < 15)
            difficultyLevel = 1;
        else if (time < 45)
            difficultyLevel = 2;
        else if (time < 90)
            difficultyLevel = 3;
        else if (time < 150)
            difficultyLevel = 4;
        else if (time < 200)
            difficultyLevel = 5;
        else
            difficultyLevel = 6;

        if (difficultyLevel != last)
            difficultyChanged();

    }

    /**
     * Level 0 allows only missile type 0 and bonus type 0. Later levels widen the bonus interval
     * and let the type 1 missile and the distractor bonus appear. Each level changes only the
     * settings it names, and the rest carry over.
     */
    private void difficultyChanged() {

        if (difficultyLevel == 0) {
            missileRandomizer.setDistribution(1, 0, 0);
            bonusRandomizer.setDistribution(1, 0, 0);
        } else if (difficultyLevel == 1) {
            bonusItemTimeMin = 15;
            bonusItemTimeMax = 20;
        } else if (difficultyLevel == 2) {
            bonusItemTimeMin = 20;
            bonusItemTimeMax = 30;
            bonusRandomizer.setDistribution(3, 1, 0);
        } else if (difficultyLevel == 3) {
            bonusItemTimeMin = 20;
            bonusItemTimeMax = 40;
            bonusRandomizer.setDistribution(1, 1, 0);
            missileRandomizer.setDistribution(4, 1, 0);
        } else if (difficultyLevel == 4) {
            missileRandomizer.setDistribution(3, 2, 0);
        } else if (difficultyLevel == 5) {
            missileRandomizer.setDistribution(1, 1, 0);
        } else if (difficultyLevel == 6) {
            missileRandomizer.setDistribution(1, 3, 0);
        }
    }

    /**
     * No missiles appear in the first 3 seconds.
     */
    private void createMissiles() {

        if (time < 3) {
            return;
        }

        float x;
        float y;

        if (MathUtils.randomBoolean())
            x = MathUtils.random(camLeft - 200, camLeft - 32);
        else
            x = MathUtils.random(camRight + 200, camRight + 32);

        if (MathUtils.randomBoolean())
            y = MathUtils.random(camBot - 32, camBot - 200);
        else
            y = MathUtils.random(camTop + 32, camTop + 200);

        // The very first missile is placed on the plane's x, 100 units above the view, so it comes
        // straight down from above.
        if (firstMissile) {
            firstMissile = false;
            x = plane.getX();
            y = camTop + 100;
        }

        Missile missile = null;
        int type = missileRandomizer.getInt();
        // Types other than 0 and 1 create nothing this frame. The shortfall check tries again next
        // frame.
        if (type == 0) {
            missile = poolMissile.obtain();
        } else if (type == 1) {
            missile = poolMissile2.obtain();
        }
        if (missile != null) {
            missile.setPosition(x, y);

            // radians to degrees
            float angle = MathUtils.radiansToDegrees * MathUtils.atan2(plane.getY() - missile.getY(), plane.getX() - missile.getX());
            missile.setRotation(angle);

            addChild(missile);
            // Speed level 0 up to difficulty 2, then 1, 2, and 3 from difficulty 5 on. It is set
            // after addChild and before init.
            if (difficultyLevel <= 2) {
                missile.setSpeedLevel(0);
            } else if (difficultyLevel == 3) {
                missile.setSpeedLevel(1);
            } else if (difficultyLevel == 4) {
                missile.setSpeedLevel(2);
            } else
                missile.setSpeedLevel(3);

            missile.init();
        }
    }


    /**
     * Checks each pair once, using circles at the actor positions. Radii 20 and 30 collide when
     * the centres are less than 50 apart. Items already detached by an earlier hit in this pass
     * are skipped.
     */
    private void checkCollision() {

        for (int i = 0; i < gameItems.size; i++) {
            GameItem itemA = gameItems.get(i);
            for (int n = i + 1; n < gameItems.size; n++) {
                GameItem itemB = gameItems.get(n);

                if (itemA.getParent() == null)
                    break;
                if (itemB.getParent() == null)
                    continue;

                float dx = itemA.getX() - itemB.getX();
                float dy = itemA.getY() - itemB.getY();

                float r = itemA.getRadius() + itemB.getRadius();
                if (r * r > dx * dx + dy * dy) {

                    onCollide(itemA, itemB);
                }
            }
        }

    }

    /**
     * Plane contacts take priority. Among other pairs, only missile with missile and missile with
     * distractor do anything, so stars or bonuses touching missiles are ignored.
     */
    private void onCollide(GameItem itemA, GameItem itemB) {

        if (itemA == plane) {
            planeHit(itemB);
        } else if (itemB == plane) {
            planeHit(itemA);
        } else if (itemA instanceof Missile && itemB instanceof Missile) {
            ((Missile) itemA).explode();
            ((Missile) itemB).explode();
        } else if (itemA instanceof Missile && itemB instanceof Distractor) {
            ((Missile) itemA).explode();
            removeChild(itemB);
        } else if (itemB instanceof Missile && itemA instanceof Distractor) {
            ((Missile) itemB).explode();
            removeChild(itemA);
        }
    }

    /**
     * A missile hit ends the round unless a shield is up. The shield absorbs exactly one hit and
     * is then switched off. Missiles explode either way.
     */
    private void planeHit(GameItem item) {
        if (item instanceof Star) {
            removeChild(item);
            collectedStars++;
            starCounter.setText("" + collectedStars);
            addSplash(item.getX(), item.getY());

            PlaneVSMissiles.media.playSound("star.mp3");

        } else if (item instanceof Missile) {
            ((Missile) item).explode();
            if (!plane.isWithShield()) {
                gameOver();
            } else {
                plane.setShield(false);
            }
        } else if (item instanceof Bonus) {
            Bonus bonus = (Bonus) item;
            removeChild(bonus);
            addSplash(item.getX(), item.getY());
            if (bonus.getType() == Bonus.TYPE_SHIELD)
                plane.setShield(true);
            else if (bonus.getType() == Bonus.TYPE_DISTRACTOR)
                createDistractor(item.getX(), item.getY());

            PlaneVSMissiles.media.playSound("powerup.mp3");
        }
    }

    /**
     * The PLAY guard makes this run once, even if several missiles hit in the same check.
     */
    private void gameOver() {

        if (state == PLAY) {

            state = GAME_OVER;
            removeChild(plane);
            pad.setVisible(false);

            // Each debris piece starts up to 10 units from the plane and flies outward at 200
            // along the angle of that offset.
            Array<PlaneDebris> debris = plane.getDebris();
            for (PlaneDebris d : debris) {
                d.setPosition(plane.getX(), plane.getY());
                d.moveBy(MathUtils.random(-10f, 10f), MathUtils.random(-10f, 10f));
                d.setRotation(MathUtils.random(360f));
                addChild(d);
                float rad = MathUtils.atan2(d.getY() - plane.getY(), d.getX() - plane.getX());
                d.setVRad(200, rad);

            }
            // The plane is dropped here. Later code either checks for null, like createClouds, or
            // runs only in PLAY.
            plane = null;

            delayCall("show_result", 0.75f);

            PlaneVSMissiles.media.stopMusicFadeout("music2.ogg",0.80f);
        }
    }

    @Override
    protected void onDelayCall(String code) {
        if (code.equals("show_result"))
            showGameResult();
    }

    /**
     * Back and Escape pause with a dialog and are not passed on. Space toggles pause without a
     * dialog and is also forwarded. In GAME_OVER, Space calls resumeLevel, which does nothing
     * there.
     */
    @Override
    public boolean keyDown(int keycode) {
        boolean result = true;
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE)
            pauseLevel(true);
        else {
            if (keycode == Input.Keys.SPACE) {
                if (state == PLAY)
                    pauseLevel(false);
                else
                    resumeLevel();
            }
            result = super.keyDown(keycode);
        }

        return result;
    }

    /**
     * Only leaves PLAY, so repeated presses while paused or after game over do nothing. A new
     * dialog is built for each pause.
     */
    private void pauseLevel(boolean showDialog) {
        if (state == PLAY) {
            state = PAUSE;

            PlaneVSMissiles.media.stopMusicFadeout("music2.ogg",0.4f);

            if (showDialog) {
                final PausedDialog dialog = new PausedDialog();
                addOverlayChild(dialog);
                centerActorXY(dialog);
                dialog.addListener(new MessageListener() {
                    @Override
                    protected void receivedMessage(int msg, Actor actor) {
                        if (msg == PausedDialog.ON_BACK)
                            call(Level.BACK);
                        else if (msg == PausedDialog.ON_PLAY) {
                            resumeLevel();
                            removeOverlayChild(dialog);
                        }
                    }
                });
            }
        }
    }

    /**
     * Only leaves PAUSE and restarts the music faded out in pauseLevel.
     */
    private void resumeLevel() {
        if (state == PAUSE) {
            state = PLAY;
            PlaneVSMissiles.media.playMusic("music2.ogg");
        }
    }

    /**
     * Score is stars times 10 plus whole seconds, so 7 stars in 53 seconds gives 123. It is passed
     * to setHiScore on every round, before the SUBMIT_SCORE call.
     */
    private void showGameResult() {

        result.setData(collectedStars, timeInt);
        addOverlayChild(result);
        centerActorXY(result);

        int score = collectedStars * 10 + timeInt;
        PlaneVSMissiles.data.setHiScore(score);
        PlaneVSMissiles.data.addStars(collectedStars);

        call(SUBMIT_SCORE);

    }

    /**
     * Five splash pieces move outward at 50 from random integer offsets. An offset of exactly (0,
     * 0) gives atan2 0, so that piece moves right.
     */
    private void addSplash(float x, float y) {

        int num = 5;

        while (num-- > 0) {
            StarSplash splash = poolStarSplash.obtain();
            splash.setPosition(x, y);
            splash.moveBy(MathUtils.random(-10, 10), MathUtils.random(-10, 10));
            addChild(splash);

            float rad = MathUtils.atan2(splash.getY() - y, splash.getX() - x);
            splash.setVRad(50, rad);
        }

    }

    /**
     * Direction codes are 0 top, 2 bottom, 1 left, and any other value right. Top and bottom
     * strips span the current width, and side strips the current height, so the filled area stays
     * a rectangle. Starting from 0..2000, growing the top fills y 2000..4000 and then a left
     * growth fills x -2000..0 across y 0..4000.
     */
    private void growMap(int pos) {
        float x;
        float y;
        float w;
        float h;

        if (pos == 0) {
            x = boundLeft;
            y = boundTop;
            w = boundRight - boundLeft;
            h = worldHeight;
            boundTop = y + h;
        } else if (pos == 2) {
            x = boundLeft;
            y = boundBottom - worldHeight;
            w = boundRight - boundLeft;
            h = worldHeight;
            boundBottom = y;
        } else if (pos == 1) {
            x = boundLeft - worldWidth;
            y = boundBottom;
            w = worldWidth;
            h = boundTop - boundBottom;
            boundLeft = x;
        } else {
            x = boundRight;
            y = boundBottom;
            w = worldWidth;
            h = boundTop - boundBottom;
            boundRight = x + w;
        }

        createClouds(x, y, w, h,true);

    }

    /**
     * Moves each item by its velocity times delta before its own update, then places pointers for
     * trackable items more than 32 units outside the view.
     */
    private void updateGameItems(float delta) {

        for (GameItem item : gameItems) {
            item.moveBy(item.v.x * delta, item.v.y * delta);
            item.update(delta);
        }


        float offset = 32;

        for (Pointer pointer : pointers) {
            TrackableGameItem item = pointer.getItem();
            if (item != null && !isInView(item, offset)) {
                pointer.setVisible(true);
                pointerTime = 0;
                pointerTime -= delta;
                if (pointerTime < 0) {
                    pointerTime = 0.2f;
                    // The pointer sits at the item's overlay position clamped to the screen
                    // margins, then turns to face from that clamped spot toward the item.
                    float px = getStageToOverlayX(item.getX());
                    float py = getStageToOverlayY(item.getY());

                    updatePointerPos(pointer, px, py);

                    float rad = MathUtils.atan2(py - pointer.getY(), px - pointer.getX());
                    pointer.setDirection(rad * MathUtils.radiansToDegrees);


                }
            } else
                pointer.setVisible(false);
        }
    }

    private float pointerTime;

    /**
     * Clamps to a box 32 in from the left, right and bottom, with its top edge 80 plus topPadding
     * below the screen top. On an 800x480 screen with no padding, x is kept in 32..768 and y in
     * 32..400.
     */
    private void updatePointerPos(Pointer pointer, float x, float y) {

        float cx = x;
        float cy = y;

        float margin = 32;

        tmpRect.x = margin;
        tmpRect.y = margin;
        tmpRect.width = getWidth() - margin * 2;
        tmpRect.height = getHeight() - margin - 80 - topPadding;

        if (x < tmpRect.x) {
            cx = tmpRect.x;
        } else if (x > tmpRect.x + tmpRect.width) {
            cx = tmpRect.x + tmpRect.width;
        }


        if (y > tmpRect.y + tmpRect.height) {
            cy = tmpRect.y + tmpRect.height;
        } else if (y < tmpRect.y) {
            cy = tmpRect.y;
        }

        pointer.setPosition(cx, cy);
    }

    /**
     * Axis-aligned box test. Boxes that only touch at an edge count as overlapping because the
     * comparisons are strict.
     */
    private boolean isCloudOverlapped(Array<Cloud> clouds, Cloud cloud) {


        for (Cloud c : clouds) {
            if (c.getRight() < cloud.getX())
                continue;
            if (c.getX() > cloud.getRight())
                continue;
            if (c.getTop() < cloud.getY())
                continue;
            if (c.getY() > cloud.getTop())
                continue;

            return true;

        }
        return false;
    }

    private int minMissiles;
    private int lastTimeInt;
    private int timeInt;

    /**
     * The explosion and sound play only when the missile is visible, but the missile is removed
     * and pooled either way.
     */
    public void missileExplode(Missile missile) {
        if (isInView(missile)) {
            addExplosion(missile.getX(), missile.getY());
            PlaneVSMissiles.media.playSound("explosion.mp3");
        }

        removeChild(missile);
    }

    private void addExplosion(float x, float y) {
        Explosion exp = poolExplosion.obtain();
        exp.setPosition(x, y);
        addChild(exp);
    }


    /**
     * Centres a trail puff 25 units behind the missile along its rotation. At rotation 0 that is
     * 25 units to the left of the missile.
     */
    public void addMissileTrail(Missile missile) {
        MissileTrail trail = poolMissileTrail.obtain();
        float r = 25;
        float rad = missile.getRotation() * MathUtils.degreesToRadians;
        float dx = -r * MathUtils.cos(rad);
        float dy = -r * MathUtils.sin(rad);
        trail.setPosition(missile.getX() + dx - trail.getWidth() / 2, missile.getY() + dy - trail.getHeight() / 2);
        addChild(trail);
    }

    /**
     * Codes passed to call when leaving the level or submitting a score.
     */
    public static final int RETRY = 1;
    public static final int BACK = 2;
    public static final int LEADERBOARD = 3;
    public static final int SUBMIT_SCORE = 4;
}
