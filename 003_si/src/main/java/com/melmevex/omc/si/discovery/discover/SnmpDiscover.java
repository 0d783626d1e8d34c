/*
 * Probes one network element over SNMP using the settings in an NeCondition, and can optionally
 * write a value to it. discover delegates to sendPDU, which sends a GET through SendPdu. When the
 * condition names a set OID, sendPDU then sends a SET whose write community is taken from the GET
 * reply. A null reply, a first value of noSuchObject, an empty first value or an IOException each
 * makes the attempt return false.
 */
package com.melmevex.omc.si.discovery.discover;

import com.melmevex.omc.platform.logger.ILogger;
import com.melmevex.omc.platform.logger.LoggerManager;
import com.melmevex.omc.si.bean.NeCondition;
import com.melmevex.omc.si.snmp.SendPdu;

import java.io.IOException;

import org.snmp4j.PDU;

public class SnmpDiscover implements ISnmpDiscover,IDiscover {
	private static final ILogger LOG = LoggerManager.getCmLogger().getMessageLogger();
	private NeCondition condition;

	public SnmpDiscover(NeCondition condition) {
		this.condition = condition;
	}

	@Override
	public boolean sendPDU() {
		String ip = condition.getIp();
		String[] result = null;
		try {
			SendPdu pdu = new SendPdu(condition);
			result = pdu.sendPDU(PDU.GET);
			// A null array means no reply arrived; a first value of noSuchObject means the device
			// reported no such object for the OID.
			if (result == null) {
				LOG.info("[SnmpDiscover]ip:" + condition.getIp()
						+ " discover fail:" + " response is null");
				return false;
			} else if ("noSuchObject".equals(result[0])) {
				LOG.info("[SnmpDiscover]ip:" + condition.getIp()
						+ " discover fail:" + " no such object");
				return false;
			}
			if (condition.getSetOid() != null && !condition.getSetOid().equals("")) {
				
				
				// The first GET value is upper-cased and used as the community, and the SET always
				// targets port 161 rather than the condition's port.
				String writeCommunity = result[0];//团体字从发现请求的响应中获取
				String[] oids = new String[]{condition.getSetOid()};
				String [] content = new String[]{condition.getContent()};
				pdu = new SendPdu(oids, ip, "161", writeCommunity.toUpperCase());
				result = pdu.sendPDU(PDU.SET,content);
				
				if (result == null) {
					LOG.info("[SnmpDiscover]ip:" + condition.getIp()
							+ " discover fail:" + " response is null");
					return false;
				} else if ("noSuchObject".equals(result[0])) {
					LOG.info("[SnmpDiscover]ip:" + condition.getIp()
							+ " discover fail:" + " no such object");
					return false;
				}
				LOG.info("/***************");
				LOG.info("set operation success !!!");
				LOG.info("[SnmpDiscover]ip:" + condition.getIp()
						+ " discover SUCCESS:" );
				LOG.info("***************/");
				
				
				
			}else
			{
				LOG.info("/***************");
				LOG.info("[SnmpDiscover]ip:" + condition.getIp()
						+ " discover SUCCESS:" );
				LOG.info("***************/");
			}
		} catch (IOException e) {
			LOG.info("[SnmpDiscover]ip:" + condition.getIp() + " discover fail:"
					+ e.getMessage(), e);
			return false;
		}

		// Checked after the try, so it applies to whichever reply came last: the SET reply when
		// one was sent, otherwise the GET reply.
		if ("".equals(result[0])) {

			LOG.info("[SnmpDiscover]ip:" + ip + " discover fail:"
					+ "connect faile!");
			return false;
		}

		LOG.info("[SnmpDiscover]ip:" + ip + ",condition:" + condition.getType()
				+ ",content:" + condition.getContent() + ",result:" + result);
		
		
		return true;
	}

	/**
	 * 取得比对返回消息的结果
	 * @param result 受到返回消息
	 * @param condition 比对内容类
	 * @return boolean值true--发现成功，false--发现失败
	 */
	private boolean compare(String result, NeCondition condition) {
		String content = condition.getContent();
		int conditionType = condition.getType();
		// Type codes: 0 accepts anything, 1 needs an exact match, 2 needs content as a substring,
		// and 3 and 4 are the negations of 1 and 2; any other code fails. For example, type 2 with
		// content "abc" and result "xabcx" gives true.
		switch (conditionType) {
		case 0:
			return true;// 不做任何判断
		case 1:
			if (result.equals(content))
				return true;
			else
				return false;
		case 2:
			if (result.indexOf(content) != -1)
				return true;
			else
				return false;
		case 3:
			if (!result.equals(content))
				return true;
			else
				return false;
		case 4:
			if (result.indexOf(content) == -1)
				return true;
			else
				return false;
		default:
			return false;
		}
	}

	@Override
	public boolean discover() {
		return sendPDU();
	}
}
