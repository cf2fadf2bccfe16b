// Stand-in for the Bukkit API: saved in YAML as a map marked "==".
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	private final int amount;
	private final short damage;
	private ItemMeta meta;

	public ItemStack(Material type, int amount, short damage) {
		this.type = type;
		this.amount = amount;
		this.damage = damage;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public ItemMeta getItemMeta() {
		return meta != null ? meta : new ItemMeta();
	}

	public void setItemMeta(ItemMeta meta) {
		this.meta = meta;
	}

	public Map<String, Object> serialize() {
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("==", "ItemStack");
		map.put("type", type.name());
		map.put("amount", amount);
		map.put("damage", (int) damage);
		if(meta != null) {
			// Name and lore are top-level keys here, not under Bukkit's nested meta key.
			map.put("name", meta.getDisplayName());
			map.put("lore", meta.getLore());
		}
		return map;
	}

	@SuppressWarnings("unchecked")
	public static ItemStack deserialize(Map<?, ?> map) {
		// Missing amount or damage throws; Bukkit defaults them to 1 and 0.
		ItemStack item = new ItemStack(Material.valueOf((String) map.get("type")), (Integer) map.get("amount"), ((Integer) map.get("damage")).shortValue());
		if(map.containsKey("name")) {
			item.meta = new ItemMeta();
			item.meta.setDisplayName((String) map.get("name"));
			item.meta.setLore((List<String>) map.get("lore"));
		}
		return item;
	}
}
