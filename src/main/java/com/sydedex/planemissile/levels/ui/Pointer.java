/*
 * A pooled direction marker for a tracked item. setMode adds a background arrow and an icon chosen
 * by mode; shield and distractor share the third background. Both are placed around the group's
 * origin, so the group can be put at the marker's spot. setDirection turns only the arrow. reset
 * removes all children and drops the item, so a reused pointer must have setMode called again.
 */
package com.sydedex.planemissile.levels.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.sydedex.planemissile.PlaneVSMissiles;
import com.sydedex.planemissile.levels.TrackableGameItem;

public class Pointer extends Group implements Pool.Poolable
{
	public static final int MODE_STAR = 1;
	public static final int MODE_MISSILE = 2;
	public static final int MODE_SHIELD = 3;
	public static final int MODE_DISTRACTOR = 4;
	
	
	private int mode;
	private Image bg;
	private Image bg1;
	private Image bg2;
	private Image bg3;
	
	private Image star;
	private Image missile;
	private Image shield;
	private Image distractor;
	private TrackableGameItem item;

	public Pointer()
	{
		setTransform(false);

		bg1 = PlaneVSMissiles.createImage("pointer1");
		bg2 = PlaneVSMissiles.createImage("pointer2");
		bg3 = PlaneVSMissiles.createImage("pointer3");
		
		star = PlaneVSMissiles.createImage("star_pointer");
		missile = PlaneVSMissiles.createImage("missile_pointer");
		shield = PlaneVSMissiles.createImage("shield_pointer");
		distractor = PlaneVSMissiles.createImage("distractor_pointer");
		
	}
	
	public void setItem(TrackableGameItem item)
	{
		this.item = item;
	}
	
	public TrackableGameItem getItem()
	{
		return item;
	}
	

	public void setMode(int mode)
	{
		this.mode = mode;
		
		Image content = null;
		
		if (mode == MODE_STAR)
		{
			bg = bg1;
			content = star;
		} else if (mode == MODE_MISSILE)
		{
			bg = bg2;
			content = missile;
		} else if (mode == MODE_SHIELD)
		{
			bg = bg3;
			content = shield;
		} else if (mode == MODE_DISTRACTOR)
		{
			bg = bg3;
			content = distractor;
		}
		
		if (bg != null)
		{
			addActor(bg);
			// With an x of -11 and an origin of 11, the arrow turns around the group's origin.
			bg.setY(-bg.getHeight()/2);
			bg.setX(-11);
			bg.setOrigin(11, bg.getHeight()/2);
		}
	
		if (content != null)
		{
			addActor(content);
			// The icon is centred on the origin and does not rotate.
			content.setX(-content.getWidth()/2);
			content.setY(-content.getHeight()/2);
		}
		
		
	}

	

	/**
	 * setMode must run first; it is what sets bg.
	 */
	public void setDirection(float angle)
	{
		bg.setRotation(angle);
	}

		@Override
	public void reset()
	{
		clearChildren();
		item = null;
	}

}
