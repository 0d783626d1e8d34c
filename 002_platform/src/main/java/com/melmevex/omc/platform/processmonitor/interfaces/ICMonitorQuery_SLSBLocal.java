/*
 * Empty local EJB component interface that declares nothing beyond EJBLocalObject.
 */
package com.melmevex.omc.platform.processmonitor.interfaces;

import javax.ejb.EJBLocalObject;

public interface ICMonitorQuery_SLSBLocal extends EJBLocalObject
{
}
