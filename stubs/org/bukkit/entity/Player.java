// Stand-in for the Bukkit API. Operators hold every permission.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player implements CommandSender {
	private final String name;
	private final Inventory inventory = new Inventory(36, "Inventory");
	private Inventory open;
	private boolean op;

	public Player(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public boolean hasPermission(String permission) {
		// Non-operators hold no permission here, even ones Bukkit grants everyone by default.
		return op;
	}

	public void sendMessage(String message) {
		Bukkit.getServer().print(name, message);
	}

	public Inventory getInventory() {
		return inventory;
	}

	public Inventory getOpenInventory() {
		return open != null ? open : inventory;
	}

	public void openInventory(Inventory screen) {
		open = screen;
		Bukkit.getServer().show(name, screen);
	}

	public void closeInventory() {
		open = null;
	}
}
