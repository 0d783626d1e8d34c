package com.melmevex.omc.platform.dto;

import java.io.Serializable;

/**
 * Serializable routing entry: which channel (topic) and module a message id goes to.
 */
public class MsgRouterInfo implements Serializable {
	/**
	 * MsgId	-- 消息号
	 */
	private int msgId;

	/**
	 * MsgType	-- 消息类型
	 */
	private int msgType;

	/**
	 * ChannelName	-- 通道名称
	 */
	private String channelName;

	/**
	 * ModuleName	-- 模块名称
	 */
	private String moduleName;

	/**
	 * There is no serialVersionUID, so the serialized form follows the class shape. Both ends of a
	 * remote call need the same build.
	 */
	public int getMsgId(){
		return msgId;
	}

	public void setMsgId(int value){
		msgId = value;
	}

	public int getMsgType(){
		return msgType;
	}

	public void setMsgType(int value){
		msgType = value;
	}

	public String getChannelName(){
		return channelName;
	}

	public void setChannelName(String value){
		channelName = value;
	}

	public String getModuleName(){
		return moduleName;
	}

	public void setModuleName(String value){
		moduleName = value;
	}
}
