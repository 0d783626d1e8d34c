/*
 * Checks the shipped configuration with no links started. The tests cover values and class loading
 * via ConfigFileFactory and ConfigFileUtil, route lookups via the MsgRouterController singleton,
 * and filter expressions. These expressions are compiled by DefaultMsgProcessor and
 * StringFilterConvertor and evaluated against NotificationMsg properties. The helper msg builds
 * those messages from name and value pairs, and set turns arrays into sets for comparisons that
 * ignore order.
 */
package com.melmevex.omc.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.melmevex.omc.platform.configfile.ConfigFileFactory;
import com.melmevex.omc.platform.configfile.ConfigFileUtil;
import com.melmevex.omc.platform.configfile.IConfigFile;
import com.melmevex.omc.platform.configfile.PConfigFileException;
import com.melmevex.omc.platform.dto.MsgRouterInfo;
import com.melmevex.omc.platform.jms.client.filter.DefaultMsgProcessor;
import com.melmevex.omc.platform.jms.client.filter.FilterFormatException;
import com.melmevex.omc.platform.jms.client.filter.StringFilterConvertor;
import com.melmevex.omc.platform.jms.msg.MsgIdNotFoundException;
import com.melmevex.omc.platform.jms.msg.MsgRouterController;
import com.melmevex.omc.platform.jms.msg.NotificationMsg;
import com.melmevex.omc.platform.util.BufferQueue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/**
 * The shipped config through ConfigFileFactory, message filters and the routing
 * table from routeinfo.xml.
 */
public class PlatformConfigTest {

	@Test
	public void configFileValuesSectionsAndClasses() throws Exception {
		IConfigFile config = ConfigFileFactory.getConfigFile();
		assertEquals(BufferQueue.class.getName(), config.getValue("jms", "queue"));
		// These counts fix the shape of the shipped jms section: ten keys in all, two of them
		// starting with "link". Adding or renaming a key there breaks them.
		assertEquals(10, config.getAllValue("jms").size());
		assertEquals(2, config.getValueStartingWith("jms", "link").size());
		// The queue value is a class name, and loadObject returns that very Class object.
		assertSame(BufferQueue.class, ConfigFileUtil.loadObject("jms", "queue"));
		try {
			config.getValue("jms", "nothing");
			fail("missing key");
		} catch (PConfigFileException expected) {
		}
		try {
			// the jms keys are no class names
			ConfigFileUtil.loadMap("jms");
			fail("not a class map");
		} catch (ClassNotFoundException expected) {
		}
	}

	@Test
	public void routesFromRouteInfo() throws Exception {
		MsgRouterController router = MsgRouterController.getInstance();
		assertEquals(set("ResourceTopic", "ProcessTopic", "ClientTopic"), set(router.findAllChannel()));
		// 0x33 is message 51, which routes to ClientTopic for ClientMonitor.
		MsgRouterInfo info = router.findRouterInfoByMsgId(0x33);
		assertEquals("ClientTopic", info.getChannelName());
		assertEquals("ClientMonitor", info.getModuleName());
		// Results are compared as sets because the order the controller returns them in is not
		// relied on.
		assertEquals(set("ProcessTopic", "ClientTopic"), set(router.findChannelByModules(new String[] {"ProcessMonitor", "ClientMonitor"})));
		assertEquals(set("ResourceMonitor"), set(router.findModuleNamesByChannel("ResourceTopic")));
		try {
			// An id with no route throws MsgIdNotFoundException instead of returning null.
			router.findRouterInfoByMsgId(99);
			fail("no route");
		} catch (MsgIdNotFoundException expected) {
		}
	}

	static HashSet<String> set(String... values) {
		return new HashSet<String>(Arrays.asList(values));
	}

	/**
	 * properties alternates names and values. msg(7, "a", 3, "b", 2) sets a=3 and b=2. An odd
	 * count runs past the end at properties[i + 1].
	 */
	static NotificationMsg msg(int msgId, Object... properties) {
		NotificationMsg msg = new NotificationMsg();
		msg.setMsgId(msgId);
		for (int i = 0; i < properties.length; i += 2) {
			msg.setObjectProperty((String) properties[i], properties[i + 1]);
		}
		return msg;
	}

	@Test
	public void filtersPickTheProcessors() throws Exception {
		final List<String> got = new ArrayList<String>();
		DefaultMsgProcessor processor = new DefaultMsgProcessor();
		processor.addProcessor(5, "$HostIp='127.0.0.1'", m -> got.add("host"));
		processor.addProcessor(7, "$a>=2 or $a<0", m -> got.add("range"));
		processor.addProcessor(7, "$a = $b + 1 and $c = 2", m -> got.add("sum"));
		// A null filter matches every message with id 8. The returned id is what removeProcessor
		// takes.
		int all = processor.addProcessor(8, null, m -> got.add("all"));
		processor.processMsg(msg(5, "HostIp", "127.0.0.1"));
		processor.processMsg(msg(5, "HostIp", "host-b"));
		processor.processMsg(msg(7, "a", 3, "b", 2, "c", 2));
		processor.processMsg(msg(7, "a", 1, "b", 0, "c", 2));
		processor.processMsg(msg(7, "a", -1));
		processor.processMsg(msg(8));
		processor.removeProcessor(all);
		processor.processMsg(msg(8));
		// The second message 8 adds nothing, because its processor was removed before it was sent.
		assertEquals(Arrays.asList("host", "range", "sum", "sum", "range", "all"), got);
	}

	@Test
	public void filterPrecedenceAndErrors() throws Exception {
		StringFilterConvertor convertor = new StringFilterConvertor();
		// With a=7: 1+2*3 is 7, so * binds tighter than +. (7-1)*2 is 12. 7/14 is 0.5, matching d,
		// so division keeps the fraction. 7-1-1 is 5, so minus groups from the left. Strings
		// compare in order ('abc' < 'abd'). Integers compare against decimals (7 > 6.5).
		NotificationMsg m = msg(1, "a", 7, "s", "abc", "d", 0.5);
		for (String f : new String[] {"$a = 1 + 2 * 3", "($a - 1) * 2 = 12", "$a / 14 = $d", "$a - 1 - 1 = 5",
				"$s = 'abc' and $s < 'abd'", "$a <= 7 and $a > 6.5"}) {
			assertEquals(f, Boolean.TRUE, convertor.convertStr(f).evaluate(m));
		}
		// Each of these must fail to compile: no comparison, a missing operand, an unclosed quote,
		// an unbalanced parenthesis on either side, a doubled operator, and a bare unquoted word.
		for (String f : new String[] {"$a + 1", "$a =", "$s = 'abc", "($a = 1", "$a = 1)", "$a = = 1", "$a = x"}) {
			try {
				convertor.convertStr(f);
				fail(f);
			} catch (FilterFormatException expected) {
			}
		}
	}
}
