// Stand-in for the Bukkit API: the materials that the plug-in names, and a few for a player to hold.
package org.bukkit;

public enum Material {
	AIR(true, false),
	STONE(true, true),
	QUARTZ_BLOCK(true, true),
	CHEST(true, true),
	TORCH(true, false),
	WOOD_AXE(false, false),
	DIAMOND(false, false);

	private final boolean block;
	private final boolean solid;

	Material(boolean block, boolean solid) {
		this.block = block;
		this.solid = solid;
	}

	public boolean isBlock() {
		return block;
	}

	public boolean isSolid() {
		return solid;
	}

	public static Material getMaterial(String name) {
		try {
			return valueOf(name);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
