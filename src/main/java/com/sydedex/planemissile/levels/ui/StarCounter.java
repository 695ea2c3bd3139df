/*
 * A Counter whose background is the star counter image.
 */
package com.sydedex.planemissile.levels.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.sydedex.planemissile.PlaneVSMissiles;

public class StarCounter extends Counter
{

	@Override
	protected Image createBg()
	{
		return PlaneVSMissiles.createImage("star_counter_bg");
	}

}
