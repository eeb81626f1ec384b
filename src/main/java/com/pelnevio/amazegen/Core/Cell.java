/*
 * A maze grid cell: a pixel that is always open, tracks whether the generator has visited it, and
 * stores the walk depth recorded for it. Cells sit two grid steps apart with one wall pixel
 * between neighbours. The neighbour lookups therefore offset the position by 2 for the next cell
 * and by 1 for the wall in between, with y decreasing toward the top. Each lookup returns null
 * when Pixel.isInside rejects the computed coordinate.
 */
package com.pelnevio.amazegen.Core;

public class Cell extends Pixel {

	protected boolean visited;
	/**
	 * Defaults to 0 until Maze.generate records the walk depth at which it backtracked from this
	 * cell or finished on it.
	 */
	protected int LocationDifficulty = 0;
	
	public Cell(int x, int y) {
		super(x, y);
		visited = false;
	}

	public int getLocationDifficulty() {
		return LocationDifficulty;
	}

	public void setLocationDifficulty(int difficulty) {
		this.LocationDifficulty = difficulty;
	}

	/**
	 * Reports open unconditionally; only walls change state.
	 */
	@Override
	protected boolean isOpen()
	{
		return true;
	}

	// Cells are always open
	@Override
	public void setOpen(boolean open)
	{
		
	}
	
	public boolean isVisited() {
		return visited;
	}


	public void setVisited(boolean visited) {
		this.visited = visited;
	}
	
	/**
	 * Example: a cell at (3, 5) gets (3, 3) here, and its top wall at (3, 4) from getTopWallPos.
	 */
	public Coordinate getTopCellPos(Pixel[][] grid){
		Coordinate coordinate = new Coordinate();
		coordinate.setX(this.getPosition().getX());
		coordinate.setY(this.getPosition().getY()-2);
		if(!isInside(grid, coordinate)){
			return null;
		}
		return coordinate;
	}
	
	public Coordinate getBottomCellPos(Pixel[][] grid){
		Coordinate coordinate = new Coordinate();
		coordinate.setX(this.getPosition().getX());
		coordinate.setY(this.getPosition().getY()+2);
		if(!isInside(grid, coordinate)){
			return null;
		}
		
		return coordinate;
	}
	
	public Coordinate getLeftCellPos(Pixel[][] grid){
		Coordinate coordinate = new Coordinate();
		coordinate.setX(this.getPosition().getX()-2);
		coordinate.setY(this.getPosition().getY());
		if(!isInside(grid, coordinate)){
			return null;
		}
		
		return coordinate;
		
	}
	
	public Coordinate getRightCellPos(Pixel[][] grid){
		Coordinate coordinate = new Coordinate();
		coordinate.setX(this.getPosition().getX()+2);
		coordinate.setY(this.getPosition().getY());
		if(!isInside(grid, coordinate)){
			return null;
		}
		return coordinate;
	}
	
	/**
	 * Wall lookups step a single pixel, landing on the wall shared with the cell two steps away in
	 * the same direction.
	 */
	public Coordinate getTopWallPos(Pixel[][] grid){
		Coordinate coordinate = new Coordinate();
		coordinate.setX(this.getPosition().getX());
		coordinate.setY(this.getPosition().getY()-1);
		if(!isInside(grid, coordinate)){
			return null;
		}
		return coordinate;
	}
	
	public Coordinate getBottomWallPos(Pixel[][] grid){
		Coordinate coordinate = new Coordinate();
		coordinate.setX(this.getPosition().getX());
		coordinate.setY(this.getPosition().getY()+1);
		if(!isInside(grid, coordinate)){
			return null;
		}
		return coordinate;
	}
	
	public Coordinate getLeftWallPos(Pixel[][] grid){
		Coordinate coordinate = new Coordinate();
		coordinate.setX(this.getPosition().getX()-1);
		coordinate.setY(this.getPosition().getY());
		if(!isInside(grid, coordinate)){
			return null;
		}
		return coordinate;
	}
	
	public Coordinate getRightWallPos(Pixel[][] grid){
		Coordinate coordinate = new Coordinate();
		coordinate.setX(this.getPosition().getX()+1);
		coordinate.setY(this.getPosition().getY());
		if(!isInside(grid, coordinate)){
			return null;
		}
		return coordinate;
	}
}
