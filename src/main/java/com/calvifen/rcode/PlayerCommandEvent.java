/*
 * Lets a player redeem a code with /pcode <code> and receive the items stored for it. The steps
 * run in order: find the code, check whether this player already used it, check free slots, grant
 * the items, then count down attp. A redemption at attp 1 deletes the whole entry; otherwise attp
 * drops by one and the player's name is appended to used-player. The change is saved and then
 * reloaded through MainLoad.
 */
package com.calvifen.rcode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerCommandEvent implements CommandExecutor{
	MainLoad ml;
	
	public PlayerCommandEvent(MainLoad plugin) {
		ml = plugin;
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// The label is matched case-sensitively.
		if(label.equals("pcode")) {
			if(!(sender instanceof Player)) {
				sender.sendMessage(ChatColor.RED + "This command only can acess by player!");
				return true;
			}
			Player p = (Player) sender;
			if(args.length == 1) {
				boolean found = false;
				String code = null;
				// The typed code must equal a stored key exactly, case included.
				for(String existing : getRcodeList()) {
					if(existing.equals(args[0])) {
						code = existing;
						found = true;
						break;
					}
				}
				if(!found) {
					p.sendMessage("Rcode doesn't exists!");
					return true;
				}
				// Redemptions are tracked by player name.
				for(String used : checkUsedPlayer(code)) {
					if(used.equals(p.getName())) {
						p.sendMessage("You already received item from this code!");
						return true;
					}
				}
				// Counts empty slots; for example, 5 empty slots and 6 stored stacks refuses the
				// redemption, even if addItem could have merged some stacks.
				int free = 0;
				for(ItemStack i : p.getInventory().getContents()) {
					if(i == null) {
						free++;
					}
				}
				if(free < restoreInv(code).size()) {
					p.sendMessage("Your inventory is full!");
					return true;
				}
				for(ItemStack i : restoreInv(code)) {
					p.getInventory().addItem(i);
				}
				// For example, attp 3 becomes 2 and the name is recorded; at attp 1 this is the
				// last use, so the entry is removed.
				if(checkAttempts(code) == 1) {
					ml.getRcodeConfig().set("Rcode." + code, null);
				} else {
					ml.getRcodeConfig().set("Rcode." + code + ".attp", checkAttempts(code) - 1);
					List<String> usedls = checkUsedPlayer(code);
					usedls.add(p.getName());
					// The extended list is written back with set so that the new name is stored.
					ml.getRcodeConfig().set("Rcode." + code + ".used-player", usedls);
				}
				try {
					ml.getRcodeConfig().save(ml.getRcodeFile());
				} catch (IOException e) {
					e.printStackTrace();
				}
				ml.reloadRcode();
			} else {
				p.sendMessage("Please insert your code that you want to receive!");
				return true;
			}
		}
		return true;
	}
	
	public int checkAttempts(String code) {
		// getInt returns 0 when the path is missing.
		return ml.getRcodeConfig().getInt("Rcode." + code + ".attp");
	}
	
	public List<String> checkUsedPlayer(String code) {
		return ml.getRcodeConfig().getStringList("Rcode." + code + ".used-player");
	}

	public Set<String> getRcodeList() {
		return ml.getRcodeConfig().getConfigurationSection("Rcode").getKeys(false);
	}
	
	
	@SuppressWarnings("unchecked")
	public ArrayList<ItemStack> restoreInv(String code) {
		return (ArrayList<ItemStack>) ml.getRcodeConfig().get("Rcode." + code + ".inventory");
	}

}
