/*
 * Performs SNMP get, table walk, bulk and set requests against network elements and wraps each
 * outcome in an SnmpOpsResult instead of returning raw PDU data. Name-based methods find the
 * device's NeDiscover by IP, turn MIB symbol names into OIDs through the NodeSymbolBeanCollection
 * registered under the device's parse name, and build SendPdu from the device's stored condition.
 * Community-based methods build SendPdu from an explicit community and send to the address held in
 * TrapNatMapping when the IP is mapped, or else to port 161 on the IP itself. SNMP I/O and link
 * failures become error codes (-1, or 1001 when no symbol collection exists) with a message, and
 * walk methods gather one list of rows per requested column into TableData.
 */
package com.melmevex.omc.si.snmp;

import com.melmevex.omc.si.bean.NeDiscover;
import com.melmevex.omc.si.bean.NodeSymbolBean;
import com.melmevex.omc.si.bean.NodeSymbolBeanCollection;
import com.melmevex.omc.si.common.SnmpLinkException;
import com.melmevex.omc.si.discovery.manager.NeDiscoverRelationManager;
import com.melmevex.omc.si.selfconfig.manager.NodeSymbolBeanCollectionManager;
import com.melmevex.omc.si.trap.TrapNatMapping;
import com.melmevex.op.util.Assert;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.snmp4j.PDU;

public class NatSnmpOperation implements ISnmpOperation {

	/**
	 * Class.toString() includes the "class " prefix, so the logger name is "SI-class " followed by
	 * the fully qualified class name.
	 */
	private static final Logger LOG = Logger
			.getLogger("SI-" + NatSnmpOperation.class);
    
	private static final String NAT_ADDR_SPLIT="/";
	
	@Override
	public SnmpOpsResult doSclarGet(String ip, String name) {
		// The IP must already have a registered NeDiscover, because its parse name is read with no
		// null check.
		NeDiscover discover = NeDiscoverRelationManager.getInstance()
				.getNeDiscoverByIp(ip);
		NodeSymbolBeanCollection nodeSybmolBeanCollection = NodeSymbolBeanCollectionManager
				.getInstance().getNodeSymbolBeanCollectionByName(
						discover.getSnmpParseName());
		//解析文件为空的情况
		if(nodeSybmolBeanCollection==null){

			SnmpOpsResult result = new SnmpOpsResult();
			// Code 1001 marks a device whose symbol collection is missing, which sets it apart
			// from the -1 used for an unknown symbol or a failed request.
			result.setErrorString("no mib");
			result.setErrorCode(1001);
			return result;

		}
		NodeSymbolBean nodeSymbolBean = nodeSybmolBeanCollection.getNodeSymbolBeanByName(name);
		if (nodeSymbolBean == null) {
			return new SnmpOpsResult(-1, null, "no mib symbol " + name);
		}
		// Scalar objects are addressed with instance suffix ".0", so symbol OID "1.3.6.1.2.1.1.5"
		// is requested as "1.3.6.1.2.1.1.5.0".
		String requestOid = nodeSymbolBean.getOid() + ".0";
		return doGet(discover, requestOid);
	}
	
	/**
	 * 获取原始SNMP请求方法
	 * @param discover
	 * @param oid
	 * @return
	 */
	@Override
	public SnmpOpsResult doGet(NeDiscover discover, String oid) {
		// Sends a single GET using the device's stored SNMP condition. An IOException returns at
		// once with code -1 and no payload.
		SnmpOpsResult result = new SnmpOpsResult();
		SendPdu pdu = new SendPdu(oid, discover.getNeCondition());
		String[] resultArray = null;
		try {
			resultArray = pdu.sendPDU(PDU.GET);
		} catch (IOException e) {
			result.setErrorCode(-1);
			result.setErrorString(" call operation failed because of wrong snmp param");
			return result;
		}
		// Only the first varbind is checked for "noSuchObject". A response where a later element
		// is missing still counts as success.
		if (null == resultArray || "noSuchObject".equals(resultArray[0])) {
			result.setErrorCode(-1);
			result
					.setErrorString("return null call operation failed because of wrong snmp param");
			return result;
		}
		result.setResult(resultArray);
		return result;
	}
	
	private SnmpOpsResult doGet(NeDiscover discover, String[] requestOidArray){
		SnmpOpsResult result = new SnmpOpsResult();
		return result;
	}
	
