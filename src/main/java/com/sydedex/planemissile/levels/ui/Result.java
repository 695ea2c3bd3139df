/*
 * The game-over dialog. setData fills in the star count, the time played and the scores, then lays
 * them out under the title. Back, play and cup buttons fire ON_BACK, ON_PLAY and ON_CUP as
 * MessageEvents, each with a click sound. The code holding the dialog listens for these events and
 * acts on them.
 */
package com.sydedex.planemissile.levels.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.boontaran.MessageEvent;
import com.boontaran.games.Util;
import com.sydedex.planemissile.PlaneVSMissiles;

public class Result extends Group
{
	public static final int ON_PLAY = 1;
	public static final int ON_BACK = 2;
	public static final int ON_CUP = 3;

	private Label starCountLabel;
	private Label starScore;
	private Label timeLabel;
	private Label timeScoreLabel;
	private Label total;
	private Label totalScore;
	/**
	 * The score rows; their size is only known after setData packs them, so they are placed there.
	 */
	private final Table table;
	private final Image title;

	public Result()
	{
		setTransform(false);

		NinePatch patch = new NinePatch(PlaneVSMissiles.getRegion("out/dialog_bg"), 32, 32, 32, 32);
		Image bg = new Image(patch);
		bg.setSize(405,460);
		bg.setY(140);
		addActor(bg);
		
		setSize(bg.getWidth(), bg.getTop());
		title = PlaneVSMissiles.createImage("out/game_over");
		addActor(title);
		title.setX((getWidth() - title.getWidth()) / 2);
		title.setY(bg.getTop() - title.getHeight() - 40);
		
		table = new Table();
		table.defaults().pad(10, 10, 10, 10);

		table.add(PlaneVSMissiles.createImage("out/game_over_star"));
		starCountLabel = Util.createLabel("x 0", PlaneVSMissiles.font2, new Color(0x423033ff));
		table.add(starCountLabel).width(140);
		starScore = Util.createLabel("0", PlaneVSMissiles.font2, new Color(0x423033ff));
		starScore.setAlignment(Align.right);
		table.add(starScore).right().width(100);

		table.row();
		table.add(PlaneVSMissiles.createImage("out/game_over_clock"));
		timeLabel = Util.createLabel("00:00", PlaneVSMissiles.font2, new Color(0x423033ff));
		table.add(timeLabel).width(140);
		timeScoreLabel = Util.createLabel("0", PlaneVSMissiles.font2, new Color(0x423033ff));
		timeScoreLabel.setAlignment(Align.right);
		table.add(timeScoreLabel).right().width(100);

		addActor(table);
		
		total = Util.createLabel("Total", PlaneVSMissiles.font4, new Color(0x9c1127ff));
		addActor(total);
		totalScore = Util.createLabel("", PlaneVSMissiles.font4, new Color(0x9c1127ff));
		addActor(totalScore);
		

		ImageButton backBtn = PlaneVSMissiles.createButton("out/back_btn");
		addActor(backBtn);
		
		backBtn.setX(20);
		backBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				fire(new MessageEvent(ON_BACK));
				PlaneVSMissiles.media.playSound("button.mp3");
			}
		});

		ImageButton playBtn = PlaneVSMissiles.createButton("out/play_btn");
		addActor(playBtn);
		
		playBtn.setX((getWidth() - playBtn.getWidth())/2);
		playBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				fire(new MessageEvent(ON_PLAY));
				PlaneVSMissiles.media.playSound("button.mp3");
			}
		});
		
		ImageButton cupBtn = PlaneVSMissiles.createButton("out/cup_btn");
		addActor(cupBtn);
		
		cupBtn.setX(getWidth() - cupBtn.getWidth() - 20);
		cupBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				fire(new MessageEvent(ON_CUP));
				PlaneVSMissiles.media.playSound("button.mp3");
			}
		});
		
	}

	/**
	 * Each star is worth 10 points and each second 1 point. For 7 stars and 95 seconds it shows "x
	 * 7", 70, "01:35", 95 and a total of 165. The total row is placed after the table is packed,
	 * since it is laid out under it and aligned to its edges.
	 */
	public void setData(int stars, int time)
	{
		starCountLabel.setText("x "+stars);
		starScore.setText(""+stars*10);
		timeLabel.setText(getTimeStr(time));
		timeScoreLabel.setText(""+time);
		
		table.pack();
		table.setX((getWidth() - table.getWidth()) / 2);
		table.setY(title.getY()-table.getHeight()-20);
		
		total.setX(table.getX()+15);
		total.setY(table.getY()-total.getHeight()-20);
		
		
		int totalSc = stars*10 + time;
		totalScore.setText(""+totalSc);
		totalScore.pack();
		
		totalScore.setY(total.getY());
		// The total is right-aligned with the table's right edge, 15 units in, matching the Total
		// label's 15-unit inset on the left.
		totalScore.setX(table.getRight()-totalScore.getWidth()-15);;
		
	}

	/**
	 * Formats seconds as mm:ss, padding each part to two digits; 95 gives "01:35". Times of 100
	 * minutes or more give three digits for the minutes.
	 */
	private String getTimeStr(int secTime)
	{
		int min = secTime/60;
		int sec = secTime % 60;

		String minStr;
		if (min<10) minStr = "0"+min;
		else minStr = ""+min;
		
		String secStr;
		if (sec<10) secStr = "0"+sec;
		else secStr = ""+sec;
		
		return minStr+":"+secStr;
	}
}
