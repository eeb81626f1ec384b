/*
 * Pairs an inventory with the name of the maze it belongs to; the inventory can be replaced later,
 * but the maze name is fixed at construction.
 */
package com.pelnevio.amazegen;

import org.bukkit.inventory.Inventory;

public class LootHolder {
	protected Inventory inventory;
	protected String mazename;
	
	public LootHolder(String mazename, Inventory inventory) {
		this.inventory = inventory;
		this.mazename = mazename;
	}
	
	public Inventory getInventory() {
		return inventory;
	}

	public void setInventory(Inventory inventory) {
		this.inventory = inventory;
	}

	public String getMazename() {
		return mazename;
	}

}
