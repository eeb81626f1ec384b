/*
 * Runs the plugin's maze command: onCommand dispatches on the first argument to helpers that
 * select an area, set materials, save, list, remove and build mazes, or edit a saved maze's loot
 * and entry point. Selections live in a per-player map keyed by UUID; the listener created in the
 * constructor is given this instance, and setMazeFirstCorner and setMazeSecondCorner fill the map.
 * The expected order is select, click both corners, optionally setmaterial, then save or build.
 * Saved mazes are fetched from the plugin by name, edited in place and written back with
 * saveMazes. generate and generateMaze both turn a Maze grid into blocks, true cells becoming air
 * and false cells the wall material.
 */
package com.pelnevio.amazegen;

import com.pelnevio.amazegen.Core.Coordinate;
import com.pelnevio.amazegen.Core.Maze;
import com.pelnevio.amazegen.listeners.MazeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;

public class MainCommand implements CommandExecutor {

	/**
	 * Metadata key under which addChest stores the owning maze's name on a loot chest.
	 */
	public static String CHEST_MAZE_NAME="lootHash";
	protected MazeGen main;
	/**
	 * Entries are created lazily by the corner methods and removed by cancel, save and a selection
	 * build, so a player has at most one pending selection.
	 */
	protected HashMap<UUID,PlayerSelection> _selections;
	protected Location maze_Entrance;
	protected MazeListener listener;
	
	public MainCommand(MazeGen main) {
		this.main=main;
		_selections = new HashMap<UUID,PlayerSelection>();
		listener = new MazeListener(this);
		main.getServer().getPluginManager().registerEvents(listener, main);
	}
	
	public MazeGen getPlugin()
	{
		return main;
	}
	
