// Stand-in for the Bukkit API: a plug-in's main class, given its server, data folder and commands when loaded.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

	private Server server;
	private File dataFolder;
	private final Map<String, Command> commands = new HashMap<String, Command>();

	// commands: the commands section of plugin.yml
	public void init(Server server, File dataFolder, Map<?, ?> commands) {
		this.server = server;
		this.dataFolder = dataFolder;
		for (Map.Entry<?, ?> command : commands.entrySet()) {
			Object usage = ((Map<?, ?>) command.getValue()).get("usage");
			this.commands.put(String.valueOf(command.getKey()), new Command(String.valueOf(usage)));
		}
	}

	public void onEnable() {
	}

	@Override
	public Server getServer() {
		return server;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Command getCommand(String name) {
		// The name must match exactly, where Bukkit lowercases it first.
		return commands.get(name);
	}
}
