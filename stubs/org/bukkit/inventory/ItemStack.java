// Stand-in for the Bukkit API: an amount of one material.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

	private final Material type;
	private final int amount;
	private ItemMeta meta = new ItemMeta();

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	/**
	 * Bukkit returns a copy here; this stub returns the stored meta itself.
	 */
	public ItemMeta getItemMeta() {
		return meta;
	}

	public void setItemMeta(ItemMeta meta) {
		this.meta = meta;
	}

	public Map<String, Object> serialize() {
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("type", type.name());
		data.put("amount", amount);
		return data;
	}

	@Override
	public String toString() {
		return type + " x" + amount;
	}
}
