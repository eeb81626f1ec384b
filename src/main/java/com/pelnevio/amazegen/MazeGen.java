/*
 * Bukkit plugin entry point that keeps the saved mazes in a name-keyed map loaded from the config
 * manager, regenerates them all on enable, and persists changes back through the config. Maze
 * building itself is delegated to the command handler's generateMaze. It also serves as the
 * MazeRegen.MazeGenerator callback. That lets regeneration timers look up maze files, find the
 * online players standing inside a maze, and trigger a rebuild by name.
 */
package com.pelnevio.amazegen;

import com.pelnevio.amazegen.listeners.MazeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class MazeGen extends JavaPlugin implements MazeRegen.MazeGenerator {
	
	//Maze Data
	protected ConfigManager configmanager;
	protected MazeListener listener;
	protected HashMap<String, MazeFile> mazelist;
	
	MainCommand command;
	
	@Override
	public void onEnable() {
		
		command = new MainCommand(this);
		// Registers the handler before the mazes load, since generateAllMaze below calls into it
		// through generateMaze.
		getCommand("maze").setExecutor(command);
		
		//Initialize maze list
		mazelist = new HashMap<String, MazeFile>();
		//Create config manager
		ConfigManager.Instantiate(this);
		
		//Load maze on config file into list
		try {
			//Get config manager instance
			configmanager = ConfigManager.getInstance();
		} catch (Exception e) {
			ConfigManager.Instantiate(this);
			e.printStackTrace();
		}
		//Get maze files from config file
		mazelist = configmanager.getMazeFileList();
		//Regenerate mazes
		generateAllMaze();
	}

	public void generateAllMaze(){
		//Check if we can generate mazes
		if(mazelist.size() == 0){
			return;
		}
		
		// Regenerates each saved maze, in HashMap iteration order.
		for (String key : mazelist.keySet())
			{
			generateMaze(key);
			}

	}
	
	@Override
	public void generateMaze(String mazename) {
		MazeFile maze = mazelist.get(mazename);
		// Unknown names are ignored without any message.
		if(maze == null){
			return;
		}
		
		command.generateMaze(maze);
		
	}
	
	public boolean removeSavedMazeFile(String mazename){
		MazeFile maze_to_remove = getMazeFile(mazename);
		if(maze_to_remove == null)
			{
			return false;
			}
		
		// The entry leaves the in-memory map only after the config removal succeeds, so the two
		// stay in step when removal fails.
		if(configmanager.removeMazeFile(maze_to_remove))
			{
			mazelist.remove(mazename, maze_to_remove);
			return true;
			}
		return false;
		}
	
	public void addMazeFile(MazeFile file)
	{
		//Check if maze file exist before adding new one
		if(mazelist.containsKey(file.getName()))
		{
			mazelist.replace(file.getName(), file);
		}
		
		// put overwrites any earlier file with the same name, and the whole map is then written to
		// config.
		mazelist.put(file.getName(), file);
		saveMazes();
	}
	

	public void saveMazes()
	{
		//Save mazes to config file 
		configmanager.saveMazeFiles(mazelist);
	}
	
	public String getMazeListString(){
		if(mazelist.isEmpty()){
			return "No Saved Mazes Found.";
		}
		
		Iterator<String> keys = mazelist.keySet().iterator();
		// Builds text such as "Mazes: a, b." with the names in green, in HashMap iteration order
		// rather than insertion order.
		String message = "Mazes: " + ChatColor.GREEN;
		while(keys.hasNext()){
			String mazename = keys.next();
			message += mazename; 
			if (keys.hasNext()){
				message += ", ";
			}
			else{
				message += ".";
			}
		}
		return message;
	}
	
	@Override
	public MazeFile getMazeFile(String mazename){
		return mazelist.get(mazename);
	}
	
	@Override
	public List<Player> getPlayersInsideMaze(String mazename){
		// Returns null for an unknown maze but an empty list when the maze exists and nobody is
		// inside.
		MazeFile maze = mazelist.get(mazename);
		if(maze == null){
			return null;
		}
		
		ArrayList<Player> playerinside = new ArrayList<Player>();
		for(Player player : Bukkit.getServer().getOnlinePlayers())
		{
			if(isInsideMaze(maze, player.getLocation())){
				playerinside.add(player);
			}
		}
		
		return playerinside;
	}
	
	/**
	 * Checks a half-open box from the maze's start block across its block widths, in the same
	 * world only. Example: start x = 10 with an x width of 5 accepts block x from 10 to 14.
	 */
	protected static boolean isInsideMaze(MazeFile maze, Location loc)
	{
		Location mazeStartLocation = maze.getStart();
		
		int maze_max_x = mazeStartLocation.getBlockX() + maze.getXBlockWidth(); 
		int maze_max_y = mazeStartLocation.getBlockY() + maze.getYBlockWidth(); 
		int maze_max_z = mazeStartLocation.getBlockZ() + maze.getZBlockWidth(); 
		
		boolean insideX = loc.getBlockX() >= mazeStartLocation.getBlockX() && loc.getBlockX() < maze_max_x;
		boolean insideY = loc.getBlockY() >= mazeStartLocation.getBlockY() && loc.getBlockY() < maze_max_y;
		boolean insideZ = loc.getBlockZ() >= mazeStartLocation.getBlockZ() && loc.getBlockZ() < maze_max_z;
		
		boolean isInside = loc.getWorld().equals(mazeStartLocation.getWorld()) && insideX && insideY && insideZ;
		
		return isInside;
		
	}
}
