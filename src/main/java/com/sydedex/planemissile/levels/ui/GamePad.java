/*
 * An on-screen touch pad that turns a press or drag into a heading in degrees 0–360, measured from
 * the pad's centre. While it is touched, an arrow rotates to show that heading. The last angle is
 * kept after release.
 */
package com.sydedex.planemissile.levels.ui;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.sydedex.planemissile.PlaneVSMissiles;

public class GamePad extends Group
{
	private float angle;
	private Image dir;
	private boolean touching;

	public GamePad()
	{
		setTransform(false);
		Image img = PlaneVSMissiles.createImage("game_pad");
		addActor(img);
		setSize(img.getWidth(),img.getHeight());
		
		dir = PlaneVSMissiles.createImage("game_pad_dir");
		addActor(dir);
		
		dir.setX(getWidth()/2);
		dir.setY((getHeight()-dir.getHeight())/2);
		// The arrow pivots on its left middle edge, which sits at the pad's centre.
		dir.setOrigin(0,dir.getHeight()/2);
		dir.setVisible(false);
		
		addListener(new ClickListener()
		{

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				// This must be set before handleTouch, which ignores input while not touching.
				touching = true;
				handleTouch(x,y);
				dir.setVisible(true);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				touching = false;
				dir.setVisible(false);
				super.touchUp(event, x, y, pointer, button);
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer)
			{
				handleTouch(x,y);
				super.touchDragged(event, x, y, pointer);
			}
			
			
			
			
			

		});
		
	}

	public float getAngle()
	{
		return angle;
	}

	public boolean isTouched()
	{
		return touching;
	}

	private void handleTouch(float x, float y)
	{
		if (touching)
		{
			// A touch to the right of centre gives 0 and one straight above gives 90; negative
			// results are shifted up, so straight below gives 270.
			float deg = MathUtils.radiansToDegrees *MathUtils.atan2(y-getHeight()/2, x-getWidth()/2);
			if (deg<0) deg += 360;
			angle = deg;
			dir.setRotation(angle);
		}
		
	}
}
