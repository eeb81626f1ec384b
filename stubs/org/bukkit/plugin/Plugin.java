// Stand-in for the Bukkit API: a plug-in that the server has loaded.
package org.bukkit.plugin;

import org.bukkit.Server;

public interface Plugin {

	Server getServer();
}
