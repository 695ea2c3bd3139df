/*
 * Entry game class that loads shared assets, then moves the player between the intro, plane-select
 * and level screens. create queues the atlas, sounds and music in an AssetManager and shows the
 * Preload screen. render then polls the manager each frame until loading finishes. After that it
 * stores the atlas, generates the fonts, builds the Media player and opens the intro. The static
 * atlas, fonts, data and media are shared by the other game classes, so the static helpers only
 * work once loading is done. Each screen reports its choices through a StageGame.Callback, and
 * platform requests go to the host Callback as integer message codes.
 */
package com.sydedex.planemissile;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.boontaran.games.GdxGame;
import com.boontaran.games.Media;
import com.boontaran.games.StageGame;
import com.sydedex.planemissile.levels.Cloud;
import com.sydedex.planemissile.levels.Level;

public class PlaneVSMissiles extends GdxGame {

    /**
     * Message codes passed to the host callback through sendMessage; each value is distinct, from
     * 1 to 5.
     */
    public static final int OPEN_MARKET = 4;
    public static final int OPEN_LEADERBOARD = 3;
    public static final int SHOW_INSTERSTITIALS = 2;
    public static final int READY = 1;
    public static final int SUBMIT_SCORE = 5;
    private static final boolean PROFILE_GL = false;
    /**
     * The fonts stay null until createFonts runs after asset loading completes.
     */
    public static BitmapFont font1;
    public static BitmapFont font2 ;
    public static BitmapFont font3 ;
    public static BitmapFont font4 ;
    public static Data data;
    /**
     * Null until loading finishes, so getRegion, createImage and createButton must not be called
     * before then.
     */
    private static TextureAtlas atlas;
    /**
     * Static so that the static trackEvent and the screen listeners can reach the host; it is set
     * in the constructor.
     */
    private static Callback callback;
    public static boolean useLeaderBoard = true;
    public static boolean useMarketLink = true;

    /**
     * Created in render once assets are loaded; render checks for null before updating it.
     */
    public static Media media;

    public static TextureAtlas getAtlas() {
        return atlas;
    }

    /**
     * TextureAtlas.findRegion returns null when no region has that name.
     */
    public static TextureRegion getRegion(String name) {
        return atlas.findRegion(name);
    }

    public static Image createImage(String regionName) {
        return new Image(getRegion(regionName));
    }

    /**
     * Uses the named region as the up state, and regionName + "_down" as the pressed state when
     * the atlas has one (for example "play" and "play_down"); otherwise the down drawable is null.
     */
    public static ImageButton createButton(String regionName) {

        TextureRegionDrawable down = null;
        TextureRegionDrawable up = new TextureRegionDrawable(getRegion(regionName));

        if (getRegion(regionName + "_down") != null) {
            down = new TextureRegionDrawable(getRegion(regionName + "_down"));
        }

        return new ImageButton(up, down);

    }

    private AssetManager assetManager;

    private Intro intro;
    private PlaneSelect planeSelect;
    private Level level;

    public PlaneVSMissiles(Callback callback) {
        super(480, 800);
        PlaneVSMissiles.callback = callback;
    }

    @Override
    public void create() {
        data = new Data();
        // Catching the back and menu keys stops the platform's default handling, such as leaving
        // the app on back.
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setCatchMenuKey(true);

        // load only queues each asset; the actual loading happens step by step in render through
        // update().
        assetManager = new AssetManager();

        assetManager.load("images/pack.atlas", TextureAtlas.class);

        assetManager.load("sounds/button.mp3", Sound.class);
        assetManager.load("sounds/explosion.mp3", Sound.class);
        assetManager.load("sounds/powerup.mp3", Sound.class);
        assetManager.load("sounds/rocket.mp3", Sound.class);
        assetManager.load("sounds/star.mp3", Sound.class);

        assetManager.load("musics/music1.ogg", Music.class);
        assetManager.load("musics/music2.ogg", Music.class);

        loading = true;

        Level.setTopPadding(0);

        // Tells the host the game is ready, then shows the loading image while the assets load.
        callback.sendMessage(PlaneVSMissiles.READY);
        setScreen(new Preload());
    }

    @Override
    public void pause() {

        // The guard covers a pause that arrives before create has built data.
        if (data != null) data.flush();
        super.pause();
    }

    public static void trackEvent(String label) {
        callback.trackEvent(label);
    }

    private void onAssetsLoaded() {
        showIntro();
    }

    private void showIntro() {
        showIntro(null);
    }

