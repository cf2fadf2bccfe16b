/*
 * Guards the two chest menus by their titles and cancels clicks in either one, so items cannot be
 * taken out. In the "§7Rcode Lists" menu, clicking a name tag in a slot above 17 reads the code
 * back from the tag's display name. It then opens a second 54-slot chest, "§7Rcode Item", that
 * shows that code's stored items from slot 18 onward. Both menus use the same header-and-divider
 * layout as CommandEvent.
 */
package com.calvifen.rcode;

import java.util.ArrayList;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PlayerInventoryEvent implements Listener{
	MainLoad ml;
	
	public PlayerInventoryEvent(MainLoad plugin) {
		ml = plugin;
	}
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		ItemStack clickedItem = e.getCurrentItem();
		// getSlot indexes the clicked inventory, so slot > 17 skips the header and divider rows.
		int slot = e.getSlot();
		Inventory inv = e.getInventory();
		if(inv.getName().equalsIgnoreCase("§7Rcode Item")) {
			e.setCancelled(true);
		} 

		if(inv.getName().equalsIgnoreCase("§7Rcode Lists")) {
			e.setCancelled(true);
			if(slot > 17 && clickedItem != null && clickedItem.getType().equals(Material.NAME_TAG)) {
				p.closeInventory();
				String name = clickedItem.getItemMeta().getDisplayName();
				String realname = ChatColor.stripColor(name);
				// For example, "§7Rcode -§f ABC" strips to "Rcode - ABC", which leaves "ABC".
				String code = realname.replace("Rcode - ", "");
				
				Inventory i = Bukkit.createInventory(null, 54, "§7Rcode Item");
				i.setItem(4, guiItem(Material.NAME_TAG, 1, "&fRcode - " + code, "", (short) 0));
				
				for(int g=0;g<9;g++) {
					i.setItem(9+g, guiItem(Material.STAINED_GLASS_PANE, 1, "", "", (short) 15));
				}
				int c = 1;
				// Stored items fill slots in order from 18, one per stored stack.
				for(ItemStack item : restoreInv(code)) {
					i.setItem(17 + c, item);
					c++;
				}
				p.openInventory(i);
			}
		}
	}
	
	public ItemStack guiItem(Material m, Integer i, String n, String l, short s){
        ItemStack item = new ItemStack(m, i, s);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(n.replace('&', '§'));
        // lore lines are separated by a literal '|'
        String[] line = l.replace('&', '§').split("\\|");
        meta.setLore(Arrays.asList(line));
        item.setItemMeta(meta);
        return item;
    }
	
	@SuppressWarnings("unchecked")
	public ArrayList<ItemStack> restoreInv(String code) {
		// Reads the list that CommandEvent.saveInv stored under the code.
		return (ArrayList<ItemStack>) ml.getRcodeConfig().get("Rcode." + code + ".inventory");
	}
}
