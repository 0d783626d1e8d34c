/*
 * Turns a queued trap into a TrapReportBean and passes it to the handler chosen for it. The
 * handler is looked up first by trap OID and, failing that, by the sending host among connected
 * network elements. A trap that matches neither is dropped without a report. Each binding is
 * rendered to text, using the node symbol table to decode OIDs typed as string or MAC.
 */
package com.melmevex.omc.si.trap;

import com.melmevex.omc.si.bean.NeDiscover;
import com.melmevex.omc.si.bean.NodeSymbolBean;
import com.melmevex.omc.si.bean.NodeType;
import com.melmevex.omc.si.bean.TrapBean;
import com.melmevex.omc.si.bean.TrapReportBean;
import com.melmevex.omc.si.config.ConfigUtil;
import com.melmevex.omc.si.discovery.manager.NeDiscoverRelationManager;
import com.melmevex.omc.si.selfconfig.manager.NodeSymbolBeanCollectionManager;
import com.melmevex.omc.si.trap.handler.ITrapHandler;
import com.melmevex.omc.si.util.Util;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

public class TrapMessageManager {

	protected static final Logger LOG = Logger.getLogger(TrapMessageManager.class);

	public void trapProcess(TrapBean bean) {

		ITrapHandler hanlder = isConnectByOid(bean);
		if (hanlder == null) {
			LOG.debug("TrapMessageManager  >>>　isConnectByIp method");
			hanlder = isConnectByIp(bean);
		}
		if (hanlder != null) {
			LOG.debug("TrapMessageManager  >>>　isConnectByOid method");
			doProcess(bean, hanlder);
		}
	}

	private void doProcess(TrapBean bean, ITrapHandler hanlder) {
		if(hanlder ==null){
			LOG.error("TrapMessageManager   -- hanlder is null!! check trapHandlerContext.xml");
		}
		String[] split = bean.getIp().split("/");
		String ip = split[0];
		// LinkedHashMap keeps the values in the PDU's binding order.
		LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();
		Vector<VariableBinding> vbs = bean.getPdu().getVariableBindings();
		// The second binding carries snmpTrapOID in an SNMPv2 trap, and its value names the trap.
		String trapOid = String.valueOf(vbs.get(1).getVariable());
		for (VariableBinding vb : vbs) {
			Variable variable = vb.getVariable();
			String value =null;
			String oid = vb.getOid().toString();
			NodeSymbolBean nodeBean = NodeSymbolBeanCollectionManager.getInstance().getAllOidMap().get(oid);
			// Only OIDs typed STRING in the symbol table are decoded from raw bytes as GB2312.
			// OIDs missing from the table fall through to the plain toString branch.
			if (variable instanceof OctetString && nodeBean!=null &&  nodeBean.getType().equals(NodeType.STRING)) {
				try {
					value = new String(((OctetString) variable).toByteArray(), "GB2312");
					if (LOG.isDebugEnabled()) {
						LOG.debug("SNMP String type (GB2312) -- oid = " + oid + "value = " + value);
					}
				} catch (UnsupportedEncodingException e) {
					LOG.error("UnsupportedEncodingException   --", e);
					value = variable.toString();
	 			}
			} else if(variable instanceof OctetString && nodeBean!=null && nodeBean.getType().equals(NodeType.MAC)) {
				try{
					value = variable.toString();
					// not yet in colon-separated MAC form: convert from ASCII
					if(!value.matches("([0-9A-Fa-f][0-9A-Fa-f]:){5}[0-9A-Fa-f][0-9A-Fa-f]")){
						byte [] bytes = Util.ascii2bytes(value);
						value = Util.getMacString(bytes).toLowerCase();
					}
				}catch(Exception e){
					value =variable.toString();
				}
			}else{
				value =variable.toString();
			}
			values.put(oid,value);
		}
		if (hanlder != null) {
			TrapReportBean reportBean = new TrapReportBean();
			reportBean.setIp(bean.getIp());
			reportBean.setValues(values);
			reportBean.setTrapOid(trapOid);
			// The vendor comes from the handler's configured trap condition.
			reportBean.setVendor(hanlder.getTrapCondition().getVendor());
			try {
				hanlder.setTrapReportBean(reportBean);
				// The reflection exceptions processTrap can throw are logged here. Any other
				// runtime exception propagates to the dispatcher worker that called trapProcess.
				hanlder.processTrap();
			} catch (ClassNotFoundException e) {
				LOG.error("TrapMessageManager   -- ClassNotFoundException", e);
			} catch (InstantiationException e) {
				LOG.error("TrapMessageManager   -- InstantiationException", e);
			} catch (IllegalAccessException e) {
				LOG.error("TrapMessageManager   -- IllegalAccessException", e);
			}
		}
	}

	private ITrapHandler isConnectByIp(TrapBean bean) {
		List<NeDiscover> list = NeDiscoverRelationManager.getInstance().getAllConnectNe();
		for (NeDiscover each : list) {
			// Only the part of the bean address before "/" is compared with the element's IP
			// address.
			if (each.getIpAddress().equals(bean.getIp().split("/")[0])) {
				// The first matching element wins. The result is whatever handler is configured
				// under that IP, which may itself be null.
				return ConfigUtil.getInstance().getTrapCondition(each.getIpAddress());
			}
		}
		return null;
	}

	private ITrapHandler isConnectByOid(TrapBean bean) {
		Vector<VariableBinding> variableBindings = bean.getPdu().getVariableBindings();
		String trapOID = String.valueOf(variableBindings.get(1).getVariable());
		ITrapHandler hanlder =ConfigUtil.getInstance().getTrapCondition(trapOID);

		// A trap OID ending in this suffix that has no handler of its own falls back to the
		// handler registered under a fixed key.
		if(trapOID.endsWith("1.15.12.10.1.10") && hanlder==null)
			hanlder = ConfigUtil.getInstance().getTrapCondition("1.2.3.4.5.6");
			
		return hanlder;
	}
}
