/*
 * Shows the plane selection screen. Three planes sit in a row, each with an optional stats image
 * and an unlock button priced in stars, along with a highlight box over the current choice, the
 * player's star total and a back button. Tapping an unlocked plane moves the highlight and stores
 * its id. Tapping an affordable unlock button spends the stars, unlocks and selects that plane,
 * then reports PLANE_UNLOCKED through call(). The back button, Escape and the system Back key all
 * report BACK, while clouds handed in from another screen keep drifting here.
 */
package com.sydedex.planemissile;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.boontaran.games.StageGame;
import com.boontaran.games.Util;
import com.sydedex.planemissile.levels.Cloud;
import com.sydedex.planemissile.levels.Heli;
import com.sydedex.planemissile.levels.Jet;
import com.sydedex.planemissile.levels.Plane;

public class PlaneSelect extends StageGame
{
    private Array<Cloud> clouds;
    /**
     * Codes passed to call() so the owner knows whether the player left or bought a plane.
     */
    public static final int BACK = 1;
    public static final int PLANE_UNLOCKED = 2;

    /**
     * Star prices for planes 1 and 2; plane 0 gets a price of zero.
     */
    private static final int PRICE_UNLOCK_PLANE_1 = 75;
    private static final int PRICE_UNLOCK_PLANE_2 = 150;

    /**
     * Highlight image that selectPlane centers over the chosen plane's button.
     */
    private Image selectBox;

    /**
     * Plane buttons in creation order, searched by id in selectPlane.
     */
    private Array<Button> buttons = new Array<Button>();


