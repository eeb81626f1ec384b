/*
 * Last-in, first-out stack of cells backed by a LinkedList, used by the maze generator to
 * backtrack; pop returns null instead of throwing when empty.
 */
package com.pelnevio.amazegen.Core;

import java.util.LinkedList;

public class CellStack {

	LinkedList<Cell> cellstack = new LinkedList<Cell>();
	
	public void push(Cell c)
	{
		cellstack.add(c);
	}
	
	public Cell pop()
	{
		if(cellstack.isEmpty()) {return null;}
		Cell cell = cellstack.get(cellstack.size() - 1);
		cellstack.remove(cellstack.size() - 1);
		return cell;
	}
	
	public boolean isEmpty()
	{
		return cellstack.isEmpty();
	}
}
