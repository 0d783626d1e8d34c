/*
 * Builds SNMPv2c requests for one agent and turns the replies into strings. Each constructor
 * parses a "udp:ip/port" address, fills a CommunityTarget with the community, 2 retries and a 1000
 * ms timeout, and stores the OIDs this instance works on. The send methods build a PDU from those
 * OIDs, send it through the shared SnmpSingleton and decode the reply, using each OID's
 * NodeSymbolBean to pick a set value's type or a UTF-8 decoding. The walk methods repeat get-next
 * from a start OID and append [oid, value] pairs to a caller's list. sendPDU and getBulk overwrite
 * the target's timeout, and sendPDUgetPDU and the walks reuse whatever value the last call left.
 */
package com.melmevex.omc.si.snmp;

import com.melmevex.omc.si.StandardInterfaceInit;
import com.melmevex.omc.si.bean.NeCondition;
import com.melmevex.omc.si.bean.NodeSymbolBean;
import com.melmevex.omc.si.bean.NodeType;
import com.melmevex.omc.si.common.SnmpLinkException;
import com.melmevex.omc.si.discovery.discover.SnmpSingleton;
import com.melmevex.omc.si.selfconfig.manager.NodeSymbolBeanCollectionManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * 发送pdu
 *
 */
@SuppressWarnings("all")
public class SendPdu {
	
	private static final Logger LOG = LoggerFactory.getLogger(SendPdu.class);

	private Address targetAddress = null;
	/**
	 * sendPDU results are indexed like this array, while getBulk's filter and the walks use only
	 * oids[0] as the prefix to stay under.
	 */
	private String[] oids;
	/**
	 * Shared by every send on this instance, so a timeout set by one call stays for the next.
	 */
	private CommunityTarget target;
	
	
	public static final String TREE_OID = "1.3.6.1.2.1.17.7.1.2.2.1";
	public static final String ROOT_OID = "1.3.6.1.2.1.17.7.1.2.2.1.1";

	/**
	 * 构造一个可以进行SNMP操作的实例
	 * @param condition
	 * @throws IOException 
	 */
	public SendPdu(final NeCondition condition
) throws IOException {

		// Only the condition's own oid is queried, and its ip, port and community address the
		// target.
		this.oids = new String[]{condition.getOid()};

		//设置接受端地址和端口号
		this.targetAddress = GenericAddress.parse(
				new StringBuilder("udp:")
				.append(condition.getIp())
				.append("/")
				.append(condition.getPort())
				.toString());

		//创建target
		this.target = new CommunityTarget();
		this.target.setCommunity(new OctetString(condition.getCommunity()));
		this.target.setAddress(this.targetAddress);

		//设置超时时间和重传机制
		target.setRetries(2);
		// In milliseconds; with 2 retries an unanswered request goes out three times before the
		// send returns without a response.
		target.setTimeout(1000L);
		//设置为SNMPv2c
		target.setVersion(SnmpConstants.version2c);
	}

	/**
	 * 构造一个可以进行SNMP操作的实例
	 * @param oid   1.3.6.1.2.1.17.7.1.2.2.1.1.1   #必填
	 * @param ip  #必填
	 * @param port    #161
	 * @param community    #public
	 * @throws IOException 
	 */
	public SendPdu(String oid, String ip, String port, String community) throws IOException {

		this.oids = new String[]{oid};

		//设置接受端地址和端口号
		this.targetAddress = GenericAddress.parse(
				new StringBuilder("udp:")
				.append(ip)
				.append("/")
				.append(port)
				.toString());

		//创建target
		this.target = new CommunityTarget();
		this.target.setCommunity(new OctetString(community));
		this.target.setAddress(this.targetAddress);

		//设置超时时间和重传机制
		target.setRetries(2);
		target.setTimeout(1000L);
		//设置为SNMPv2c
		target.setVersion(SnmpConstants.version2c);
	}


	/**
	 * 构造一个可以进行SNMP操作的实例
	 * @param oids
	 * @param ip
	 * @param port
	 * @param community
	 * @throws IOException 
	 */
	public SendPdu(String[] oids, String ip, String port, String community) throws IOException {

		// The array is kept as given, so later changes the caller makes to it show up in every
		// request.
		this.oids = oids;

		//设置接受端地址和端口号
		this.targetAddress = GenericAddress.parse(
				new StringBuilder("udp:")
				.append(ip)
				.append("/")
				.append(port)
				.toString());

		//创建target
		this.target = new CommunityTarget();
		this.target.setCommunity(new OctetString(community));
		this.target.setAddress(this.targetAddress);

		//设置超时时间和重传机制
		target.setRetries(2);
		target.setTimeout(1000L);
		//设置为SNMPv2c
		target.setVersion(SnmpConstants.version2c);
	}

	