	/**
	 * 获取原始SNMP请求方法
	 * @param discover
	 * @param oidArray
	 * @return
	 */
	
	private SnmpOpsResult doGets(NeDiscover discover, String[] oidArray, boolean isContSendSnmp) {
		// Sends all OIDs in one multi-varbind GET. Unlike the public doGet, an IOException does
		// not return early, so both failure checks below apply.
		SnmpOpsResult result = new SnmpOpsResult();

		String resultArray[] = new String[oidArray.length];
		SendPdu sendPdu = new SendPdu(oidArray, discover.getNeCondition());
		String[] array=null;
		try {
			array = sendPdu.sendPDU(PDU.GET);
		} catch (IOException e) {
			result.setErrorCode(-1);
			result.setErrorString(" call operation failed because of wrong snmp param");
		}
		if (null == array||"noSuchObject".equals(array[0])){
			// The IOException's message is kept when the catch has already set an error code.
			if(result.getErrorCode()==0){
				result.setErrorCode(-1);
				result.setErrorString("return null call operation failed because of wrong snmp param");
			}
		}
		// The early return happens only when isContSendSnmp is true. When it is false, the array
		// is set even after an error, possibly null, so the caller gets both the error code and
		// whatever came back.
		if(result.getErrorCode()!=0 && isContSendSnmp){
			return result;
		}
		result.setResult(array);
		return result;
	}

	@Override
	public SnmpOpsResult doVectorGet(String ip, String name, String index) {
		NeDiscover discover = NeDiscoverRelationManager.getInstance()
				.getNeDiscoverByIp(ip);
		NodeSymbolBeanCollection nodeSybmolBeanCollection = NodeSymbolBeanCollectionManager
				.getInstance().getNodeSymbolBeanCollectionByName(
						discover.getSnmpParseName());
		//解析文件为空的情况
		if(nodeSybmolBeanCollection==null){

			SnmpOpsResult result = new SnmpOpsResult();
			result.setErrorString("no mib");
			result.setErrorCode(1001);
			return result;

		}
		NodeSymbolBean nodeSymbolBean = nodeSybmolBeanCollection.getNodeSymbolBeanByName(name);
		if (nodeSymbolBean == null) {
			return new SnmpOpsResult(-1, null, "no mib symbol " + name);
		}
		// The caller's index is appended verbatim as the instance suffix. Base
		// "1.3.6.1.2.1.2.2.1.2" with index "3" gives "1.3.6.1.2.1.2.2.1.2.3", and a compound index
		// like "1.2" works the same way.
		String requestOid = nodeSymbolBean.getOid() + "." + index;
		return doGet(discover, requestOid);
	}

	@Override
	public SnmpOpsResult doSclarSet(String ip, String name) {
		return null;
	}

	@Override
	public SnmpOpsResult doVectorSet(String ip, String name, int index) {
		return null;
	}

	@Override
	public SnmpOpsResult doSclarGets(String ip, String[] names, boolean isContSendSnmp) {
		NeDiscover discover = NeDiscoverRelationManager.getInstance()
				.getNeDiscoverByIp(ip);
		// This checks the parse name before the collection lookup and returns -1 with a message,
		// where the other lookups fall through to the 1001 "no mib" result.
		if(discover.getSnmpParseName()==null){

			return new SnmpOpsResult(-1,null, "该IP设备,没有对应的MIB文件");  

		}
		NodeSymbolBeanCollection nodeSybmolBeanCollection = NodeSymbolBeanCollectionManager
				.getInstance().getNodeSymbolBeanCollectionByName(
						discover.getSnmpParseName());
		//解析文件为空的情况
		if(nodeSybmolBeanCollection==null){

			SnmpOpsResult result = new SnmpOpsResult();
			result.setErrorString("no mib");
			result.setErrorCode(1001);
			return result;

		}
		// Every name is resolved before any request is sent, so the first unknown name ends the
		// call with no SNMP traffic at all.
		String[] requestOidArray = new String[names.length];
		for (int i = 0; i < names.length; i++) {
			NodeSymbolBean nodeSymbolBean = nodeSybmolBeanCollection.getNodeSymbolBeanByName(names[i]);
			if(nodeSymbolBean == null){
				LOG.info(1);
				return new SnmpOpsResult(-1, null, "no mib symbol " + names[i]);
			}
			String requestOid = nodeSymbolBean.getOid() + ".0";
			requestOidArray[i] = requestOid;
		}

		// All resolved scalar OIDs go out together in one GET through the private doGets.
		return doGets(discover, requestOidArray, isContSendSnmp);

	}

	
	@Override
	public SnmpOpsResult doSclarSets(String ip, String[] name, boolean isContSendSnmp) {
		return null;
	}

