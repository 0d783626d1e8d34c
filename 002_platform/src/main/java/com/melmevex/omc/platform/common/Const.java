/*
 * Shared constants for the platform. They include keys that ConfigFileUtil uses to find
 * implementation classes in the jms section, and message property names that all begin with the
 * pt_ prefix. There are also topic naming values, two timing values and short log category names.
 */
package com.melmevex.omc.platform.common;

public class Const {
	/**
	 * Section name that PlatformFactory passes to ConfigFileUtil.loadObject; the keys below name
	 * entries inside it.
	 */
	public static final String JmsSection="jms";
	public static final String LinkStrategy="linkStrategy";
	public static final String MonitorService="monitorService";
	public static final String ChannelFilterConvertor="channelFilterConvertor";
	public static final String Queue="queue";
	public static final String MsgDispatchStrategy="msgDispatchStrategy";
	public static final String LinkInfoGenerator="linkInfoGenerator";
	public static final String NetworkConfigLoader="networkConfigLoader";
	public static final String MsgRouterInfoGenerator="msgRouterInfoGenerator";
	public static final String StringFilterConvertor="stringFilterConvertor";
	public static final String TimeService="timeService";
	public static final String LOGPREFIX = "omc";
	
	/**
	 * The property names below are built from this prefix when the class is initialised. Changing
	 * PT_HEAD later does not change them, so MSG_TYPE stays pt_msgType.
	 */
	public static String PT_HEAD = "pt_";
	public static String MSG_TYPE = PT_HEAD + "msgType";
	public static String MSG_ID = PT_HEAD + "msgId";
	public static String DESTINATION_TYPE = PT_HEAD + "DestinationType";
	public static String DESTINATION_CLIENTS = PT_HEAD + "DestinationClients";
	public static String MSG_MODULE = PT_HEAD + "moduleName";
	public static String MSG_LINKADDR = PT_HEAD + "msgLinkAddr";
	public static String CLIENT_ID = PT_HEAD + "clientId";
	public static String PT_TopicName = "PlatformTopic";
	public static long PT_TestInterval = 5;
	public static long PT_ReconnectInterval = 15;
	public static String MSG_SN = PT_HEAD + "sn";
	public static String Topic_Prefix = "topic/";
	
	public static final String MESSAGELOG = "message";
	public static final String OPERLOG = "oper";
	public static final String EXCEPTIONLOG = "exception";
	public static final String OTHERLOG = "exception";
	
	public static final String FMLOG = "fm";
	public static final String CMLOG = "cm";
	public static final String PMLOG = "pm";
	public static final String COMMONLOG = "common";
	public static final String COMMULOG = "commu";
	public static final String DBLOG = "db";
	public static final String LMLOG = "fm";
	public static final String TMLOG = "tm";
	public static final String SMLOG = "sm";
	public static final String SECLOG = "sec";
	public static final String SCLOG = "sc";

}
