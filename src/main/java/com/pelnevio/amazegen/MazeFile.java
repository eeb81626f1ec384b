package com.pelnevio.amazegen;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * Saved maze settings: the area's start corner and block widths, the entry point, the wall
 * material and the loot.
 */
public class MazeFile {
	/**
	 * Key names for the stored fields. The private constructor keeps the class from being
	 * instantiated.
	 */
	public static class MazeFields {
		public static final String NAME = "Name";
		public static final String WIDTH = "width";
		public static final String START = "start";
		public static final String WORLD ="world";
		public static final String BLOCKS = "blocks";
		public static final String ENTRY = "entry";
		public static final String LOOT = "loot";
		
		private MazeFields(){}
	}
	protected String Name;
	protected Location Start;
	protected Location Entry; //Entry
	protected int ZBlockWidth;
	protected int XBlockWidth;
	protected int YBlockWidth;
	
	
	/**
	 * @return the entry
	 */
	public Location getEntry() {
		// Start must be set before the first call. The default entry is a copy, so moving the
		// entry never moves the start.
		if (Entry==null) Entry = Start.clone();
		
		return Entry;
	}
	/**
	 * The material is kept by name and turned back into a Material on read.
	 */
	protected String defaultBlockType=Material.QUARTZ_BLOCK.name();
	protected ItemStack[] loot;
	
	
	
	public ItemStack[] getLoot() {
		return loot;
	}
	public void setLoot(ItemStack[] loot) {
		this.loot = loot;
	}
	/**
	 * @return the start
	 */
	public Location getStart() {
		return Start;
	}
	/**
	 * @param start the start to set
	 */
	public void setStart(Location start) {
		Start = start;
	}
	/**
	 * @param entry the entry to set
	 */
	public void setEntry(Location entry) {
		Entry = entry;
	}
	
	
	/**
	 * Returns the material of this Maze Instance
	 * @return the defaultBlockType
	 */
	public Material getDefaultBlockType() {
		if (defaultBlockType==null) return Material.QUARTZ_BLOCK;
		// Material.getMaterial returns null for a name it does not know.
		return Material.getMaterial(defaultBlockType);
	}
	/**
	 * @param defaultBlock the defaultBlockType to set
	 */
	public void setDefaultBlockType(Material defaultBlock) {
		// Null is ignored, and the previous material stays.
		if (defaultBlock==null) return;
		defaultBlockType = defaultBlock.name();
	}
	/**
	 * Returns the name of maze
	 */
	public String getName() {
		return Name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		Name = name;
	}
	
	/**
	 * @return the zBlockWidth
	 */
	public int getZBlockWidth() {
		return ZBlockWidth;
	}
	/**
	 * @param zBlockWidth the zBlockWidth to set
	 */
	public void setZBlockWidth(int zBlockWidth) {
		ZBlockWidth = zBlockWidth;
	}
	/**
	 * @return the xBlockWidth
	 */
	public int getXBlockWidth() {
		return XBlockWidth;
	}
	/**
	 * @param xBlockWidth the xBlockWidth to set
	 */
	public void setXBlockWidth(int xBlockWidth) {
		XBlockWidth = xBlockWidth;
	}
	/**
	 * @return the yBlockWidth
	 */
	public int getYBlockWidth() {
		return YBlockWidth;
	}
	/**
	 * @param yBlockWidth the yBlockWidth to set
	 */
	public void setYBlockWidth(int yBlockWidth) {
		YBlockWidth = yBlockWidth;
	}
	

	@Override
	public boolean equals(Object obj) {
		// Mazes are equal when their names match. Any other object falls back to identity.
		if (obj instanceof MazeFile)
			return this.getName().equals(((MazeFile)obj).getName());
		return super.equals(obj);
	}
	
	
}