	/**
	 * The oid is passed separately and the condition supplies only address and community; unlike
	 * the first constructors, this one declares no IOException.
	 */
	public SendPdu(String oid,NeCondition neCondition) {
		
		this.oids = new String[]{oid};

		//设置接受端地址和端口号
		this.targetAddress = GenericAddress.parse(
				new StringBuilder("udp:")
				.append(neCondition.getIp())
				.append("/")
				.append(neCondition.getPort())
				.toString());

		//创建target
		this.target = new CommunityTarget();
		this.target.setCommunity(new OctetString(neCondition.getCommunity()));
		this.target.setAddress(this.targetAddress);
		
		//设置超时时间和重传机制
		target.setRetries(2);
		target.setTimeout(1000L);
		//设置为SNMPv2c
		target.setVersion(SnmpConstants.version2c);
	}
	
	/**
	 * Same as the single-oid form but for several OIDs, with the caller's array stored as given.
	 */
	public SendPdu(String[] oidArray, NeCondition neCondition) {
		
		this.oids = oidArray;

		//设置接受端地址和端口号
		this.targetAddress = GenericAddress.parse(
				new StringBuilder("udp:")
				.append(neCondition.getIp())
				.append("/")
				.append(neCondition.getPort())
				.toString());

		//创建target
		this.target = new CommunityTarget();
		this.target.setCommunity(new OctetString(neCondition.getCommunity()));
		this.target.setAddress(this.targetAddress);
		
		//设置超时时间和重传机制
		target.setRetries(2);
		target.setTimeout(1000L);
		//设置为SNMPv2c
		target.setVersion(SnmpConstants.version2c);
	}

	/**
	 * 按指定类型发送PDU，获取所有oid的值
	 * @param reqType
	 * @return 解析后的返回值，无响应时为null
	 * @throws IOException 
	 */
	@SuppressWarnings({ "unused" })
	public String[] sendPDU(int reqType) throws IOException {

		//创建需要获取的oid
		PDU pdu = new PDU();
		
		// Each OID goes in with a null value, which is all a get or get-next request carries.
		for (String oid : this.oids) {
			
			if (LOG.isDebugEnabled()) {
				LOG.debug(
						new StringBuilder("PDUTYPE_GET")
						.append("  ; OID=")
						.append(oid)
						.append(" : target = ")
						.append(this.target)
						.toString());
			}
			
			// A non-numeric arc makes convertStrToIntArray throw NumberFormatException before
			// anything is sent.
			pdu.add(new VariableBinding(convertStrToIntArray(oid)));
		}

		// reqType is a PDU constant such as PDU.GET or PDU.GETNEXT.
		pdu.setType(reqType);
		
		// The 3000 ms timeout stays on the target for later calls on this instance.
		this.target.setTimeout(3000L);
		//发送PDU
		ResponseEvent respEvnt = SnmpSingleton.getSnmpSingleton().send(pdu, target);
		// Null when no response arrives or the agent reports an error status.
		return parseResponsePdu(respEvnt);
	}


