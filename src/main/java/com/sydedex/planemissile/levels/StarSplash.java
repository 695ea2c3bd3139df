/*
 * A short star burst effect taken from a pool. Each time it joins a stage it gets a new random
 * scale, angle and lifetime of 0.5–0.8 seconds, then fades out. When the time is up it leaves the
 * level and goes back to the pool.
 */
package com.sydedex.planemissile.levels;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Pool;
import com.sydedex.planemissile.GameItem;
import com.sydedex.planemissile.PlaneVSMissiles;

public class StarSplash extends GameItem implements Pool.Poolable
{
	private float time;
	private float fullTime;
	private Pool<StarSplash> pool;

	public StarSplash(Level level, Pool<StarSplash> pool)
	{
		super(level);
		this.pool = pool;
		setImage(PlaneVSMissiles.createImage("star_splash"));
	}
	
	@Override
	protected void setStage(Stage stage)
	{
		super.setStage(stage);
		if (stage != null)
		{
			setScale(MathUtils.random(0.6f,1f));
			setRotation(MathUtils.random(360f));
			fullTime = MathUtils.random(0.5f,0.8f);
			time = fullTime;
		}
	}

	@Override
	public void update(float delta)
	{
		time -= delta;
		setColor(1,1,1,time/fullTime);
		if (time <0)
		{
			// Removed from the level before it is freed, so a pooled copy is never still on
			// screen.
			level.removeChild(this);
			pool.free(this);
		}
	}



	@Override
	public void reset()
	{
		
	}

}