    /**
     * The list is iterated in create() and update() without a null check, so it has to be
     * non-null.
     */
    public PlaneSelect(Array<Cloud> clouds)
    {
        this.clouds = clouds;
    }
    @Override
    protected void create() {
        Image bg = PlaneVSMissiles.createImage("bg/level_bg");
        addBackground(bg,true,true);

        for(Cloud cloud : clouds)
        {
            addChild(cloud);
        }

        Image title = PlaneVSMissiles.createImage("out/select_plane");
        addOverlayChild(title);
        centerActorX(title);
        title.setY(getHeight()-title.getHeight()-60);

        ImageButton backBtn = PlaneVSMissiles.createButton("out/back_btn");
        addOverlayChild(backBtn);
        centerActorX(backBtn);
        backBtn.setY(40);
        backBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                call(BACK);
                PlaneVSMissiles.media.playSound("button.mp3");
            }
        });

        // Buttons are centered at the screen center and 160 px to either side of it, 70 px above
        // mid-height.
        Button planeBtn = createPlaneSelect(0,getWidth()/2-160,getHeight()/2 + 70);
        buttons.add(planeBtn);

        planeBtn = createPlaneSelect(1,getWidth()/2,getHeight()/2 + 70);
        buttons.add(planeBtn);

        planeBtn = createPlaneSelect(2,getWidth()/2+160,getHeight()/2 + 70);
        buttons.add(planeBtn);

        selectBox = PlaneVSMissiles.createImage("out/select_box");
        addChild(selectBox);

        // The buttons and selectBox must exist before this call, since selectPlane looks up a
        // button and moves the box. If the stored id is unlocked, this also plays the button sound
        // as the screen opens.
        selectPlane( PlaneVSMissiles.data.getSelectedPlaneId() ) ;

        Group starGroup = new Group();
        starGroup.setTransform(false);
        starGroup.addActor(PlaneVSMissiles.createImage("star"));
        Label starLabel = Util.createLabel(""+PlaneVSMissiles.data.getTotalStars(), PlaneVSMissiles.font3,new Color(0x3B060FFF));
        starGroup.addActor(starLabel);
        starLabel.setX(40);
        // The width ends at the label's right edge, so centerActorX centers star and count
        // together.
        starGroup.setWidth(starLabel.getRight());
        centerActorX(starGroup);
        addOverlayChild(starGroup);
        starGroup.setY(backBtn.getTop()+30);

    }


    /**
     * Builds one plane button centered on x with its bottom at y, and wires a tap to selectPlane.
     * When the atlas has a stats region for this id, it also places that image 10 px above the
     * button and an UnlockButton 20 px below it. The unlock button is hidden once the plane is
     * unlocked, so only locked planes can be bought.
     */
    private Button createPlaneSelect(final int id, float x, float y)
    {
        Plane plane;
        // Same id mapping as the title screen: 0 gives Plane, 1 gives Heli, anything else gives
        // Jet.
        if (id == 0) plane = new Plane(null);
        else if (id == 1) plane = new Heli(null);
        else plane = new Jet(null);

        Button btn = new Button(id,plane);
        addChild(btn);
        btn.setY(y);
        btn.setX(x-btn.getWidth()/2);


        btn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                selectPlane(id);
            }
        });

        // Planes without a stats region get neither the stats image nor an unlock button.
        if ( PlaneVSMissiles.getRegion("out/plane"+id+"_data")!=null)
        {
            Image data = PlaneVSMissiles.createImage("out/plane"+id+"_data");
            addChild(data);
            data.setX(btn.getX()+(btn.getWidth()-data.getWidth())/2);
            data.setY(btn.getTop()+10);

            // Id 1 costs 75 stars and id 2 costs 150; any other id, such as 0, costs 0.
            int price = 0;
            if (id == 1)
                price = PRICE_UNLOCK_PLANE_1;
            else if (id == 2)
                price = PRICE_UNLOCK_PLANE_2;

            final UnlockButton unlock = new UnlockButton(price);
            addChild(unlock);
            unlock.setX(btn.getX()+(btn.getWidth()-unlock.getWidth())/2);
            unlock.setY(btn.getY() - unlock.getHeight() - 20);
            unlock.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    unlockPlane( id,unlock);
                }
            });

            if (PlaneVSMissiles.data.isPlaneUnlocked(id))
            {
                unlock.setVisible(false);
            }

        }


        return btn;

    }

    /**
     * Locked ids are ignored, so taps on locked planes change nothing. Otherwise the matching
     * button is found by id, the box is centered on it and the id is saved. An id with no button
     * leaves everything unchanged.
     */
    private void selectPlane(int id)
    {
        if (PlaneVSMissiles.data.isPlaneUnlocked(id)==false)
        {
            return;
        }

        Actor btn = null;
        for( Button button : buttons )
        {
            if (button.id == id)
            {
                btn = button;
                break;
            }
        }
        if (btn != null)
        {
            selectBox.setX(btn.getX()+(btn.getWidth()-selectBox.getWidth())/2);
            selectBox.setY(btn.getY()+(btn.getHeight()-selectBox.getHeight())/2);
            PlaneVSMissiles.data.setSelectedPlaneId(id);
            PlaneVSMissiles.media.playSound("button.mp3");
        }

    }
    /**
     * Affordability comes from the button state fixed when it was built. On success the plane is
     * unlocked, its price is deducted through a negative addStars and it becomes the selected
     * plane. PLANE_UNLOCKED is then reported before the event is tracked.
     */
    private void unlockPlane(int id,UnlockButton button)
    {
        if (button.isStarsEnough())
        {
            PlaneVSMissiles.data.unlockPlane(id);
            PlaneVSMissiles.data.addStars(-button.getPrice());
            PlaneVSMissiles.data.setSelectedPlaneId(id);
            call(PLANE_UNLOCKED);
            PlaneVSMissiles.trackEvent("unlock_plane_"+id);
            PlaneVSMissiles.media.playSound("button.mp3");
        }
    }

    @Override
    protected void update(float delta) {
        super.update(delta);

        for(Cloud cloud : clouds)
        {
            // Clouds fall their own height in pixels per second and wrap back to the top once
            // fully below the bottom, as on the title screen.
            cloud.moveBy(0,-delta * cloud.getHeight());
            if (cloud.getTop()<0)
            {
                cloud.reset();
                cloud.setY(getHeight());
            }
        }

    }

    @Override
    public boolean keyDown(int keycode) {
        if ( keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE)
        {
            call(BACK);
            return true;
        }
        else
            return super.keyDown(keycode);
    }

    /**
     * A 75 by 75 group holding a plane actor turned 90 degrees and placed at its center, tagged
     * with the id that selectPlane matches on.
     */
    private static class Button extends Group
    {
        public int id;
        public Button(int id, Actor plane)
        {
            this.id = id;
            setTransform(false);
            setSize(75,75);

            addActor(plane);
            plane.setRotation(90);
            plane.setX(getWidth()/2);
            plane.setY(getHeight()/2);
        }
    }

    /**
     * Unlock control showing a star icon and price over either the active button image or, when
     * stars fall short, a disabled image. Which of the two is visible is the record of
     * affordability.
     */
    private static class UnlockButton extends Group
    {
        private int price;
        private final ImageButton button;
        private Image disableImg;

        public UnlockButton(int price)
        {
            setTransform(false);

            this.price = price;
            button = PlaneVSMissiles.createButton("out/unlock_btn");
            addActor(button);
            // The group takes the button image's size, and the star and price label below are laid
            // out against it.
            setSize(button.getWidth(),button.getHeight());

            disableImg = PlaneVSMissiles.createImage("out/unlock_btn_disable");
            addActor(disableImg);
            disableImg.setVisible(false);

            Image star = PlaneVSMissiles.createImage("out/unlock_star");
            addActor(star);
            star.setX(5);
            star.setY((getHeight() - star.getHeight())/2);
            // The star and label ignore touches, so taps over them still reach the images beneath.
            star.setTouchable(Touchable.disabled);

            Label label = Util.createLabel(""+price,PlaneVSMissiles.font3,new Color(0x005477FF));
            addActor(label);
            label.setX(getWidth()-label.getWidth()-5);
            // The price label is right-aligned 5 px from the edge and vertically centered, nudged
            // up 3 px.
            label.setY((getHeight()-label.getHeight())/2+3);
            label.setTouchable(Touchable.disabled);

            // The capture listener runs before child listeners and sets the group itself as the
            // target of every event passing through, so inner actors are not reported as the
            // target.
            addCaptureListener(new EventListener() {
                @Override
                public boolean handle(Event event) {
                    event.setTarget(UnlockButton.this);
                    return true;
                }
            });

            // Checked once here: with 100 stars, a price of 150 exceeds the total and shows the
            // disabled image, while 75 stays active. The state is not refreshed later.
            if (price > PlaneVSMissiles.data.getTotalStars())
            {
                setDisable();
            }

        }

        /**
         * True unless setDisable ran, which happens only when the price was above the star total
         * at construction.
         */
        public boolean isStarsEnough()
        {
            return disableImg.isVisible() == false;
        }

        public int getPrice()
        {
            return price;
        }

        private void setDisable()
        {
            button.setVisible(false);
            disableImg.setVisible(true);
        }
    }
}
