// Stand-in for the Minecraft server's console: loads the plug-in named in plugin.yml, enables it, puts one
// player online, and turns each typed line into that player's commands and actions (see README.md).
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Console {

	private final PrintStream out;
	private final Server server;
	private final World world;
	private final Player player;
	private final JavaPlugin plugin;

	// folder: the server's folder, which holds plugins/<name>/
	public Console(File folder, PrintStream out) throws Exception {
		this.out = out;
		server = new Server(out);
		world = server.getWorld("world");
		Map<?, ?> description;
		try (InputStream in = Console.class.getResourceAsStream("/plugin.yml")) {
			description = new Yaml().load(in);
		}
		// Unlike a real server, onLoad is never called and the main class is loaded from this
		// program's class path, not from the plug-in's jar.
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(server, new File(folder, "plugins/" + description.get("name")), (Map<?, ?>) description.get("commands"));
		plugin.onEnable();
		out.println("Enabled " + description.get("name") + " " + description.get("version"));
		player = new Player("Steve", new Location(world, 0, 64, 0), out);
		server.getOnlinePlayers().add(player);
	}

	public static void main(String[] args) throws Exception {
		Console console = new Console(new File("."), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		// Unlike a real server, stop only ends this loop: the plug-in is not disabled and no world
		// is saved.
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			console.line(line);
		}
	}

	public void line(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			switch (words[0]) {
			case "":
				break;
			case "left":
			case "right":
				click(words[0].equals("right"), block(words));
				break;
			case "break":
				BlockBreakEvent breaking = new BlockBreakEvent(block(words), player);
				server.getPluginManager().callEvent(breaking);
				if (!breaking.isCancelled()) {
					breaking.getBlock().setType(Material.AIR);
				}
				break;
			case "hold":
				player.getInventory().setItemInMainHand(new ItemStack(Material.valueOf(words[1])));
				break;
			case "tp":
				player.teleport(block(words).getLocation(), TeleportCause.PLUGIN);
				break;
			case "put":
				player.getOpenInventory().setItem(Integer.parseInt(words[1]),
						new ItemStack(Material.valueOf(words[2]), Integer.parseInt(words[3])));
				break;
			case "close":
				player.closeInventory();
				break;
			case "wait":
				// Time passes only here, at 20 ticks for each second asked, while a real server
				// ticks 20 times a second by itself; wait 3 runs 60 ticks.
				for (int tick = 0; tick < 20 * Integer.parseInt(words[1]); tick++) {
					server.tick();
				}
				break;
			case "show":
				show(Integer.parseInt(words[1]));
				break;
			default:
				command(line.trim());
			}
		} catch (Exception e) {
			out.println("Error: " + e);
		}
	}

	// X Y Z, then the world's name if it is not "world"
	private Block block(String[] words) {
		World in = words.length > 4 ? server.getWorld(words[4]) : world;
		return in.getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
	}

	private void click(boolean right, Block block) {
		PlayerInteractEvent event = new PlayerInteractEvent(player, right ? Action.RIGHT_CLICK_BLOCK : Action.LEFT_CLICK_BLOCK, block);
		server.getPluginManager().callEvent(event);
		if (right && !event.isCancelled() && block.getType() == Material.CHEST) {
			player.openInventory(((Chest) block.getState()).getInventory());
		}
	}

	// "/maze ..." is typed by the player, "maze ..." at the console.
	private void command(String text) {
		boolean byPlayer = text.startsWith("/");
		String[] words = (byPlayer ? text.substring(1) : text).trim().split("\\s+");
		// Only the plug-in's own commands are found here; a real server also has its built-in
		// commands.
		Command command = plugin.getCommand(words[0]);
		if (command == null) {
			out.println("Unknown command: " + words[0]);
			return;
		}
		CommandSender sender = byPlayer ? player : out::println;
		command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	// Layer y over the area that holds blocks: a row for each z, a character for each x.
	private void show(int y) {
		int minX = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, minZ = Integer.MAX_VALUE, maxZ = Integer.MIN_VALUE;
		for (Block block : world.getBlocks()) {
			if (block.getType() != Material.AIR) {
				minX = Math.min(minX, block.getLocation().getBlockX());
				maxX = Math.max(maxX, block.getLocation().getBlockX());
				minZ = Math.min(minZ, block.getLocation().getBlockZ());
				maxZ = Math.max(maxZ, block.getLocation().getBlockZ());
			}
		}
		if (minX > maxX) {
			out.println("The world holds no blocks.");
			return;
		}
		Location at = player.getLocation();
		out.println("Layer " + y + ", from x " + minX + " (across) and z " + minZ + " (down):");
		for (int z = minZ; z <= maxZ; z++) {
			StringBuilder row = new StringBuilder();
			for (int x = minX; x <= maxX; x++) {
				Material type = world.getBlockAt(x, y, z).getType();
				boolean isPlayer = at.getWorld() == world && at.getBlockX() == x && at.getBlockY() == y && at.getBlockZ() == z;
				row.append(isPlayer ? 'P' : type == Material.CHEST ? 'C' : type.isSolid() ? '#' : '.');
			}
			out.println(row);
		}
	}
}