	/**
	 * 按指定类型发送带值的PDU（如set操作）
	 * @param reqType
	 * @param values
	 * @return 解析后的返回值，无响应时为null
	 * @throws IOException 
	 */
	@SuppressWarnings({ "unused"})
	public String[] sendPDU(int reqType, String[] values) throws IOException {

		//创建需要获取的oid
		PDU pdu = new PDU();
		// 去掉oid的最后一段作为key，才可以准确获取对应的类型
		String temp = "";
		// values[i] pairs with oids[i], so values needs at least oids.length entries or values[i]
		// throws ArrayIndexOutOfBoundsException.
		for(int i=0;i<this.oids.length;i++)
		{
			// Drops the last arc to get the map key, e.g. "1.3.6.1.2.1.1.5.0" becomes
			// "1.3.6.1.2.1.1.5"; an oid with no dot makes substring throw.
			temp = this.oids[i].substring(0, this.oids[i].lastIndexOf("."));
			NodeSymbolBean node = NodeSymbolBeanCollectionManager.getInstance().getAllOidMap().get(temp);
			if(node ==null)
			{
				//按完整的oid再查一次
				LOG.error("OID IS NOT CORRECT ,,,, SET OPERATION!!!,THIS ID VERY DANGERACE!"+" oid="+this.oids[i]);
				// Falls back to the full oid, for entries keyed without a trailing instance arc.
				node = NodeSymbolBeanCollectionManager.getInstance().getAllOidMap().get(this.oids[i]);
			}
			NodeType nodeType;
			// When neither the trimmed nor the full oid is known, or its node has no type, the value
			// is sent as an OctetString.
			if (node != null && node.getType() != null) {
				nodeType = node.getType();
			} else {
				nodeType = NodeType.STRING; 
			}
			if(LOG.isDebugEnabled()){
				LOG.debug("PDUTYPE_SET" +
						"  ; OID=" +
						this.oids[i] + "  ;  nodeType = " +
						nodeType +" ;  VALUE="+values[i]);
			}
			
			if (nodeType == null) {
				System.out.println("abc");
			}
			switch (nodeType) {

			// A value like "00:1a:2b:3c:4d:5e" becomes six bytes; any other part count sends a
			// zero-length string.
			case MAC:
				pdu.add(new VariableBinding(convertStrToIntArray(this.oids[i]),
						new OctetString(getMacBytes(values[i] , ":"))));
				break;

			case STRING:
				pdu.add(new VariableBinding(convertStrToIntArray(this.oids[i]),
						new OctetString(values[i])));
				break;

			// A non-integer value throws NumberFormatException and nothing is sent.
			case INT:
				pdu.add(new VariableBinding(convertStrToIntArray(this.oids[i]),
						new Integer32(Integer.parseInt(values[i]))));

				break;

			// The value must be an address string that IpAddress can parse.
			case IP:
				pdu.add(new VariableBinding(convertStrToIntArray(this.oids[i]),
						new IpAddress(values[i])));
				break;

			// Any other node type is sent as text, the same as STRING.
			default:
				pdu.add(new VariableBinding(convertStrToIntArray(this.oids[i]),
						new OctetString(values[i])));
			}
		}

		//设置超时时间
		this.target.setTimeout(5000L);

		// Usually PDU.SET here, since each binding carries a typed value.
		pdu.setType(reqType);

		//传送PDU
		ResponseEvent respEvnt = SnmpSingleton.getSnmpSingleton().send(pdu, target);

		return parseResponsePdu(respEvnt);
	}


	/**
	 * Sends only targetOid and ignores this.oids; returns the raw response PDU, or null on
	 * timeout, with whatever timeout the last call left.
	 */
	public PDU sendPDUgetPDU(String targetOid,int reqType) throws IOException {

		//创建需要获取的oid
		PDU pdu = new PDU();


		pdu.add(new VariableBinding(convertStrToIntArray(targetOid)));

		pdu.setType(reqType);

		//传送PDU
		ResponseEvent respEvnt = SnmpSingleton.getSnmpSingleton().send(pdu, target);
		return respEvnt.getResponse();
	}

	/**
	 * 
	 * @param respEvnt
	 * @return 与oids一一对应的返回值，无响应或代理返回错误时为null
	 */
	private String[] parseResponsePdu(ResponseEvent respEvnt) {


		LOG.debug("----------解析Response-------------");
		// A response with any error status is treated like no response, and the method returns
		// null.
		if (respEvnt != null && respEvnt.getResponse() != null && respEvnt.getResponse().getErrorStatus() == PDU.noError) {
			Vector<? extends VariableBinding> recVBs = respEvnt.getResponse()
					.getVariableBindings();

			Variable	variable = null;

			//通过response获取返回值
			String[] result = new String[this.oids.length];

			// Binding i is matched against oids[i], so this relies on the agent answering in
			// request order.
			for (int i = 0; i < recVBs.size(); i++) {
				variable = recVBs.elementAt(i).getVariable();
				// 只处理与所请求oid对应的结果
				if (!recVBs.elementAt(i).getOid().toString().startsWith(oids[i])) {
					// A binding outside its requested oid, e.g. after get-next moved past it,
					// leaves that slot null.
					continue;
				}
				String temp = oids[i];
				// Cuts at the first ".0" to form the map key, e.g. "1.3.6.1.2.1.1.5.0" becomes
				// "1.3.6.1.2.1.1.5".
				if(oids[i].indexOf(".0") !=-1){
					temp = oids[i].substring(0, oids[i].indexOf(".0"));
				}else{
					temp = oids[i];
				}
				// A null variable leaves its slot null.
				if (null != variable) {
					NodeSymbolBean nodeBean = NodeSymbolBeanCollectionManager.getInstance().getAllOidMap().get(temp);
					// Only OctetStrings whose node type is STRING are decoded as UTF-8; every
					// other value uses the library's toString.
					if (variable instanceof OctetString
							&& nodeBean != null
							&& nodeBean.getType() != null
							&& nodeBean.getType().equals(
									NodeType.STRING)) {
						try {
							result[i] = new String(((OctetString) variable)
									.toByteArray(), "utf-8");
						} catch (UnsupportedEncodingException e) {
							LOG.error("UnsupportedEncodingException   --");
							result[i] = variable.toString();
						}
					} else {
						//如果OID返回值为其他类型，不做处理
						//TODO 此处可以加入其他解析规则
						result[i] = variable.toString();
					}
				}
			}
			// Length always equals oids.length, with null in slots that got no matching binding.
			return result;

		}
		return null;
	}
	
