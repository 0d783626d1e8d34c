/*
 * Wraps the cz.dhl FTP client in two styles. The static methods each open their own client through
 * connectFtp, do one transfer or command, and disconnect in a finally block. Instances instead
 * keep one client in cl, set by open or login, and the directory, listing, transfer-mode and
 * delete methods all act on it, so open must succeed before any of them.
 */
package com.melmevex.omc.platform.util;

import cz.dhl.ftp.Ftp;
import cz.dhl.ftp.FtpConnect;
import cz.dhl.ftp.FtpFile;
import cz.dhl.io.CoFile;
import cz.dhl.io.CoLoad;
import cz.dhl.io.LocalFile;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;

/**
 * FTP连接及文件上传、下载、删除等操作
 * 
 */
public class FTPConnection {
	/**
	 * 未知的传输方式
	 */
	public static final int UNDIFINED_MODE = 0;
	/**
	 * 以二进制方式传输
	 */
	public static final int BINARY_MODE = 1;
	/**
	 * 以ASCII方式传输
	 */
	public static final int ASCII_MODE = 2;
	/**
	 * LIST返回的格式是 /bin/ls方式
	 */
	public static final int FTP_LIST_BIN_TYPE = 0;
	/**
	 * LIST返回的格式是EPLF方式
	 */
	public static final int FTP_LIST_EPLF_TYPE = 1;
	/**
	 * FTP LIST 方法参数是/bin/ls方式
	 */
	public static final String FTP_LIST_BIN = "/bin/ls";
	/**
	 * FTP LIST 方法参数是EPLF方式
	 */
	public static final String FTP_LIST_EPLF = "EPLF";

	/**
	 * 数据传输模式
	 */
	protected int transferMode;

	/**
	 * Settings from the last open; login changes the user and password on it and reconnects to the
	 * same address.
	 */
	private FtpConnect cn;

	/**
	 * Client shared by the instance methods; null until open or login runs.
	 */
	private Ftp cl;

	/**
	 * Uploads localFile to fileName, first creating any missing parent directories one level at a
	 * time and then returning to the starting directory, so the upload path still resolves from
	 * there.
	 */
	private static void putFile(String ip, String fileName, String user,
			String pass, String localFile) throws Exception {
		Ftp cl = null;
		try {
			cl = connectFtp(ip, user, pass);

			LocalFile file = new LocalFile(localFile);
			// 确归路径除隔符为 UNIX 格式
			fileName = fileName.replace('\\', '/');
			// Example: out\day\a.txt becomes out/day/a.txt, splits into out, day and a.txt, and
			// paths gets out and day; a name without a slash skips the directory step.
			String[] directories = fileName.split("/");
			if (directories.length > 1) {
				// 创建文件实际存权路径
				String[] paths = new String[directories.length - 1];
				System.arraycopy(directories, 0, paths, 0, paths.length);
				// 存储当前工作路径
				String current = cl.pwd();
				// 确保逐级存在
				for (int i = 0; i < paths.length; i++) {
					// A failed cd is taken to mean the directory is missing, so it is created and
					// then entered.
					if (!cl.cd(paths[i])) {
						cl.mkdir(paths[i]);
						cl.cd(paths[i]);
					}
				}
				// 恢复到当前工作路径
				cl.cd(current);
			}

			CoFile svrFile = new FtpFile(fileName, cl);
			// The server file comes first here and second in getFile, which is how the two calls
			// copy in opposite directions; a false result becomes an exception.
			if (!CoLoad.copy(svrFile, file))
				throw new Exception("上传文件出错");
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (cl != null)
				cl.disconnect();
		}
	}

	/**
	 * Renames within the file's own directory: for logs/a.txt and b.txt the move target is
	 * logs/b.txt, and a path without a slash moves to newFileName alone. Errors propagate without
	 * being printed.
	 */
	public static void renameFile(FTPInfo ftpInfo, String newFileName)
			throws Exception {
		Ftp cl = null;
		try {
			cl = connectFtp(ftpInfo.getIP(), ftpInfo.getUser(), ftpInfo
					.getPassword());
			// 确归路径除隔符为 UNIX 格式
			String srcFile = ftpInfo.getFile().replace('\\', '/');
			// 最后一个斜杠前面的路径就是放置文件的路径
			int index = srcFile.lastIndexOf('/');
			String directory = index == -1 ? null : srcFile.substring(0, index);

			if (directory == null) {
				cl.mv(ftpInfo.getFile(), newFileName);
			} else {
				cl
						.mv(ftpInfo.getFile(), directory + "/" + newFileName);
			}
		} finally {
			if (cl != null)
				cl.disconnect();
		}
	}

