/*
 * Builds a rectangular maze by randomized depth-first carving. initializeGrid lays cells wherever
 * x and y share the start's parity and walls elsewhere. generate then walks from the start to
 * random unvisited neighbour cells, opening the wall between each pair, and backtracks through the
 * stack at dead ends until every cell is visited. Each cell records the walk depth, which
 * getMostDifficultPath uses to find the deepest one.
 */
package com.pelnevio.amazegen.Core;

import java.util.ArrayList;

public class Maze {
	protected int Column;
	protected int Row;
	Pixel[][] grid;
	Coordinate Start;
	CellStack stack;
	ArrayList<Cell> cellist;
	
	/**
	* Constructor of Maze
	* Throws exception if row and column is 0 or below
	*/
	public Maze(int row, int column) throws Exception
	{
		if(row <= 0 || column <= 0)
		{
			throw new Exception("Invalid size! Row and column cannot be zero or less.");
		}
		
		Row = row;
		Column = column;
		
		Start = new Coordinate();
		
		grid = new Pixel[Row][Column];	
		stack = new CellStack();
		cellist = new ArrayList<Cell>();
	}
	
	
	/**
	* Sets starting position of maze
	* Return True when starting position is set.
	* Return False when starting position is outside of the grid.
	*/
	public boolean setStart(Coordinate position)
	{
		//Check if it is inside of the maze.
		if(!Pixel.isInside(grid, position))
		{
			return false;
		}
		
		Start = position;
		return true;
	}
	
	
	/**
	 * A position is a cell when its x and y parities match the start's; with start (1, 1), (3, 5)
	 * is a cell and (2, 1) a wall, so the start itself is always a cell.
	 */
	protected boolean isCell(Coordinate position)
	{
		//Get X and Y mod 
		int StartModx = getMod(Start.getX());
		int StartMody = getMod(Start.getY());
		
		int currentx = getMod(position.getX());
		int currenty = getMod(position.getY());
		
		if( (StartModx == currentx) && (StartMody == currenty) )
		{
			return true;
		}
		
		return false;
	}
	
	
	protected int getMod(int number)
	{
		return number%2;
	}
	
	
	
	/**
	 * The grid is indexed [y][x]; each cell also goes into cellist, which the visit check and the
	 * difficulty search scan.
	 */
	protected void initializeGrid()
	{
		for(int row = 0; row < Row; row++)
		{
			for(int column = 0; column < Column; column++)
			{
				if(isCell(new Coordinate(column, row)))
				{
					Pixel pixel = new Cell(column, row);
					grid[row][column] = pixel;
					cellist.add((Cell)grid[row][column]);
				}
				else
				{
					Pixel pixel = new Wall(column, row);
					grid[row][column] = pixel;
				}
			}
		}
	}
	
	/**
	 * On ties the strict comparison keeps the first cell in cellist order; returns null when no
	 * cell has a difficulty above 0.
	 */
	public Coordinate getMostDifficultPath(){
		Coordinate location = null;
		int highestdifficulty = 0;
		
		for(Cell cell : this.cellist){
			if(cell.getLocationDifficulty() > highestdifficulty){
				location = cell.getPosition();
				highestdifficulty = cell.getLocationDifficulty();
			}
		}
		
		return location;
	}
	
	
	public void generate()
	{
		initializeGrid();
		
		Cell currentcell = (Cell) grid[Start.getY()][Start.getX()];
		Cell nextcell = null;
		
		// Follows the stack depth: +1 per advance, −1 per backtrack. Example: start → B (1) → C
		// (2); at dead end C it records 2 and returns to B at 1.
		int difficulty = 0;
		
		currentcell.setVisited(true);
		
		while(!isAllCellVisited())
		{
			try
			{
				nextcell = (Cell) getPixel(getRandomNeighborCellPos(currentcell));
			}
			catch (ClassCastException e)
			{
				nextcell = null;
				e.printStackTrace();
			}
			if(nextcell != null)
			{
				//increase difficulty
				difficulty++;
				
				stack.push(currentcell);
				
				//Merge two cell
				mergeCell(currentcell, nextcell);

				//Set visited flag
				currentcell = nextcell;
				currentcell.setVisited(true);
			}
			else
			{
				// Recorded before popping, so the value equals the cell's distance along the
				// carved path from the start.
				currentcell.setLocationDifficulty(difficulty);
				//decrease difficulty
				currentcell = stack.pop();
				difficulty--;
			}
		}
		// The loop ends right after the last cell is marked visited, so that cell gets its depth
		// here rather than in the backtracking branch.
		currentcell.setLocationDifficulty(difficulty);
	}
	
