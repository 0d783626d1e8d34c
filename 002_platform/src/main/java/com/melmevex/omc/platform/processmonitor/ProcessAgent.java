/*
 * Supervises the monitor's worker threads. It starts the status listener, pauses, starts the
 * status checker and registers the JMS request handlers. Then, every second, it starts a fresh
 * checker or listener if either thread has died. Calling exit() ends only this supervision loop.
 */
package com.melmevex.omc.platform.processmonitor;

import org.apache.log4j.Logger;

/**
 * 类名称：进程监控总线程 类描述：监控总线程，负责维护其他几个子线程
 */

public class ProcessAgent extends Thread
{
	private ProcessStatusChecker processStatusChecker = null;

	private ProcessStatusListener processStatusListener = null;

	private RequestProcessor requestProcessor = null;

	private Logger logger = Logger.getLogger(getClass());

	private volatile boolean exit = false;

	public void run()
	{
		startProcessStatusListener();
		logger.debug("完成进程状态监听线程的启动...");
		try
		{
			// The pause lets processes that are already running register or send a heartbeat
			// first. Entries start out not alive, so a checker started at once would restart all
			// of them on its first pass.
			sleep(5000);
		}
		catch (InterruptedException e)
		{}

		startProcessStatusChecker();
		logger.debug("完成进程状态检查线程的启动...");

		// 注册JMS请求处理器
		startRequestProcessor();
		logger.debug("完成请求处理线程的启动...");
		while (true)
		{
			if (!processStatusChecker.isAlive())
			{
				logger.error("进程状态检查线程异常退出...");
				startProcessStatusChecker();
				logger.error("重新启动进程状态检查线程...");
			}

			if (!processStatusListener.isAlive())
			{
				logger.error("进程状态监听线程异常退出...");
				startProcessStatusListener();
				logger.error("重新启动进程状态监听线程...");
			}

			try
			{
				sleep(1000);

				if (exit)
					break;

			}
			catch (InterruptedException e)
			{}
		}
	}

	public void exit()
	{
		exit = true;
	}

	private void startProcessStatusChecker()
	{
		processStatusChecker = new ProcessStatusChecker();
		processStatusChecker.start();
	}

	private void startProcessStatusListener()
	{
		processStatusListener = new ProcessStatusListener();
		processStatusListener.start();
	}

	private void startRequestProcessor()
	{
		requestProcessor = new RequestProcessor();
		requestProcessor.addAllProcessor();
	}
}
