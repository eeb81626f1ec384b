// Stand-in for the Bukkit API: a section of a YAML configuration, keys to values and sections.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class ConfigurationSection {

	/**
	 * Keys are whole strings here: unlike Bukkit, a dot in a path does not reach into a nested
	 * section.
	 */
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public boolean contains(String path) {
		return values.containsKey(path);
	}

	public int getInt(String path) {
		Object value = values.get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public String getString(String path) {
		Object value = values.get(path);
		return value == null ? null : value.toString();
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = values.get(path);
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}

	public ConfigurationSection createSection(String path) {
		ConfigurationSection section = new ConfigurationSection();
		values.put(path, section);
		return section;
	}

	public void set(String path, Object value) {
		if (value == null) {
			values.remove(path);
		} else {
			values.put(path, value);
		}
	}

	// An item stack is kept as its material and amount.
	public ItemStack getItemStack(String path) {
		ConfigurationSection item = getConfigurationSection(path);
		return item == null ? null : new ItemStack(Material.getMaterial(item.getString("type")), item.getInt("amount"));
	}

	protected void read(Map<?, ?> data) {
		for (Map.Entry<?, ?> entry : data.entrySet()) {
			if (entry.getValue() instanceof Map) {
				createSection(String.valueOf(entry.getKey())).read((Map<?, ?>) entry.getValue());
			} else {
				set(String.valueOf(entry.getKey()), entry.getValue());
			}
		}
	}

	protected Map<String, Object> write() {
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			Object value = entry.getValue();
			if (value instanceof ConfigurationSection) {
				value = ((ConfigurationSection) value).write();
			} else if (value instanceof ItemStack) {
				value = ((ItemStack) value).serialize();
			}
			data.put(entry.getKey(), value);
		}
		return data;
	}
}
