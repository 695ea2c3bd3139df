/*
 * The pause dialog: a panel with a title, an image and two buttons. Back fires a MessageEvent with
 * ON_BACK and play fires one with ON_PLAY, each with a click sound. The code holding the dialog
 * listens for these events and acts on them.
 */
package com.sydedex.planemissile.levels.ui;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.boontaran.MessageEvent;
import com.sydedex.planemissile.PlaneVSMissiles;

public class PausedDialog extends Group
{
	public static final int ON_PLAY = 1;
	public static final int ON_BACK = 2;


	public PausedDialog()
	{
		setTransform(false);

		NinePatch patch = new NinePatch(PlaneVSMissiles.getRegion("out/dialog_bg"), 32, 32, 32, 32);
		Image bg = new Image(patch);
		// The panel is 405 by 460 and raised by 140, so the group is 600 tall. The buttons sit on
		// the strip below the panel, at y 0.
		bg.setSize(405,460);
		bg.setY(140);
		addActor(bg);
		
		// The height is set to the panel's top, not its height, so the space below the panel,
		// where the buttons sit, counts as part of the group.
		setSize(bg.getWidth(), bg.getTop());
		Image title = PlaneVSMissiles.createImage("out/paused");
		addActor(title);
		title.setX((getWidth() - title.getWidth()) / 2);
		title.setY(bg.getTop() - title.getHeight() - 40);
		
		Image plane = PlaneVSMissiles.createImage("out/plane_big");
		addActor(plane);
		plane.setX((getWidth() - plane.getWidth()) / 2);
		plane.setY(bg.getY()+120);
		
		ImageButton backBtn = PlaneVSMissiles.createButton("out/back_btn");
		addActor(backBtn);
		
		backBtn.setX(50);
		backBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// The event is fired from this group, not the button, so listeners see the dialog
				// as its source.
				fire(new MessageEvent(ON_BACK));
				PlaneVSMissiles.media.playSound("button.mp3");
			}
		});

		ImageButton playBtn = PlaneVSMissiles.createButton("out/play_btn");
		addActor(playBtn);
		
		playBtn.setX(getWidth() - playBtn.getWidth() - 50);
		playBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				fire(new MessageEvent(ON_PLAY));
				PlaneVSMissiles.media.playSound("button.mp3");
			}
		});
		
	
		
	}
}
