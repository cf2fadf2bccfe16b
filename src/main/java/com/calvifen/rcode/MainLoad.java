/*
 * Plugin entry point that owns two YAML configurations: config.yml for settings and rcode.yml as
 * the code store. It registers the two command executors and the inventory listener, and passes
 * this instance to each of them. checkConfig runs first in onEnable, so both configurations are
 * loaded before any handler can read them. Handlers change getRcodeConfig() in memory, save it to
 * getRcodeFile() and then call reloadRcode to read it back from disk.
 */
package com.calvifen.rcode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class MainLoad extends JavaPlugin implements Listener {
	
	/**
	 * conf and con are the config.yml file and its loaded contents; rcodef and rcode are the same
	 * pair for rcode.yml.
	 */
	private File conf;
	private FileConfiguration con;
	private File rcodef;
	private FileConfiguration rcode;
	
	public void onEnable() {
		checkConfig();
		getCommand("rcode").setExecutor(new CommandEvent(this));
		getCommand("pcode").setExecutor(new PlayerCommandEvent(this));
		Bukkit.getServer().getPluginManager().registerEvents(new PlayerInventoryEvent(this), this);
				
	}
	
	public void onDisable() {
		// Both files are only reread here, not saved, so in-memory changes that were never saved
		// are not written out.
		reloadRcode();
		reloadConfig();
	}
	
	public FileConfiguration getMainConfig() {
		return con;
	}
	
	/**
	 * Loads into con, the object that getMainConfig returns.
	 */
	public void reloadConfig() {
		conf = new File(getDataFolder(), "config.yml");
		con = YamlConfiguration.loadConfiguration(conf);
	}
	
	public File getRcodeFile() {
		return rcodef;
	}
	
	public FileConfiguration getRcodeConfig() {
		return rcode;
	}
	
	public void reloadRcode() {
		// A new configuration object replaces the old one, so callers fetch getRcodeConfig() again
		// instead of keeping an earlier reference.
		rcodef = new File(getDataFolder(), "rcode.yml");
		rcode = YamlConfiguration.loadConfiguration(rcodef);
	}
	
	private void checkConfig() { 
		rcodef = new File(getDataFolder(), "rcode.yml");
		conf = new File(getDataFolder(), "config.yml");
	  	if (!rcodef.exists()) {
		  	rcodef.getParentFile().mkdirs(); 
		  	// saveResource copies the default bundled in the plugin jar; false leaves an existing
		  	// file untouched.
		  	saveResource("rcode.yml", false);
		  	getLogger().info("rcode.yml not found, creating!");
		}  
	  	if (!conf.exists()) {
		  	conf.getParentFile().mkdirs(); 
		  	saveResource("config.yml", false);
		  	getLogger().info("config.yml not found, creating!");
		}
	  	
	  	getLogger().info("rcode.yml found, loading!");
	  	getLogger().info("config.yml found, loading!");
	  	
	  	rcode = new YamlConfiguration(); 
	  	con = new YamlConfiguration();
		try {
			rcode.load(rcodef);
			con.load(conf);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InvalidConfigurationException e) {
			e.printStackTrace();
		} 
	}
}