	/**
	 * The first argument is matched case-insensitively. Returning false makes Bukkit show the
	 * command's usage, which happens with no arguments and with an unknown subcommand.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		boolean isPlayer = sender instanceof Player;
		if (args.length==0) return false;
		
		String firstarg = args[0];
		if (firstarg.equalsIgnoreCase("select")) {
			return commandSelect(sender, command, label, args);
		} else if (firstarg.equalsIgnoreCase("list")) {
			sender.sendMessage(main.getMazeListString());
			return true;
		} else if (firstarg.equalsIgnoreCase("build")) {
			String mazename = args.length>1 ? args[1] : null ;
			return commandBuild(sender, mazename);
		} else if (firstarg.equalsIgnoreCase("setmaterial")) {
			String mazename = args.length>1 ? args[1] :null ;
			// Without a name the pending selection's material changes; with a name a saved maze's
			// does. Console senders fall through to false.
			boolean isPlayerSetSelectionMaterial = (isPlayer && mazename==null);
			boolean isPlayerSetMazeMaterial = (isPlayer &&mazename!=null);
			if (isPlayerSetSelectionMaterial) {
				Player player = (Player)sender;
				return setSelectionMaterial(player);	
			}
			else if (isPlayerSetMazeMaterial) {
				return setSavedMazeMaterial(sender,mazename);
			}
			return false;
		} else if (firstarg.equalsIgnoreCase("save")){
			boolean nameEmpty = args.length<2;
			if (!isPlayer) {
				sender.sendMessage(ChatColor.RED + "Only Player can use this command.");
				return true;
			}
			if (nameEmpty)
			{
				sender.sendMessage("You need to enter a name for a maze to save it.");
				return true;
			}
			String mazename = args[1];
			Player player = (Player)sender;
			// With no pending selection, save does nothing and reports nothing.
			PlayerSelection selection = _selections.get(player.getUniqueId());
			if (selection != null)
			{
				saveMaze(selection,mazename);
			}
			return true;
		} else if (firstarg.equalsIgnoreCase("cancel")) {
			if (!isPlayer) {
				sender.sendMessage(ChatColor.RED + "Only Player can use this command.");
				return true;
			}
			Player player = (Player)sender;
			// Both steps are needed: the listener stops taking this player's clicks and the
			// half-made selection is dropped.
			listener.removePlayerFromListener(player);
			_selections.remove(player.getUniqueId());
			return true;
		} else if (firstarg.equalsIgnoreCase("setloot")){
			String mazename = args.length<2? null : args[1];
			return commandSetLoot(sender,mazename);
		} else if (firstarg.equalsIgnoreCase("setMazeStart")){
			String mazename = args.length<2? null : args[1];
			return commandSetMazeEntrance(sender,mazename);
		} else if (firstarg.equalsIgnoreCase("remove")) {
			String mazename = args.length<2? null : args[1];
			if (mazename==null){ sender.sendMessage("Nothing to remove."); return true;}
			boolean result = main.removeSavedMazeFile(mazename);
			if (!result) { sender.sendMessage(String.format("There is a problem removing %s.", mazename));
				return false; }
			
			sender.sendMessage(String.format("%s has been removed successfully.",mazename));
			return true;
		}
		return false;
	}
	
	protected boolean commandSetMazeEntrance(CommandSender sender,
			String mazename) {
		boolean isPlayer = sender instanceof Player;
		if (!isPlayer) { 
			sender.sendMessage("This command can only be used by a player.");
			return true;
		}
		if (mazename==null)
		{
			sender.sendMessage("Enter mazename to set the entrance/starting point.");
			return true;
		}
		
		Player player = (Player)sender;
		MazeFile maze = main.getMazeFile(mazename);
		if (maze==null) {
			player.sendMessage(String.format("%s doesn't exists.",mazename));
			return true;
		}
		
		Location playerLocation = player.getLocation();
		// Only the start's Y is used: the entry always sits on the maze's floor level.
		Location maze_start_point = maze.getStart();

		boolean isPlayerInsideMaze = MazeGen.isInsideMaze(maze, playerLocation);
		
		if (!isPlayerInsideMaze) {
			player.sendMessage("You need to be inside selected maze to choose entry point.");
			return true;
		}
		
		// getEntry returns the stored Location itself, or a clone of Start it keeps on first use,
		// so these setters change the maze in place before saveMazes writes it. Example: start Y
		// 64 and player at 103.7, 70, -12.2 give an entry of 103, 64, -13.
		Location maze_entrance = maze.getEntry();
		maze_entrance.setY(maze_start_point.getBlockY());
		maze_entrance.setZ( playerLocation.getBlockZ());
		maze_entrance.setX( playerLocation.getBlockX());
		main.saveMazes();
		player.sendMessage( String.format("Entry/Starting point for %s has been set to your current position.",mazename));
		return true;
	}

	protected boolean commandSetLoot(CommandSender sender, String mazename) {
		boolean isPlayer = sender instanceof Player;
		
		if (!isPlayer) {
			sender.sendMessage("Only Player can use this command.");
			return true;
		}
		
		if (mazename == null)
		{
			sender.sendMessage("Please enter a mazename to set loot.");
			return true;
		}
		
		Player player = null;
		if (isPlayer) {
			player = (Player)sender;
		}

		MazeFile mazefile = main.getMazeFile(mazename);
		if( mazefile==null ){
			sender.sendMessage(String.format("%s doesn't exists.",mazename));
			return true;
		}
		
		// Three rows of nine give a 27-slot inventory.
		Inventory inventory = Bukkit.getServer().createInventory(null, 9*3, ChatColor.RED + mazename + " Loot Chest");
		// setContents copies the saved stacks into the fresh inventory's slots.
		if (mazefile.getLoot()!=null) { 
			//Clone the contents into this new inventory
			inventory.setContents( mazefile.getLoot() );
		}
		
		// The listener is told which maze this inventory belongs to before it is opened.
		listener.addToLootInventory( player,mazename,inventory);
		player.openInventory(inventory);
		
		
		return true;
	}

	/**
	 * Callers must pass the name of an existing maze, since the lookup result is used without a
	 * null check.
	 */
	public void setMazeLoot(String mazename, ItemStack[] stacks) {
		main.getMazeFile(mazename).setLoot(stacks);
		main.saveMazes();

	}

	protected boolean setSavedMazeMaterial(CommandSender sender, String mazename) {
		Player player = null;
		boolean isPlayer = sender instanceof Player;
		if ( isPlayer ){
			player = (Player)sender;
		}
		
		if (player==null) 
		{
			sender.sendMessage(ChatColor.RED + "Only player can use this command.");
			return true; }
		
		// The material comes from the item in the main hand; an empty hand gives AIR, which
		// isValidMazeMaterial rejects.
		ItemStack stack = player.getInventory().getItemInMainHand();
		Material maze_material = stack.getType();
		
		if (!isValidMazeMaterial(maze_material))
		{
			sender.sendMessage(String.format("%s is not a valid maze material",maze_material.name()));
			return true;
		}
		
		MazeFile maze_to_change = main.getMazeFile(mazename);
		if (maze_to_change == null)
		{
			sender.sendMessage(String.format("Unable to set material for %s, maybe it doesn't exists.",mazename));
			return true;
		}
		maze_to_change.setDefaultBlockType(maze_material);
		main.saveMazes();
		sender.sendMessage(String.format("Successfully change material for %s to %s",
				maze_to_change.getName(), maze_material.name()));
		
		return true;
	}

