/*
 * Runs SNMP GET, SET, column-walk, section and bulk requests against network elements and packs
 * each outcome into an SnmpOpsResult. The name-based methods first find the device's NeDiscover by
 * IP. They then pick the MIB symbol collection named by its parse name and turn symbol names into
 * OIDs, adding ".0" for scalars or "."+index for table cells. Those OIDs go to SendPdu with the
 * device's stored conditions. The ip/comm methods skip that lookup and build SendPdu directly on
 * port 161 with the given community. Walks over several columns collect one list per column, and
 * TableData merges those lists into rows.
 */
package com.melmevex.omc.si.snmp;

import com.melmevex.omc.si.bean.NeDiscover;
import com.melmevex.omc.si.bean.NodeSymbolBean;
import com.melmevex.omc.si.bean.NodeSymbolBeanCollection;
import com.melmevex.omc.si.common.SnmpLinkException;
import com.melmevex.omc.si.discovery.manager.NeDiscoverRelationManager;
import com.melmevex.omc.si.selfconfig.manager.NodeSymbolBeanCollectionManager;
import com.melmevex.op.util.Assert;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.snmp4j.PDU;

/**
 * No per-call state is kept on the instance: each call builds its own SendPdu and result object,
 * and only the static logger is shared.
 */
public class SnmpOperation implements ISnmpOperation {
	/**
	 * The logger name is "SI-" joined with the Class's toString, e.g. "SI-class
	 * com.melmevex.omc.si.snmp.SnmpOperation".
	 */
	private static final Logger LOG = Logger.getLogger ("SI-"+SnmpOperation.class);

	/**
	 * 标量查询，在此方法内部，进行了OID的拼装；
	 * @param ip 	要查询的设备IP
	 * @param name 	标量符号名称
	 */
	@Override
	public SnmpOpsResult doSclarGet(String ip, String name) {
		// The device's snmp parse name selects which loaded MIB symbol collection resolves symbol
		// names for this device.
		NeDiscover discover = NeDiscoverRelationManager.getInstance()
				.getNeDiscoverByIp(ip);
		NodeSymbolBeanCollection collection = NodeSymbolBeanCollectionManager
				.getInstance().getNodeSymbolBeanCollectionByName(
						discover.getSnmpParseName());
		// A missing collection gets code 1001, which tells it apart from the -1 used for an
		// unknown symbol or a failed request.
		if (collection == null) {
			SnmpOpsResult opsResult = new SnmpOpsResult();
			opsResult.setErrorString("no mib");
			opsResult.setErrorCode(1001);
			return opsResult;
		}
		NodeSymbolBean node = collection.getNodeSymbolBeanByName(name);
		if (node == null) {
			return new SnmpOpsResult(-1, null, "no mib symbol " + name);
		}
		// Scalar values live at instance .0, e.g. symbol OID 1.3.6.1.2.1.1.5 is requested as
		// 1.3.6.1.2.1.1.5.0.
		String requestOid = node.getOid()+".0";

		return  doGet(discover, requestOid);
	}

	/**
	 * 
	 * @param discover 
	 *            发现设备
	 * @param oid 
	 *            要查询OID
	 * @return 操作查询结果封装对象
	 */
	@Override
	public SnmpOpsResult doGet(NeDiscover discover, String oid) {
		// Sends one GET built from the device's stored conditions; an I/O failure, a null reply
		// and a noSuchObject reply all end with code -1 and no result array.
		SnmpOpsResult opsResult = new SnmpOpsResult();
		SendPdu pdu = new SendPdu(oid, discover.getNeCondition());
		String[] result = null;
		try {
			result = pdu.sendPDU(PDU.GET);
		} catch (IOException e) {
			opsResult.setErrorCode(-1);
			opsResult
					.setErrorString(" call operation failed because of wrong snmp param");
			return opsResult;
		}
		// Only the first slot is checked for noSuchObject; any other reply is returned as the
		// result.
		if (result == null || "noSuchObject".equals(result[0])) // 返回执行不成功
		{
			opsResult.setErrorCode(-1);
			opsResult
					.setErrorString("return null call operation failed because of wrong snmp param");
			return opsResult;
		}
		opsResult.setResult(result);
		return opsResult;
	}

