/*
 * Base for a grid cell that keeps its own coordinate and an open flag, with static helpers over
 * grids indexed grid[y][x]: a bounds check and a copy of the open flags into a boolean array.
 */
package com.pelnevio.amazegen.Core;

public abstract class Pixel {

	protected Coordinate position;
	
	public Pixel(int x, int y) {
		position = new Coordinate(x, y);
	}

	public Coordinate getPosition() {
		return position;
	}

	protected abstract boolean isOpen();

	public abstract void setOpen(boolean open);
	
	// The grid is indexed grid[y][x]: row, then column
	public static boolean isInside(Pixel[][] grid, Coordinate position) {
		if (position == null) {
			return false;
		}
		if (position.getY() < 0 || position.getY() >= grid.length) {
			return false;
		}
		// The row's own length is read, so rows of differing lengths are each checked against
		// their own width.
		return position.getX() >= 0 && position.getX() < grid[position.getY()].length;
	}
	
	// Returns data[row][column], true where the pixel is open
	public static boolean[][] PixelToBooleanArray(Pixel[][] grid, int column, int row) {
		// column and row must not exceed the grid's size or indexing throws; for example, row 7
		// and column 12 give 7 arrays of 12 flags.
		boolean[][] data = new boolean[row][column];
		for (int y = 0; y < row; y++) {
			for (int x = 0; x < column; x++) {
				data[y][x] = grid[y][x].isOpen();
			}
		}
		return data;
	}
}