	@Override
	public SnmpOpsResult doVectorGets(String ip, String[] names, boolean isContSendSnmp) {
		// One result object spans the whole loop, so an error code set by any column stays set. A
		// later column that succeeds does not clear it, and the message is that of the last
		// failure.
		SnmpOpsResult result = new SnmpOpsResult();

		NeDiscover discover = NeDiscoverRelationManager.getInstance().getNeDiscoverByIp(ip);
		NodeSymbolBeanCollection nodeSybmolBeanCollection = NodeSymbolBeanCollectionManager.getInstance()
				.getNodeSymbolBeanCollectionByName(discover.getSnmpParseName());
		//解析文件为空的情况
		if(nodeSybmolBeanCollection==null){
			result.setErrorString("no mib");
			result.setErrorCode(1001);
			return result;
		}
		String[] requestOidArray = new String[names.length];
		List<List<String[]>> tableResult = new ArrayList<List<String[]>>();
		for (int i = 0; i < names.length; i++) {
			NodeSymbolBean nodeSymbolBean = nodeSybmolBeanCollection.getNodeSymbolBeanByName(names[i]);
			// An unknown name fails the whole call, so no column is ever paired with a wrong name.
			if(nodeSymbolBean== null)
				return new SnmpOpsResult(-1, null, "no mib symbol " + names[i]);
			
			// The base OID is used without an instance suffix because the walk lists every row
			// under it.
			requestOidArray[i] = nodeSymbolBean.getOid();
			// Each column gets its own SendPdu, so one column failing does not stop the walks of
			// the columns after it.
			SendPdu sendPDU = new SendPdu(requestOidArray[i], discover.getNeCondition());
			List<String[]> vector = new ArrayList<String[]>();
			try {
				sendPDU.workOneColoum(requestOidArray[i], vector);
			} catch (IOException e) {
				e.printStackTrace();
				result.setErrorCode(-1);
				result.setErrorString(" call operation failed because of wrong snmp param");
			} catch (SnmpLinkException e) {
				e.printStackTrace();
				result.setErrorCode(-1);
				result.setErrorString(" SnmpLinkException");
			}
			// The list is added even when the walk threw (code -1), so each name contributes
			// exactly one column, which may be empty.
			tableResult.add(vector);
		}
		// TableData pairs names with columns by position, and this depends on exactly one list
		// being added per name.
		TableData tableData = new TableData(names, tableResult);
		result.setTableData(tableData);
		return result;

	}

	@Override
	public SnmpOpsResult doVectorSets(String ip, String[] name, int index,
			boolean isContSendSnmp) {
		return null;
	}

	/**
	 * Works like the name-based doVectorGets but takes raw OIDs, so it does no MIB lookup and
	 * never returns code 1001. The OIDs themselves become the column headers.
	 */
	public SnmpOpsResult doVectorOidGets(String ip, String[] oid, boolean isContSendSnmp) {
		SnmpOpsResult result = new SnmpOpsResult();
		
		
		NeDiscover discover = NeDiscoverRelationManager.getInstance().getNeDiscoverByIp(ip);
		List<List<String[]>> tableResult = new ArrayList<List<String[]>>();
		for (int i = 0; i < oid.length; i++) {
			SendPdu sendPDU = new SendPdu(oid[i], discover.getNeCondition());
			List<String[]> vector = new ArrayList<String[]>();
			try {
				sendPDU.workOneColoum(oid[i], vector);
			} catch (IOException e) {
				e.printStackTrace();
				result.setErrorCode(-1);
				result.setErrorString(" call operation failed because of wrong snmp param");
			} catch (SnmpLinkException e) {
				e.printStackTrace();
				result.setErrorCode(-1);
				result.setErrorString(" SnmpLinkException");
			}
			// One column is added per OID, even after a failure (code -1), so tableResult lines up
			// with oid by position.
			tableResult.add(vector);
		}
		TableData tableData = new TableData(oid, tableResult);
		result.setTableData(tableData);
		return result;

	
		
		
	}

