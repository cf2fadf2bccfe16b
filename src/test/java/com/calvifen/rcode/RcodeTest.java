package com.calvifen.rcode;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RcodeTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@Before
	public void start() throws Exception {
		server = new Server(folder.getRoot(), new PrintStream(out, true));
		server.enable(getClass().getClassLoader());
	}

	@Test
	public void startCopiesConfigAndRcode() {
		assertTrue(new File(folder.getRoot(), "Rcode-Pro/config.yml").exists());
		assertTrue(new File(folder.getRoot(), "Rcode-Pro/rcode.yml").exists());
	}
}
