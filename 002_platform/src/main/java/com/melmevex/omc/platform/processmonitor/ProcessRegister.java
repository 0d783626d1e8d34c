package com.melmevex.omc.platform.processmonitor;

import com.melmevex.omc.platform.common.RegisterFailException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.apache.log4j.Logger;

/**
 * 类名称：进程状态监控注册类
 * 类描述：服务于其他进程，用于进程状态监控注册
 */

public class ProcessRegister extends Thread
{
	private final int INTERVAL = 1; // 向监控中心发送心跳报告的时间间隔为1s

	private int port; // 进程监控中心的监听端口

	private String processName;

	// 日志类
	private static Logger logger;

	// 线程运行标志
	private boolean exit = false;

	/**
	 * 功能：类初始化函数
	 * 
	 * @param port
	 */
	public ProcessRegister(int port)
	{
		this.port = port;
		logger = Logger.getLogger(getClass());
	}

	/**
	 * 功能：进程状态注册函数 注册被拒绝时抛出RegisterFailException，否则启动心跳线程
	 * 
	 * @param processName
	 *            进程名称
	 * @throws Exception
	 */
	public void register(String processName) throws Exception
	{
		this.processName = processName;
		Socket clientSocket = null;

		try
		{
			// 向进程监控中心发送注册信息
			clientSocket = new Socket("127.0.0.1", port);
			OutputStream out = clientSocket.getOutputStream();

			String strReg = new StringBuilder("REGISTER;").append(processName)
					.toString();
			out.write(strReg.getBytes());

			// 获取应答信息
			InputStream in = clientSocket.getInputStream();
			byte[] byteResp = new byte[100];
			in.read(byteResp, 0, 100);

			String strResp = new String(byteResp);

			clientSocket.close();
			// 判断注册成功否
			if (strResp.substring(0, 4).equals("FAIL"))
			{ // 应答信息为FAIL，为进程状态注册表项中已存在同名进程名称
				// The monitor answers FAIL while its entry for this name is still alive, meaning
				// it had a register or heartbeat within its check interval. The caller gets this
				// exception and no heartbeat thread is started.
				throw new RegisterFailException("Repeat Register.");
			}
			else
			{
				// 注册成功，启动发送心跳信息线程
				start();
			}
		}
		catch (IOException ex)
		{
			// 无法连接进程监控中心时，仍允许该进程继续执行并启动心跳线程
			start();
			try
			{
				clientSocket.close();
			}
			catch (Exception e)
			{}
		}
	}

	/**
	 * 功能：运行函数
	 */
	public void run()
	{

		do
		{
			Socket clientSocket = null;
			try
			{
				// 向进程监控中心发送相关心跳信息
				clientSocket = new Socket("127.0.0.1", port);
				OutputStream out = clientSocket.getOutputStream();

				String strReq = new StringBuilder("HEARTBEAT;").append(
						processName).toString();
				out.write(strReq.getBytes());

				// 获取应答信息
				InputStream in = clientSocket.getInputStream();
				byte[] byteResp = new byte[100];
				in.read(byteResp);
				String strResp = new String(byteResp);

				// A FAIL reply to a heartbeat means the monitor's entry has its stop flag set, so
				// the whole JVM ends here. The checker will not restart it while that flag stays
				// set.
				if (strResp.substring(0, 4).equals("FAIL"))
				{
					System.exit(0);
				}
				clientSocket.close();
			}
			catch (Exception ex)
			{
				// Connection and read errors are ignored, so heartbeats keep being attempted while
				// the monitor is down.
				try
				{
					clientSocket.close();
				}
				catch (Exception e)
				{}
			}
			try
			{
				sleep(INTERVAL * 1000);
			}
			catch (InterruptedException e)
			{}
		}
		while (!exit);
	}

	/**
	 * 功能：线程退出 在进程退出时可以正常退出该线程。进程无法正常退出时，进程的状态监听线程可以监控该种情况的出现
	 */
	public void exit()
	{
		exit = true;
	}
}
