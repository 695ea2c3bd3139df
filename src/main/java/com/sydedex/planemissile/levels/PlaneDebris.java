/*
 * A plane fragment that spins and fades out, then takes itself off the level. Its spin and
 * lifetime are rolled each time it joins a stage, so a reused piece looks different each time.
 */
package com.sydedex.planemissile.levels;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.sydedex.planemissile.GameItem;
import com.sydedex.planemissile.PlaneVSMissiles;

public class PlaneDebris extends GameItem
{
	private float aSpeed;
	private float time;
	private float fullTime;
	
	
	public PlaneDebris(Level level,int id)
	{
		super(level);
		setImage(PlaneVSMissiles.createImage("plane_d"+id));
	}

	@Override
	public void update(float delta)
	{
		rotateBy(aSpeed*delta);
		
		time -= delta;
		// Alpha falls from 1 toward 0 as time runs down.
		setColor(1,1,1,time/fullTime);
		
		if (time <0)
		{
			level.removeChild(this);
		}
	}
	
	@Override
	protected void setStage(Stage stage)
	{
		super.setStage(stage);
		if (stage != null)
		{
			// Spin in degrees per second, between -1000 and 1000.
			aSpeed = MathUtils.random(-1000,1000);
			fullTime = MathUtils.random(1f,2f);
			time = fullTime;
		}
	}

}
