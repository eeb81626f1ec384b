/*
 * Grid pixel between cells; closed until the generator carves through it.
 */
package com.pelnevio.amazegen.Core;

public class Wall extends Pixel {

	protected boolean open= false;
	
	public Wall(int x, int y) {
		super(x, y);
	}

	@Override
	protected boolean isOpen()
	{
		return open;
	}
	
	@Override
	public void setOpen(boolean isopen)
	{
		open = isopen;
	}	
}