	private SnmpOpsResult doGet(NeDiscover discover, String[] oid) {
		SnmpOpsResult opsResult = new SnmpOpsResult();
		return opsResult;
	}
	
	/**
	 * <p>
	 * 标量单批量查询，在此方法内部进行了OID的拼装
	 * </p>
	 * @param discover 	发现设备实体
	 * @param oidArray 	OID数组
	 * @return 查询结果封装的对象
	 */
	private SnmpOpsResult doGets(NeDiscover discover,String[] oidArray,boolean allSucc)
	{
		// Batch GET of several OIDs in one request. Unlike the single doGet, an I/O error does not
		// return at once; control falls through so that allSucc decides what comes back.
		SnmpOpsResult opsResult = new SnmpOpsResult();
		String[] resultArray = new String[oidArray.length];
		SendPdu pdu = new SendPdu(oidArray, discover.getNeCondition());
		String[] result = null;
		try 
		{
			result = pdu.sendPDU(PDU.GET);
		} 
		catch (IOException e) 
		{
			opsResult.setErrorCode(-1);
			opsResult.setErrorString(" call operation failed because of wrong snmp param");
		}
		
		if (result == null || "noSuchObject".equals(result[0])) // 返回执行不成功
		{
			// The null-reply message is set only when the catch above has not already set its own,
			// so the I/O message is kept.
			if (opsResult.getErrorCode()==0)
			{
				opsResult.setErrorCode(-1);
				opsResult.setErrorString("return null call operation failed because of wrong snmp param");
			}
		}
		
		// With allSucc a failed call returns no values; without it the raw array, possibly null,
		// is attached even when the code is -1.
		if (opsResult.getErrorCode()!=0 && allSucc)
		{
			return opsResult;
		}
		else 
		{
			opsResult.setResult(result);
			return opsResult;
		}
	}
	
	/**
	 * <p>
	 * 列表单查询
	 * </p>
	 * @param ip 要查询的设备IP
	 * @param name 要查询列表的列符号 通过+index确定一行
	 * @param	index 列表的行索引
	 */
	@Override
	public SnmpOpsResult doVectorGet(String ip, String name, String index) {

		NeDiscover discover = NeDiscoverRelationManager.getInstance()
				.getNeDiscoverByIp(ip);
		NodeSymbolBeanCollection collection = NodeSymbolBeanCollectionManager
				.getInstance().getNodeSymbolBeanCollectionByName(
						discover.getSnmpParseName());
		if (collection == null) {
			SnmpOpsResult opsResult = new SnmpOpsResult();
			opsResult.setErrorString("no mib");
			opsResult.setErrorCode(1001);
			return opsResult;
		}
		NodeSymbolBean node = collection.getNodeSymbolBeanByName(name);
		if (node == null) {
			return new SnmpOpsResult(-1, null, "no mib symbol " + name);
		}
		// A table cell is addressed as column OID plus row index, e.g. column 1.3.6.1.2.1.2.2.1.2
		// with index 3 gives 1.3.6.1.2.1.2.2.1.2.3.
		String requestOid = node.getOid()+"."+index;

		return  doGet(discover, requestOid);
	}

