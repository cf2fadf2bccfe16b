/*
 * Handles the admin /rcode subcommands that create, delete and list redeemable codes in the shared
 * rcode configuration held by MainLoad. Creating a code snapshots the admin's occupied inventory
 * slots under Rcode.<code>.inventory and the number of allowed redemptions under .attp. The file
 * is then saved and reloaded through the plugin, so the other handlers read the new state. The gui
 * subcommand opens a 54-slot chest titled "§7Rcode Lists", and PlayerInventoryEvent recognises
 * that chest by this exact title. Each branch writes, then saves, then reloads, because reloading
 * first would replace the in-memory change with the older file contents.
 */
package com.calvifen.rcode;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CommandEvent implements CommandExecutor{
	/**
	 * Plugin instance whose rcode configuration and file every subcommand reads and writes.
	 */
	MainLoad ml;
	
	public CommandEvent(MainLoad plugin) {
		ml = plugin;
	}
		
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Every path returns true, so Bukkit never prints the command's usage text.
		if(label.equalsIgnoreCase("rcode")) {
			if(args.length > 0) {
				// The permission is checked before the player check, so a console sender without
				// the permission gets the permission message.
				if(!sender.hasPermission("rcode.admin")) {
					sender.sendMessage(ChatColor.RED + "You have no permission to use this command!");
					return true;
				}
				if(!(sender instanceof Player)) {
					sender.sendMessage(ChatColor.RED + "This command only can acess by player!");
					return true;
				}
				if(args[0].equalsIgnoreCase("help")) {
					// Replacing '&' with '§' turns the '&' codes in these literals into Minecraft
					// formatting codes.
					sender.sendMessage("                          &6============".replace('&', '§'));
					sender.sendMessage("&f                          | &eRcode-Pro &f|".replace('&', '§'));
					sender.sendMessage("                          &6============".replace('&', '§'));
					sender.sendMessage("&7/rcode random <attempts> - create a random rcode with attempts times".replace('&', '§'));
					sender.sendMessage("&7/rcode custom <code> <attempts> - create a rcode with attempts time".replace('&', '§'));
					sender.sendMessage("&7/rcode delete <code> - delete a rcode".replace('&', '§'));
					sender.sendMessage("&7/rcode gui - check the rcode item with gui".replace('&', '§'));
				}
				Player p = (Player) sender;
				if(args[0].equalsIgnoreCase("random")) {
					if(args.length == 2) {
						int attp = 0;
						try {
							attp = Integer.parseInt(args[1]);
						} catch(NumberFormatException e) {
							p.sendMessage(ChatColor.RED + "Wrong arguments!");
							return true;
						}
						// Zero and negative counts are rejected, so a stored attp starts at 1 or
						// more; PlayerCommandEvent counts it down and removes the entry when a
						// redemption happens at 1.
						if(attp < 1) {
							p.sendMessage(ChatColor.RED + "Wrong arguments!");

							return true;
						}
						// Builds an eight-character code from the configured alphabet; a collision
						// with an existing key is reported, not retried.
						String code = generatingCode();
						for(String existing : getRcodeList()) {
							if(existing.equals(code)) {
								p.sendMessage(ChatColor.RED + "Code already exists!");
								return true;
							}
						}
						// The section is created first and the inventory and count are then set
						// beneath it.
						ml.getRcodeConfig().createSection("Rcode." + code);
						saveInv(p, code);
						ml.getRcodeConfig().set("Rcode." + code + ".attp", attp);
						try {
							// The file is written before reloadRcode, which replaces the in-memory
							// configuration with what is on disk.
							ml.getRcodeConfig().save(ml.getRcodeFile());
						} catch (IOException e) {
							e.printStackTrace();
						}
						p.sendMessage("Rcode " + code + " created sucessfully with " + attp +  " attemps!");
						ml.reloadRcode();
						return true;
					} else {
						p.sendMessage(ChatColor.RED + "Wrong arguments!");
						return true;
					}
				}

				if(args[0].equalsIgnoreCase("custom")) {
					if(args.length == 3) {
						int attp = 0;
						try {
							attp = Integer.parseInt(args[2]);
						} catch(NumberFormatException e) {
							p.sendMessage(ChatColor.RED + "Wrong arguments!");
							return true;
						}
						if(attp < 1) {
							p.sendMessage(ChatColor.RED + "Wrong arguments!");
							return true;
						}
						// The typed code becomes a configuration path segment and is compared with
						// existing keys exactly, case included.
						String code = args[1];
						for(String existing : getRcodeList()) {
							if(existing.equals(code)) {
								p.sendMessage(ChatColor.RED + "Code already exists!");
								return true;
							}
						}
						ml.getRcodeConfig().createSection("Rcode." + code);
						saveInv(p, code);
						ml.getRcodeConfig().set("Rcode." + code + ".attp", attp);
						try {
							ml.getRcodeConfig().save(ml.getRcodeFile());
						} catch (IOException e) {
							e.printStackTrace();
						}
						p.sendMessage("Rcode " + code + " created sucessfully with " + attp +  " attemps!");
						ml.reloadRcode();
						return true;
					} else {
						p.sendMessage(ChatColor.RED + "Wrong arguments!");
						return true;
					}
				}
				
				if(args[0].equalsIgnoreCase("delete")) {
					if(args.length == 2) {
						String code = args[1];
						boolean exist = false;
						for(String existing : getRcodeList()) {
							if(existing.equals(code)) {
								exist = true;
								break;
							}
						}
						if(!exist) {
							p.sendMessage("Rcode " + code + " doesn't exists!");
							return true;
						}
						// Setting the code's path to null removes the whole entry: the inventory,
						// the count and the used-player list.
						ml.getRcodeConfig().set("Rcode." + code, null);
						try {
							ml.getRcodeConfig().save(ml.getRcodeFile());
						} catch (IOException e) {
							e.printStackTrace();
						}
						p.sendMessage("Rcode " + code + " deleted sucessfully!");
						ml.reloadRcode();
						return true;
					} else {
						p.sendMessage(ChatColor.RED + "Wrong arguments!");
						return true;
					}
				}
				
				if(args[0].equalsIgnoreCase("gui")) {
					// PlayerInventoryEvent compares against this title to cancel clicks and to
					// open the detail view.
					Inventory i = Bukkit.createInventory(null, 54, "§7Rcode Lists");
					i.setItem(4, guiItem(Material.NAME_TAG, 1, "&fRcode", "", (short) 0));
					
					// Slots 9 to 17, the second row, are filled with panes of data value 15 as a
					// divider.
					for(int g=0;g<9;g++) {
						i.setItem(9+g, guiItem(Material.STAINED_GLASS_PANE, 1, "", "", (short) 15));
					}
					// c runs from 1 to 36, placing codes in slots 18 to 53 (the first at 18, the
					// 36th at 53); any further codes are not shown.
					int c = 1;
					for(String code : getRcodeList()) {
						if(c > 36) {
							break;
						}
						// The name becomes "§7Rcode -§f <code>"; the click handler strips the
						// colours and removes "Rcode - " to recover the code.
						i.setItem(17 + c, guiItem(Material.NAME_TAG, 1, "&7Rcode -&f " + code, "&fAttempts - " + getAttempts(code), (short) 0));
						c++;
					}
					p.openInventory(i);
					return true;
				}
				
			} else {
				return true;
			}
		}
		return true;
	}
	
	/**
	 * Builds a display item whose name and single lore line have '&' codes converted; s is the
	 * item data value, such as the pane colour.
	 */
	public ItemStack guiItem(Material m, Integer i, String n, String l, short s){
        ItemStack item = new ItemStack(m, i, s);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(n.replace('&', '§'));
        ArrayList<String> lore = new ArrayList<String>();
        lore.add(l.replace('&', '§'));
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }
	
	public int getAttempts(String name) {
		// getInt returns 0 when the path is missing.
		return ml.getRcodeConfig().getInt("Rcode." + name + ".attp");
	}
	
	public Set<String> getRcodeList() {
		// getKeys(false) gives only the top-level code names, not their nested fields.
		return ml.getRcodeConfig().getConfigurationSection("Rcode").getKeys(false);
	}
	
	/**
	 * Only non-null slots are stored, so the list size equals the number of occupied slots, which
	 * PlayerCommandEvent compares with the redeemer's free slots.
	 */
	public void saveInv(Player p, String code) {
		ArrayList<ItemStack> item = new ArrayList<>();
		if(p.getInventory().getContents().length > 0) {
			for(ItemStack i : p.getInventory().getContents()) {
				if(i != null) {
					item.add(i);
				}
			}
		}
		ml.getRcodeConfig().set("Rcode." + code + ".inventory", item);
	}
	
	@SuppressWarnings("unchecked")
	public ArrayList<ItemStack> restoreInv(String code) {
		// Reads back the list that saveInv stored; the cast assumes the value at that path is that
		// list.
		return (ArrayList<ItemStack>) ml.getRcodeConfig().get("Rcode." + code + ".inventory");
	}
	
	/**
	 * Each of the eight characters is drawn uniformly with SecureRandom; for example, a
	 * 36-character alphabet gives 36^8 possible codes.
	 */
	public String generatingCode() {
		String code = "";
		Random r = new SecureRandom();
		String alph = getRandomizeAlphabet();
		for(int i=0;i<8;i++) {
			code += alph.charAt(r.nextInt(alph.length()));
		}
		return code;
	}
	
	public String getRandomizeAlphabet() {
		// The alphabet comes from config.random-alphabet in config.yml.
		return ml.getMainConfig().getString("config.random-alphabet");
	}

}