	/**
	 * Downloads strRemoteFile to strLocalFile, creating local parent directories first; the remote
	 * file is removed only when isDeleteFile is set and the copy returned true, since a failed
	 * copy throws before the rm.
	 */
	private static void getFile(String ip, String strRemoteFile, String user,
			String pass, String strLocalFile, boolean isDeleteFile)
			throws Exception {
		Ftp cl = null;
		try {
			cl = connectFtp(ip, user, pass);
			if (!cl.isConnected())
				throw new Exception("Ftp Connection failure");
			LocalFile file = new LocalFile(strLocalFile);
			// 存储路径存勖干建立
			File parent = file.getParentFile();
			if (parent != null && parent.exists() == false)
				parent.mkdirs();

			CoFile svrFile = new FtpFile(strRemoteFile, cl);
			if (!CoLoad.copy(file, svrFile))
				throw new Exception("Get File failure");

			if (isDeleteFile) {
				cl.rm(strRemoteFile);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (cl != null)
				cl.disconnect();
		}
	}

	/**
	 * Leaves cl unset; call open before any instance method that uses the client.
	 */
	public FTPConnection() {
	}

	public FTPConnection(FTPInfo info) throws Exception {
		open(info);
	}

	public FTPConnection(String dest, String usr, String pwd) throws Exception {
		open(dest, usr, pwd);
	}

	public void open(FTPInfo info) throws Exception {
		open(info.getIP(), info.getUser(), info.getPassword());
	}

	public void open(String dest, String usr, String pwd) throws SocketException,
			IOException {
		cn = FtpConnect.newConnect("ftp://" + dest);
		cn.setUserName(usr);// 用户名
		cn.setPassWord(pwd);// 口令
		cl = new Ftp();
		cl.getContext().setConsole(null);   //不显示控制台命令提示信息
		if (!cl.connect(cn)) {
			throw new IOException("fail in connect ftp.");
		} 
	}

	/**
	 * Reconnects with new credentials on the address from the last open, after disconnecting the
	 * old client. It returns false if open was never called.
	 */
	public boolean login(String user, String password) throws Exception {

		if (cn != null) {
			cn.setUserName(user);// 用户名
			cn.setPassWord(password);// 口令
			close();
			cl = new Ftp();
			cl.getContext().setConsole(null);
			return cl.connect(cn);
		} else {
			return false;
		}

	}

	/**
	 * 获得当前工作目录
	 * 
	 * @return 当前工作目录
	 * @throws IOException
	 */
	public String pwd() throws IOException {
		return cl.pwd();
	}

	/**
	 * 列出当前工作目录下的内容
	 * 
	 * @return 列表
	 * @throws Exception
	 */
	public FTPFileInfo[] list() throws Exception {
		// Lists the working directory by wrapping pwd in an FtpFile; each entry copies its
		// directory flag, modification string, name and size, and null comes back when the client
		// returns no array.
		FTPFileInfo[] infos = null;

		CoFile dir = new FtpFile(cl.pwd(), cl);
		CoFile[] fls = dir.listCoFiles();
		if (fls != null) {
			infos = new FTPFileInfo[fls.length];
			for (int i = 0; i < fls.length; i++) {
				infos[i] = new FTPFileInfo();
				infos[i].setDirectory(fls[i].isDirectory());
				infos[i].setLastModifiedDate(fls[i].lastModifiedString());
				infos[i].setName(fls[i].getName());
				infos[i].setSize(fls[i].length());
			}
		} else
			return infos;

		return infos;
	}

	public void mkdir(String path) throws Exception {
		cl.mkdir(path);
	}

	/**
	 * 确保给定路径存在，并且设置为当前路径
	 * 
	 * @param path
	 *            路径名称
	 * @throws Exception
	 *             出错时抛出的异常
	 */
	public void ensurePath(String[] path) throws Exception {
		// 存储当前工作路径
		String current = pwd();
		// 确保逐级存在
		for (int i = 0; i < path.length; i++) {
			// Each element is one level below the previous and is created if cd into it fails;
			// afterwards the previous working directory is restored, so the caller's current
			// directory is unchanged.
			if (!cl.cd(path[i])) {
				cl.mkdir(path[i]);
				cl.cd(path[i]);
			}
		}
		// 恢复到当前工作路径
		cd(current);
	}

	/**
	 * 获得服务器系统类型
	 * 
	 * @return 服务器系统类型
	 * @throws Exception
	 *             出错时抛出的异常
	 */
	public String system() throws Exception {
		return cl.syst();
	}

	/**
	 * 切换当前工作目录
	 * 
	 * @param path
	 *            新的工作目录
	 * @return 切换成功回True值，失败回False
	 * @throws Exception
	 *             出错时抛出的异常
	 */
	public boolean cd(String path) throws Exception {
		return cl.cd(path);
	}

	/**
	 * 切换到上级目录
	 * 
	 * @return 切换成功回True值，失败回False
	 * @throws Exception
	 *             出错时抛出的异常
	 */
	public boolean cdUp() throws Exception {
		return cl.cdup();
	}

	/**
	 * 获得文件传输模式
	 * 
	 * @return 文件传输模式
	 */
	public int getTransferMode() {
		return this.transferMode;
	}

	/**
	 * 设置文件传输模式
	 * 
	 * @param mode
	 *            新的文件传输模式
	 * @return 成功回True值，失败回False
	 * @throws Exception
	 *             出错时抛出的异常
	 */
	public boolean setTransferMode(int mode) throws Exception {
		transferMode = mode;
		if (mode == BINARY_MODE) {
			// 设置为二进制传输模式
			cl.getContext().setFileTransferMode('I');
		} else if (mode == ASCII_MODE) {
			// 设置为ASCII传输模式
			cl.getContext().setFileTransferMode('A');
		} else {
			transferMode = UNDIFINED_MODE;
			return false;
		}
		return true;
	}

	/**
	 * 关闭当前连接
	 */
	public void close() throws Exception {
		// Disconnects without clearing cn, so login can still reconnect with the saved address.
		if (cl != null) {
			cl.disconnect();
		}
	}

	public void removeDir(String path) throws IOException {
		cl.rmdir(path);
	}

	public void deleteFile(String path) throws Exception {
		cl.rm(path);
	}

	/**
	 * The get overloads differ only in where the address comes from; they leave the server file in
	 * place unless isDelSvrFile is true.
	 */
	public static void get(String dest, String file, String usr, String pwd,
			String localFile) throws Exception {
		getFile(dest, file, usr, pwd, localFile, false);
	}

	public static void get(String dest, String file, String usr, String pwd,
			String localFile, boolean isDelSvrFile) throws Exception {
		getFile(dest, file, usr, pwd, localFile, isDelSvrFile);
	}
	
	public static void get(FTPInfo ftp, String localFile) throws Exception {
		getFile(ftp.getIP(), ftp.getFile(), ftp.getUser(), ftp.getPassword(),
				localFile, false);
	}
	
	
	public static void get(FTPInfo ftp, String localFile, boolean isDelSvrFile)
			throws Exception {
		getFile(ftp.getIP(), ftp.getFile(), ftp.getUser(), ftp.getPassword(),
				localFile, isDelSvrFile);
	}

	public static void put(String dest, String file, String usr, String pwd,
			String localFile) throws Exception {
		putFile(dest, file, usr, pwd, localFile);
	}
	
	public static void put(FTPInfo ftp, String localFile) throws Exception {
		putFile(ftp.getIP(), ftp.getFile(), ftp.getUser(), ftp.getPassword(),
				localFile);
	}
	
	/**
	 * 删除FTP服务器上的文件 
	 * @param ip ip
	 * @param strRemoteFile 文件
	 * @param user 用户
	 * @param pass 密码
	 * @throws Exception
	 */
	public static void deleteFile(String ip, String strRemoteFile, String user, String pass) 
		throws Exception {
		Ftp cl = null;
		try {
			cl = connectFtp(ip, user, pass);
			if(!cl.isConnected())
				throw new Exception("Ftp Connection failure");
			cl.rm(strRemoteFile);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (cl != null)
				cl.disconnect();
		}
	}
		

	
	/**
	 * Opens a fresh client for one static operation with console output off; the caller owns it
	 * and disconnects it, and a false connect becomes an IOException.
	 */
	private static Ftp connectFtp(String ip, String user, String pass) throws IOException {
		FtpConnect cn = FtpConnect.newConnect("ftp://"+ ip);
		cn.setUserName(user);// 用户名
		cn.setPassWord(pass);// 口令
		Ftp ftpC = new Ftp();
		ftpC.getContext().setConsole(null);
		
		if (!ftpC.connect(cn)) {
			throw new IOException("fail in connect ftp.");
		} 
		return ftpC;
	}
}
