/*
 * Checks that ModifyConfig stops with CodePwd's UnsupportedOperationException both when given its
 * four values as arguments and when reading them from manufactor.properties, and that it leaves no
 * copy under DogVerifytmp/config. A second test uses SimpleConfig the way ModifyConfig relies on
 * it: it loads properties, replaces a value, takes the "black." entries as a sub-config, then
 * saves and reloads.
 */
package com.melmevex.omc.validate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import com.melmevex.op.properties.Config;
import com.melmevex.op.properties.SimpleConfig;

/** ModifyConfig runs to CodePwd's refusal; SimpleConfig as ModifyConfig uses it. */
public class ModifyConfigTest {

	final File dir = new File("").getAbsoluteFile();

	@After
	public void clean() {
		ToolOutput.clean(dir);
	}

	@Test
	public void modifyConfigRefusesToEncode() throws Exception {
		// The target folder exists beforehand, so a missing copy can only mean that nothing was
		// written there.
		new File(dir, "DogVerifytmp/config").mkdirs();
		refuses(new String[] {"name", "user", "dev", "b0"});
		Files.write(new File(dir, "manufactor.properties").toPath(), "bszProductName=p\nblack.0=x\n".getBytes());
		// With null arguments the tool is driven by the manufactor.properties file written just
		// above.
		refuses(null);
		assertFalse(new File(dir, "DogVerifytmp/config/manufactor.properties").exists());
	}

	static void refuses(String[] args) {
		try {
			ModifyConfig.main(args);
			// Reaching this line means main returned normally, which counts as a failure.
			fail("CodePwd encoded");
		} catch (UnsupportedOperationException e) {
			assertEquals("the password encoding of manufactor.properties is not part of this code", e.getMessage());
		}
	}

	@Test
	public void simpleConfigLoadPrefixSave() throws Exception {
		SimpleConfig cfg = new SimpleConfig();
		// "blacklist" begins with "black" but not with "black.", so getConfig("black") must leave
		// it out.
		cfg.load(new ByteArrayInputStream("bszProductName=p\nblack.0=a\nblack.1=b\nblacklist=c\n".getBytes()));
		assertEquals("p", cfg.setString("bszProductName", "q"));
		Config black = cfg.getConfig("black");
		List<String> names = new ArrayList<String>();
		for (Iterator<String> it = black.getNames(); it.hasNext();) {
			names.add(it.next());
		}
		// getNames comes from a property set with no fixed order, so the names are sorted before
		// they are compared.
		names.sort(null);
		assertEquals(Arrays.asList("0", "1"), names);
		assertEquals("b", black.getObject("1"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		cfg.save(out, "changed");
		SimpleConfig back = new SimpleConfig();
		back.load(new ByteArrayInputStream(out.toByteArray()));
		assertEquals("q", back.getString("bszProductName"));
		assertEquals("a", back.getString("black.0"));
		// The two-argument getString returns the default for an absent key.
		assertEquals("d", back.getString("none", "d"));
	}
}
