/*
 * Drives the plug-in end to end through server.Console, typing lines as a player or the console
 * would and capturing everything printed into one byte buffer. Each test then checks the printed
 * messages, the blocks in the worlds reached through Bukkit.getServer(), and the YAML maze files
 * under the temporary folder. The console is created on the first run of a test and kept for its
 * later runs, so blocks, files and the open inventory carry over between runs. Setting it to null
 * makes the next run start a new console over the same folder, which then reads back what was
 * saved. The block counters all scan the fixed selection area, x 10 to 16 by z 20 to 28, which is
 * 63 blocks per layer.
 */
package com.pelnevio.amazegen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.yaml.snakeyaml.Yaml;

import server.Console;

// Each job as a player runs it: lines typed at the stand-in server's console.
public class MazeJobsTest {

	// a 7 x 9 selection, 2 blocks high, from x 10, y 64, z 20
	private static final String SELECT = "/maze select\nleft 10 64 20\nright 16 65 28";
	/**
	 * A maze file shaped like the ones /maze save writes for SELECT, but with STONE walls and loot
	 * slot 0 holding 3 DIAMOND; its entry is the start corner. The start tests write it before the
	 * first run, and derive variants from it by text replacement.
	 */
	private static final String M1_FILE = "Name: m1\nstart: {x: 10, y: 64, z: 20}\nwidth: {x: 7, y: 2, z: 9}\n"
			+ "entry: {x: 10, y: 64, z: 20}\nworld: world\nblocks: STONE\nloot: {'0': {type: DIAMOND, amount: 3}}\n";

	/**
	 * A new folder for every test serves as the console's root, so the plug-in's files land under
	 * plugins/AMazeGen inside it.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Shared by the PrintStream handed to the console, so everything the server, the players and
	 * the log print ends up here.
	 */
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private Console console;

	// Runs the lines, starting the server first if it is not running, and returns what it printed.
	private String run(String... lines) throws Exception {
		// Cleared first so that each run returns only its own output, not that of earlier runs in
		// the same test.
		output.reset();
		if (console == null) {
			console = new Console(folder.getRoot(), new PrintStream(output, true, "UTF-8"));
		}
		for (String line : lines) {
			// An argument may hold several lines joined by \n, as SELECT does; each is sent to the
			// console on its own.
			for (String part : line.split("\n")) {
				console.line(part);
			}
		}
		// Decoded as UTF-8, the same encoding the PrintStream writes, so the section sign of chat
		// colours compares correctly.
		return output.toString("UTF-8");
	}

	private File mazeFile(String name) {
		// Maze files are stored under the maze's name with no extension.
		return new File(folder.getRoot(), "plugins/AMazeGen/mazes/" + name);
	}

