// Stand-in for the Bukkit API of a Minecraft server: the server that is running.
package org.bukkit;

public final class Bukkit {

	static Server server;

	private Bukkit() {
	}

	public static Server getServer() {
		return server;
	}
}
