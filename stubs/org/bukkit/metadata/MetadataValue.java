// Stand-in for the Bukkit API: a value that a plug-in keeps on a block.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface MetadataValue {

	String asString();

	Plugin getOwningPlugin();
}
