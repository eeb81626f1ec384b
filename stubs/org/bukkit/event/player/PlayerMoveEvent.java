// Stand-in for the Bukkit API: a player moves.
package org.bukkit.event.player;

import org.bukkit.event.Event;

/**
 * Unlike Bukkit's, this event holds no from or to location.
 */
public class PlayerMoveEvent extends Event {
}
