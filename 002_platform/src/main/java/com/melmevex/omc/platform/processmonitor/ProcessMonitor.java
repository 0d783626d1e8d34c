/*
 * Entry point of the process monitor. It reads this host's address from the config file, builds
 * the global process table, starts the JMS link, then launches the container agent and the process
 * agent and idles until exit is set. A failure in any of the first three steps logs, then ends the
 * thread before either agent starts.
 */
package com.melmevex.omc.platform.processmonitor;

import com.melmevex.omc.platform.configfile.ConfigFileFactory;
import com.melmevex.omc.platform.jms.client.simple.LinkService;

import org.apache.log4j.Logger;

/**
 * 类名称：进程监控类 类描述：创建新的总线程，所有和外界的监控管理操作由总线程完成
 */

public class ProcessMonitor extends Thread
{
	private static Logger logger;

	private ContainerAgent containerAgent;

	private ProcessAgent processAgent;

	private boolean exit;
	
	/**
	 * This must be set before the process agent starts, because the request processor builds its
	 * JMS message filters from this value.
	 */
	public static String hostIp;	//监控程序部署在哪台机器上，需要与配置文件数据库的HostIp相对应

	public ProcessMonitor()
	{
		logger = Logger.getLogger(getClass());
	}

	public void run()
	{
		// 初始化配置文件读取类环境
		try
		{
			hostIp = ConfigFileFactory.getConfigFile()
					.getValue("ProcessMonitor", "HostIp");
		}
		catch (Exception ex)
		{
			logger.error("配置文件读取类环境错误，程序退出...");
			return;
		}
		logger.debug("完成配置文件读取类环境的初始化...");

		// 初始化进程监控类环境，并形成全局进程列表
		if (!ProcessStatusOperator.InitProcessList())
		{
			logger.error("初始化全局进程表错误，程序退出...");
			return;
		}
		logger.debug("完成全局进程表的初始化...");

		try
		{
			// The link is started before the agents because the request processor fetches it to
			// install its handlers.
			LinkService.instance().start();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			logger.error("Jms 服务器不可用，无法发送Jms消息");
			return;
		}

		startContainerAgent();
		logger.debug("完成容器监控线程的启动...");

		startProcessAgent();
		logger.debug("完成进程监控总线程的启动...");

		do
		{
			try
			{
				sleep(1000);
			}
			catch (InterruptedException e)
			{}
		}
		while (!exit);
	}

	public void exit()
	{
		exit = true;
	}

	private void startContainerAgent()
	{
		containerAgent = new ContainerAgent();
		containerAgent.start();
	}

	private void startProcessAgent()
	{
		processAgent = new ProcessAgent();
		processAgent.start();
	}

	public static void main(String[] args)
	{
		ProcessMonitor processMonitor = new ProcessMonitor();
		processMonitor.start();
	}
}