	/**
	 * A material qualifies only if it is both placeable and solid.
	 */
	public static boolean isValidMazeMaterial(Material material) {
		if ( material.isBlock() && material.isSolid())
		{
			return true;
		}
		else{
		return false;
		}
	}
	
	protected boolean setSelectionMaterial(Player player) {
		if (player==null) return false;
		PlayerSelection selection = _selections.get(player.getUniqueId());
		if (selection==null) { player.sendMessage("Please select an area first."); return true; }
	
		Material material = player.getInventory().getItemInMainHand().getType();
		if ( isValidMazeMaterial(material) ){
			selection.setDefaultMaterial(material);
			player.sendMessage("Selection Maze material has been set to " + material.name());	
			
		}
		else{
			player.sendMessage("Maze material cannot be set to " + material.name());	
							
		}
		return true;
	}

	/**
	 * Reports the outcome of deleting the saved maze file; false lets Bukkit show the usage.
	 */
	protected boolean commandRemove(CommandSender sender, String mazename) {
		if ( main.removeSavedMazeFile(mazename) )
		{
			sender.sendMessage(mazename + " removed successfully.");
			return true;	
		}
		else {
			sender.sendMessage("There is an error removing mazefile.");
			return false;
		}
	}

	/**
	 * Console senders must name a maze. A player without a name builds the pending selection;
	 * anyone with a name rebuilds that saved maze.
	 */
	protected boolean commandBuild(CommandSender sender, String mazename) {
		boolean isPlayer = sender instanceof Player;
		boolean emptyMazename = mazename==null;
		if (!isPlayer && emptyMazename) {
			sender.sendMessage("Please specify a mazename to build.");
			return false;
		}
		else if (isPlayer && emptyMazename)
		{
			Player player = (Player)sender;
			// CreateMaze returns false only when no selection exists; if generate rejects a small
			// area the selection is still cleared.
			if (!CreateMaze(player)) return false;
			listener.removePlayerFromListener( player);
			_selections.remove(player.getUniqueId());
			return true;
		}
		else {
			MazeFile maze = main.getMazeFile(mazename);
			if (maze==null) { sender.sendMessage("The mazefile " + mazename + " doesn't exists.");
				return false;
			}
			
			generateMaze(maze);
			return true;
		}
	}


	/**
	 * Only registers the player with the listener; the selection object is created on the first
	 * corner click.
	 */
	protected boolean commandSelect(CommandSender sender, Command command,
			String label, String[] args) {
		boolean isPlayer = sender instanceof Player;
		if (!isPlayer)
		{
			sender.sendMessage("Only player can execute this command!");
			return false;
		}
		
		Player player = (Player) sender;
		listener.addPlayerToListener(player);
		sender.sendMessage("Use Left and Right Click to select block corners.");
		return true;
	}

	/**
	 * A successful save also clears the selection and listener entry, so the next save needs a new
	 * selection.
	 */
	protected void saveMaze(PlayerSelection selection, String mazename) {
		Player player = selection.getPlayer();
		if (!selection.isValidSelection()) { player.sendMessage("Please make a valid selection before saving."); return;}
	
		MazeFile maze = new MazeFile();
		maze.setName(mazename);
		maze.setXBlockWidth( selection.getSelectionWidthX());
		maze.setYBlockWidth( selection.getSelectionHeight());
		maze.setZBlockWidth( selection.getSelectionWidthZ());
		maze.setDefaultBlockType(selection.getDefaultMaterial());
		maze.setStart(selection.getStartXYZ());
		main.addMazeFile(maze);
		player.sendMessage( String.format("Maze named %s added.", mazename));
		
		listener.removePlayerFromListener(player);
		_selections.remove(player.getUniqueId());
	}

