// Stand-in for a Minecraft server: enables plug-ins from plugin.yml and reads console lines (see README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private final File pluginsFolder;
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, Player> players = new HashMap<>();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			print("console", message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}
	};

	public Server(File pluginsFolder, PrintStream out) {
		this.pluginsFolder = pluginsFolder;
		this.out = out;
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"), System.out);
		for(String jar : args) {
			server.enable(new URLClassLoader(new URL[] { new File(jar).toURI().toURL() }, Server.class.getClassLoader()));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			try {
				server.run(line);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		server.stop();
	}

	public JavaPlugin enable(ClassLoader loader) throws Exception {
		JavaPlugin plugin = JavaPlugin.load(loader, pluginsFolder);
		plugins.add(plugin);
		plugin.onEnable();
		return plugin;
	}

	public void stop() {
		for(JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * Bukkit's Server has no such method: a line starting with / is a console command, op, give,
	 * click and inv act on a named player, and any other first word is a player's name followed by
	 * a command.
	 */
	public void run(String line) {
		String[] words = line.trim().split(" +");
		if(words[0].isEmpty()) {
			return;
		} else if(words[0].startsWith("/")) {
			dispatch(console, words, 0);
		} else if(words[0].equals("op")) {
			player(words[1]).setOp(true);
		} else if(words[0].equals("give")) {
			player(words[1]).getInventory().addItem(new ItemStack(Material.valueOf(words[2]), Integer.parseInt(words[3]), (short) 0));
		} else if(words[0].equals("click")) {
			Player player = player(words[1]);
			InventoryClickEvent event = new InventoryClickEvent(player, player.getOpenInventory(), Integer.parseInt(words[2]));
			pluginManager.callEvent(event);
			print(words[1], "click " + words[2] + (event.isCancelled() ? " cancelled" : " allowed"));
		} else if(words[0].equals("inv")) {
			show(words[1], player(words[1]).getInventory());
		} else {
			dispatch(player(words[0]), words, 1);
		}
	}

	private Player player(String name) {
		// Players appear on first mention and are never offline, unlike Bukkit, where looking up
		// an absent player gives null.
		return players.computeIfAbsent(name, Player::new);
	}

	private void dispatch(CommandSender sender, String[] words, int at) {
		String label = words[at].substring(1);
		for(JavaPlugin plugin : plugins) {
			PluginCommand command = plugin.getCommand(label);
			if(command != null) {
				command.execute(sender, label, Arrays.copyOfRange(words, at + 1, words.length));
				return;
			}
		}
		sender.sendMessage("Unknown command: " + words[at]);
	}

	public void print(String who, String text) {
		out.println("[" + who + "] " + ChatColor.stripColor(text));
	}

	public void show(String who, Inventory inventory) {
		print(who, inventory.getName());
		ItemStack[] items = inventory.getContents();
		for(int slot = 0; slot < items.length; slot++) {
			if(items[slot] != null) {
				ItemMeta meta = items[slot].getItemMeta();
				String name = meta.getDisplayName() == null ? "" : " \"" + meta.getDisplayName() + "\" " + meta.getLore();
				print(who, "  " + slot + ": " + items[slot].getType() + " x" + items[slot].getAmount() + name);
			}
		}
	}
}
