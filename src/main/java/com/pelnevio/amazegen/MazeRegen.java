/*
 * Per-maze regeneration countdown run by the Bukkit scheduler. getInstance keeps one instance per
 * maze name in a static registry. Each run decrements the counter and warns players currently
 * inside the maze while time remains. On reaching zero it teleports them to the maze entry, asks
 * the generator to rebuild the maze, drops the registry entry and cancels itself.
 */
package com.pelnevio.amazegen;

import java.util.HashMap;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class MazeRegen extends BukkitRunnable {
	
	protected static HashMap<String, MazeRegen> mazeRegenInstances = new HashMap<String, MazeRegen>();
	
	int countdown = 0;
	final String COUNTDOWN_MESSAGE = "Maze will regenerate in %s.";
	
	List<Player> players;
	Location teleport_location;
	MazeGenerator generator;
	String mazename;
	
	protected boolean isRun = false;
	
	protected MazeRegen(MazeGenerator mazegenerator, String mazename, long ticks){
		// Converts server ticks to seconds at 20 ticks each; 200 ticks give 10, so nine runs warn
		// (9 down to 1) and the tenth regenerates.
		countdown = (int)ticks/20;
		this.generator = mazegenerator;
		this.mazename = mazename;
	}
	
	/**
	 * An existing instance for the name is returned as is, ignoring the new generator and ticks.
	 */
	public static MazeRegen getInstance(MazeGenerator mazegenerator, String mazename, long ticks)
	{
		
		if(mazeRegenInstances.containsKey(mazename))
		{
			return mazeRegenInstances.get(mazename);
		}
		
		MazeRegen regen =  new MazeRegen(mazegenerator, mazename, ticks);
		mazeRegenInstances.put(mazename, regen);
		return regen;
	}

	@Override
	public void run() {
		isRun = true;
		//Get players inside maze 
		players = generator != null ? generator.getPlayersInsideMaze(mazename) : null;
		
		//Reduce countdown by one second
		countdown--;
		
		//Notify countdown status only if there are seconds left
		if(countdown > 0){
			notifyPlayers();
		}
		else {
			teleport_location = generator.getMazeFile(mazename) != null ? generator.getMazeFile(mazename).getEntry() : null;
			//teleport all players back to start
			teleportPlayersOutside();
			//Regenerate Maze
			generator.generateMaze(mazename);
			// Removing the entry lets the next getInstance call for this maze start a fresh
			// countdown.
			mazeRegenInstances.remove(mazename);
			this.cancel();
		}
		
		
		
	}

	public boolean isRunned() {
		return isRun;
	}
	
	protected void notifyPlayers(){
		if (players == null) {return;}
		if (players.isEmpty()){return;}
		
		for(Player player : players){
			player.sendMessage(String.format(COUNTDOWN_MESSAGE, countdown));
		}
	}

	protected void teleportPlayersOutside()
	{
		if (players == null) {return;}		
		if (players.isEmpty()){return;}
		
		for(Player player : players){
			player.teleport(teleport_location, PlayerTeleportEvent.TeleportCause.PLUGIN);
			player.sendMessage("You are telepoted back to the maze start.");
		}
	}
	
	interface MazeGenerator{
		public List<Player> getPlayersInsideMaze(String mazename);
		public void generateMaze(String mazename);
		public MazeFile getMazeFile(String mazename);
	}
	
}