	private void writeMazeFile(String name, String text) throws Exception {
		mazeFile(name).getParentFile().mkdirs();
		Files.write(mazeFile(name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private Map<String, Object> readMazeFile(String name) throws Exception {
		try (InputStream in = new FileInputStream(mazeFile(name))) {
			// SnakeYAML returns nested mappings as maps, which the tests compare against those
			// built by xyz.
			return new Yaml().load(in);
		}
	}

	/**
	 * Builds a map in the shape of a saved x, y, z section; Map equality ignores order, so it
	 * matches what readMazeFile returns.
	 */
	private static Map<String, Object> xyz(int x, int y, int z) {
		Map<String, Object> section = new LinkedHashMap<String, Object>();
		section.put("x", x);
		section.put("y", y);
		section.put("z", z);
		return section;
	}

	private static Block block(int x, int y, int z) {
		return Bukkit.getServer().getWorld("world").getBlockAt(x, y, z);
	}

	private static int count(int y, Material type) {
		return count("world", y, type);
	}

	// blocks of that type in layer y of the selection
	private static int count(String world, int y, Material type) {
		// The scan covers 7 x values by 9 z values, 63 blocks, so open plus wall counts in a built
		// layer add up to 63.
		int count = 0;
		for (int x = 10; x <= 16; x++) {
			for (int z = 20; z <= 28; z++) {
				count += Bukkit.getServer().getWorld(world).getBlockAt(x, y, z).getType() == type ? 1 : 0;
			}
		}
		return count;
	}

	// the one chest on the maze's floor
	private static Block chest() {
		assertEquals(1, count(64, Material.CHEST));
		for (int x = 10; x <= 16; x++) {
			for (int z = 20; z <= 28; z++) {
				if (block(x, 64, z).getType() == Material.CHEST) {
					return block(x, 64, z);
				}
			}
		}
		return null;
	}

	private static String at(Block block) {
		// Gives the block's x and z with y fixed to 64, the maze floor, in the form that the tp
		// and right lines take.
		return block.getLocation().getBlockX() + " 64 " + block.getLocation().getBlockZ();
	}

	@Test
	public void selectSetsCornersThatCannotBeBrokenUntilCancelled() throws Exception {
		// A run with no lines only creates the console, so that block() below has a server to
		// reach.
		run();
		// Stone is placed at the corner first so the break has something to remove; it is still
		// STONE afterwards, so breaking a selection corner is refused.
		block(10, 64, 20).setType(Material.STONE);
		String out = run(SELECT, "break 10 64 20");
		assertTrue(out.contains("Maze start location has been set."));
		assertTrue(out.contains("Maze end location has been updated."));
		// Both bounds are inclusive: x 10 to 16 gives 7 and z 20 to 28 gives 9.
		assertTrue(out.contains("Selection Size: 7 9"));
		assertEquals(Material.STONE, block(10, 64, 20).getType());
		// After cancel, a left click prints nothing about a location, so the selection no longer
		// reacts.
		assertFalse(run("/maze cancel", "left 12 64 22").contains("location"));
	}

	@Test
	public void setMaterialOfSelectionTakesOnlySolidBlocks() throws Exception {
		// With nothing selected yet, setmaterial is refused even though a solid block is held.
		assertTrue(run("hold STONE", "/maze setmaterial").contains("Please select an area first."));
		String out = run(SELECT, "hold TORCH", "/maze setmaterial", "hold STONE", "/maze setmaterial", "/maze build");
		assertTrue(out.contains("Maze material cannot be set to TORCH"));
		// TORCH is refused, STONE is accepted, and the build then turns the 40 wall blocks of
		// layer 64 (63 minus 23 open) to stone.
		assertEquals(40, count(64, Material.STONE));
	}

	@Test
	public void buildCarvesAMazeIntoEveryLayerOfTheSelection() throws Exception {
		// A selection only 4 wide (x 10 to 13) is refused, so layer 64 keeps all 63 of its blocks
		// as air.
		String out = run("/maze select", "left 10 64 20", "right 13 64 28", "/maze build");
		assertTrue(out.contains("Maze Selection too small."));
		assertEquals(63, count(64, Material.AIR));
		run(SELECT, "/maze build");
		// With 7 by 9 positions and cells at odd offsets, there are 3 cells across x and 4 across
		// z.
		for (int y = 64; y <= 65; y++) {
			// 12 cells joined by 11 open walls
			assertEquals(23, count(y, Material.AIR));
			// The 63 - 23 = 40 remaining blocks become walls of the default material.
			assertEquals(40, count(y, Material.QUARTZ_BLOCK));
		}
		// Layer 66 is above the 2-high selection, so it is left untouched.
		assertEquals(63, count(66, Material.AIR));
	}

	@Test
	public void saveWritesTheSelectionToTheMazeFile() throws Exception {
		// The line without a slash is the one answered with "Only Player can use this command.",
		// and the bare /maze save asks for a name.
		String out = run("maze save m1", SELECT, "/maze save", "/maze save m1");
		assertTrue(out.contains("Only Player can use this command."));
		assertTrue(out.contains("You need to enter a name for a maze to save it."));
		assertTrue(out.contains("Maze named m1 added."));
		Map<String, Object> file = readMazeFile("m1");
		assertEquals("m1", file.get("Name"));
		assertEquals(xyz(10, 64, 20), file.get("start"));
		// y is the height, 64 to 65, which is 2.
		assertEquals(xyz(7, 2, 9), file.get("width"));
		assertEquals(xyz(10, 64, 20), file.get("entry"));
		assertEquals("world", file.get("world"));
		// QUARTZ_BLOCK is the material used when none was set, and loot starts as an empty map.
		assertEquals("QUARTZ_BLOCK", file.get("blocks"));
		assertEquals(Collections.emptyMap(), file.get("loot"));
		// saved again under the same name, the new selection is written
		run("/maze select", "left 30 70 40", "right 36 70 46", "/maze save m1");
		assertEquals(xyz(30, 70, 40), readMazeFile("m1").get("start"));
	}

	@Test
	public void listNamesTheSavedMazes() throws Exception {
		assertTrue(run("/maze list").contains("No Saved Mazes Found."));
		String out = run(SELECT, "/maze save a", SELECT, "/maze save b", "/maze list");
		// Names are joined by ", " and the list ends with a full stop.
		assertTrue(out.contains("Mazes: " + ChatColor.GREEN + "a, b."));
	}

	@Test
	public void setMaterialOfASavedMazeChangesItAndItsFile() throws Exception {
		// The build by name is sent without a slash, so it does not depend on a player sending it.
		String out = run(SELECT, "/maze save m1", "hold STONE", "/maze setmaterial m1", "/maze setmaterial nope",
				"maze build m1");
		assertTrue(out.contains("Successfully change material for m1 to STONE"));
		assertTrue(out.contains("Unable to set material for nope, maybe it doesn't exists."));
		// The change reaches the file as well as the built maze.
		assertEquals("STONE", readMazeFile("m1").get("blocks"));
		// a wall between four cells
		assertEquals(Material.STONE, block(11, 64, 21).getType());
	}

	@Test
	public void setMazeStartSetsTheEntryAtTheMazeFloorWhereThePlayerStands() throws Exception {
		// The first setMazeStart runs where the player first stands, outside the selection, and is
		// refused; after tp 14 65 24 it succeeds.
		String out = run(SELECT, "/maze save m1", "/maze setMazeStart m1", "tp 14 65 24", "/maze setMazeStart m1");
		assertTrue(out.contains("You need to be inside selected maze to choose entry point."));
		assertTrue(out.contains("Entry/Starting point for m1 has been set to your current position."));
		// Same x and z but in world_nether is refused, so the world is checked as well as the
		// position.
		out = run("tp 12 65 26 world_nether", "/maze setMazeStart m1");
		assertTrue(out.contains("You need to be inside selected maze to choose entry point."));
		// The player stood at y 65, yet the entry is stored at 64, the maze floor, and the start
		// corner is unchanged.
		assertEquals(xyz(14, 64, 24), readMazeFile("m1").get("entry"));
		assertEquals(xyz(10, 64, 20), readMazeFile("m1").get("start"));
	}

	@Test
	public void setLootKeepsWhatIsPutInTheLootInventory() throws Exception {
		// put fills the given slot of the inventory the player has open; close is what stores the
		// loot.
		String out = run(SELECT, "/maze save m1", "/maze setloot m1", "put 0 DIAMOND 3", "put 5 STONE 10", "close");
		// The loot inventory's title is the maze name in red followed by " Loot Chest:".
		assertTrue(out.contains("opens " + org.bukkit.ChatColor.RED + "m1 Loot Chest:"));
		// A new console over the same folder, so the contents shown next can only have come from
		// the saved file.
		console = null;
		// An inventory prints as slot, material and xamount for each filled slot.
		assertTrue(run("/maze setloot m1").contains("m1 Loot Chest: 0 DIAMOND x3 5 STONE x10"));
	}

	@Test
	public void buildByNameRebuildsTheMazeWithItsLootChest() throws Exception {
		String out = run(SELECT, "/maze save m1", "/maze setloot m1", "put 0 DIAMOND 3", "close", "maze build m1",
				"/maze build nope");
		// A build by a name with no file is reported, not carried out.
		assertTrue(out.contains("The mazefile nope doesn't exists."));
		// built from its entry, the start corner: 20 cells joined by 19 open walls, one cell holding the chest
		assertEquals(38, count(64, Material.AIR));
		assertEquals(39, count(65, Material.AIR));
		Block chest = chest();
		// Offsets from the start corner are never negative, so a sum of 0 means both remainders
		// are 0, putting the chest on a cell at even offsets.
		assertEquals(0, (chest.getLocation().getBlockX() - 10) % 2 + (chest.getLocation().getBlockZ() - 20) % 2);
		// Right-clicking the built chest shows the saved loot, DIAMOND x3 in slot 0.
		assertTrue(run("right " + at(chest)).contains("opens Chest: 0 DIAMOND x3"));
	}

	@Test
	public void closingTheLootChestSendsPlayersBackAndRegeneratesTheMaze() throws Exception {
		run(SELECT, "/maze save m1", "/maze setloot m1", "put 0 DIAMOND 3", "close", "maze build m1");
		String chest = at(chest());
		// Steve goes to the chest, opens it, changes it and closes it; wait 5 then lets the
		// countdown run.
		String out = run("tp " + chest, "right " + chest, "put 0 STONE 1", "close", "wait 5");
		// The countdown says 4, 3, 2 and 1, one message for each step.
		for (int second = 4; second > 0; second--) {
			assertTrue(out.contains("[Steve] Maze will regenerate in " + second + "."));
		}
		assertTrue(out.contains("[Steve] You are telepoted back to the maze start."));
		// The player ends on the start corner block, which is also the entry here.
		assertEquals(block(10, 64, 20), Bukkit.getServer().getOnlinePlayers().get(0).getLocation().getBlock());
		// a new chest, filled with the maze's loot
		assertTrue(run("right " + at(chest())).contains("opens Chest: 0 DIAMOND x3"));
		// a player at the same place in another world stays there
		run("close", "tp 14 64 24 world_nether");
		// Nothing is addressed to Steve, neither countdown nor teleport, and he remains in
		// world_nether.
		assertFalse(run("wait 5").contains("[Steve]"));
		assertEquals("world_nether", Bukkit.getServer().getOnlinePlayers().get(0).getLocation().getWorld().getName());
		// a maze removed during its countdown is left alone, and one saved anew under its name counts down anew
		run("right " + at(chest()), "close", "tp 10 64 20", "wait 2", "/maze remove m1");
		// Removing the maze two waits into its countdown causes no error in the waits that follow.
		assertFalse(run("wait 5").contains("Error"));
		run(SELECT, "/maze save m1", "/maze setloot m1", "put 0 DIAMOND 3", "close", "maze build m1");
		// One wait after closing, the countdown for the re-saved maze starts again at 4.
		assertTrue(run("right " + at(chest()), "close", "wait 1").contains("[Steve] Maze will regenerate in 4."));
	}

	@Test
	public void removeDeletesTheMazeFile() throws Exception {
		// remove with no name, then with an unknown name, then with m1, and finally list.
		String out = run(SELECT, "/maze save m1", "/maze remove", "/maze remove nope", "/maze remove m1", "/maze list");
		assertTrue(out.contains("Nothing to remove."));
		assertTrue(out.contains("There is a problem removing nope."));
		assertTrue(out.contains("m1 has been removed successfully."));
		assertTrue(out.contains("No Saved Mazes Found."));
		// Removing deletes the file itself, not only the listed entry.
		assertFalse(mazeFile("m1").exists());
	}

	@Test
	public void startLoadsAndRebuildsTheSavedMazes() throws Exception {
		// Files are written before the first run so the console finds them when it starts.
		writeMazeFile("m1", M1_FILE);
		writeMazeFile("n1", M1_FILE.replace("m1", "n1").replace("world: world", "world: world_nether"));
		assertTrue(run("/maze list").contains("Mazes: " + ChatColor.GREEN + "n1, m1."));
		// Built from the entry at the start corner: 38 air on the floor because of the chest, and
		// 63 - 39 = 24 stone walls.
		assertEquals(38, count(64, Material.AIR));
		assertEquals(24, count(64, Material.STONE));
		// n1 is built in world_nether with the same layout of walls.
		assertEquals(24, count("world_nether", 64, Material.STONE));
		assertEquals(39, count(65, Material.AIR));
		assertTrue(run("right " + at(chest())).contains("opens Chest: 0 DIAMOND x3"));
	}

	@Test
	public void startSkipsInvalidMazeFilesAndMazesOfWorldsNotLoaded() throws Exception {
		writeMazeFile("m1", M1_FILE);
		// m2 holds the same text as m1, so two files claim the name m1, and only one m1 is listed.
		writeMazeFile("m2", M1_FILE);
		// Not valid YAML, so the file cannot be read.
		writeMazeFile("m3", "Name: [m3\n");
		// m4 has no entry section.
		writeMazeFile("m4", M1_FILE.replace("m1", "m4").replace("entry: {x: 10, y: 64, z: 20}\n", ""));
		// world_the_end is not a world of this server.
		writeMazeFile("m5", M1_FILE.replace("m1", "m5").replace("world: world", "world: world_the_end"));
		assertTrue(run("/maze list").contains("Mazes: " + ChatColor.GREEN + "m1."));
	}
}