	/**
	 * 
	 * @param respEvnt
	 * @return 批量返回值，无响应时为空数组
	 */
	private String[] parseResponseBulkPdu(ResponseEvent respEvnt) {


		LOG.debug("----------解析Response-------------");
		// Unlike parseResponsePdu, no error status is checked, so an error response is still
		// parsed.
		if (respEvnt != null && respEvnt.getResponse() != null) {
			Vector<? extends VariableBinding> recVBs = respEvnt.getResponse()
					.getVariableBindings();

			Variable  variable  = null;

			//通过response获取返回值
			String[] result = new String[recVBs.size()];

			for (int i = 0; i < recVBs.size(); i++) {
				 String oid = recVBs.elementAt(i).getOid().toString();
				// 只保留所请求oid之下的结果
				if (!oid.startsWith(this.oids[0]) && !oid.startsWith(this.oids[0].substring(0, this.oids[0].lastIndexOf(".")))) {
					// Accepts oids under oids[0] or its parent, e.g. oids[0] "1.3.6.1.2.1.2.2.1.2"
					// also admits "1.3.6.1.2.1.2.2.1.3.1", a sibling column.
					continue;
				}
				variable = recVBs.elementAt(i).getVariable();
				// Values are not UTF-8 decoded here, whatever the node type.
				result[i] = variable.toString();
			}
			return result;

		}
		// An empty array rather than null, so getBulk always appends something.
		return new String[]{};
	}
	
	/**
	 * 用get-bulk批量获取一段oid信息，maxRepetitions是要获取的长度，获取到的值放入列表中去
	 * 
	 * @throws SnmpLinkException 
	 */
	public void getBulk(int maxRepetitions,boolean castTermi, List<String[]> result) throws IOException, SnmpLinkException {
		// Zero repetitions sends nothing and appends nothing; otherwise exactly one array is added
		// per call.
		if(maxRepetitions ==0) return ;
		//创建需要获取的oid
		PDU pdu = new PDU();

		for (String oid : this.oids) {
			pdu.add(new VariableBinding(convertStrToIntArray(oid)));
		}

		//设置超时时间和重传次数
		this.target.setTimeout(5000L);
		this.target.setRetries(2);
		
		pdu.setType(PDU.GETBULK);
		// Non-repeaters stay at zero, so every OID repeats: 2 OIDs with maxRepetitions 10 allow up
		// to 20 bindings.
		pdu.setMaxRepetitions(maxRepetitions);

		//传送PDU
		ResponseEvent respEvnt = SnmpSingleton.getSnmpSingleton().send(pdu, target);
		
		// The caller's list receives one array per call, holding every binding of the response.
		result.add(parseResponseBulkPdu(respEvnt));
	}

	/**
	 * 递归获取一段oid信息，从startOid开始，length是要获取的长度.获取到的值[oid,value]  ,将数值信息循环放入列表中去
	 * oid必须是root在树oid之下，可以为树的根oid，也可以为其下的某级oid.
	 * @throws SnmpLinkException 
	 */
	@Deprecated
	public void workSection(String startOid, int length, boolean castTermi, List<String[]> result) throws IOException, SnmpLinkException {
		// length counts the pairs still wanted; a negative start never reaches zero, so only the
		// stop test then ends the walk.
		if(length ==0) return ;
		PDU pduResult = sendPDUgetPDU(startOid, PDU.GETNEXT);
		// A null response means a timeout and aborts the walk; pairs already added stay in the
		// list.
		if (pduResult == null) {
			throw new SnmpLinkException("get-next oper");
		}
		// Only the first binding matters because sendPDUgetPDU asks for one oid.
		VariableBinding vb = pduResult.get(0);
		Variable vars = vb.getVariable();
		OID returnOid = vb.getOid();
		
		String nextVars = vars.toString();
		String nextOid = returnOid.toString();
		// An oid that does not advance (end of the MIB view, or an error) ends the section.
		if((nextOid.startsWith(this.oids[0]) || nextOid.startsWith(this.oids[0].substring(0, this.oids[0].lastIndexOf(".")))) && returnOid.compareTo(new OID(startOid)) > 0){
			result.add(new String[] {nextOid,nextVars});
			length--;
			// Recurses once per row, so a long section uses one stack frame per pair.
			workSection(nextOid, length, castTermi, result);
		}
	}

