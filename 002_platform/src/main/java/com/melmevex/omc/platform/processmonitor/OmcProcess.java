package com.melmevex.omc.platform.processmonitor;

import java.io.IOException;
import java.io.Serializable;

public class OmcProcess implements Serializable
{
	private static final long serialVersionUID = -4381815109724136463L;
	private String processName;	 		//进程名
	private int checkTimes;				//检查次数
	private boolean autoRestart;		//自动重起
	private String startCmd;			//启动命令
	private boolean stopFlag;			//止步标志
	
	private int checkInterval;			//进程的检查时间间隔
	
	public OmcProcess(String processNameIn)
	{
		processName = processNameIn;
		// Starting far above any interval, so a process counts as not alive until its first
		// register or heartbeat resets this to 0.
		checkTimes = 3600;
		autoRestart = true;

		stopFlag = false;
		checkInterval=5;
	}
	
	public void setAutoRestart(boolean autoStartIn)
	{	
		autoRestart = autoStartIn;
	}
	
	public boolean getAutoRestart()
	{
		return autoRestart;
	}
	
	/**
	 * Alive while fewer than checkInterval checker passes have run since the last reset; with the
	 * default 5 and a 1s pass, about 5 seconds without a heartbeat.
	 */
	public  boolean isAlive()
	{
		if (checkTimes < checkInterval)
			return true;
		else
			return false;
	}
	
	public void addOneCheckTime()
	{
		checkTimes++;
	}
	
	public boolean getStopFlag()
	{
		return stopFlag;	
	}
	
	public void setStopFlag(boolean stopFlagIn)
	{
		stopFlag = stopFlagIn;
	}
	
	public void setCheckInterval(int checkIntervalIn)
	{
		checkInterval = checkIntervalIn;
	}
	
	public int getCheckInterval()
	{
		return checkInterval;
	}
	
	/**
	 * Launching the command does not count as a heartbeat: the new process must be able to
	 * register, which is refused while the entry is alive; the checker waits for it to start.
	 */
	public boolean restart()
	{
		try
		{
			Runtime.getRuntime().exec(startCmd);
			stopFlag = false;
			return true;
		}
		catch(IOException ex)
		{
			return false;
		}
	}
	
	public void setStartCmd(String strStartCmd)
	{
		startCmd = strStartCmd;
	}
	
	public String getStartCmd()
	{
		return startCmd;
	}
	
	public void setAlive()
	{
		checkTimes = 0;
	}
	
	public String getProcessName()
	{
		return processName;	
	}
	
	public void setProcessName(String processNameIn)
	{
		processName = processNameIn;	
	}
}