	/**
	 * @param ip 要查询的设备IP
	 * @param names 标量符号名称 
	 * @return 查询结果封装的对象
	 * @description 标量的批量查询，ip是要查询的ip地址，names是标量的符号，不要OID，OID在该方法进行了组装；
	 *			allSucc=true，必须所有的都查询到值才是成功，否则返回失败；如果是false，则有结果就是成功；
	 */
	@Override
	public SnmpOpsResult doSclarGets(String ip, String[] names,boolean allSucc) 
	{
		NeDiscover discover = NeDiscoverRelationManager.getInstance().getNeDiscoverByIp(ip);
		// Unlike the other name-based methods, a device with no parse name is rejected here,
		// before the collection lookup.
		if(discover.getSnmpParseName()==null){
			return new SnmpOpsResult(-1, null, "该IP设备,没有对应的MIB文件");
		}
		NodeSymbolBeanCollection collection = NodeSymbolBeanCollectionManager
		.getInstance().getNodeSymbolBeanCollectionByName(discover.getSnmpParseName());
		if (collection == null) {
			SnmpOpsResult opsResult = new SnmpOpsResult();
			opsResult.setErrorString("no mib");
			opsResult.setErrorCode(1001);
			return opsResult;
		}
		/*
		 * 根据NodeSymbolBeanCollection将符号转变为OID
		 */
		String[] oidArray = new String[names.length];
		// Resolution stops at the first unknown name, so no request is sent if any symbol is
		// missing.
		for(int i=0;i<names.length;i++)
		{
			NodeSymbolBean node = collection.getNodeSymbolBeanByName(names[i]);
			if (node==null)
			{
				LOG.info(1);
				return new SnmpOpsResult(-1, null, "no mib symbol " + names[i]);
			}
			oidArray[i] = node.getOid()+".0";
		}
		// All resolved OIDs go out together through the private batch GET, which applies the
		// allSucc rule.
		return doGets(discover, oidArray,allSucc);
	}
	
	/**
	 * <p>列表批量查询
	 * </p>
	 */
	@Override
	public SnmpOpsResult doVectorGets(String ip, String[] names,
			boolean allSucc) 
	{
		// Created up front because walk errors from every column are recorded on this one shared
		// result.
		SnmpOpsResult opsResult = new SnmpOpsResult();
		NeDiscover discover = NeDiscoverRelationManager.getInstance().getNeDiscoverByIp(ip);
		NodeSymbolBeanCollection collection = NodeSymbolBeanCollectionManager.getInstance().getNodeSymbolBeanCollectionByName(discover.getSnmpParseName());
		if (collection == null) {
			opsResult.setErrorString("no mib");
			opsResult.setErrorCode(1001);
			return opsResult;
		}
		/*
		 * 根据NodeSymbolBeanCollection将符号转变为OID
		 */
		String[] oidArray = new String[names.length];
		List<List<String[]>> tableResult=new ArrayList<List<String[]>>();
		// Each column gets its own walk via workOneColoum. A later column's error message replaces
		// an earlier one, and nothing here sets the code back to 0.
		for(int i=0;i<names.length;i++)
		{
			NodeSymbolBean node = collection.getNodeSymbolBeanByName(names[i]);
			if(node!=null)
			{
				// No suffix is added: the column OID itself is the root of the walk.
				oidArray[i] = node.getOid();
				SendPdu pdu = new SendPdu(oidArray[i], discover.getNeCondition());
				List<String[]> result=new ArrayList<String[]>();
				try 
				{
					pdu.workOneColoum(oidArray[i],result);
				} catch (IOException e) 
				{
					// A failed walk sets code -1. The possibly empty list is still added, so the
					// columns stay aligned with names.
					e.printStackTrace();
					opsResult.setErrorCode(-1);
					opsResult.setErrorString(" call operation failed because of wrong snmp param");
				} catch (SnmpLinkException e) 
				{
					e.printStackTrace();
					opsResult.setErrorCode(-1);
					opsResult.setErrorString(" SnmpLinkException");
				}
				tableResult.add(result);
			}
			else
			{
				// An unknown name aborts the whole call and drops any columns already walked.
				return new SnmpOpsResult(-1, null, "no mib symbol " + names[i]);
			}
		}
		
		// Column order follows names, so TableData pairs each name with the list at the same
		// position.
		TableData tableData = new TableData(names,tableResult);
		opsResult.setTableData(tableData);
		return opsResult;
	}

