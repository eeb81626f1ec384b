// Stand-in for the Bukkit API: a player online, whose messages and opened inventories are printed on the console.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {

	private final UUID uniqueId = UUID.randomUUID();
	private final String name;
	private final PrintStream out;
	private final PlayerInventory inventory = new PlayerInventory();
	private Location location;
	private Inventory openInventory;

	public Player(String name, Location location, PrintStream out) {
		this.name = name;
		this.location = location;
		this.out = out;
	}

	public UUID getUniqueId() {
		return uniqueId;
	}

	public String getName() {
		return name;
	}

	public Location getLocation() {
		return location.clone();
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	@Override
	public void sendMessage(String message) {
		out.println("[" + name + "] " + message);
	}

	/**
	 * Always succeeds and fires no teleport event, whereas Bukkit calls a PlayerTeleportEvent that
	 * listeners can cancel.
	 */
	public boolean teleport(Location location, TeleportCause cause) {
		this.location = location.clone();
		return true;
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
		out.println("[" + name + "] opens " + inventory);
	}

	public Inventory getOpenInventory() {
		return openInventory;
	}

	public void closeInventory() {
		if (openInventory == null) {
			return;
		}
		InventoryCloseEvent event = new InventoryCloseEvent(this, openInventory);
		openInventory = null;
		Bukkit.getServer().getPluginManager().callEvent(event);
	}
}
