/*
 * Runs one blocking SNMP get or set on a newly built SnmpTarget and returns the outcome as a
 * SnmpSyncOperResult; it is a Callable run on the request processor's thread pool. The
 * configuration, timeout and host are set on the target before the request. A finally block
 * releases the target whether the request succeeds or throws.
 */
package com.melmevex.omc.platform.snmp.opers;

import com.adventnet.snmp.beans.DataException;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.melmevex.omc.platform.snmp.SnmpProperties;
import com.melmevex.omc.platform.snmp.utils.SnmpServerUtils;

import java.util.concurrent.Callable;

/**
 * 同步连接请求线程
 */
public class SnmpSynOperProcessThread implements Callable<SnmpSyncOperResult> {

	/** SNMP协议相关配置属性 */
	private SnmpProperties snmpProperties;
	
	/** SNMP connect操作信息 */
	private SnmpOperParameters operParams;
	
	/** SNMP操作类型 **/
	private byte operType;
	
	/** 操作超时 */
	private int operTimeout;

	/**
	 * 构造函数(初始化SNMP协议相关信息， 包括MIB-LIST及端口号等)
	 * @param snmpProperties snmp会话配置属性
	 * @param operParams 操作参数
	 * @param operType 操作类型
	 * @param operTimeout 操作超时
	 */
	public SnmpSynOperProcessThread(SnmpProperties snmpProperties,
			SnmpOperParameters operParams,
			byte operType,
			int operTimeout) {
		this.snmpProperties = snmpProperties;
		this.operParams = operParams;
		this.operType = operType;
		this.operTimeout = operTimeout;
	}

	/*
	 * 实现数据连接请求操作
	 */
	@Override
	public SnmpSyncOperResult call() {
		SnmpSyncOperResult result = new SnmpSyncOperResult();
		SnmpTarget target = new SnmpTarget();
		SnmpServerUtils.initSnmpTarget(target, this.snmpProperties);
		target.setTimeout(this.operTimeout);
		target.setTargetHost(this.operParams.getIpAddress());

		try {
			// Any operType other than GET_REQ_MSG takes the set branch.
			if(operType == SnmpAPI.GET_REQ_MSG) {
				String[] attrNames = operParams.getAttributeNames();
				// Each attribute name is resolved to an OID through the target's MIB operations,
				// and the two arrays match by index. For example, three names give an oidList of
				// three slots, filled in the same order.
				SnmpOID[] oidList = new SnmpOID[attrNames.length];
				MibOperations mibOps = target.getMibOperations();

				for(int i = 0; i < attrNames.length; i++) {
					oidList[i] = mibOps.getSnmpOID(attrNames[i]);
				}

				SnmpVar[] snmpVars = target.snmpGetList(oidList);
				if(snmpVars != null) {
					String[] values = new String[snmpVars.length];
					for(int i = 0; i < snmpVars.length; i++) {
						// Each returned variable is converted to a string from its raw bytes, so
						// values has one entry for each variable the agent returned.
						values[i] = SnmpServerUtils.bytesToString(snmpVars[i].toBytes());
					}
					result.setResults(values);
				}

			} else {
				try {
					target.setObjectIDList(operParams.getAttributeNames());
					result.setResults(target.snmpSetList(operParams.getAttributeValues()));
				} catch (DataException e) {
					// A DataException is printed and swallowed, which leaves results unset so the
					// check below records the target's error.
					e.printStackTrace();
				}
			}

			// A null result, from a get that returned nothing or a set that failed, is what
			// triggers copying the target's error code and description.
			if(result.getResults() == null) {
				result.setErrorCode(target.getErrorCode());
				result.setErrorDesc(target.getErrorString());
			}
		} finally {
			//释放资源
			target.releaseResources();
		}
		return result;
	}
}
