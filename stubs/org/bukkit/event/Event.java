// Stand-in for the Bukkit API: an event that the server passes to the listeners.
package org.bukkit.event;

public abstract class Event {

	/**
	 * Every event can be cancelled here; in Bukkit only Cancellable ones.
	 */
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