	/**
	 * 逐行循环获取一列oid的值，获取到的值[oid,value]放入列表中
	 * @param startOid
	 * @param result
	 * @throws IOException
	 * @throws SnmpLinkException
	 */
	public void workOneColoum(String startOid, List<String[]> result) throws IOException, SnmpLinkException {
		// Ends only at the stop test below or when an exception is thrown.
		while (true) {
			PDU pduResult = sendPDUgetPDU(startOid, PDU.GETNEXT);
			if (pduResult == null) {
				throw new SnmpLinkException("get-next oper");
			}
			VariableBinding vb = pduResult.get(0);
			Variable vars = vb.getVariable();
			OID returnOid = vb.getOid();
			String nextVars = null;
			if (null != vars) {
				// The type is looked up by oids[0], the column, not by the returned instance oid.
				NodeSymbolBean nodeBean = NodeSymbolBeanCollectionManager.getInstance().getAllOidMap().get(this.oids[0]);
				if (vars instanceof OctetString && nodeBean != null && nodeBean.getType() != null && nodeBean.getType().equals(NodeType.STRING)) {
					try {
						nextVars = new String(((OctetString) vars).toByteArray(), "utf-8");
					} catch (UnsupportedEncodingException e) {
						LOG.error("UnsupportedEncodingException   --");
						nextVars = vars.toString();
					}
				} else {
					//如果OID返回值为其他类型，不做处理
					//TODO 此处可以加入其他解析规则
					nextVars = vars.toString();
				}
			}
			String nextOid = returnOid.toString();
			// The walk stops at the first oid outside the column, or at an oid that does not advance:
			// at the end of the MIB view, or on an error, the agent answers with the requested oid.
			if(nextOid.startsWith(this.oids[0]) && returnOid.compareTo(new OID(startOid)) > 0){
				// nextVars is null when the binding carried no variable.
				result.add(new String[] {nextOid,nextVars});
				// The next get-next starts from the oid just returned.
				startOid = nextOid;
			} else {
				break;
			}
		}
	}

	/**
	 * Arguments: the agent's address (127.0.0.1 if none) and the OID to get-bulk from.
	 */
	public static void main(String[] args) throws SnmpLinkException {
		try {
			StandardInterfaceInit si = new StandardInterfaceInit();
			// The application is initialised before the request is sent.
			si.init();
			String ip = args.length > 0 ? args[0] : "127.0.0.1";
			String oid = args.length > 1 ? args[1] : "1.3.6.1.4.1.28723.13.102.2.10.1.1";
			SendPdu send = new SendPdu(oid, ip, "161", "public");

			List<String[]> list = new ArrayList<String[]>();
			// Asks for up to 10 rows; the list ends up with exactly one array.
			send.getBulk(10, true, list);
			System.out.println("list=="+Arrays.deepToString(list.toArray()));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 将String 类型的oid转化种int数组形式的oid
	 * @param oid
	 * @return
	 */
	private OID convertStrToIntArray(String oid) {

		// "1.3.6" becomes [1, 3, 6]; an empty arc such as from a leading dot, or an arc above
		// Integer.MAX_VALUE, throws NumberFormatException.
		String[] tmp = oid.split("\\.");
		int[] oidArray = new int[tmp.length];

		for (int i=0; i<tmp.length; i++) {

			oidArray[i] = Integer.valueOf(tmp[i]);
		}

		return new OID(oidArray);
	}

	private byte[] getMacBytes(String mac, String separator) {
		byte[] macByte = new byte[6];
		String[] strs = mac.split(separator);
		// A wrong part count returns an empty array instead of throwing.
		if (strs.length != 6) {
			return new byte[0];
		}

		for (int i = 0; i < strs.length; i++) {
			// Each part is read as hex; "ff" gives 255, which the byte cast stores as -1, and
			// "1ff" keeps only its low byte 0xff.
			int intVar = Integer.parseInt(strs[i], 16);
			macByte[i] = (byte) intVar;
		}
		return macByte;
	}
}
