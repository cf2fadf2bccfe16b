// Stand-in for the Bukkit API: a chest screen or a player's inventory.
package org.bukkit.inventory;

public class Inventory {
	private final ItemStack[] items;
	private final String title;

	public Inventory(int size, String title) {
		items = new ItemStack[size];
		this.title = title;
	}

	public String getName() {
		return title;
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
	}

	public ItemStack[] getContents() {
		return items.clone();
	}

	/**
	 * No stacking; a full inventory drops the item silently.
	 */
	public void addItem(ItemStack item) {
		for(int slot = 0; slot < items.length; slot++) {
			if(items[slot] == null) {
				items[slot] = item;
				return;
			}
		}
	}
}
