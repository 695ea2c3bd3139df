/*
 * A Counter with a time background that shows seconds as mm:ss; for example, 125 gives 02:05.
 */
package com.sydedex.planemissile.levels.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.sydedex.planemissile.PlaneVSMissiles;

public class TimeCounter extends Counter
{

	@Override
	protected Image createBg()
	{
		return PlaneVSMissiles.createImage("time_counter_bg");
	}

	public void setTime(int secTime)
	{
		setText(String.format("%02d:%02d", secTime / 60, secTime % 60));
	}

}
