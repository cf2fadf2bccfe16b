// Stand-in for the Bukkit API: a plug-in, loaded from its plugin.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {
	private String name;
	private File dataFolder;
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Logger logger = new Logger(null, null) {
		public void log(LogRecord record) {
			// Level and message parameters are dropped; Bukkit's plugin logger keeps them.
			Bukkit.getServer().print(name, record.getMessage());
		}
	};

	public static JavaPlugin load(ClassLoader loader, File pluginsFolder) throws Exception {
		YamlConfiguration description = new YamlConfiguration();
		description.load(new InputStreamReader(loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getString("main")).getDeclaredConstructor().newInstance();
		plugin.name = description.getString("name");
		plugin.dataFolder = new File(pluginsFolder, plugin.name);
		for(String command : description.getConfigurationSection("commands").getKeys(false)) {
			// Commands start without an executor; Bukkit's default to the plugin.
			plugin.commands.put(command, new PluginCommand());
		}
		return plugin;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Logger getLogger() {
		return logger;
	}

	public void saveResource(String path, boolean replace) {
		File file = new File(dataFolder, path);
		if(replace || !file.exists()) {
			try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
				// Unlike Bukkit, missing folders are not made before this copy.
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