	@Override
	public SnmpOpsResult doSclarSet(String ip, String name) {
		
		return null;
	}

	@Override
	public SnmpOpsResult doVectorSet(String ip, String name,int index) {
		
		return null;
	}

	@Override
	public SnmpOpsResult doSclarSets(String ip,String[] names, boolean allSucc) {
		
		return null;
	}

	@Override
	public SnmpOpsResult doVectorSets(String ip,String[] names,int index, boolean allSucc) {
		
		return null;
	}

	/**
	 * <p>
	 * 根据OID查询列表，oid为列表的根节点
	 * </p>
	 */
	public SnmpOpsResult doVectorOidGets(String ip,String[] oid, boolean allSucc) 
	{
		// Same column walk as doVectorGets, but it takes raw OIDs, so no MIB collection is needed.
		// Partial tables come back with code -1 whatever allSucc is.
		SnmpOpsResult opsResult = new SnmpOpsResult();
		NeDiscover discover = NeDiscoverRelationManager.getInstance().getNeDiscoverByIp(ip);

		List<List<String[]>> tableResult=new ArrayList<List<String[]>>();
		for(int i=0;i<oid.length;i++)
		{
			SendPdu pdu = new SendPdu(oid[i], discover.getNeCondition());
			List<String[]> result=new ArrayList<String[]>();
			try 
			{
				pdu.workOneColoum(oid[i],result);
			} catch (IOException e) 
			{
				e.printStackTrace();
				opsResult.setErrorCode(-1);
				opsResult.setErrorString(" call operation failed because of wrong snmp param");
			} catch (SnmpLinkException e) 
			{
				e.printStackTrace();
				opsResult.setErrorCode(-1);
				opsResult.setErrorString(" SnmpLinkException");
			}
			tableResult.add(result);
		}
		
		TableData tableData = new TableData(oid,tableResult);
		opsResult.setTableData(tableData);
		return opsResult;
	}
	
	@Override
	public SnmpOpsResult doVectorOidGets(String ip, String startOid, String requestOid, boolean allSucc) {
		SnmpOpsResult opsResult = new SnmpOpsResult();
		NeDiscover discover = NeDiscoverRelationManager.getInstance().getNeDiscoverByIp(ip);

		List<List<String[]>> tableResult=new ArrayList<List<String[]>>();
		
		// The SendPdu is built on startOid, but the walk runs on requestOid, and the single column
		// is labelled with requestOid.
		SendPdu pdu = new SendPdu(startOid, discover.getNeCondition());
		List<String[]> result=new ArrayList<String[]>();
		try {
			pdu.workOneColoum(requestOid, result);
		} catch (IOException e) {
			e.printStackTrace();
			opsResult.setErrorCode(-1);
			opsResult.setErrorString(" call operation failed because of wrong snmp param");
		} catch (SnmpLinkException e) {
			e.printStackTrace();
			opsResult.setErrorCode(-1);
			opsResult.setErrorString(" SnmpLinkException");
		} 
		
		tableResult.add(result);
		
		TableData tableData = new TableData(new String[]{requestOid},tableResult);
		opsResult.setTableData(tableData);
		return opsResult;
	}

