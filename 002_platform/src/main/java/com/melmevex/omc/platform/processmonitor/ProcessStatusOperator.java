/*
 * Holds the static table of monitored processes, keyed by name and filled from the ProcessList
 * setting. The listener updates it on register and heartbeat, the checker scans it, and query
 * requests receive it whole. A REGISTER for a name whose entry is still alive gets FAIL.
 */
package com.melmevex.omc.platform.processmonitor;

import com.melmevex.omc.platform.configfile.ConfigFileFactory;

import java.util.Hashtable;

import org.apache.log4j.Logger;

public class ProcessStatusOperator
{
	private static Hashtable hashProcesses = new Hashtable(); // 进程列表

	private static Logger logger = Logger
			.getLogger(ProcessStatusOperator.class); // 日志变量

	/**
	 * 功能：取得HashTable
	 */
	public static Hashtable getHashProcesses()
	{
		return hashProcesses;
	}

	/**
	 * 功能：总进程表的初始化函数
	 * 查询需启动的进程的配置列表，然后建立相应的进程列表
	 */
	public static boolean InitProcessList()
	{
		String strProcess = null;

		hashProcesses.clear();

		// 获取进程列表，多个进程之间用分号隔开
		try
		{
			strProcess = ConfigFileFactory.getConfigFile().getValue(
					"ProcessMonitor", "ProcessList");
		}
		catch (Exception ex)
		{
			return false;
		}

		String[] processList = strProcess.split(";");

		// 把进程信息加入进程表中
		for (int i = 0; i < processList.length; i++)
		{
			String strName = processList[i];
			AddProcessToHashTable(strName);
		}
		return true;
	}

	private static void AddProcessToHashTable(String strName)
	{
		OmcProcess process = new OmcProcess(strName);

		try
		{
			process.setStartCmd(ConfigFileFactory.getConfigFile().getValue(
					strName, "StartCommand"));

			// Any AutoRestart value other than "1" turns auto-restart off. An exception while
			// reading these settings, such as a non-numeric CheckInterval, leaves the process out
			// of the table.
			if (ConfigFileFactory.getConfigFile().getValue(strName,
					"AutoRestart").equals("1"))
				process.setAutoRestart(true);
			else
				process.setAutoRestart(false);

			process.setCheckInterval(Integer.parseInt(ConfigFileFactory
					.getConfigFile().getValue(strName, "CheckInterval")));
		}
		catch (Exception ex)
		{
			logger.error("进程配置参数不对:" + ex.getMessage());
			return;
		}
		hashProcesses.put(strName, process);
	}

	public static boolean registerProcess(String strName)
	{
		// 在进程表中查找
		OmcProcess process = (OmcProcess) hashProcesses.get(strName);

		if (process == null)
		{
			logger.error("进程:" + strName + "未配置成可监控的，无法对该进程监控");
			// Unknown names are accepted so unconfigured processes can run, but no entry is kept
			// for them.
			return true;
		}
		else
		{
			if (process.isAlive()) // 该组件已经注册
				return false;
			else
			// 设置该组件成存活状态
			{
				process.setAlive();

				process.setStopFlag(false);

				return true;
			}
		}
	}

	public static boolean heartBeatProcess(String strName)
	{
		OmcProcess process = (OmcProcess) hashProcesses.get(strName);
		// The heartbeat refreshes the entry even when its stop flag is set; the false returned
		// then makes the client exit.
		if (process != null) // 找到
		{
			process.setAlive(); // 设置该组件成存活状态
		}
		else
		{
			// 未进行注册的请求，也返回成功
			return true;
		}

		// 检查是否已经停止该组件运行
		if (process.getStopFlag())
			return false;

		return true;
	}
}
