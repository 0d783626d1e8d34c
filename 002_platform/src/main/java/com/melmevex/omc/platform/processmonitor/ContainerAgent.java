/*
 * Thread that checks once a second whether the container answers, by looking up the IStatus_SLSB
 * home and calling isAlive. Any lookup or call failure counts as not alive. It logs only the first
 * result and each change after that.
 */
package com.melmevex.omc.platform.processmonitor;

import com.melmevex.omc.platform.jndiresource.client.EJBHomeFactory;
import com.melmevex.omc.platform.processmonitor.interfaces.IStatus_SLSBHome;

import org.apache.log4j.Logger;

/**
 * 类名称：容器监控线程 类描述：周期调用容器中的IStatus_SLSB，检查容器是否存活，状态变化时记入日志
 */
public class ContainerAgent extends Thread
{
	private final int INTERVAL = 1; // 检查时间间隔为1s

	private Logger logger = Logger.getLogger(getClass());

	private Boolean containerAlive = null; // 上次检查的结果，未检查时为null

	public void run()
	{
		while (true)
		{
			boolean alive = checkContainer();
			// A null containerAlive marks the first pass, so the first result is always logged.
			if (containerAlive == null || containerAlive.booleanValue() != alive)
			{
				if (alive)
					logger.info("容器运行正常...");
				else
					logger.error("容器不可用...");
				containerAlive = Boolean.valueOf(alive);
			}
			try
			{
				sleep(INTERVAL * 1000);
			}
			catch (InterruptedException e)
			{}
		}
	}

	/**
	 * 功能：查找容器的状态Bean并调用，查找或调用失败即认为容器不可用
	 */
	private boolean checkContainer()
	{
		try
		{
			IStatus_SLSBHome home = (IStatus_SLSBHome) EJBHomeFactory
					.getInstance().lookup(IStatus_SLSBHome.class);
			return home.create().isAlive();
		}
		catch (Exception ex)
		{
			// Logged at debug level, so a container that stays down does not add an error line
			// every second; the change itself is logged at error level above.
			logger.debug("容器检查失败：" + ex.getMessage());
			return false;
		}
	}
}
