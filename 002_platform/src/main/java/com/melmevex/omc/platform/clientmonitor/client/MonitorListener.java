/*
 * Serves as the heartbeat callback. Each tick sends the shared ClientInfo to the configured
 * monitor's check and turns the answer into notifications inherited from MonitorSubject. A
 * non-zero result is broadcast as a reassigned client id, and a ClientMonitorException is
 * broadcast as remoteError.
 */
package com.melmevex.omc.platform.clientmonitor.client;

import com.melmevex.omc.platform.clientmonitor.client.entrance.ClientMonitorFactory;
import com.melmevex.omc.platform.clientmonitor.common.ClientMonitorException;
import com.melmevex.omc.platform.clientmonitor.common.ClientMonitorInitException;
import com.melmevex.omc.platform.util.IHeartTimeListener;

import org.apache.log4j.Logger;

/**
 * <p>
 * 功能描述：实现时间监听器，完成客户端定期对服务器进行验证<br />
 * 类描述： MonitorListener <br />
 */
public class MonitorListener extends MonitorSubject implements
		IHeartTimeListener {

	private IClientMonitor mClientMonitor = null;

	public MonitorListener() throws ClientMonitorInitException {
		// Resolved once here, so a configuration failure surfaces as ClientMonitorInitException at
		// construction rather than on each tick.
		this.mClientMonitor = ClientMonitorFactory.getClientMonitor();
	}

    public IClientMonitor getClientMonitor() {
      return mClientMonitor;
  }
    
	/**
	 * 实现定时器接口
	 */
	public void onTimer() {
		int ClientID=0;
		try {
			ClientID = mClientMonitor.check(ClientInfoFactory.getClientInfo());
			
			if(ClientID != 0) // 在服务器无信息，重新分配ClientID
			{
				Logger.getLogger(this.getClass())
						.info("Reallocate ClientID From ClientMonitor.");
				allocateClientID(ClientID);
			}
			
		} catch (ClientMonitorException e) {
			Logger.getLogger(this.getClass()).error(
					"Exception on ClientMonitor Check.");
			remoteError();
		}

	}
}
