// Stand-in for the Bukkit API: a block of a world, with the chest inventory and metadata kept with it.
package org.bukkit.block;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;
import org.bukkit.metadata.MetadataValue;

public class Block {

	private final World world;
	private final int x;
	private final int y;
	private final int z;
	private Material type = Material.AIR;
	Inventory inventory;
	final Map<String, MetadataValue> metadata = new HashMap<String, MetadataValue>();

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
		// Setting a type replaces the inventory: CHEST gets a new, empty 27-slot one, and every
		// other type gets none.
		inventory = type == Material.CHEST ? new Inventory(new Chest(this), 27, "Chest") : null;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public BlockState getState() {
		return type == Material.CHEST ? new Chest(this) : new BlockState(this);
	}
}
