/*
 * Runs the title screen. It lays out the background, the title, the play and sound buttons,
 * optional leaderboard and store buttons, the selected plane and a plane-change button. Each frame
 * it drifts clouds downward and drops a missile-style trail beneath the plane. Choices are
 * reported through call() with the START, SELECT_PLANE, LEADERBOARD and STORE codes. START is sent
 * one second after play is pressed, through delayCall and onDelayCall, once the plane has flown
 * off the top. The cloud list can be handed in and read back with getClouds, so the same clouds
 * carry over between screens.
 */
package com.sydedex.planemissile;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.boontaran.games.StageGame;
import com.boontaran.games.Util;
import com.sydedex.planemissile.levels.Cloud;
import com.sydedex.planemissile.levels.Heli;
import com.sydedex.planemissile.levels.Jet;
import com.sydedex.planemissile.levels.MissileTrail;
import com.sydedex.planemissile.levels.Plane;

public class Intro extends StageGame
{
    private Plane plane;
    private Array<MissileTrail> trails = new Array<MissileTrail>();
    /**
     * Hands out MissileTrail instances, building a new one bound to this same pool only when no
     * freed instance is available.
     */
    private Pool<MissileTrail> poolTrail = new Pool<MissileTrail>()
    {
        @Override
        protected MissileTrail newObject() {
            return new MissileTrail(poolTrail);
        }
    };
    /**
     * Seconds left until the next trail segment spawns. It starts at zero, so the first update
     * with a positive delta spawns one at once.
     */
    private float trailTime;
    private Array<Cloud> clouds;
    /**
     * Codes passed to call() to tell the owner of this screen which action the player chose.
     */
    public static final int START = 1;
    public static final int SELECT_PLANE = 2;
    public static final int LEADERBOARD = 3;
    public static final int STORE = 4;

    private ImageButton changeBtn;