	@Override
	public SnmpOpsResult doGets(String ip, String comm, String[] oidArray, boolean allSucc) {
		// Community-based variant: there is no device lookup, and the target is ip on UDP port 161
		// with comm as the community.
		Assert.notNull(ip, "ip can not be null");
		Assert.notNull(comm, "comm can not be null");
		Assert.notEmpty(oidArray, "OID ARRAY CAN NOT BU EMPTY");
		SnmpOpsResult opsResult = new SnmpOpsResult();
		String[] resultArray = null;
		
		LOG.debug("SnmpOperation's doGets method  >>>  ip = "+ip+" ; comm = "+comm); 
		try {
			SendPdu pdu = new SendPdu(oidArray, ip, "161", comm);
			resultArray = pdu.sendPDU(PDU.GET);
		} catch (Exception e) {
			 opsResult.setErrorCode(-1);
			 opsResult.setErrorString(" call operation failed because of wrong snmp param");
		}

		if(resultArray == null || "noSuchObject".equals(resultArray[0])) 
		{// 返回执行不成功
			opsResult.setErrorCode(-1);
			opsResult.setErrorString("return null call operation failed because of wrong snmp param");
		}
		
		// Same allSucc rule as the private batch GET: the array, possibly null, is attached only
		// when allSucc is false or no error was recorded.
		if(opsResult.getErrorCode() != 0 && allSucc)
			return opsResult;
		else {
			opsResult.setResult(resultArray);
			return opsResult;
		}
	}
	
	@Override
	public SnmpOpsResult doVectorGets(String ip, String comm, String[] oids, boolean allSucc) { 
		Assert.notNull(ip, "CPE can not be null");
		Assert.notEmpty(oids, "OID ARRAY CAN NOT BU EMPTY");
		SnmpOpsResult opsResult = new SnmpOpsResult();

		List<List<String[]>> tableResult = new ArrayList<List<String[]>>();
		// One walk per root OID on port 161; a failed walk still contributes its list, so the
		// column count always equals oids.length.
		for(int i=0; i<oids.length; i++) {
			List<String[]> result = new ArrayList<String[]>();
			try {
				SendPdu pdu = new SendPdu(oids[i], ip, "161", comm);
				pdu.workOneColoum(oids[i], result);
			} catch (IOException e) {
				opsResult.setErrorCode(-1);
				opsResult.setErrorString(" call operation failed because of wrong snmp param");
			} catch (SnmpLinkException e) {
				opsResult.setErrorCode(-1);
				opsResult.setErrorString(" SnmpLinkException");
			}
			tableResult.add(result);
		}
		TableData tableData = new TableData(oids,tableResult);
		opsResult.setTableData(tableData);
		return opsResult;
	}

	@Override
	public SnmpOpsResult doSets(String ip, String comm,String[] oidArray, String[] values, boolean allSucc) {
		Assert.notNull(ip, "ip can not be null");
		Assert.notNull(comm, "comm can not be null");
		Assert.notEmpty(oidArray, "OID ARRAY CAN NOT BU EMPTY");
		
		SnmpOpsResult opsResult = new SnmpOpsResult();
		String[] resultArray = null;
		
		try {
			SendPdu pdu = new SendPdu(oidArray, ip, "161", comm);
			resultArray = pdu.sendPDU(PDU.SET, values);
		} catch (Exception e) {
			 opsResult.setErrorCode(-1);
			 opsResult.setErrorString(" call operation failed because of wrong snmp param");
		}

		// For SET an empty string in the first slot also counts as failure, and values are
		// attached only on success, whatever allSucc is.
		if(resultArray == null || "".equals(resultArray[0]) || "noSuchObject".equals(resultArray[0])) 
		{// 返回执行不成功
			opsResult.setErrorCode(-1);
			opsResult.setErrorString("return null call operation failed because of wrong snmp param");
		}
		else 
		{
			opsResult.setResult(resultArray);
		}
		
		return opsResult;
	}

	@Override
	public SnmpOpsResult doVectorSet(String ip, String comm,String oid, String value,int index) {
		Assert.notNull(ip, "CPE can not be null");
		Assert.notNull(oid, "OID CAN NOT BU EMPTY");
		
		// Wraps the single cell into one-element arrays and delegates with allSucc true, e.g. oid
		// 1.3.6.1.2.1.2.2.1.7 with index 2 becomes a SET on 1.3.6.1.2.1.2.2.1.7.2.
		String[] oids = new String[1];
		String[] values= new String[1];
		int[] indexs = new int[1];
		oids[0] = oid;
		values[0] = value;
		indexs[0] = index;
		return doVectorSets(ip, comm, oids, values, indexs, true);
	}

