// Stand-in for the Bukkit API.
package org.bukkit;

public enum ChatColor {
	RED("§c");

	private final String code;

	ChatColor(String code) {
		this.code = code;
	}

	public String toString() {
		return code;
	}

	public static String stripColor(String text) {
		// Drops § with any next character; Bukkit strips only real colour and format codes.
		return text.replaceAll("§.", "");
	}
}
