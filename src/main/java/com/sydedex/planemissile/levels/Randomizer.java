/*
 * Picks an index at random, weighted by up to three values; the other slots stay zero.
 */
package com.sydedex.planemissile.levels;

import com.badlogic.gdx.math.MathUtils;

public class Randomizer
{
	private float[] values = new float[10];
	private float totalDist;
	
	public void setDistribution(float r1, float r2, float r3)
	{
		for (int i=0;i<values.length;i++)
		{
			values[i] = 0;
		}
		
		values[0] = r1;
		values[1] = r2;
		values[2] = r3;
		
		
		totalDist = 0;
		
		for (int i=0;i<values.length;i++)
		{
			totalDist += values[i];
		}	
		
		
	}
	
	
	public int getInt()
	{
		// With weights 1, 2 and 1 the total is 4; a roll of 2.5 passes cumulative sums 1 and 3, so
		// index 1 is returned.
		float r =  MathUtils.random(totalDist);
		
		float v = 0;
		for (int i=0;i<values.length;i++)
		{
			v += values[i];
			if (v >= r) return i;
		}
		
		return 0;
	}
}
