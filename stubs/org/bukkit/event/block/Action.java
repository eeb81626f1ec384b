// Stand-in for the Bukkit API: how a player clicks a block.
package org.bukkit.event.block;

/**
 * Bukkit also has air clicks and PHYSICAL.
 */
public enum Action {
	LEFT_CLICK_BLOCK,
	RIGHT_CLICK_BLOCK
}