    /**
     * The clouds are passed on so the same sky carries between intro and plane select; they are
     * null on first start and when returning from a level.
     */
    private void showIntro(final Array<Cloud> clouds) {

        intro = new Intro(clouds);
        setScreen(intro);

        intro.setCallback(new StageGame.Callback() {
            @Override
            public void call(int code, int value) {

                if (code == Intro.START) {
                    hideIntro();
                    showLevel();
                } else if (code == Intro.SELECT_PLANE) {
                    // The clouds must be taken before hideIntro disposes the intro.
                    Array<Cloud> clouds = intro.getClouds();
                    hideIntro();
                    showPlaneSelect(clouds);
                } else if (code == Intro.LEADERBOARD) {
                    // Leaderboard and store only notify the host; the intro stays on screen.
                    callback.sendMessage(OPEN_LEADERBOARD);
                } else if (code == Intro.STORE) {
                    callback.sendMessage(OPEN_MARKET);
                }
            }
        });

        callback.trackScreen("intro");

        media.playMusic("music1.ogg");

    }

    private void hideIntro() {
        intro.dispose();
        intro = null;
    }

    private void showPlaneSelect(final Array<Cloud> clouds) {
        planeSelect = new PlaneSelect(clouds);
        setScreen(planeSelect);

        planeSelect.setCallback(new StageGame.Callback() {
            @Override
            public void call(int code, int value) {

                if (code == PlaneSelect.BACK) {
                    hidePlaneSelect();
                    showIntro(clouds);
                } else if (code == PlaneSelect.PLANE_UNLOCKED) {
                    hidePlaneSelect();
                    showPlaneSelect(clouds);
                }
            }
        });

        callback.trackScreen("plane_select");

    }

    private void hidePlaneSelect() {
        planeSelect.dispose();
        planeSelect = null;
    }

    private void showLevel() {
        level = new Level();
        setScreen(level);

        level.setCallback(new StageGame.Callback() {
            @Override
            public void call(int code, int value) {

                // Retry and back both request an interstitial before the level is replaced.
                if (code == Level.RETRY) {
                    callback.sendMessage(SHOW_INSTERSTITIALS);
                    hideLevel();
                    showLevel();
                } else if (code == Level.BACK) {
                    callback.sendMessage(SHOW_INSTERSTITIALS);
                    hideLevel();
                    showIntro();
                } else if (code == Level.LEADERBOARD) {
                    callback.sendMessage(OPEN_LEADERBOARD);
                } else if (code == Level.SUBMIT_SCORE) {
                    callback.sendMessage(SUBMIT_SCORE);
                }
            }
        });

        callback.trackScreen("level");

        media.playMusic("music2.ogg");
        // music1 is stopped after music2 starts, so only the level track keeps playing.
        media.stopMusic("music1.ogg");
    }

    private void hideLevel() {
        level.dispose();
        level = null;
        // Stopping music2 here means the showIntro that follows leaves only music1 playing.
        media.stopMusic("music2.ogg");
    }

    /**
     * The padding is kept in a static so later levels pick it up; a level that is already showing
     * applies it at once.
     */
    public void setLevelTopPadding(float value) {
        Level.setTopPadding(value);
        if (level != null) level.applyTopPadding();
    }

    private boolean loading;

    @Override
    public void render() {
        super.render();
        if (loading) {

            // update returns true once every queued asset is loaded; clearing loading makes this
            // block run only once.
            if (assetManager.update()) {

                loading = false;

                // The atlas and media must exist before onAssetsLoaded, because the intro builds
                // images from the atlas and starts music.
                atlas = assetManager.get("images/pack.atlas", TextureAtlas.class);

                createFonts();

                media = new Media(assetManager, "sounds", "musics");
                // Restores the saved mute setting before any music starts.
                media.setMute(data.isMuted());

                onAssetsLoaded();


            }


        }

        if (media != null) media.update(Gdx.graphics.getDeltaTime());

    }

    /**
     * Generates four sizes from one font file: 28, 40, 32 and 48 for font1 to font4. The generator
     * can be disposed afterwards because the fonts it generated are still used.
     */
    private void createFonts() {

        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/German Beauty.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // Mipmaps with a MipMapLinearNearest min filter keep the text smooth when it is drawn
        // smaller than its generated size.
        parameter.genMipMaps = true;

        parameter.minFilter = Texture.TextureFilter.MipMapLinearNearest;
        parameter.magFilter = Texture.TextureFilter.Linear;

        parameter.size = 28;
        font1 = generator.generateFont(parameter);
        parameter.size = 40;
        font2 = generator.generateFont(parameter);
        parameter.size = 32;
        font3 = generator.generateFont(parameter);
        parameter.size = 48;
        font4 = generator.generateFont(parameter);

        generator.dispose();
    }


}
