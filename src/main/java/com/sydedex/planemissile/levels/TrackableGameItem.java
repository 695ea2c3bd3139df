/*
 * A game item that can carry a Pointer, the on-screen marker that tracks it.
 */
package com.sydedex.planemissile.levels;

import com.sydedex.planemissile.GameItem;
import com.sydedex.planemissile.levels.ui.Pointer;

public abstract class TrackableGameItem extends GameItem
{
	private Pointer pointer;

	public TrackableGameItem(Level level)
	{
		super(level);
	}
	
	public void setPointer(Pointer pointer)
	{
		this.pointer = pointer;
	}
		
	public Pointer getPointer()
	{
		return pointer;
	}
}
