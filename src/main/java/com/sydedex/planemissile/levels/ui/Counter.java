/*
 * A right-aligned text badge drawn over a background image supplied by a subclass. The group's
 * size is taken from that background.
 */
package com.sydedex.planemissile.levels.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.boontaran.games.Util;
import com.sydedex.planemissile.PlaneVSMissiles;

public abstract class Counter extends Group
{
	private Label label;

	public Counter()
	{
		setTransform(false);

		Image bg = createBg();
		addActor(bg);

		setSize(bg.getWidth(), bg.getHeight());
		// createBg runs inside this constructor, before any subclass fields are set.
		label = Util.createLabel("", PlaneVSMissiles.font1, new Color(0x0e7993ff));

		addActor(label);
	}

	public void setText(String text)
	{
		label.setText(text);
		label.pack();
		// Keeps a 16-unit right margin and roughly centres the text, nudged up by 3.
		label.setX(getWidth() - label.getWidth() - 16);
		label.setY((getHeight() - label.getHeight()) / 2 + 3);
	}

	protected abstract Image createBg();

}
