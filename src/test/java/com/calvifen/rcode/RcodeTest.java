/*
 * Drives the Rcode plug-in through the stub server with script lines, then checks what each sender
 * is told and what the plug-in keeps in its rcode configuration. Before each test, a fresh server
 * over a temporary folder enables the plug-in. It also makes admin an operator and gives admin
 * five diamonds and two iron ingots, which each stored code is expected to hold.
 */
package com.calvifen.rcode;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RcodeTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Collects everything the server prints; run() resets it, so each call returns only the output
	 * of its own lines.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;
	private MainLoad plugin;

	@Before
	public void start() throws Exception {
		// The constructor also points Bukkit.getServer() at this server, which Player.sendMessage
		// prints through, so each test's fresh server replaces the previous one.
		server = new Server(folder.getRoot(), new PrintStream(out, true));
		plugin = (MainLoad) server.enable(getClass().getClassLoader());
		run("op admin", "give admin DIAMOND 5", "give admin IRON_INGOT 2");
	}

	private String run(String... lines) {
		out.reset();
		for(String line : lines) {
			server.run(line);
		}
		return out.toString();
	}

	private FileConfiguration rcode() {
		return plugin.getRcodeConfig();
	}

	private void assertStored(String code, int attp) {
		assertEquals(attp, rcode().getInt("Rcode." + code + ".attp"));
		// Diamonds went to slot 0 and iron to slot 1 of admin's inventory, so index 1 of the saved
		// list must be the two ingots.
		ItemStack item = (ItemStack) ((List<?>) rcode().get("Rcode." + code + ".inventory")).get(1);
		assertEquals("IRON_INGOT 2", item.getType() + " " + item.getAmount());
	}

	@Test
	public void startCopiesConfigAndRcode() {
		assertTrue(new File(folder.getRoot(), "Rcode-Pro/config.yml").exists());
		assertTrue(new File(folder.getRoot(), "Rcode-Pro/rcode.yml").exists());
	}

	@Test
	public void helpNamesTheCommands() {
		assertTrue(run("admin /rcode help").contains("[admin] /rcode delete <code> - delete a rcode\n"));
	}

	@Test
	public void randomStoresAnAlphabetCode() {
		run("admin /rcode random 3");
		String code = rcode().getConfigurationSection("Rcode").getKeys(false).iterator().next();
		assertTrue(code.matches("[" + plugin.getMainConfig().getString("config.random-alphabet") + "]{8}"));
		assertStored(code, 3);
	}

	@Test
	public void customStoresAndDeleteRemoves() {
		assertEquals("[admin] Rcode gift created sucessfully with 2 attemps!\n", run("admin /rcode custom gift 2"));
		assertStored("gift", 2);
		assertEquals("[admin] Rcode gift deleted sucessfully!\n", run("admin /rcode delete gift"));
		assertNull(rcode().get("Rcode.gift"));
	}

	@Test
	public void guiListsCodesAndClickOpensTheItems() {
		run("admin /rcode custom gift 2");
		String said = run("admin /rcode gui", "click admin 40", "click admin 18", "click admin 4");
		assertTrue(said.startsWith("[admin] Rcode Lists\n"));
		// Nothing is printed after slot 18 on the list screen, so clicking empty slot 40 only
		// cancels, while clicking the gift's name tag opens the Rcode Item screen; the bracketed
		// part is the lore list as Server.show prints it.
		assertTrue(said.contains("[admin]   18: NAME_TAG x1 \"Rcode - gift\" [Attempts - 2]\n[admin] click 40 cancelled\n[admin] Rcode Item\n"));
		assertTrue(said.endsWith("[admin]   18: DIAMOND x5\n[admin]   19: IRON_INGOT x2\n[admin] click 18 cancelled\n[admin] click 4 cancelled\n"));
		for(int n = 0; n < 36; n++) {
			run("admin /rcode custom c" + n + " 1");
		}
		assertTrue(run("admin /rcode gui").contains("  53: NAME_TAG"));
	}

	@Test
	public void pcodeGivesOncePerPlayerAndTheLastUseRemoves() {
		run("admin /rcode custom gift 2");
		assertEquals("[bob] Inventory\n[bob]   0: DIAMOND x5\n[bob]   1: IRON_INGOT x2\n", run("bob /pcode gift", "inv bob"));
		assertEquals(1, rcode().getInt("Rcode.gift.attp"));
		assertEquals("[bob]", rcode().getStringList("Rcode.gift.used-player").toString());
		// A player inventory has 36 slots and each give takes a whole slot, so dave keeps one free
		// slot, too few for the gift's two stacks.
		for(int n = 0; n < 35; n++) {
			run("give dave STONE 1");
		}
		assertEquals("[dave] Your inventory is full!\n", run("dave /pcode gift"));
		// Carol takes the last of the two attempts, which removes the whole code.
		run("carol /pcode gift");
		assertNull(rcode().get("Rcode.gift"));
	}

	@Test
	public void refusals() {
		run("admin /rcode custom gift 2", "bob /pcode gift");
		String said = run("bob /rcode gui", "/rcode gui", "/pcode gift", "admin /rcode random x", "admin /rcode random 0", "admin /rcode random",
				"admin /rcode custom a x", "admin /rcode custom a 0", "admin /rcode custom a", "admin /rcode custom gift 1",
				"admin /rcode delete nope", "bob /pcode nope", "bob /pcode gift", "bob /pcode");
		String wrong = "[admin] Wrong arguments!\n";
		// Replies come in command order: the console is refused twice for needing a player, and
		// the three random and three custom argument errors give six identical lines.
		assertEquals("[bob] You have no permission to use this command!\n[console] This command only can acess by player!\n"
				+ "[console] This command only can acess by player!\n" + wrong + wrong + wrong + wrong + wrong + wrong
				+ "[admin] Code already exists!\n[admin] Rcode nope doesn't exists!\n[bob] Rcode doesn't exists!\n"
				+ "[bob] You already received item from this code!\n[bob] Please insert your code that you want to receive!\n", said);
		// None of the refused commands stored a code.
		assertEquals("[gift]", rcode().getConfigurationSection("Rcode").getKeys(false).toString());
	}
}
