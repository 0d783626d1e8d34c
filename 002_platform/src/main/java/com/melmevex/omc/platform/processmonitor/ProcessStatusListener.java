package com.melmevex.omc.platform.processmonitor;

import com.melmevex.omc.platform.configfile.ConfigFileFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.log4j.Logger;

/**
 * 类名称：进程状态监听线程类 类描述：实时监听进程状态，接受进程状态的注册，同时相应进程的心跳报告请求，维护全局进程状态表
 */
public class ProcessStatusListener extends Thread
{
	// 进程状态监听类用到的环境的参数
	private int port;

	private Logger logger = Logger.getLogger(getClass());

	private ServerSocket serverSocket = null;

	// 线程结束标志
	private volatile boolean exit;

	/**
	 * 功能：运行函数
	 */
	public void run()
	{
		Socket clientSocket = null;

		try
		{
			// 1.参数初始化，创建监听的SocketServer
			if (!init())
			{
				logger.fatal("进程状态监听线程初始化配置参数不成功，退出线程...");
				return;
			}

			// A null socket means the bind failed, for example because the port is in use, and the
			// thread ends. The process agent then notices it is dead and starts a fresh listener.
			serverSocket = createServerSocket();
			if (serverSocket == null)
			{
				logger.fatal("创建监听端口" + port + "不成功，退出线程...");
				return;
			}

			logger.debug("进程状态监听线程开始监听" + port + "端口...");
			// 2.进入主循环
			while (true)
			{
				// 2.1 等待客户请求
				clientSocket = createAcceptClientSocket();
				// accept失败已记录日志，继续等待下一个请求
				if (clientSocket == null)
					continue;
				logger.debug("获得客户端请求...");

				try
				{
					// 2.2 处理请求
					// 2.2.1读取请求信息
					String strRequest = getRequestFromClient(clientSocket);
					// Example: "HEARTBEAT;worker" splits into type "HEARTBEAT" and name "worker".
					// A request with no semicolon has no second element, and the resulting
					// exception leads to a FAIL reply.
					String[] strTypeAndName = strRequest.split(";");
					String strType = strTypeAndName[0];
					String strName = strTypeAndName[1];

					String strResp; // 响应信息

					// 2.2.2 区分请求是注册信息还是心跳信息
					if (strType.equals("REGISTER"))
					{
						// 2.2.2.1 注册信息处理
						strResp = registerProcess(strName);

						logger.debug("注册请求处理结果：" + strResp);

					}
					else if (strType.equals("HEARTBEAT"))
					{ // 2.2.2.2
						// 心跳信息处理
						strResp = heartBeatProcess(strName);

						logger.debug("心跳报告请求处理结果：" + strResp);

					}
					else
					{
						strResp = "FAIL";
					}

					// 2.3 发送响应
					String strRet = sendResponseToClient(clientSocket, strResp);

					logger.debug("发送响应信息：" + strRet);
				}
				catch (Exception ex)
				{
					// Any failure in reading or parsing the request still gets a FAIL reply before
					// the socket closes. This includes a null request from getRequestFromClient,
					// which makes split throw.
					sendResponseToClient(clientSocket, "FAIL");

					logger.error("请求处理出现异常：" + ex.getMessage());
				}
				finally
				{
					try
					{
						clientSocket.close();
					}
					catch (IOException e)
					{}
				}

				// 2.4 线程退出判断
				if (exit)
				{
					try
					{
						serverSocket.close();
						logger.error("退出");
						return;
					}
					catch (Exception e)
					{}
				}
			}
		}
		catch (Exception e)
		{
			logger.error("未预料到的异常：" + e.getMessage());
			try
			{
				serverSocket.close();
			}
			catch (Exception e1)
			{}
		}
	}

	/**
	 * 功能： 2.4 线程退出判断退出
	 */
	public void exit()
	{
		exit = true;
	}

	// --------------------------------------------------------------------------- //
	// -------以下是内部函数，顺序和run()函数完全一致------------ //

	private boolean init()
	{
		try
		{
			port = Integer.parseInt(ConfigFileFactory.getConfigFile().getValue(
					"ProcessMonitor", "port"));
		}
		catch (Exception ex)
		{
			logger.error("端口没配置或格式不对...");
			return false;
		}
		return true;
	}

	private ServerSocket createServerSocket()
	{
		serverSocket = null;
		try
		{
			// Binding to the loopback address means only processes on this host can connect. Up to
			// 50 pending connections wait in the queue.
			serverSocket = new ServerSocket(port, 50,
					InetAddress.getByName("127.0.0.1"));
		}
		catch (IOException ex)
		{
			logger.error(ex.getMessage());
		}

		return serverSocket;
	}

	private Socket createAcceptClientSocket()
	{
		Socket clientSocket = null;
		try
		{
			clientSocket = serverSocket.accept();
			// The five-second read timeout stops a silent client from blocking this
			// single-threaded loop. A timed-out read makes getRequestFromClient return null, which
			// ends in a FAIL reply.
			clientSocket.setSoTimeout(5 * 1000);
		}
		catch (IOException ex)
		{
			logger.error(ex.getMessage());
		}

		return clientSocket;
	}

	private String getRequestFromClient(Socket clientSocket)
	{
		try
		{
			InputStream in = clientSocket.getInputStream();

			byte[] byteRequest = new byte[100];

			// A single read is taken as the whole request, at most 100 bytes. nread is used to cut
			// off the unused zero bytes at the end of the buffer.
			int nread = in.read(byteRequest);

			return (new String(byteRequest)).substring(0, nread);
		}
		catch (IOException ex)
		{
			logger.error(ex.getMessage());
		}

		return null;
	}

	private String registerProcess(String strName)
	{
		String strResp;
		if (ProcessStatusOperator.registerProcess(strName))
			strResp = "SUCC";
		else
			strResp = "FAIL";

		return strResp;
	}

	private String heartBeatProcess(String strName)
	{
		String strResp;
		if (ProcessStatusOperator.heartBeatProcess(strName))
			strResp = "SUCC";
		else
			strResp = "FAIL";

		return strResp;
	}

	private String sendResponseToClient(Socket clientSocket, String strResp)
	{
		try
		{
			OutputStream out = clientSocket.getOutputStream();

			out.write(strResp.getBytes());

			return "SUCC";
		}
		catch (IOException ex)
		{
			logger.error(ex.getMessage());
		}

		return "FAIL";
	}
}
