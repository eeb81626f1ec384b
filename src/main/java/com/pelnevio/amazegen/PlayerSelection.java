/*
 * Holds the two corner locations a player picks for a maze region, plus the block material to
 * build with, quartz by default. The corner pair yields inclusive block sizes along each axis and
 * the lowest corner. The X and Z width methods return -1, and the corner method returns null,
 * until both corners are set.
 */
package com.pelnevio.amazegen;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

public class PlayerSelection {
	protected Player player;
	protected Location Start;
	protected Location End;
	
	protected Material defaultMaterial;
	
	public Material getDefaultMaterial() {
		return defaultMaterial;
	}

	public void setDefaultMaterial(Material defaultMaterial) {
		this.defaultMaterial = defaultMaterial;
	}

	public PlayerSelection(Player player)
	{
		this.player = player;
		defaultMaterial = Material.QUARTZ_BLOCK;
	}

	public Location getStart() {
		return Start;
	}

	public void setStart(Location start) {
		Start = start;
	}

	public Location getEnd() {
		return End;
	}

	public void setEnd(Location end) {
		End = end;
	}

	public Player getPlayer() {
		return player;
	}
	
	@Override
	public boolean equals(Object obj){
		if(obj instanceof PlayerSelection){
			PlayerSelection selection = (PlayerSelection)obj;
			if(selection.getPlayer().getName().equals(this.player.getName())){
				return true;
			}
		}
		return false;
	}
	
	public boolean isPlayerEquals(Player p){
		return this.player.equals(p);
	}
	
	/**
	 * Inclusive block count between the corners' Y values; needs both corners set.
	 */
	public int getSelectionHeight()
	{
		int result = (this.getEnd().getBlockY() - this.getStart().getBlockY());
		result = Math.abs(result) + 1;
		return result;
	}
	
	public boolean isValidSelection(){
		if (Start != null && End != null){
			return true;
		}
		return false;
	}
	
	public int getSelectionWidthX(){
		//Return invalid number if selection is not valid
		int result = -1;
		
		if(isValidSelection() == false){
			return result;
		}
		
		// Inclusive size: corners at x 3 and 7 give |3 − 7| + 1 = 5 blocks.
		result = (Start.getBlockX() - End.getBlockX());
		
		result = Math.abs(result) + 1;
		
		return result;
	}
	
	public int getSelectionWidthZ(){
		//Return invalid number if selection is not valid
		int result = -1;
		
		if(isValidSelection() == false){
			return result;
		}
		
		result = (Start.getBlockZ() - End.getBlockZ());
		
		result = Math.abs(result) + 1;
		
		return result;
	}
	
	/**
	 * Takes the world and Y from the corner with the lower Y (End on a tie), and the smaller X and
	 * Z from either corner. Example: Start (5, 70, 2) and End (1, 64, 8) give (1, 64, 2).
	 */
	public Location getStartXYZ(){
		//Return null if its selection is not valid
		if(isValidSelection() == false)
		{
			return null;
		}
		
		//Get lowest Y
		Location loc = (Start.getBlockY() < End.getBlockY()) ?  Start.clone(): End.clone();
		
		//Calculate XZ
		int x = (Start.getBlockX() < End.getBlockX()) ? Start.getBlockX(): End.getBlockX();
		int z = (Start.getBlockZ() <= End.getBlockZ()) ? Start.getBlockZ(): End.getBlockZ();
		
		loc.setX(x);
		loc.setZ(z);
		
		return loc;
	}
	
}
