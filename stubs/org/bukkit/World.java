// Stand-in for a Minecraft world: its blocks, one per position.
package org.bukkit;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

public class World {

	private final String name;
	private final Map<List<Integer>, Block> blocks = new HashMap<List<Integer>, Block>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Any position not yet set reads as air in this stub; a real world generates its terrain.
	 */
	public Block getBlockAt(int x, int y, int z) {
		List<Integer> position = Arrays.asList(x, y, z);
		Block block = blocks.get(position);
		if (block == null) {
			block = new Block(this, x, y, z);
			blocks.put(position, block);
		}
		return block;
	}

	public Collection<Block> getBlocks() {
		return blocks.values();
	}
}
