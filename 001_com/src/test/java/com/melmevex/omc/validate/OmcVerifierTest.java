/*
 * Exercises OmcVerifier when no dog answers. validate returns the dog's error code, main prints
 * the failure, and the read methods return the error text or empty strings. setBlackNames keeps
 * order and duplicates, while addBlackNames skips names already present. A last test starts a
 * separate JVM whose library path lacks GrandDogJava and expects exit status 255 and a message
 * naming the library.
 */
package com.melmevex.omc.validate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

import p1.DOGException;

/** The verifier with no dog present (the native stand-in answers "no dog found"). */
public class OmcVerifierTest {

	static final int NO_DOG = 0xA8162003;

	@Test
	public void validateReturnsTheDogsErrorAndMainReportsFailure() throws Exception {
		// validate returns a long; masking with 0xFFFFFFFFL turns the negative int into its
		// unsigned value, so the two compare equal.
		assertEquals(NO_DOG & 0xFFFFFFFFL, OmcVerifier.validate());
		String out = ToolOutput.run(() -> OmcVerifier.main(new String[0]));
		assertTrue(out, out.contains("Open dog failed. Error code is 0xa8162003,Error String is Not find the GrandDog USB device"));
		assertTrue(out, out.contains("validate failed."));
	}

	@Test
	public void readsGiveTheErrorTextOrNothing() {
		assertEquals(DOGException.getErrorMsg(NO_DOG, 0), OmcVerifier.getCurrentNo());
		assertEquals("", OmcVerifier.getAuthorData(Author.AC));
		assertEquals("", OmcVerifier.getCertainData(2));
	}

	@Test
	public void blackNames() {
		OmcVerifier.setBlackNames("1", "2", "1");
		OmcVerifier.addBlackNames("2", "3");
		assertEquals(Arrays.asList("1", "2", "1", "3"), OmcVerifier.getBlackNames());
		// Calling with no names empties the list.
		OmcVerifier.setBlackNames();
		assertTrue(OmcVerifier.getBlackNames().isEmpty());
	}

	@Test
	public void errorTablesStayParallel() {
		assertEquals("Not find the GrandDog USB device", new DOGException(NO_DOG).ErrorEn.trim());
		assertEquals("makedog.dog file format is wrong", new DOGException(0xA8163012).ErrorEn.trim());
	}

	@Test
	public void toolExitsWithoutTheNativeLibrary() throws Exception {
		// The library path points at the working folder, where the test expects the native library
		// not to be found.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Djava.library.path=" + new File("").getAbsolutePath(),
				"-cp", System.getProperty("java.class.path"), OmcVerifier.class.getName())
				.redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), "UTF-8");
		// All output is read before waitFor, so the child cannot block on a full pipe while the
		// test waits for it.
		assertEquals(255, p.waitFor());
		assertTrue(out, out.contains("Can't find library GrandDogJava.DLL"));
	}
}
