/*
 * Runs an Apache FtpServer on an OS-chosen loopback port, with one user "omc" whose home is a
 * fresh temporary folder for each test. The tests check FTPConnection's one-call static transfers,
 * an interactive session, its failure messages, and FTPFileInfo's parsing of LIST lines. Every
 * effect is verified on the server's home directory on disk, not through FTP.
 */
package com.melmevex.omc.platform.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** FTPConnection against an Apache FtpServer on a free loopback port. */
public class FTPConnectionTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private FtpServer server;

	private File home;

	private String addr;

	@Before
	public void startServer() throws Exception {
		home = tmp.newFolder("home");
		// A clear-text password encryptor lets the stored password "secret" match as typed, and
		// WritePermission lets the user upload, rename, delete and create directories.
		PropertiesUserManagerFactory umf = new PropertiesUserManagerFactory();
		umf.setPasswordEncryptor(new ClearTextPasswordEncryptor());
		UserManager um = umf.createUserManager();
		BaseUser user = new BaseUser();
		user.setName("omc");
		user.setPassword("secret");
		user.setHomeDirectory(home.getPath());
		user.setAuthorities(Collections.<Authority> singletonList(new WritePermission()));
		um.save(user);

		FtpServerFactory sf = new FtpServerFactory();
		sf.setUserManager(um);
		ListenerFactory lf = new ListenerFactory();
		lf.setServerAddress("127.0.0.1");
		// Port 0 makes the listener pick a free port; the real port is read from the server's
		// listener only after start(), once it is bound.
		lf.setPort(0);
		sf.addListener("default", lf.createListener());
		server = sf.createServer();
		server.start();
		// "host:port" is the address form the FTPConnection calls below take.
		addr = "127.0.0.1:" + sf.getListener("default").getPort();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void transfersFiles() throws Exception {
		// The bytes mix CR LF, a lone LF, NUL and 0xff, so any line-end conversion or character
		// decoding during transfer would change them; equality after upload and download shows a
		// binary transfer.
		byte[] data = { 'a', '\r', '\n', 0, (byte) 0xff, '\n' };
		File local = tmp.newFile("up.dat");
		Files.write(local.toPath(), data);

		// put 逐级建立目录
		FTPConnection.put(new FTPInfo(addr, "omc", "secret", "in\\sub\\a.dat"), local.getPath());
		// The remote path was given with backslashes, yet the file lands in in/sub, so put treats
		// "\" as a path separator as well.
		assertArrayEquals(data, Files.readAllBytes(new File(home, "in/sub/a.dat").toPath()));

		// The new name is a bare file name; the file stays in in/sub.
		FTPConnection.renameFile(new FTPInfo(addr, "omc", "secret", "in/sub/a.dat"), "b.dat");
		assertTrue(new File(home, "in/sub/b.dat").exists());

		File down = new File(tmp.getRoot(), "down/x/b.dat");
		// With the last argument true, the test expects the missing local parents down/x to be
		// created and the remote file to be gone once the download is done.
		FTPConnection.get(addr, "in/sub/b.dat", "omc", "secret", down.getPath(), true);
		assertArrayEquals(data, Files.readAllBytes(down.toPath()));
		assertFalse(new File(home, "in/sub/b.dat").exists());

		Files.write(new File(home, "in/c.txt").toPath(), data);
		FTPConnection.deleteFile(addr, "in/c.txt", "omc", "secret");
		assertFalse(new File(home, "in/c.txt").exists());
	}

	@Test
	public void browsesInSession() throws Exception {
		new File(home, "in/sub").mkdirs();
		Files.write(new File(home, "in/f.txt").toPath(), new byte[5]);

		// No remote path is needed for browsing; the session logs in explicitly on the next line.
		FTPConnection c = new FTPConnection(new FTPInfo(addr, "omc", "secret", null));
		try {
			assertTrue(c.login("omc", "secret"));
			assertTrue(c.cd("in"));
			c.mkdir("d2");
			assertTrue(new File(home, "in/d2").isDirectory());
			// LIST order is up to the server, so entries are sorted by name before checking d2,
			// f.txt and sub.
			FTPFileInfo[] infos = c.list();
			Arrays.sort(infos, (a, b) -> a.getName().compareTo(b.getName()));
			assertEquals(3, infos.length);
			assertEquals("d2", infos[0].getName());
			assertTrue(infos[0].isDirectory());
			assertEquals("f.txt", infos[1].getName());
			assertFalse(infos[1].isDirectory());
			assertEquals(5, infos[1].getSize());
			assertNotNull(infos[1].getLastModifiedDate());
			assertEquals("sub", infos[2].getName());
			assertTrue(infos[2].isDirectory());

			c.removeDir("d2");
			assertFalse(new File(home, "in/d2").exists());
			c.deleteFile("f.txt");
			assertFalse(new File(home, "in/f.txt").exists());
			// The user's home is the server's root, so going up from "in" gives "/".
			assertTrue(c.cdUp());
			assertEquals("/", c.pwd());
			assertFalse(c.cd("nowhere"));
			assertNotNull(c.system());

			assertTrue(c.setTransferMode(FTPConnection.ASCII_MODE));
			assertEquals(FTPConnection.ASCII_MODE, c.getTransferMode());
			// An unknown mode value is refused, and the mode is left as UNDIFINED_MODE, not as the
			// previous ASCII_MODE.
			assertFalse(c.setTransferMode(7));
			assertEquals(FTPConnection.UNDIFINED_MODE, c.getTransferMode());
		} finally {
			c.close();
		}
	}

	@Test
	public void failures() throws Exception {
		try {
			// This constructor logs in as well as connecting, so a wrong password surfaces as an
			// IOException with this message.
			new FTPConnection(addr, "omc", "wrong");
			fail();
		} catch (IOException e) {
			assertEquals("fail in connect ftp.", e.getMessage());
		}
		FTPConnection c = new FTPConnection(addr, "omc", "secret");
		assertFalse(c.login("omc", "wrong"));
		c.close();
		// login on a connection that never connected returns false rather than throwing.
		assertFalse(new FTPConnection().login("omc", "secret"));

		File local = new File(tmp.getRoot(), "missing.dat");
		try {
			FTPConnection.get(new FTPInfo(addr, "omc", "secret", "missing.dat"), local.getPath());
			fail();
		} catch (Exception e) {
			assertEquals("Get File failure", e.getMessage());
		}
	}

	@Test
	public void parsesLsLines() {
		// The name is everything after the date, spaces included, and the date is kept as text:
		// three tokens here and in "Jan 5 2019", two in the ISO form, one in "5.1.2019".
		FTPFileInfo f = FTPFileInfo.parse("-rw-r--r--   1 owner group   1234 Jan 12 10:30 my file.txt",
				FTPConnection.FTP_LIST_BIN_TYPE);
		assertFalse(f.isDirectory());
		assertEquals(1234, f.getSize());
		assertEquals("Jan 12 10:30", f.getLastModifiedDate());
		assertEquals("my file.txt", f.getName());

		f = FTPFileInfo.parse("drwxr-xr-x 2 owner group 4096 2020-01-05 12:00 logs", FTPConnection.FTP_LIST_BIN_TYPE);
		assertTrue(f.isDirectory());
		assertEquals("2020-01-05 12:00", f.getLastModifiedDate());
		assertEquals("logs", f.getName());

		f = FTPFileInfo.parse("-rw-r--r-- 1 o g 10 Jan 5 2019 old.txt", FTPConnection.FTP_LIST_BIN_TYPE);
		assertEquals("Jan 5 2019", f.getLastModifiedDate());
		assertEquals("old.txt", f.getName());

		f = FTPFileInfo.parse("-rw-r--r-- 1 o g 10 5.1.2019 a.txt", FTPConnection.FTP_LIST_BIN_TYPE);
		assertEquals("5.1.2019", f.getLastModifiedDate());
		assertEquals("a.txt", f.getName());

		// Lines with no file entry, a non-numeric size, or this EPLF line are expected to give
		// null.
		assertNull(FTPFileInfo.parse("total 12", FTPConnection.FTP_LIST_BIN_TYPE));
		assertNull(FTPFileInfo.parse("-rw-r--r-- 1 o g big Jan 5 2019 a", FTPConnection.FTP_LIST_BIN_TYPE));
		assertNull(FTPFileInfo.parse("+i8388621.48594,m825718503,r,s280,\tdjb.html",
				FTPConnection.FTP_LIST_EPLF_TYPE));
	}
}
