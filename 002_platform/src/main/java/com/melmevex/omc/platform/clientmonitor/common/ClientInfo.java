package com.melmevex.omc.platform.clientmonitor.common;

import java.io.Serializable;

/**
 * 客户机
 */
public class ClientInfo implements Serializable {
    /**
     * RMI客户机的唯一标识符(ClientID <=0x7FFFFFFF)
     */
    private int ClientID;

    /**
     * RMI客户机所对应的用户ID
     */
    private int UserID;

    /**
     * RMI客户机IP地址
     */
    private String ClientIP;

    /**
     * RMI客户机类型
     */
    private short ClientType;

    /**
     * RMI客户机检测计数（系统配置）
     */
    private short ClientCounter;

    /**
     * RMI客户机其它信息（外部设置）
     */
    private Object ExtraInfo;

    /**
     * 获取RMI客户机的唯一标识符
     * @return int
     */
    public int getClientID() {
        // Used as the Register map key and as the "ClientID" property in the add and remove
        // broadcasts.
        return ClientID;
    }

    /**
     * 设置RMI客户机的唯一标识符(ClientID <=0x7FFFFFFF)
     * @param pClientID int
     */
    public void setClientID(int pClientID) {
        // Not range-checked here; ClientIDCounterImp only hands out IDs from 1 to 0x7FFFFFFF, and
        // 0 means no ID was allocated.
        this.ClientID = pClientID;
    }

    /**
     * 获取RMI客户机IP地址
     * @return String
     */
    public String getClientIP() {
        return ClientIP;
    }

    /**
     * 设置RMI客户机IP地址
     * @param pClientIP String
     */
    public void setClientIP(String pClientIP) {
        this.ClientIP = pClientIP;
    }

    /**
     * 获取RMI客户机类型
     * @return short
     */
    public short getClientType() {
        return ClientType;
    }

    /**
     * 设置RMI客户机类型
     * @param pClientType short
     */
    public void setClientType(short pClientType) {
        this.ClientType = pClientType;
    }

    /**
     * 获取RMI客户机其它动态信息（外部设置）
     * @return Object
     */
    public Object getExtraInfo() {
        return ExtraInfo;
    }

    /**
     * 设置RMI客户机其它动态信息
     * @param pExtraInfo Object
     */
    public void setExtraInfo(Object pExtraInfo) {
        // Register.setExtraInfo copies only this field onto the registered entry, and the other
        // fields stay unchanged.
        this.ExtraInfo = pExtraInfo;
    }

    /**
     * 获取用户编号
     * @return int
     */
    public int getUserID() {
        return UserID;
    }

    /**
     * 设置用户编号
     * @param pUserID int
     */
    public void setUserID(int pUserID) {
        this.UserID = pUserID;
    }

    /**
     * 获取RMI客户机检测计数
     * @return short
     */
    public short getClientCounter() {
        return ClientCounter;
    }

    /**
     * 设置RMI客户机检测计数
     * @param pClientCounter short
     */
    public void setClientCounter(short pClientCounter) {
        // Register.setCounter decrements this on each server check, and the client is dropped once
        // it reaches 0.
        this.ClientCounter = pClientCounter;
    }
}
