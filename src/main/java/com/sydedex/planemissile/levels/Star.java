/*
 * A collectible star that removes itself once the plane is more than 1200 units away. It checks
 * this once a second.
 */
package com.sydedex.planemissile.levels;

import com.sydedex.planemissile.PlaneVSMissiles;

public class Star extends TrackableGameItem
{

	private float planeCheckTime;
	
	public Star(Level level)
	{
		super(level);
		radius = 10f;
		setImage(PlaneVSMissiles.createImage("star"));
	}

	@Override
	public void update(float delta)
	{
		planeCheckTime -= delta;
		// planeCheckTime starts at zero, so the first update checks at once.
		if (planeCheckTime < 0 && level.getPlane() != null)
		{
			planeCheckTime = 1;
			float maxDist = 1200;
			float dx = level.getPlane().getX()-getX();
			float dy = level.getPlane().getY()-getY();
			
			// Squared distances are compared so no square root is needed.
			if (dx*dx+dy*dy > maxDist*maxDist)
			{
				level.removeChild(this); 
			}
		}
			
	}
}
