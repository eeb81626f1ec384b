/*
 * Handles Bukkit events for maze setup and chest loot. For players registered with
 * addPlayerToListener, a left-click on a block sets the first maze corner and a right-click sets
 * the second, both through MainCommand. Each clicked block is remembered so that one later break
 * of it by a listened player is cancelled. When an inventory closes, a chest tagged with this
 * plugin's maze-name metadata starts that maze's MazeRegen timer if it is not already running. If
 * the closed inventory is the one stored for that player by addToLootInventory, its contents
 * become the maze's loot.
 */
package com.pelnevio.amazegen.listeners;

import com.pelnevio.amazegen.LootHolder;
import com.pelnevio.amazegen.MainCommand;
import com.pelnevio.amazegen.MazeRegen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.MetadataValue;

public class MazeListener implements Listener {

	/**
	 * Players in corner-selection mode; only their clicks and block breaks are handled.
	 */
	ArrayList<Player> players;
	MainCommand commandhandler;
	/**
	 * Clicked blocks, possibly repeated; each entry cancels one break and is then removed.
	 */
	ArrayList<Block> tempunbreakable;
	/**
	 * Pending loot edits, one per player UUID, holding the maze name and the inventory to watch.
	 */
	protected HashMap<UUID, LootHolder> loot_inventory;

	public MazeListener(MainCommand commandhandler) {
		players = new ArrayList<Player>();
		tempunbreakable = new ArrayList<Block>();
		this.commandhandler = commandhandler;
		this.loot_inventory = new HashMap<UUID, LootHolder>();

	}

	public void addPlayerToListener(Player player) {
		players.add(player);
	}

	public void removePlayerFromListener(Player player) {
		if (!this.players.contains(player)) {
			return;
		}
		this.players.remove(player);
	}

	public void addToLootInventory(Player player, String mazename, Inventory inventory) {
		// A second call for the same player replaces the earlier pending edit.
		this.loot_inventory.put(player.getUniqueId(), new LootHolder(mazename, inventory));
	}

	@EventHandler
	public void onPlayerMove(PlayerMoveEvent event) {

	}

	@EventHandler
	public void OnPlayerInteractEvent(PlayerInteractEvent event) {

		if (!this.players.contains(event.getPlayer())) {
			return;
		}
		if (event.getAction() == Action.LEFT_CLICK_BLOCK) {
			commandhandler.setMazeFirstCorner(event.getPlayer(), event.getClickedBlock());
		}
		if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
			commandhandler.setMazeSecondCorner(event.getPlayer(), event.getClickedBlock());
			// Stops the right-clicked block from reacting while it is used as a corner.
			event.setCancelled(true);
		}

		// Recorded for any action, so the block a left-click starts breaking is protected from
		// that break.
		tempunbreakable.add(event.getClickedBlock());

	}

	@EventHandler
	public void OnBlockBreak(BlockBreakEvent event) {

		if (!(event.getPlayer() instanceof Player)) {
			return;
		}
		if (!this.players.contains(event.getPlayer())) {
			return;
		}
		if (this.tempunbreakable.contains(event.getBlock())) {
			event.setCancelled(true);
			// Removes only the first matching entry, so a block clicked twice stays protected for
			// one more break.
			tempunbreakable.remove(event.getBlock());
		}

	}

	@EventHandler
	public void OnInventoryCloseEvent(InventoryCloseEvent event) {
		// Maze regeneration is checked before loot is saved; the two checks are independent.
		lootCloseEvent(event);
		lootSetEvent(event);
	}

	protected void lootSetEvent(InventoryCloseEvent event) {
		Inventory inventory = event.getInventory();

		UUID player_id = event.getPlayer().getUniqueId();

		boolean isPlayerBeingListened = this.loot_inventory.containsKey(player_id);
		
		if (!isPlayerBeingListened) {
			return;
		}
		
		boolean isInventoryALoot = inventory.equals(this.loot_inventory.get(player_id).getInventory());
		
		// Closing any other inventory leaves the pending edit in place.
		if (!isInventoryALoot) {
			return;
		}

		ItemStack[] stacks = inventory.getContents();

		this.commandhandler.setMazeLoot(this.loot_inventory.get(player_id).getMazename(), stacks);

		// Removed so later closes do not overwrite the maze loot again.
		this.loot_inventory.remove(player_id);
		
		Bukkit.getServer().getLogger().info("OnInventoryCloseEvent");
	}

	protected void lootCloseEvent(InventoryCloseEvent event) {

		if (!(event.getInventory().getHolder() instanceof Chest)) {
			return;
		}

		Chest chest = (Chest)event.getInventory().getHolder();
		if (!chest.hasMetadata(MainCommand.CHEST_MAZE_NAME)) {
			return;
		}

		List<MetadataValue> values = chest.getMetadata(MainCommand.CHEST_MAZE_NAME);

		MetadataValue metadata = null;
		for (MetadataValue val : values) {
			// Keeps only this plugin's value; if several match, the last one wins.
			if (val.getOwningPlugin() == commandhandler.getPlugin()) {
				metadata = val;
			}
		}

		String mazename = metadata.asString();

		long countdown = 100;

		MazeRegen mazeTask = MazeRegen.getInstance(this.commandhandler.getPlugin(), mazename, countdown);
		// The check prevents scheduling the same runnable twice, which Bukkit rejects; the task
		// runs at once, then every 20 ticks.
		if (!mazeTask.isRunned()) {
			mazeTask.runTaskTimer(this.commandhandler.getPlugin(), 0, 20);
		}
	}
}