	/**
	 * The first click creates and stores the selection; later clicks update it and, once
	 * isValidSelection holds, report the X and Z widths.
	 */
	public boolean setMazeFirstCorner (CommandSender sender, Block block) {
		Player player = (Player)sender;
		PlayerSelection selection = _selections.get(player.getUniqueId());
		if (selection==null)
		{
			selection = new PlayerSelection(player);
			selection.setStart(block.getLocation());
			_selections.put(player.getUniqueId(), selection);
			player.sendMessage("Maze start location has been set.");
			return true;
		}
		
		selection.setStart(block.getLocation());
		player.sendMessage("Maze start location has been updated.");
		if (selection.isValidSelection())
			player.sendMessage(String.format( "Selection Size: %d  %d",selection.getSelectionWidthX(), selection.getSelectionWidthZ()));
		return true;
	}
	
	
	public boolean setMazeSecondCorner (CommandSender sender, Block block) {
		Player player = (Player)sender;
		PlayerSelection selection = _selections.get(player.getUniqueId());
		if (selection==null)
		{
			selection = new PlayerSelection(player);
			selection.setEnd(block.getLocation());
			_selections.put(player.getUniqueId(), selection);
			player.sendMessage("Maze end location has been set.");
			return true;
		}
		selection.setEnd(block.getLocation());
		player.sendMessage("Maze end location has been updated.");
		if (selection.isValidSelection())
			player.sendMessage(String.format( "Selection Size: %d %d",selection.getSelectionWidthX(), selection.getSelectionWidthZ()));
		
		return true;
	}

	/**
	 * Checks the held item and may message the player; it changes no selection.
	 */
	protected boolean setSelectionMaterial(CommandSender sender) {
		if (!(sender instanceof Player)) return false;
		Player player = (Player)sender;
		
		ItemStack item = player.getInventory().getItemInMainHand();
		Material item_material = item.getType();
		if ( !item_material.isBlock() && !item_material.isSolid() )
		{
			player.sendMessage("Only placeble and solid blocks can be used as maze material.");
		}
		
		
		
		return true;
	}



	/**
	 * Returns false when the player has no selection or it is invalid; on success the maze is
	 * added without a message and the selection is kept.
	 */
	protected boolean saveMaze(Player player, String mazename)
	{
		if (!_selections.containsKey(player.getUniqueId()))
		{
			player.sendMessage("You don't have a valid selection.");
			return false;
		}
		
		PlayerSelection selected = _selections.get(player.getUniqueId());
		if (!selected.isValidSelection())
		{
			player.sendMessage("You're selection is not valid.");
			return false;
		}
		
		MazeFile maze = new MazeFile();
		maze.setName(mazename);
		maze.setStart( selected.getStartXYZ() );
		maze.setXBlockWidth( selected.getSelectionWidthX() );
		maze.setYBlockWidth( selected.getSelectionHeight() );
		maze.setZBlockWidth( selected.getSelectionWidthZ());
		maze.setDefaultBlockType( selected.getDefaultMaterial() );
		maze.setStart( selected.getStartXYZ() );
		maze.setXBlockWidth( selected.getSelectionWidthX() );
		maze.setZBlockWidth( selected.getSelectionWidthZ());
		maze.setYBlockWidth( selected.getSelectionHeight() );
		main.addMazeFile(maze);
		
		return true;
	}
	
	/**
	 * false means only that the player has no stored selection.
	 */
	public boolean CreateMaze(Player player) {
		PlayerSelection select = _selections.get(player.getUniqueId());
		if (select==null) return false;
		
		generate( select);
		return true;
	}
	
