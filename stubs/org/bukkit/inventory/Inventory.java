// Stand-in for the Bukkit API: an inventory of item slots, null where a slot is empty.
package org.bukkit.inventory;

import java.util.Arrays;

public class Inventory {

	private final InventoryHolder holder;
	private final String title;
	private ItemStack[] contents;

	public Inventory(InventoryHolder holder, int size, String title) {
		this.holder = holder;
		this.title = title;
		contents = new ItemStack[size];
	}

	public InventoryHolder getHolder() {
		return holder;
	}

	public ItemStack[] getContents() {
		return contents.clone();
	}

	public void setContents(ItemStack[] items) {
		// A longer array is cut off here, where Bukkit throws IllegalArgumentException.
		contents = Arrays.copyOf(items, contents.length);
	}

	public void setItem(int index, ItemStack item) {
		contents[index] = item;
	}

	public void clear() {
		Arrays.fill(contents, null);
	}

	// The title and the filled slots, as a player sees them.
	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(title + ":");
		for (int slot = 0; slot < contents.length; slot++) {
			if (contents[slot] != null) {
				text.append(" ").append(slot).append(" ").append(contents[slot]);
			}
		}
		return text.toString();
	}
}
