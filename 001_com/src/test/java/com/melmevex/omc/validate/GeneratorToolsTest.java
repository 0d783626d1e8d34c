/*
 * Runs OmcGrandDogGenerator and LicenseFileGenerator inside this JVM through ToolOutput, once with
 * command-line arguments and once from an input file written into the working folder, then checks
 * the printed output for the open-dog failure. The @After hook empties the working folder, so
 * files written by one test cannot feed the next. The upgrade entry points are checked to answer
 * false or null when nothing can be decrypted.
 */
package com.melmevex.omc.validate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

/** The dog generator and the licence file tools run to the dog's refusal. */
public class GeneratorToolsTest {

	/**
	 * The absolute form of the empty path is the JVM's current directory, which is where the tools
	 * read and write their files.
	 */
	final File dir = new File("").getAbsoluteFile();

	@After
	public void clean() {
		ToolOutput.clean(dir);
	}

	@Test
	public void generatorWritesNothingWithoutADog() throws Exception {
		String out = ToolOutput.run(() -> OmcGrandDogGenerator.main(new String[] {"lastPwd", "AC1", "AP1"}));
		assertTrue(out, out.contains("Open dog failed. Error code is 0xa8162003"));
		Files.write(new File(dir, "makeDog.txt").toPath(), "defaultPwd\nAC1\n".getBytes());
		out = ToolOutput.run(() -> OmcGrandDogGenerator.main(new String[0]));
		assertTrue(out, out.contains("line 1: defaultPwd"));
		assertTrue(out, out.contains("Open dog failed. Error code is 0xa8162003"));
		// The dog never opened, so no record file may appear.
		assertFalse(new File(dir, "record.txt").exists());
	}

	@Test
	public void licenceGeneratorGetsNoCodeFromTheDog() throws Exception {
		String out = ToolOutput.run(() -> runLicense("7", "A"));
		// The second run reads license.txt; its two lines are joined with '#', so "8" and "B" give
		// the origin code "8#B".
		Files.write(new File(dir, "license.txt").toPath(), "8\nB\n".getBytes());
		out += ToolOutput.run(() -> runLicense());
		assertTrue(out, out.contains("the origin code is 7#A"));
		assertTrue(out, out.contains("the origin code is 8#B"));
		// Splitting on a phrase and subtracting one counts how often it occurs, as long as some
		// text follows the last occurrence, because split drops trailing empty strings.
		assertEquals(2, out.split("Open dog failed. Error code is 0xa8162003").length - 1);
		assertEquals(2, out.split("the license code is null").length - 1);
		// File.length gives 0 both for a missing file and for an empty one, so this passes whether
		// or not the file was created.
		assertEquals(0, new File(dir, "license(7-A).dat").length());
		assertEquals(0, new File(dir, "license(8-B).dat").length());
	}

	/** With no licence code from the dog the writing of the licence file fails; no code is written. */
	static void runLicense(String... args) {
		// Only a NullPointerException is absorbed; any other failure still fails the calling test.
		try {
			LicenseFileGenerator.main(args);
		} catch (NullPointerException e) {
		}
	}

	@Test
	public void upgradesRefuse() throws Exception {
		assertFalse(LicenseFileGenerator.upgradelicenseFile(new File(dir, "none.dat").getPath()));
		assertFalse(LicenseFileGenerator.upgradeLicenseStr(null));
		// the dog decrypts nothing, so no licence string can be upgraded
		assertNull(OmcGrandDogGenerator.EnAndDe(false, true, "7#A"));
	}
}
