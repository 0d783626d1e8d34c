package com.melmevex.omc.si.config;

import static org.junit.Assert.assertSame;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;

import com.melmevex.omc.platform.snmp.poller.LinkStatus;
import com.melmevex.omc.si.bean.NeCondition;
import com.melmevex.omc.si.bean.NeDiscover;

/**
 * SnmpPlatForm.init builds and starts an SNMP manager for a discovered NE (the SI's MIB
 * folder and DefaultMib, the NE's community and port); its poller polls snmp.poller.ip of the
 * shipped trap.setup.properties (127.0.0.1) on snmpd (udp 127.0.0.1:161, started by .ci/run).
 */
public class SnmpPlatFormTest {

	@Test
	public void initStartsAManagerThatPollsWithTheNesSettings() throws Exception {
		NeCondition condition = new NeCondition("127.0.0.1", "1.3.6.1.2.1.1.1.0", "", 0);
		condition.setCommunity("public");
		condition.setPort(161);
		NeDiscover ne = new NeDiscover("127.0.0.1", "1.3.6.1.4.1.36335", true);
		ne.setNeCondition(condition);
		ne.setSnmpParseName("DefaultMib");

		SnmpPlatForm platForm = new SnmpPlatForm();
		platForm.init(Collections.singletonList(ne));
		Map<String, LinkStatus> neList = platForm.getPollerParam().getNeList();
		// Waits up to 100 × 100 ms = 10 s for the poller to mark the NE as connected.
		for (int i = 0; i < 100 && neList.get("127.0.0.1") != LinkStatus.ConnectOk; i++) {
			Thread.sleep(100);
		}
		assertSame(LinkStatus.ConnectOk, neList.get("127.0.0.1"));
	}
}
