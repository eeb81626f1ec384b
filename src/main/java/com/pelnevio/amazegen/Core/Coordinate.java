/*
 * Holds a mutable pair of integer x and y; the no-argument constructor leaves both at zero.
 */
package com.pelnevio.amazegen.Core;

public class Coordinate {

	protected int x;
	protected int y;
	
	public Coordinate() {
	}
	
	public Coordinate(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}
}
