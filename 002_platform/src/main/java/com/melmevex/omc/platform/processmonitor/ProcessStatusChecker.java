/*
 * Once a second, walks the shared process table and adds one check to each entry. An entry whose
 * count has reached its check interval without a register or heartbeat is treated as dead. If it
 * has auto-restart on and its stop flag clear, its start command is run. Any exception ends the
 * thread, and the process agent then starts a new one.
 */
package com.melmevex.omc.platform.processmonitor;

import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * 类名称：进程状态检查类 类描述：进程状态检查线程，该线程用于周期检查进程状态
 */
public class ProcessStatusChecker extends Thread
{
	private final int TIME_WAIT = 5; // 一个循环里面有进程重起时，下一个检查需待5s左右

	private final int INTERVAL = 1;	// 检查时间间隔为1s

	private boolean hasRestart; // 标识：本轮检查中是否有进程被重启

	private Logger logger = Logger.getLogger(getClass()); // 日志变量

	private volatile boolean exit;

	public ProcessStatusChecker()
	{
		hasRestart = false;
		exit = false;
	}

	public void run()
	{

		try
		{
			while (true)
			{
				Iterator it = ProcessStatusOperator.getHashProcesses().values()
						.iterator();
				OmcProcess process;
				while (it.hasNext())
				{

					process = (OmcProcess) it.next();
					// 超出一个期限没有报告心跳的进程认为是已经不存活
					if (!process.isAlive())
					{
						logger.debug("进程" + process.getProcessName() + "未运行...");

						// 若该进程设置为自动重起，且止步符置为不止步处理,则进行重启
						if (process.getAutoRestart()
								&& !process.getStopFlag())
						{
							process.restart();
							logger.debug("重新启动" + process.getProcessName()
									+ "进程");
							hasRestart = true;
						}
					}
					// 累加检查次数，超过检查间隔仍无心跳即视为不存活
					process.addOneCheckTime();
				}
				try
				{
					// 存在进程在本次检查中重起时，为正常等待进程完全启动，补充等待多5s的时间
					if (hasRestart)
					{
						// Restarting does not reset the count, so this extra five-second wait
						// gives the new process time to register before the next pass would
						// restart it again.
						sleep(TIME_WAIT * 1000);

						hasRestart = false;
					}
					sleep(INTERVAL * 1000);
				}
				catch (InterruptedException e)
				{}

				if (exit)
					break;
			}
		}
		catch (Exception ex)
		{
			logger.error("进程监控线程异常：" + ex.getMessage());
		}
	}

	/**
	 * 功能： 线程退出
	 */
	public void exit()
	{
		exit = true;
	}
}