    /**
     * A null list makes create() generate fresh clouds; a non-null list is reused as is and its
     * clouds are attached to this stage.
     */
    public Intro(Array<Cloud> clouds)
    {
        this.clouds = clouds;

    }
    @Override
    protected void create() {
        //add bg
        Image bg = PlaneVSMissiles.createImage("bg/level_bg");
        addBackground(bg,true,true);

        Image title = PlaneVSMissiles.createImage("out/title");
        addOverlayChild(title);
        centerActorX(title);
        title.setY(getHeight()-title.getHeight()-30);

        ImageButton playBtn = PlaneVSMissiles.createButton("out/play_btn");
        addOverlayChild(playBtn);
        centerActorX(playBtn);
        playBtn.setY(40);
        playBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Disabling the button stops a second tap from scheduling another start while the
                // plane flies off.
                playBtn.setTouchable(Touchable.disabled);
                // Flies the plane to 30 px above the top edge over one second, matching the
                // one-second delay before START is sent.
                plane.addAction(Actions.moveTo(plane.getX(),getHeight()+30, 1,Interpolation.sineIn));
                delayCall("start",1);
                // changeBtn is only assigned by setupUpgrades at the end of create(), which has
                // already run before any click can reach this listener.
                changeBtn.setVisible(false);
                PlaneVSMissiles.media.playSound("button.mp3");
                PlaneVSMissiles.media.stopMusicFadeout("music1.ogg",0.8f);
            }
        });

        if (PlaneVSMissiles.useLeaderBoard)
        {
            ImageButton cupBtn = PlaneVSMissiles.createButton("out/cup_btn");
            addOverlayChild(cupBtn);
            cupBtn.setSize(80,80);
            // Centers the button vertically on the play button: with play at y 40 and 100 px tall,
            // an 80 px button lands at 40 + (100 - 80) / 2 = 50.
            cupBtn.setY( playBtn.getY() + (playBtn.getHeight()-cupBtn.getHeight())/2);
            // Sits 40 px in from the right edge, mirroring the store button 40 px from the left.
            cupBtn.setX(getWidth()-cupBtn.getWidth()-40);

            cupBtn.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    call(LEADERBOARD);
                    PlaneVSMissiles.media.playSound("button.mp3");
                }
            });
        }

        if (PlaneVSMissiles.useMarketLink)
        {
            ImageButton storeBtn = PlaneVSMissiles.createButton("out/store_btn");
            addOverlayChild(storeBtn);
            storeBtn.setSize(80,80);
            storeBtn.setY( playBtn.getY() + (playBtn.getHeight()-storeBtn.getHeight())/2);
            storeBtn.setX(40);
            storeBtn.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    call(STORE);
                    PlaneVSMissiles.media.playSound("button.mp3");
                }
            });
        }

        // With a list handed in, the same Cloud actors are attached to this stage and keep the
        // positions they already had.
        if (clouds == null)
        {
            createClouds();
        }
        else
        {
            for(Cloud cloud : clouds)
            addChild(cloud);
        }


        createPlaneClip();

        SoundBtn soundBtn = new SoundBtn();
        addOverlayChild(soundBtn);
        soundBtn.setY(title.getY()-soundBtn.getHeight()-20);
        centerActorX(soundBtn);

        //create high score label
        int hiScore = PlaneVSMissiles.data.getHiScore();
        // The high score and star total show only after a score above zero has been saved.
        if (hiScore > 0)
        {
            Label hiScoreLabel = Util.createLabel("High Score : "+hiScore, PlaneVSMissiles.font3,new Color(0x3B060FFF));
            addOverlayChild(hiScoreLabel);
            centerActorX(hiScoreLabel);
            hiScoreLabel.setY(playBtn.getTop()+70);

            Group starGroup = new Group();
            starGroup.setTransform(false);
            starGroup.addActor(PlaneVSMissiles.createImage("star"));
            Label starLabel = Util.createLabel(""+PlaneVSMissiles.data.getTotalStars(), PlaneVSMissiles.font3,new Color(0x3B060FFF));
            starGroup.addActor(starLabel);
            starLabel.setX(40);
            // The group is as wide as star plus label, so centerActorX centers the pair as one
            // row; the width must be set before centering.
            starGroup.setWidth(starLabel.getRight());
            centerActorX(starGroup);
            addOverlayChild(starGroup);
            starGroup.setY(playBtn.getTop()+30);
        }

        setupUpgrades();

    }

    public Array<Cloud> getClouds() {
        return clouds;
    }

    /**
     * Picks the actor class from the stored plane id: 0 gives Plane, 1 gives Heli and any other
     * value gives Jet. The plane is turned 90 degrees and placed at the screen center.
     */
    private void createPlaneClip()
    {
        int id = PlaneVSMissiles.data.getSelectedPlaneId();
        if (id == 0) plane = new Plane(null);
        else if (id == 1) plane = new Heli(null);
        else plane = new Jet(null);

        plane.setRotation(90);
        plane.setX(getWidth()/2);
        plane.setY(getHeight()/2);
        addChild(plane);
    }



    /**
     * Builds the button that opens plane selection, just right of the centered plane. It is kept
     * in a field so the play handler can hide it.
     */
    private void setupUpgrades()
    {
        changeBtn = PlaneVSMissiles.createButton("out/change_btn");
        changeBtn.setY(getHeight()/2 -  15 );
        changeBtn.setX(getWidth()/2+40);
        addOverlayChild(changeBtn);

        changeBtn.addListener(new ClickListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                call(SELECT_PLANE);
                PlaneVSMissiles.media.playSound("button.mp3");
            }
        });

    }

    private void createClouds()
    {
        clouds = new Array<Cloud>();
        int num = 14;
        // num-- > 0 runs the body 14 times, for num 14 down to 1.
        while (num-- > 0)
        {
            Cloud cloud = new Cloud();
            cloud.setPosition(MathUtils.random(0,getWidth()),MathUtils.random(0,getHeight()));
            // Shifts each cloud left by half its width and up by half its height from the random
            // point.
            cloud.moveBy(-cloud.getWidth()/2,cloud.getHeight()/2);
            addChild(cloud);
            clouds.add(cloud);
        }
    }

    @Override
    protected void update(float delta) {
        super.update(delta);

        // Spawns one trail every 0.1 seconds: the timer counts down by delta and is reset to 0.1
        // once it drops below zero.
        trailTime -= delta;
        if (trailTime < 0)
        {
            trailTime = 0.1f;
            MissileTrail t = poolTrail.obtain();
            // Centers the trail horizontally on the plane's x and starts it 30 px below the plane.
            t.setX(plane.getX()-t.getWidth()/2);
            t.setY(plane.getY()-30);
            addChild(t);
            trails.add(t);

        }

        for(Cloud cloud : clouds)
        {
            // Each cloud falls its own height in pixels per second, so a 60 px tall cloud moves 60
            // px per second. Once it is fully below the bottom, it is reset and put back at the
            // top edge.
            cloud.moveBy(0,-delta * cloud.getHeight());
            if (cloud.getTop()<0)
            {
                cloud.reset();
                cloud.setY(getHeight());
            }
        }

        for (MissileTrail trail : trails)
        {
            // Trails fall at a fixed 300 px per second. One whose top has passed below the bottom
            // is dropped from trails, so later updates stop moving it.
            trail.moveBy(0,-delta * 300);
            if (trail.getTop()<0){
                trails.removeValue(trail,true);
            }
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        // Back or Escape quits the application from this screen; other keys go to the default
        // handling.
        if ( keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE)
        {
            Gdx.app.exit();
            return true;
        }
        else
            return super.keyDown(keycode);
    }

    @Override
    protected void onDelayCall(String code) {
        // Only the "start" code scheduled by the play button leads anywhere; any other code is
        // ignored.
        if (code.equals("start")){
            call(START);
        }
    }
}
