// Stand-in for the Bukkit API: the state of a chest block; its inventory and metadata are kept with the block.
package org.bukkit.block;

import java.util.Collections;
import java.util.List;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.metadata.MetadataValue;

public class Chest extends BlockState implements InventoryHolder {

	public Chest(Block block) {
		super(block);
	}

	@Override
	public Inventory getInventory() {
		return block.inventory;
	}

	public Inventory getBlockInventory() {
		return block.inventory;
	}

	public void setMetadata(String key, MetadataValue value) {
		block.metadata.put(key, value);
	}

	public boolean hasMetadata(String key) {
		return block.metadata.containsKey(key);
	}

	public List<MetadataValue> getMetadata(String key) {
		if (!hasMetadata(key)) {
			return Collections.emptyList();
		}
		return Collections.singletonList(block.metadata.get(key));
	}
}
