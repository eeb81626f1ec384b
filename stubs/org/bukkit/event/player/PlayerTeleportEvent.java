// Stand-in for the Bukkit API: the causes of a teleport.
package org.bukkit.event.player;

public class PlayerTeleportEvent {

	public enum TeleportCause {
		/**
		 * Bukkit defines many more causes than PLUGIN.
		 */
		PLUGIN
	}
}
