/*
 * Steers the plane toward a target heading at a fixed turn rate and draws a shield over it while
 * the shield flag is set. Angles are kept in 0–360 degrees. Each update takes the shortest signed
 * turn to the target and rotates that way, snapping to the target once the turn overshoots. After
 * each turn the new heading is passed to setVDeg, so motion follows the nose. The five debris
 * pieces are built once, up front, and handed out through getDebris.
 */
package com.sydedex.planemissile.levels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.boontaran.games.Clip;
import com.sydedex.planemissile.GameItem;
import com.sydedex.planemissile.PlaneVSMissiles;

public class Plane extends GameItem
{
	protected float speed = 200f;
	protected float turnSpeed = 180f;
	
	/**
	 * Heading the plane turns toward, in degrees 0–360, set by setTargetAngle.
	 */
	private float targetAngle;
	/**
	 * Signed turn still needed at the last update, before that update rotated; isPassingTarget
	 * compares against it.
	 */
	private float lastDiff;
	private Array<PlaneDebris> debris;
	private boolean withShield;
	private Image shieldImg;
	
	public Plane(Level level)
	{
		super(level);
		radius = 20f;
		createContent();
		createDebris();
		setRotation(-90f);
		setVDeg(speed,getRotation());
		
		// The start rotation of -90 becomes a target of 270, so the plane holds its heading until
		// told otherwise.
		targetAngle = getRotation();
		if (targetAngle < 0) targetAngle += 360;
		
		shieldImg = PlaneVSMissiles.createImage("plane_shield");
	}

	protected void createContent()
	{
		Clip clip = new Clip(PlaneVSMissiles.getRegion("plane"),50,50);
		clip.playFrames(new int[]{0,1,2,3,2,1},true);
		setClip(clip);
	}

	protected void createDebris()
	{
		debris = new Array<PlaneDebris>();
		
		for (int i=1;i<=5;i++)
		{
			PlaneDebris d = new PlaneDebris(level,i);
			debris.add(d);
		}
	}
	
	public Array<PlaneDebris> getDebris()
	{
		return debris;
	}

	@Override
	public void update(float delta)
	{
		float curAngle = getRotation();
		if (curAngle < 0) curAngle += 360;
		
		boolean rotate = true;
		
		// Wraps the difference into -180..180 so the plane takes the short way round, e.g. target
		// 10 and current 350 gives -340, then +20, a right-hand turn.
		float diff = targetAngle - curAngle;
		if (diff > 180) diff -= 360;
		if (diff < -180) diff += 360;
		
		// A dead band of about 4 degrees either side of the target stops the plane from jittering
		// back and forth around it.
		if (diff >=0 && diff < 4)
		{
			rotate = false;
		}
		else if (diff <= 0 && diff > -4)
		{
			rotate = false;
		}
		
		lastDiff = diff;
		
		if (rotate)
		{
			if (diff > 0)
			{
				rotateBy(turnSpeed*delta);
			}
			else
			{
				rotateBy(-turnSpeed*delta);
			}
			
			if (getRotation()>360)
			{
				rotateBy(-360);
			} 
			else if (getRotation()<0)
			{
				rotateBy(360);
			}
			
			// If the sign of the remaining turn flipped during this step, the plane overshot, so
			// it is set exactly on the target.
			if (isPassingTarget())
			{
				setRotation(targetAngle);
			}	
			
			setVDeg(speed,getRotation());
		}
		
	}

	private boolean isPassingTarget()
	{
		float curAngle = getRotation();
		if (curAngle < 0) curAngle += 360;
		
		float diff = targetAngle-curAngle;
		if (diff > 180) diff -= 360;
		if (diff < -180) diff += 360;
		
		// A negative product means the old and new differences have opposite signs, so the target
		// lay between them.
		if ( lastDiff*diff < 0)
		{
			
			return true;
		}
		
		
		return false;
	}
	
	
	
	
	public void setTargetAngle(float angle)
	{
		targetAngle = angle;
	}

	public void setShield (boolean withShield)
	{
		this.withShield = withShield;
	}
	
	public boolean isWithShield()
	{
		return withShield;
		
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		super.draw(batch, parentAlpha);
		
		// The shield is drawn centred on the plane, with the plane's offset, scale and rotation,
		// and faded by the plane's own alpha.
		if (withShield)
		{
			Color color = getColor();
			shieldImg.setX(getX()-shieldImg.getWidth()/2 + contentOffsetX);
			shieldImg.setY(getY()-shieldImg.getHeight()/2 + contentOffsetY);
			shieldImg.setScale(getScaleX(), getScaleY());
			shieldImg.setOrigin(shieldImg.getWidth()/2, shieldImg.getHeight()/2);
			shieldImg.setRotation(getRotation());;
			shieldImg.draw(batch, color.a * parentAlpha);
		}
		
	}
}
