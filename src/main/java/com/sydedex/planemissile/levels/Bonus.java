/*
 * Pooled pickup that shows either a shield or a distractor image depending on its type. Both
 * images are built once in the constructor, so reusing a Bonus only swaps which one is set.
 */
package com.sydedex.planemissile.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.sydedex.planemissile.PlaneVSMissiles;

public class Bonus extends TrackableGameItem implements Pool.Poolable {

    public static final int TYPE_SHIELD = 1;
    public static final int TYPE_DISTRACTOR = 2;

    private int type;
    private Image imgShield;
    private Image imgDistractor;

    public Bonus(Level level) {
        super(level);
        // Collision radius, in the same units as the other game items' radius.
        radius = 10;
        imgShield = PlaneVSMissiles.createImage("shield");
        imgDistractor = PlaneVSMissiles.createImage("distractor");
    }

    /**
     * Any type other than the two constants leaves the item with a null image.
     */
    public void setType(int type) {
        this.type = type;

        Image img = null;
        if (type == TYPE_SHIELD) {
            img = imgShield;
        }else if (type == TYPE_DISTRACTOR) {
            img = imgDistractor;
        }

        setImage(img);
    }

    public int getType() {
        return type;
    }

    @Override
    public void reset() {
        setImage(null);
    }
}
