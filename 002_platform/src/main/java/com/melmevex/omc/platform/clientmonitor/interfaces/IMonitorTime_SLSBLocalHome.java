/*
 * Local EJB home for the timer bean behind the client check. ClientMonitorStartImp_J2EE looks this
 * home up by its class and calls create before calling start.
 */
package com.melmevex.omc.platform.clientmonitor.interfaces;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * <p>Title: MonitorTime_SLSBLocalHome</p>
 * <p>Description: 系统高可用时钟设置 EJBHome</p>
 */
public interface IMonitorTime_SLSBLocalHome extends EJBLocalHome {

        public static final String COMP_NAME="java:comp/env/ejb/MonitorTime_SLSBLocal";
        public static final String JNDI_NAME="com.melmevex.omc.platform.clientmonitor.interfaces.IMonitorTime_SLSBLocalHome";

        public IMonitorTime_SLSBLocal create()
                        throws CreateException;
}
