/*
 * Tests Maze and PlayerSelection directly, without starting a server. Maze grids are checked to
 * open every cell and join them as a tree that is reached in full from the start, and the hardest
 * cell is checked on a straight corridor. Selection corners given in either order must come out as
 * the same low corner and inclusive sizes.
 */
package com.pelnevio.amazegen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayDeque;
import java.util.Deque;

import org.bukkit.Location;
import org.bukkit.World;
import org.junit.Test;

import com.pelnevio.amazegen.Core.Coordinate;
import com.pelnevio.amazegen.Core.Maze;

public class MazeRulesTest {

	@Test
	public void mazeOnANonSquareGridJoinsAllItsCellsAsATree() throws Exception {
		// 7 rows, 12 columns; a coordinate's x is the column
		Maze maze = new Maze(7, 12);
		// x 12 equals the column count, so it lies outside; 11 is the last column and is accepted.
		assertFalse(maze.setStart(new Coordinate(12, 1)));
		assertTrue(maze.setStart(new Coordinate(11, 1)));
		maze.generate();
		boolean[][] open = maze.getPixelData();
		assertEquals(7, open.length);
		assertEquals(12, open[0].length);
		int cells = 0;
		int opened = 0;
		for (int row = 0; row < 7; row++) {
			for (int column = 0; column < 12; column++) {
				// Cells sit at odd row and odd column: 3 rows by 6 columns, 18 cells.
				boolean cell = row % 2 == 1 && column % 2 == 1;
				cells += cell ? 1 : 0;
				opened += open[row][column] ? 1 : 0;
				// Every cell must be open; a wall position may be open or closed.
				assertTrue(open[row][column] || !cell);
			}
		}
		// a tree: one open wall less than cells, all reached from the start
		assertEquals(2 * cells - 1, opened);
		int reached = 0;
		boolean[][] seen = new boolean[7][12];
		Deque<int[]> todo = new ArrayDeque<int[]>();
		// The search starts at row 1, column 11, the same place as Coordinate(11, 1) with x as the
		// column.
		todo.add(new int[] { 1, 11 });
		seen[1][11] = true;
		while (!todo.isEmpty()) {
			int[] at = todo.poll();
			reached++;
			for (int[] step : new int[][] { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } }) {
				int row = at[0] + step[0];
				int column = at[1] + step[1];
				if (row >= 0 && row < 7 && column >= 0 && column < 12 && open[row][column] && !seen[row][column]) {
					seen[row][column] = true;
					todo.add(new int[] { row, column });
				}
			}
		}
		// Every open block is reached from the start, so no open block lies apart from the rest.
		assertEquals(opened, reached);
	}

	@Test
	public void mostDifficultCellIsTheEndOfTheLongestPathEvenWithoutDeadEnds() throws Exception {
		// one row of three cells: the path never turns back
		Maze maze = new Maze(1, 5);
		maze.setStart(new Coordinate(0, 0));
		maze.generate();
		// The hardest cell is the far end of the corridor, column 4, even though no branch ends
		// early.
		assertEquals(4, maze.getMostDifficultPath().getX());
	}

	@Test
	public void selectionCornersInEitherOrderGiveTheSameArea() {
		World world = new World("world");
		Location high = new Location(world, 16, 65, 20);
		Location low = new Location(world, 10, 64, 28);
		for (Location[] corners : new Location[][] { { high, low }, { low, high } }) {
			// No player is needed to compute the area from the two corners.
			PlayerSelection selection = new PlayerSelection(null);
			selection.setStart(corners[0]);
			selection.setEnd(corners[1]);
			Location start = selection.getStartXYZ();
			assertEquals(10, start.getBlockX());
			assertEquals(64, start.getBlockY());
			assertEquals(20, start.getBlockZ());
			// Each size is inclusive: 16 - 10 + 1 = 7, 65 - 64 + 1 = 2, 28 - 20 + 1 = 9.
			assertEquals(7, selection.getSelectionWidthX());
			assertEquals(2, selection.getSelectionHeight());
			assertEquals(9, selection.getSelectionWidthZ());
		}
	}
}