	protected boolean isAllCellVisited()
	{
		boolean result = true;
		
		for(Cell cell : cellist)
		{
			if(!cell.isVisited())
				result = false;
		}
		return result;
	}
	
	/**
	 * Picks the wall side from the sign of the difference: current (1, 1) and next (1, 3) give
	 * ydifference −2, so the bottom wall at (1, 2) opens. Cells sharing neither row nor column
	 * open nothing.
	 */
	protected void mergeCell(Cell current, Cell next)
	{
		Coordinate wallpos = null;
		Wall walltoopen = null;
		
		if(current.getPosition().getX() == next.getPosition().getX())
		{
			int ydifference = current.getPosition().getY() - next.getPosition().getY(); 
			if(ydifference <0) 
			{
				wallpos = current.getBottomWallPos(grid);
				walltoopen =  (Wall) getPixel(wallpos);
			}
			if (ydifference > 0) 
			{
				wallpos = current.getTopWallPos(grid);
				walltoopen =  (Wall) getPixel(wallpos); 
			}
		}

		if (current.getPosition().getY() == next.getPosition().getY())
		{
			int xdifference = current.getPosition().getX() - next.getPosition().getX(); 
			if(xdifference <0) 
			{ 
				wallpos = current.getRightWallPos(grid);
				walltoopen =  (Wall)getPixel(wallpos);
			}
			if(xdifference > 0)
			{
				wallpos = current.getLeftWallPos(grid);
				walltoopen = (Wall)getPixel(wallpos);
			}
		}

		if(walltoopen != null)
			walltoopen.setOpen(true);
	}
	
	
	/**
	 * Picks uniformly among unvisited cells two steps away; with three candidates Math.random() =
	 * 0.7 gives floor(2.1) = 2, the third. Returns null when none qualify, which sends generate
	 * into backtracking.
	 */
	protected Coordinate getRandomNeighborCellPos(Cell cell)
	{
		//Get all valid neightbor cell
		ArrayList<Coordinate> neighbors = new ArrayList<Coordinate>();
		Cell c;
		
		 if(Pixel.isInside(grid, cell.getTopCellPos(grid)))
		 {
			try
			{
				c = (Cell) getPixel(cell.getTopCellPos(grid));
				if(!c.isVisited())
					neighbors.add(c.getPosition());
			}
			catch(ClassCastException e)
			{
				e.printStackTrace();
			} 
		 }
		 if(Pixel.isInside(grid, cell.getBottomCellPos(grid)))
		 {
			try
			{
				c = (Cell) getPixel(cell.getBottomCellPos(grid));
				if(!c.isVisited())
					neighbors.add(c.getPosition());
			}
			catch(ClassCastException e)
			{
				e.printStackTrace();
			} 
		 }
		 if(Pixel.isInside(grid, cell.getLeftCellPos(grid)))
		 {
			 try
			{
			    c = (Cell) getPixel(cell.getLeftCellPos(grid));
				if(!c.isVisited())
					neighbors.add(c.getPosition());
			}
			catch(ClassCastException e)
			{
				e.printStackTrace();
			} 
		 }
		 if(Pixel.isInside(grid, cell.getRightCellPos(grid)))
		 {
			try
			{
			    c = (Cell) getPixel(cell.getRightCellPos(grid));
				if(!c.isVisited())
					neighbors.add(c.getPosition());
			}
			catch(ClassCastException e)
			{
				e.printStackTrace();
			} 
		 }
		 
		 //Check if there is no valid neighbor cell
		 if(neighbors.isEmpty())
		 {
			 return null;
		 }
		//Get Random cell from list
		int randomindex = (int)Math.floor(Math.random() * neighbors.size());
		
		return neighbors.get(randomindex);
		
	}
	
	protected Pixel getPixel(Coordinate position)
	{
		//Check if position is valid
		if(position == null) {return null;}
		return grid[position.getY()][position.getX()];
	}
	
	/**
	 * Passes the grid with its width (Column) then height (Row) to the Pixel conversion.
	 */
	public boolean[][] getPixelData(){
		return Pixel.PixelToBooleanArray(this.grid, this.Column, this.Row);
	}
}