	@Override
	public SnmpOpsResult doVectorOidGets(String ip, String startOid,String requestOid,
			boolean allSucc) {
		
		// Only one column is walked, so the result holds a single header and a single row list.
		SnmpOpsResult result = new SnmpOpsResult();
		NeDiscover discover = NeDiscoverRelationManager.getInstance()
				.getNeDiscoverByIp(ip);
		List<List<String[]>> tableResult = new ArrayList<List<String[]>>();
			// The PDU is built with startOid, but the walk itself runs on requestOid, which is also
			// the only column header.
			SendPdu sendPDU = new SendPdu(startOid, discover.getNeCondition());
			
			List<String[]> vector = new ArrayList<String[]>();
			try {
				sendPDU.workOneColoum(requestOid, vector);
			} catch (IOException e) {
				e.printStackTrace();
				result.setErrorCode(-1);
				result.setErrorString(" call operation failed because of wrong snmp param");
			} catch (SnmpLinkException e) {
				e.printStackTrace();
				result.setErrorCode(-1);
				result.setErrorString(" SnmpLinkException");
			}
			tableResult.add(vector);
		// The header is requestOid, matching the OID that was actually walked.
		TableData tableData = new TableData(new String [] {requestOid}, tableResult);
		result.setTableData(tableData);
		return result;
		
	}

	
	@Override
	public SnmpOpsResult doGets(String ip, String community,String[] oidArray,
			boolean isContSendSnmp) {
		// Assert checks run before any result is built, so null or empty arguments make the call
		// fail instead of yielding an error code.
		Assert.notNull(ip, "ip can not be null");
		Assert.notNull(community, "comm can not be null");
		Assert.notEmpty(oidArray, "OID ARRAY CAN NOT BU EMPTY");
		
		SnmpOpsResult result = new SnmpOpsResult();
		String[] array=null;
		
		LOG.debug("SnmpOperation's doGets method  >>>  ip = "+ip+" ; comm = "+community);
		SendPdu sendPdu;
		try {
			
			// NAT is checked on every call, so a mapping added or changed in TrapNatMapping takes
			// effect on the next request.
			if (TrapNatMapping.getInstance().isNat(ip)) {
				
				String [] natAddr = TrapNatMapping.getInstance().getNatAddr(ip).split(NAT_ADDR_SPLIT);
				
				sendPdu = new SendPdu( oidArray,natAddr[0],natAddr[1], community);
				
			}else{
				LOG.debug("nat-maping  can not find ip - addr"+ip);
				
				sendPdu = new SendPdu( oidArray,ip,"161", community);
				
				
			}
			// All OIDs go out in one GET. The catch covers any Exception, including a NAT string
			// without a separator, which would fail when element 1 is read.
			array = sendPdu.sendPDU(PDU.GET);
			
		} catch (Exception e) {
			result.setErrorCode(-1);
			result.setErrorString(" call operation failed because of wrong snmp param");
		}
		// Unlike the private doGets, this overwrites the catch's message whenever the array is
		// null, so the caller sees the "return null" text after a send failure too.
		if (null == array||"noSuchObject".equals(array[0])){
						result.setErrorCode(-1);
						result.setErrorString("return null call operation failed because of wrong snmp param");
						
			}
		// With isContSendSnmp false, a failed call still returns with its (possibly null) array
		// set as the result.
		if(result.getErrorCode()!=0 && isContSendSnmp){
			return result;
		}
		result.setResult(array);
		return result;
	}