	/**
	 * The same 2D grid is stacked in every layer from the start's Y upward, with width along X and
	 * height along Z. Example: a 10 by 10 selection 3 high sets 300 blocks.
	 */
	public void generate ( PlayerSelection selection )
	{
		boolean[][] data = null;
		int MazeHeight = selection.getSelectionHeight();
		Material material = selection.getDefaultMaterial();
		int height,width;
		width = selection.getSelectionWidthX() ;
		height= selection.getSelectionWidthZ();
		
		// Either side under 5 rejects the build; a 4 by 20 area is refused.
		if (width < 5 || height < 5)
		{
			selection.getPlayer().sendMessage("Maze Selection too small.") ;
			return;
		}
		
		try {
			Maze maze = new Maze(width,height);
			// The carving always starts at grid cell (1, 1).
			maze.setStart( new Coordinate (1, 1));
			maze.generate();
			data = maze.getPixelData();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (data!=null)
		{
			// Cloning keeps the selection's start Location from being moved by the loop.
			Location loc = selection.getStartXYZ().clone();
			int startY = loc.getBlockY();
			int xmin = loc.getBlockX();
			int zmin = loc.getBlockZ();
			for (int y = 0; y < MazeHeight; y++) {
				loc.setY(startY +y);
				for (int x = 0; x < width; x++) {
					for (int z = 0; z < height; z++) {
						loc.setX(xmin+x);
						loc.setZ(zmin+z);
						Block block = loc.getBlock();
						if (data[x][z]) {
							
							block.setType(Material.AIR);
							
						} else {
							block.setType(material);
						}
					}
				}
			}
		}
	}
	
	public void generateMaze (MazeFile maze)
	{
		Location start = maze.getStart();
		Coordinate loot_coord= null;
		// A start with no world makes the method return before building anything.
		if (start.getWorld()==null) return;
		Material material = maze.getDefaultBlockType();
		// The entry is turned into an offset inside the maze: start X 100 and entry X 104 give 4.
		int mazestartx = maze.getEntry().getBlockX()-maze.getStart().getBlockX() ;
		int mazestartz = maze.getEntry().getBlockZ()-maze.getStart().getBlockZ();
		
		Maze generator=null;
		boolean[][] data = null;
		try {
			generator = new Maze(maze.getXBlockWidth(),maze.getZBlockWidth());
			// Z is passed as the first component and X as the second; the loot test below compares
			// in the same order.
			generator.setStart(new Coordinate(mazestartz,mazestartx));
			
			generator.generate();
			data = generator.getPixelData();
			// The loot chest goes at the cell getMostDifficultPath returns.
			loot_coord = generator.getMostDifficultPath();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (generator == null || data==null) return;
	
		//Create the maze
			for (int y = 0; y < maze.getYBlockWidth(); y++) 
			{
				for (int x = 0; x < maze.getXBlockWidth(); x++) 
				{
					for (int z = 0; z < maze.getZBlockWidth(); z++) 
					{
						// Only the bottom layer can hold the chest, at the cell whose first
						// component matches z and second matches x.
						boolean isLootBlock = y == 0 && z==loot_coord.getX() && x==loot_coord.getY();
						// Each block uses a fresh clone so start itself never moves.
						Location loc = start.clone();
						loc.setY( start.getY() + y);
						loc.setZ( start.getZ() + z);
						loc.setX( start.getX() + x);
						Block currentBlock = loc.getBlock();
						// A chest left from an earlier build is emptied first, so its old loot
						// does not carry into the rebuilt maze.
						if (currentBlock.getType()==Material.CHEST) {
							Chest chestblock = (Chest)currentBlock.getState();
							chestblock.getInventory().clear();
						}
						
						
						if (data[x][z]) 
						{
							currentBlock.setType(Material.AIR);
						} 
						else 
						{
							currentBlock.setType(material);
						}
						
						//if Loot Block, then change into a chest.
						if (isLootBlock) {
							addChest(currentBlock,maze);
						}
					}
						
				}
			}
		
	}
	
	/**
	 * Builds the selector item with a display name and three lore lines describing the two clicks.
	 */
	public ItemStack getWand()
	{
		ItemStack item = new ItemStack (Material.WOOD_AXE);
		ArrayList<String> lore = new ArrayList<String>();
		lore.add("AMazeGen Selector");
		lore.add("Left-Click to select first Corner.");
		lore.add("Right-Click to select second Corner.");
		
		ItemMeta meta = item.getItemMeta();
		meta.setLore(lore);
		meta.setDisplayName("MazeAxe");
		
		item.setItemMeta(meta);
		
		return item;
	}

	protected void addChest(Block currentBlock, MazeFile mazefile) {
		ItemStack[] loot = mazefile.getLoot();
		
		// The chest is placed even when the maze has no loot; then it stays empty and gets no
		// metadata.
		currentBlock.setType(Material.CHEST);
		Chest chest = (Chest)currentBlock.getState();

		if (loot==null) return;
	
		// clone copies only the array; the ItemStack objects in it are shared with the maze's
		// stored loot.
		chest.getBlockInventory().setContents( loot.clone());
		chest.setMetadata(MainCommand.CHEST_MAZE_NAME, new FixedMetadataValue(main, mazefile.getName() ) );
		
	}
}
