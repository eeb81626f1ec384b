/*
 * Loads, saves and deletes maze definitions, kept as one YAML file per maze in a "mazes" folder
 * inside the plugin's data folder. A single shared instance is created with Instantiate and
 * fetched with getInstance. The plugin it stores supplies both the data folder and the server used
 * to look up worlds. getMazeFileList reads each file through getMazeFile, which rejects a file
 * whose "Name" differs from its file name. saveMazeFiles writes each maze through getConfigFormat
 * to a file named after the maze, so a saved maze reads back under the same name.
 */
package com.pelnevio.amazegen;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class ConfigManager {
	public static final String MAZEFILE_DIR = "mazes";
	public static final Material DEFAULT_MAZE_MATERIAL = Material.QUARTZ_BLOCK;

	
	protected static ConfigManager manager = null;
	protected static JavaPlugin thisplugin = null;
	/**
	 * Number of loot slots read back for each maze, under keys "0" to "26"; entries of a longer
	 * stored loot array are dropped on load.
	 */
	protected static int MAX_LOOT_COUNT = 27;
	
	/**
	 * Throws until Instantiate has run, because there is no plugin to build an instance from here.
	 */
	public static ConfigManager getInstance() throws Exception {  
		if (manager == null) {
			throw new Exception("Instatiate this class first using ConfigManager.Instantiate()");
		}
		
        return manager;  
    }
	
	protected ConfigManager(JavaPlugin plugin) {
		thisplugin = plugin;
	}
	
	/**
	 * Each call replaces both the shared instance and the stored plugin.
	 */
	public static void Instantiate(JavaPlugin plugin) {
		manager = new ConfigManager(plugin);
	}
	
	/**
	 * Returns null when the file is missing, unreadable or not valid YAML, when a key is absent,
	 * when a location section lacks x, y or z, when the world is not loaded, or when "Name"
	 * differs from the file name.
	 */
	protected MazeFile getMazeFile(File directory, String name) {
		boolean isvalid = true;
		File mazeconfig = new File(directory, name);
		YamlConfiguration config = new YamlConfiguration();
		MazeFile mazefile = new MazeFile();
		
		//load a maze file
		try {
			config.load(mazeconfig);
		}  catch (FileNotFoundException e) {
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (InvalidConfigurationException e) {
			//invalid maze
			e.printStackTrace();
			return null;
		}
		
		//check if maze configuration is valid
		isvalid = config.contains("Name")? isvalid : false;
		isvalid = config.contains("start")? isvalid : false;
		isvalid = config.contains("width")? isvalid : false;
		isvalid = config.contains("entry")? isvalid : false;
		isvalid = config.contains("world")? isvalid : false;
		isvalid = config.contains("blocks")? isvalid : false;
		isvalid = config.contains("loot")? isvalid : false;
		
		ConfigurationSection StartSection = config.getConfigurationSection("start");
		ConfigurationSection WidthSection = config.getConfigurationSection("width");
		ConfigurationSection EntrySection = config.getConfigurationSection("entry");

		// A key that exists but is not a section gives a null section here, which also fails.
		isvalid = isValidLocationSection(StartSection)? isvalid : false;
		isvalid = isValidLocationSection(WidthSection)? isvalid : false;
		isvalid = isValidLocationSection(EntrySection)? isvalid : false;
		if (!isvalid) {
			return null;
		}
		
		//get maze name
		mazefile.setName(config.getString("Name"));
		
		//set x y z width of maze
		mazefile.setXBlockWidth(WidthSection.getInt("x"));
		mazefile.setYBlockWidth(WidthSection.getInt("y"));
		mazefile.setZBlockWidth(WidthSection.getInt("z"));
		
		//get start location
		World world = thisplugin.getServer().getWorld(config.getString("world")); 
		if (world == null) {
			return null;
		}
		Location startLocation = new Location(world, StartSection.getInt("x"), StartSection.getInt("y"), StartSection.getInt("z"));
		mazefile.setStart(startLocation);
		
		//get entry location
		Location entryLocation = new Location(world, EntrySection.getInt("x"), EntrySection.getInt("y"), EntrySection.getInt("z"));
		mazefile.setEntry(entryLocation);
		
		//get maze block material 
		Material material = Material.getMaterial(config.getString("blocks"));
		// A material name that is unknown, or that MainCommand rejects as maze material, falls
		// back to the default.
		material = (material == null)? DEFAULT_MAZE_MATERIAL : material;
		material = (MainCommand.isValidMazeMaterial(material))? material : DEFAULT_MAZE_MATERIAL;
		mazefile.setDefaultBlockType(material);
		
		//get the loot items of the maze
		ConfigurationSection loot_section = config.getConfigurationSection("loot");
		// The array is always MAX_LOOT_COUNT long, and slots without a numbered key stay null; a
		// section holding only "0" and "5" gives items at those two indexes and 25 nulls.
		ItemStack[] loot = new ItemStack[MAX_LOOT_COUNT];
		mazefile.setLoot(loot);
		for (int loot_index = 0 ;  loot_index < MAX_LOOT_COUNT; loot_index++) {
			if (loot_section.contains(String.valueOf(loot_index))) {
				mazefile.getLoot()[loot_index] = loot_section.getItemStack(String.valueOf(loot_index));
			}
		}
		
		//if name not equal to file name, this is an invalid maze file
		if (!name.equals(mazefile.getName())) {
			return null;
		}
	
		//return the maze file
		return mazefile;
	}
	
	protected boolean isValidLocationSection(ConfigurationSection section) {
		boolean result = true;
		if (section == null) {
			return false;
		}
		result = section.contains("x")? result : false;
		result = section.contains("y")? result : false;
		result = section.contains("z")? result : false;
		return result;
	}
	
	public HashMap<String, MazeFile> getMazeFileList() {
		//initialize hashmap
		HashMap<String, MazeFile> mazelist = new HashMap<String, MazeFile>();
		//get the plugin datafolder
		File mazedir = new File(thisplugin.getDataFolder(), MAZEFILE_DIR);
		if (!mazedir.exists()) {
			return mazelist;
		}
		
		if (mazedir.list().length == 0) {
			return mazelist;
		}
		//load maze files
		for (File file : mazedir.listFiles()) {
			//if entry is a file
			if (file.isFile()) {
				MazeFile maze = getMazeFile(mazedir, file.getName());
				if (maze != null) {
					mazelist.put(maze.getName(), maze);
				}
			}
		}
		
		return mazelist;
	}
	
	/**
	 * An empty map returns before the folder is created. Each maze overwrites the file with its
	 * name, and an IOException for one maze is printed while the rest are still saved.
	 */
	public void saveMazeFiles(HashMap<String, MazeFile> mazelist) {
		if (mazelist.isEmpty()) {
			return;
		}
		File dir = new File(thisplugin.getDataFolder(), MAZEFILE_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		
		for (MazeFile maze : mazelist.values()) {
			//initialize the file
			File configfile = new File(dir, maze.getName());
			try {
				//save file to configfile location
				getConfigFormat(maze).save(configfile);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes the keys that getMazeFile reads back, with coordinates stored as block integers.
	 * getStart must be non-null because its world supplies "world". A null entry leaves the
	 * "entry" section empty, so the file fails validation when loaded.
	 */
	protected YamlConfiguration getConfigFormat(MazeFile mazefile) {
		//initialize new config
		YamlConfiguration config = new YamlConfiguration();
		
		//add maze name
		config.set("Name", mazefile.getName());

		//configure the maze maze width
		ConfigurationSection widthSection = config.createSection("width");
		widthSection.set("x", mazefile.getXBlockWidth());
		widthSection.set("y", mazefile.getYBlockWidth());
		widthSection.set("z", mazefile.getZBlockWidth());
		
		//configure the start point of the maze
		ConfigurationSection startSection = config.createSection("start");
		startSection.set("x", mazefile.getStart().getBlockX());
		startSection.set("y", mazefile.getStart().getBlockY());
		startSection.set("z", mazefile.getStart().getBlockZ());
		
		//configure the entry point of the maze 
		ConfigurationSection entrySection = config.createSection("entry");
		if (mazefile.getEntry() != null) {
			entrySection.set("x", mazefile.getEntry().getBlockX());
			entrySection.set("y", mazefile.getEntry().getBlockY());
			entrySection.set("z", mazefile.getEntry().getBlockZ());
		}
		entrySection = startSection;
		
		//name of the world where the maze is in
		config.set("world", mazefile.getStart().getWorld().getName()); 
		
		//set material type used as walls
		Material material = mazefile.getDefaultBlockType();
		// A null material is saved under the default material's name.
		material = (material == null)? DEFAULT_MAZE_MATERIAL : material;
		config.set("blocks", material.name());

		// A null loot array writes an empty "loot" section, which still passes the key check on
		// load.
		int loot_size = (mazefile.getLoot() == null)? 0 : mazefile.getLoot().length;
		ConfigurationSection newSection = config.createSection("loot");
		for (int loot_index = 0; loot_index < loot_size; loot_index++) {
			newSection.set(String.valueOf(loot_index), mazefile.getLoot()[loot_index]);
		}

		//return the yaml config file
		return config;
	}
	
	/**
	 * Returns true only when a file named after the maze exists and deleting it succeeds.
	 */
	public boolean removeMazeFile(MazeFile mazefile) {
		//find maze file directory
		File dir = new File(thisplugin.getDataFolder(), MAZEFILE_DIR);
		if (!dir.exists()) {
			return false;
		}
		//use the maze filename to get the file location
		File file_to_delete = new File(dir, mazefile.getName());
		//delete the file
		if (file_to_delete.exists()) {
			return file_to_delete.delete();
		} else {
			return false;
		}
	}
	
}