	/**
	 * The NAT lookup and a new SendPdu happen inside the loop, once per OID, with each OID walked
	 * as its own column.
	 */
	@Override
	public SnmpOpsResult doVectorGets(String ip, String community,String[] oids,
			boolean isContSendSnmp) {
		Assert.notNull(ip, "DEVICE can not be null");
		Assert.notEmpty(oids, "OID ARRAY CAN NOT BU EMPTY");
		SnmpOpsResult result = new SnmpOpsResult();
		
		List<List<String[]>> tableResult = new ArrayList<List<String[]>>();
		for (int i = 0; i < oids.length; i++) {
			SendPdu sendPdu =null;
			
			List<String[]> vector = new ArrayList<String[]>();
			
			try {
				if (TrapNatMapping.getInstance().isNat(ip)) {
					
					String [] natAddr = TrapNatMapping.getInstance().getNatAddr(ip).split(NAT_ADDR_SPLIT);
					
					 sendPdu = new SendPdu( oids[i],natAddr[0],natAddr[1], community);
					
				}else{
					
					 sendPdu = new SendPdu( oids[i],ip,"161", community);
					
				}
				
				
				sendPdu.workOneColoum(oids[i], vector);
				
			} catch (IOException e) {
				result.setErrorCode(-1);
				result.setErrorString(" call operation failed because of wrong snmp param");
			} catch (SnmpLinkException e) {
				result.setErrorCode(-1);
				result.setErrorString(" SnmpLinkException");
			}
			// Each OID adds one list even after a failure, so the columns line up with oids by
			// position.
			tableResult.add(vector);
		}
		TableData tableData = new TableData(oids, tableResult);
		result.setTableData(tableData);
		return result;
	}

	
	@Override
	@Deprecated
	public SnmpOpsResult doSectionGets(String ip, String community,
			String[] oids, int columnCount, boolean isContSendSnmp) {
		// Walks a section of each OID with the given columnCount through SendPdu.workSection and
		// gives one row list per OID, keyed by position as in the other table methods.
		Assert.notNull(ip, "Device can not be null");
		Assert.notEmpty(oids, "OID ARRAY CAN NOT BU EMPTY");
		SnmpOpsResult result = new SnmpOpsResult();
		List<List<String[]>> tableResult = new ArrayList<List<String[]>>();
		for (int i = 0; i < oids.length; i++) {
			SendPdu pdu=null;

			List<String[]> vector = new ArrayList<String[]>();
			try {
				if (TrapNatMapping.getInstance().isNat(ip)) {
					
					String [] natAddr = TrapNatMapping.getInstance().getNatAddr(ip).split(NAT_ADDR_SPLIT);
					
					pdu = new SendPdu( oids[i],natAddr[0],natAddr[1], community);
					
					
				}else{
					
					 pdu = new SendPdu( oids[i],ip,"161", community);
						
					
				}
				
				
				pdu.workSection(oids[i], columnCount, true, vector);
			} catch (IOException e) {
				result.setErrorCode(-1);
				result.setErrorString(" call operation failed because of wrong snmp param");
			} catch (SnmpLinkException e) {
				result.setErrorCode(-1);
				result.setErrorString(" SnmpLinkException");
			}
			tableResult.add(vector);
		}
		TableData tableData = new TableData(oids, tableResult);
		result.setTableData(tableData);
		return result;
	}

	/**
	 * Every OID's bulk rows are appended to one shared list, so rows from different OIDs are
	 * concatenated in oid order with no marker between them. A failed OID adds whatever rows it
	 * had gathered before the exception.
	 */
	@Override
	public SnmpOpsResult doGetBulk(String ip, String community,String[] oids,
			int maxRepeatations, boolean isContSendSnmp) {
		Assert.notNull(ip, "Device can not be null");
		Assert.notEmpty(oids, "OID ARRAY CAN NOT BU EMPTY");
		SnmpOpsResult result = new SnmpOpsResult();
		List<String[]> vector = new ArrayList<String[]>();
			for (int i = 0; i < oids.length; i++) {
			SendPdu pdu = null;
			try {
				if (TrapNatMapping.getInstance().isNat(ip)) {
					
					String [] natAddr = TrapNatMapping.getInstance().getNatAddr(ip).split(NAT_ADDR_SPLIT);
					
					pdu = new SendPdu( oids[i],natAddr[0],natAddr[1], community);
					
					
				}else{
					
					 pdu = new SendPdu( oids[i],ip,"161", community);
						
					
				}
				pdu.getBulk(maxRepeatations, true, vector);
			} catch (IOException e) {
				result.setErrorCode(-1);
				result.setErrorString(" call operation failed because of wrong snmp param");
			} catch (SnmpLinkException e) {
				result.setErrorCode(-1);
				result.setErrorString(" SnmpLinkException");
			}
		
		}
		// The combined rows are returned as the bulk result rather than as TableData, and the
		// error code reflects any OID that failed.
		result.setBulkResult(vector);
		return result;
	}

