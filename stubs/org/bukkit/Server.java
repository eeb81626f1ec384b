// Stand-in for a Minecraft server: two worlds, "world" and "world_nether", its online players, listeners,
// ticks that run scheduled tasks, and a log printed on the console.
package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

public class Server {

	private final Map<String, World> worlds = new LinkedHashMap<String, World>();
	private final List<Player> players = new ArrayList<Player>();
	private final PluginManager pluginManager = new PluginManager();
	private final Logger logger = Logger.getAnonymousLogger();
	// task -> {next tick, period}
	private final Map<Runnable, long[]> tasks = new LinkedHashMap<Runnable, long[]>();
	private long currentTick;

	/**
	 * Creating this server makes it the one Bukkit.getServer returns, with only the worlds "world"
	 * and "world_nether"; a real server loads its worlds from its files.
	 */
	public Server(final PrintStream out) {
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				out.println("[" + record.getLevel() + "] " + record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		Bukkit.server = this;
		worlds.put("world", new World("world"));
		worlds.put("world_nether", new World("world_nether"));
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public List<Player> getOnlinePlayers() {
		return players;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Inventory createInventory(InventoryHolder holder, int size, String title) {
		return new Inventory(holder, size, title);
	}

	public Logger getLogger() {
		return logger;
	}

	public void schedule(Runnable task, long delay, long period) {
		tasks.put(task, new long[] { currentTick + Math.max(1, delay), period });
	}

	public void cancel(Runnable task) {
		tasks.remove(task);
	}

	// One tick, a twentieth of a second: runs the tasks that are due.
	public void tick() {
		currentTick++;
		for (Map.Entry<Runnable, long[]> task : new ArrayList<Map.Entry<Runnable, long[]>>(tasks.entrySet())) {
			if (tasks.containsKey(task.getKey()) && task.getValue()[0] <= currentTick) {
				task.getValue()[0] += task.getValue()[1];
				task.getKey().run();
			}
		}
	}
}
