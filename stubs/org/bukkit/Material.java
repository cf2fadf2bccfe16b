// Stand-in for the Bukkit API.
package org.bukkit;

public enum Material {
	NAME_TAG, STAINED_GLASS_PANE, DIAMOND, IRON_INGOT, GOLD_INGOT, EMERALD, APPLE, STONE
}