	@Override
	/**
	 * 组织OID,调用sendPdu进行SNMP SET
	 */
	public SnmpOpsResult doSets(String ip, String community,String[] oidArray, String[] values,
			boolean isContSendSnmp) {
		Assert.notNull(ip, "ip can not be null");
		Assert.notNull(community, "comm can not be null");
		Assert.notEmpty(oidArray, "OID ARRAY CAN NOT BU EMPTY");
		
		SnmpOpsResult result = new SnmpOpsResult();
		String[] array=null;
		
		try {
			SendPdu sendPdu ;
			if (TrapNatMapping.getInstance().isNat(ip)) {
				
				String [] natAddr = TrapNatMapping.getInstance().getNatAddr(ip).split(NAT_ADDR_SPLIT);
				LOG.debug("TrapNatMapping==>nat" + natAddr+"length"+natAddr.length+community);
				
				sendPdu = new SendPdu(oidArray,natAddr[0],natAddr[1], community);
				
			}else{
				
				LOG.debug("nat-maping  can not find ip - addr"+ip);
				
				sendPdu = new SendPdu( oidArray,ip,"161", community);
				
			}
			
			
			
			// All OIDs and their values go out in one SET request.
			array = sendPdu.sendPDU(PDU.SET, values);
		} catch (Exception e) {
			LOG.error(" resultArray.EXCEPTION",e);

			result.setErrorCode(-1);
			result.setErrorString(" call operation failed because of wrong snmp param");
		}
		
		// SET also treats an empty first element as failure, which the GET paths do not. On any
		// failure this returns without a payload, whatever isContSendSnmp is.
		if (null == array||"".equals(array[0])||"noSuchObject".equals(array[0])){
						LOG.error(" resultArray.equals(Const.NOSUCHOBJECT)");
						
						result.setErrorCode(-1);
						result.setErrorString("return null call operation failed because of wrong snmp param");
			
			return result;
			
			
			
		}
		
		result.setResult(array);
		return result;
	}

	/**
	 * Wraps the single OID, value and index into one-element arrays and delegates with
	 * isContSendSnmp set to true.
	 */
	@Override
	public SnmpOpsResult doVectorSet(String ip, String community,String oid, String value, int index) {
		Assert.notNull(ip, "Device can not be null");
		Assert.notNull(oid, "OID CAN NOT BU EMPTY");
		String[] oids = new String[1];
		oids[0] = oid;
		String[] values = new String[1];
		values[0] = value;
		int[] indexs = new int[1];
		indexs[0] = index;
		return doVectorSets(ip, community,oids, values, indexs, true);
	}

	@Override
	/**
	 * @summary: 获取NEENTRY oid 或者MIB库 oid转成 sendPdu 需要的叠加index 的格式
	 * 使用sendPdu
	 */
	public SnmpOpsResult doVectorSets(String ip, String community,String[] oids, String[] values,
			int[] indexs, boolean isContSendSnmp) {
		Assert.notNull(ip, "Device can not be null");
		Assert.notNull(community, "Device can not be null");
		Assert.notEmpty(oids, "OID ARRAY CAN NOT BU EMPTY");
		SnmpOpsResult result = new SnmpOpsResult();
		String[] resultArray = null;
		String[] requestOidArray = new String[oids.length];
		
		// indexs is read at each position of oids, so it must be at least as long. Base
		// "1.3.6.1.4.1.9.1.2" with index 5 becomes "1.3.6.1.4.1.9.1.2.5".
		for (int i = 0; i < oids.length; i++) {
			String requestOid = oids[i] + "." + indexs[i];
			requestOidArray[i] = requestOid;
		}
		
		try {
				SendPdu sendPdu;
				if (TrapNatMapping.getInstance().isNat(ip)) {
					String [] natAddr = TrapNatMapping.getInstance().getNatAddr(ip).split(NAT_ADDR_SPLIT);
					sendPdu = new SendPdu(requestOidArray,natAddr[0],natAddr[1], community);
				}else{
					LOG.debug("nat-maping  can not find ip - addr"+ip);
					
					sendPdu = new SendPdu( requestOidArray,ip,"161", community);
				}
				// Only IOException is caught here, so any other exception from the NAT split or
				// SendPdu reaches the caller, unlike in doSets.
				resultArray = sendPdu.sendPDU(PDU.SET, values);
		} catch (IOException e) {
			result.setErrorCode(-1);
			result
					.setErrorString(" call operation failed because of wrong snmp param");
		}
		// A failed SET leaves the result without a payload, and a successful one gets the response
		// array.
		if (null == resultArray || "".equals(resultArray[0])
				|| "noSuchObject".equals(resultArray[0])) {
			result
					.setErrorCode(-1);
			result
					.setErrorString("return null call operation failed because of wrong snmp param");
		} else {
			result.setResult(resultArray);
		}
		return result;
	}

}
