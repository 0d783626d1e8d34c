/*
 * Runs the dongle tools with no dongle attached and checks how each refuses. Before each test,
 * System.out is redirected into a buffer and user.dir is pointed at a fresh temporary folder; both
 * are restored afterwards. The tools' input and output files are then expected in that folder.
 * Mains that repeat forever run in a child JVM, which is read until its first round ends and then
 * killed.
 */
package com.melmevex.omc.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.melmevex.omc.verify.core.SoftDogCore;

/**
 * The SoftKey tools with no dongle present: each job runs from its own start to the dongle's
 * refusal.
 */
public class SoftDogToolsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream stdout;
	private String userDir;

	@Before
	public void setUp() {
		// Restoring both in tearDown is required: otherwise later tests and JUnit's own output
		// would write into this test's buffer and folder.
		stdout = System.out;
		userDir = System.getProperty("user.dir");
		// Autoflush makes each println reach the buffer at once, so out() sees everything printed
		// so far.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		System.setProperty("user.dir", tmp.getRoot().getPath());
	}

	@After
	public void tearDown() {
		System.setOut(stdout);
		System.setProperty("user.dir", userDir);
	}

	private String out() {
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/** Runs a main that repeats every 5 seconds in a child JVM until its first round is printed. */
	private static String firstRound(Class<?> main) throws Exception {
		// Reuses the current Java binary and class path. Merging stderr puts stack traces into the
		// captured round. UTF-8 on both ends keeps the Chinese output readable to the reader
		// below.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dfile.encoding=UTF-8",
				"-cp", System.getProperty("java.class.path"), main.getName()).redirectErrorStream(true).start();
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
			StringBuilder s = new StringBuilder();
			// Stops at the line that starts the round's closing output, excluding it, or at end of
			// stream if the child exits. The test timeouts guard against a child that never prints
			// it.
			for (String line; (line = r.readLine()) != null && !line.startsWith("加密狗授权数");) {
				s.append(line).append('\n');
			}
			return s.toString();
		} finally {
			// Kills the child, which would otherwise keep printing a round every 5 seconds.
			p.destroy();
		}
	}

	@Test(timeout = 20000)
	public void verifierRefusesWithoutDog() throws Exception {
		// Any nonzero result is a refusal.
		assertNotEquals(0, SoftDogVerfier.validate());
		assertTrue(out().contains("未找到加密锁"));
		assertNull(SoftDogVerfier.getID());
		assertNull(SoftDogVerfier.getVersion());
		assertNull(SoftDogVerfier.readOEM());
		assertNull(SoftDogVerfier.readVersion());
		// The author count comes back as 0, not null, when no dongle answers.
		assertEquals(Integer.valueOf(0), SoftDogVerfier.readAuthorNum());

		String round = firstRound(SoftDogVerfier.class);
		assertTrue(round, round.contains("加密狗路径：null") && round.contains("加密狗ID：null")
				&& round.contains("加密狗厂商：null"));
	}

	@Test(timeout = 20000)
	public void coreMainPrintsNoDogInfo() throws Exception {
		String round = firstRound(SoftDogCore.class);
		assertTrue(round, round.contains("返回ID1错误") && round.contains("加密狗版本号：null"));
	}

	@Test
	public void generatorWritesNothingToDogButRecords() throws Exception {
		// Three input lines; the check below expects exactly three write failures without a
		// dongle.
		Files.write(tmp.newFile("makeDog.txt").toPath(), "20\nABCDEFG\n2\n".getBytes());
		SoftDogGenerator.main(new String[0]);
		// The -1 limit keeps trailing empty pieces, so pieces minus one equals the number of
		// occurrences even when the output ends with the phrase.
		assertEquals(3, out().split("写字符串失败", -1).length - 1);
		String recode = new String(Files.readAllBytes(new File(tmp.getRoot(), "recode.txt").toPath()));
		assertTrue(recode, recode.endsWith("\nnull\n0\nnull\n----------------------"));

		assertThrows(IllegalArgumentException.class, () -> SoftDogGenerator.generateDog(new String[] { "1" }));
	}

	@Test
	public void licenseRefusedWithoutDog() throws Exception {
		assertNull(SoftDogLicense.generatLicense("100"));
		// A string argument, or a readable file holding a string, is rejected by exception; a
		// missing file gives false instead.
		assertThrows(IllegalArgumentException.class, () -> SoftDogLicense.upgradeLicenseStr("x"));
		File license = tmp.newFile("license.txt");
		Files.write(license.toPath(), "100\n".getBytes());
		assertThrows(IllegalArgumentException.class, () -> SoftDogLicense.upgradeLicenseStr(license));
		assertFalse(SoftDogLicense.upgradeLicenseStr(new File(tmp.getRoot(), "none.txt")));

		// main gets no licence string from the dog, so nothing is written and it ends before its success line
		assertThrows(NullPointerException.class, () -> SoftDogLicense.main(new String[0]));
		// File.length returns 0 for a missing file too, so this holds whether the file is absent
		// or empty.
		assertEquals(0, new File(tmp.getRoot(), "license(null).dat").length());
		assertFalse(out().contains("success"));
	}
}