	@Override
	public SnmpOpsResult doVectorSets(String ip,String comm, String[] oids,String[] values, int[] index, boolean allSucc) {
		Assert.notNull(ip, "CPE can not be null");
		Assert.notNull(comm, "CPE can not be null");
		Assert.notEmpty(oids, "OID ARRAY CAN NOT BU EMPTY");
		
		SnmpOpsResult opsResult = new SnmpOpsResult();
		String[] resultArray = null;
		String[] requestOidArray = new String[oids.length];
		// index needs at least as many entries as oids, since each OID gets the row index at the
		// same position appended.
		for(int i=0; i<oids.length; i++) {
			String requestOid = oids[i]+"."+index[i];
			requestOidArray[i] = requestOid;
		}
		
		try {
			SendPdu pdu = new SendPdu(requestOidArray, ip, "161", comm);
			resultArray = pdu.sendPDU(PDU.SET, values);
		} catch (IOException e) {
			 opsResult.setErrorCode(-1);
			 opsResult.setErrorString(" call operation failed because of wrong snmp param");
		}

		if(resultArray == null || "".equals(resultArray[0]) || "noSuchObject".equals(resultArray[0])) 
		{// 返回执行不成功
			opsResult.setErrorCode(-1);
			opsResult.setErrorString("return null call operation failed because of wrong snmp param");
		}
		else 
		{
			opsResult.setResult(resultArray);
		}
		return opsResult;
	}

	@Override
	public SnmpOpsResult doSectionGets(String ip, String comm, String[] oids, int length, boolean allSucc) {
		Assert.notNull(ip, "CPE can not be null");
		Assert.notEmpty(oids, "OID ARRAY CAN NOT BU EMPTY");
		
		SnmpOpsResult opsResult = new SnmpOpsResult();

		List<List<String[]>> tableResult=new ArrayList<List<String[]>>();
		
		// Each root OID gets its own workSection call with the given length; the list it fills
		// becomes one TableData column.
		for(int i=0; i<oids.length; i++) {
			SendPdu pdu = null;
			List<String[]> result = new ArrayList<String[]>();
			try {
				pdu = new SendPdu(oids[i], ip, "161", comm);
				pdu.workSection(oids[i], length, true, result);
			} catch (IOException e) {
				opsResult.setErrorCode(-1);
				opsResult.setErrorString(" call operation failed because of wrong snmp param");
			} catch (SnmpLinkException e) {
				opsResult.setErrorCode(-1);
				opsResult.setErrorString(" SnmpLinkException");
			}
			tableResult.add(result);
		}
		TableData tableData = new TableData(oids,tableResult);
		opsResult.setTableData(tableData);
		return opsResult;
	}

	@Override
	public SnmpOpsResult doGetBulk(String ip, String comm, String[] oids, int length, boolean allSucc) {
		Assert.notNull(ip, "CPE can not be null");
		Assert.notEmpty(oids, "OID ARRAY CAN NOT BU EMPTY");
		
		SnmpOpsResult opsResult = new SnmpOpsResult();
		// One list is shared by all OIDs and every getBulk call appends to it, so the bulk result
		// is the concatenation in oid order, not split per OID.
		List<String[]> result = new ArrayList<String[]>();
		for(int i=0; i<oids.length; i++) {
			try {
				SendPdu pdu = new SendPdu(oids[i], ip, "161", comm);
				pdu.getBulk(length, true, result);
			} catch (IOException e) {
				opsResult.setErrorCode(-1);
				opsResult.setErrorString(" call operation failed because of wrong snmp param");
			} catch (SnmpLinkException e) {
				opsResult.setErrorCode(-1);
				opsResult.setErrorString(" SnmpLinkException");
			}
		}
		opsResult.setBulkResult(result);
		return opsResult;
	}

}
