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
	private static final String M1_FILE = "Name: m1\nstart: {x: 10, y: 64, z: 20}\nwidth: {x: 7, y: 2, z: 9}\n"
			+ "entry: {x: 10, y: 64, z: 20}\nworld: world\nblocks: STONE\nloot: {'0': {type: DIAMOND, amount: 3}}\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private Console console;

	// Runs the lines, starting the server first if it is not running, and returns what it printed.
	private String run(String... lines) throws Exception {
		output.reset();
		if (console == null) {
			console = new Console(folder.getRoot(), new PrintStream(output, true, "UTF-8"));
		}
		for (String line : lines) {
			for (String part : line.split("\n")) {
				console.line(part);
			}
		}
		return output.toString("UTF-8");
	}

	private File mazeFile(String name) {
		return new File(folder.getRoot(), "plugins/AMazeGen/mazes/" + name);
	}

	private void writeMazeFile(String name, String text) throws Exception {
		mazeFile(name).getParentFile().mkdirs();
		Files.write(mazeFile(name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private Map<String, Object> readMazeFile(String name) throws Exception {
		try (InputStream in = new FileInputStream(mazeFile(name))) {
			return new Yaml().load(in);
		}
	}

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

	// blocks of that type in layer y of the selection
	private static int count(int y, Material type) {
		int count = 0;
		for (int x = 10; x <= 16; x++) {
			for (int z = 20; z <= 28; z++) {
				count += block(x, y, z).getType() == type ? 1 : 0;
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
		return block.getLocation().getBlockX() + " 64 " + block.getLocation().getBlockZ();
	}

	@Test
	public void startLoadsAndRebuildsTheSavedMazes() throws Exception {
		writeMazeFile("m1", M1_FILE);
		assertTrue(run("/maze list").contains("Mazes: " + ChatColor.GREEN + "m1."));
		assertEquals(38, count(64, Material.AIR));
		assertEquals(24, count(64, Material.STONE));
		assertEquals(39, count(65, Material.AIR));
		assertTrue(run("right " + at(chest())).contains("opens Chest: 0 DIAMOND x3"));
	}

	@Test
	public void startSkipsMazeFilesWithAnotherNameOrInvalidYaml() throws Exception {
		writeMazeFile("m1", M1_FILE);
		writeMazeFile("m2", M1_FILE);
		writeMazeFile("m3", "Name: [m3\n");
		assertTrue(run("/maze list").contains("Mazes: " + ChatColor.GREEN + "m1."));
	}
}
