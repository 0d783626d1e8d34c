package com.melmevex.omc.platform.util;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sun.net.TelnetInputStream;

/**
 * 对FTP文件的描述信息
 * 
 * 
 */
public class FTPFileInfo {
	/**
	 * 文件（目录）名称
	 */
	protected String name;
	/**
	 * 文件最后修改日期
	 */
	protected String lastModifiedDate;
	
	/**
	 * 文件最后修改时间
	 */
	protected Date lastModified;
	/**
	 * 文件大小
	 */
	protected long size;
	/**
	 * 是否是目录
	 */
	protected boolean directory;
	/**
	 * 保留
	 */
	protected String controlSet;
	/**
	 * 文件所属组
	 */
	protected String group;
	/**
	 * 文件所有者
	 */
	protected String owner;

	public FTPFileInfo() {
	}

	/**
	 * 设置文件（目录）名称
	 * 
	 * @param name
	 *            文件（目录）名称
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 获得文件（目录）名称
	 * 
	 * @return 文件（目录）名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置文件最后修改日期
	 * 
	 * @param date
	 *            文件最后修改日期
	 */
	public void setLastModifiedDate(String date) {
		this.lastModifiedDate = date;
	}

	/**
	 * 获得文件最后修改日期
	 * 
	 * @return 文件最后修改日期
	 */
	public String getLastModifiedDate() {
		return this.lastModifiedDate;
	}

	/**
	 * 设置文件大小
	 * 
	 * @param size
	 *            文件大小
	 */
	public void setSize(long size) {
		this.size = size;
	}

	/**
	 * 获得文件大小
	 * 
	 * @return 文件大小
	 */
	public long getSize() {
		return this.size;
	}

	/**
	 * 设置是否是目录
	 * 
	 * @param d
	 *            是否是目录
	 */
	public void setDirectory(boolean d) {
		this.directory = d;
	}

	/**
	 * 判断是否是目录
	 * 
	 * @return 如果是目录则回True.否则回 False
	 */
	public boolean isDirectory() {
		return directory;
	}

	/**
	 * 判断给定的扩展名是否与文件扩展名一致
	 * 
	 * @param extension
	 *            扩展名
	 * @return 是或否
	 */
	public boolean compatible(String extension) {
		// This is a suffix match and the extension must be strictly shorter than the name. For
		// example, "a.txt" matches ".txt", but ".txt" alone does not. A null name or extension
		// throws.
		if (name.length() > extension.length()
				&& extension.equalsIgnoreCase(name.substring(name.length()
						- extension.length())))
			return true;
		else
			return false;
	}

	/**
	 * 判断是否在符合给定扩展名列表
	 * 
	 * @param extensions
	 *            扩展名列表
	 * @return 是或否
	 */
	public boolean compatible(String[] extensions) {
		// A null list accepts every name; an empty list accepts none.
		if (extensions == null)
			return true;
		for (int i = 0; i < extensions.length; i++)
			if (compatible(extensions[i]))
				return true;
		return false;
	}
	
	
	
	
	// utility pattern for detection entries of files begin with Month word
	private static final String MONTH_BEGIN_P1 = "^((Jan|Feb|Mar|Apr|May|Jun|Jul|Aug|Sep|Oct|Nov|Dec)(\\s+)(\\d{1,2})(\\s+)(\\d{2})(:)(\\d{2}))";

	// utility pattern for detection entries of files begin with date name
	private static final String DEFAULT_YEAR_MONTH_DATE_P = "^((\\d{2,4}-\\d{2}-\\d{2})(\\s+)(\\d{2})(:)(\\d{2}))";

	// utility pattern for detection entries of files begin with Month word and
	// ending with the year instead of the time
	private static final String MONTH_BEGIN_P2 = "^((Jan|Feb|Mar|Apr|May|Jun|Jul|Aug|Sep|Oct|Nov|Dec)(\\s+)(\\d{1,2})(\\s+)(\\d{2,4}))";

	private static Pattern pattern1 = Pattern.compile(MONTH_BEGIN_P1);
	private static Pattern pattern2 = Pattern.compile(DEFAULT_YEAR_MONTH_DATE_P);
	private static Pattern pattern3 = Pattern.compile(MONTH_BEGIN_P2);

	private static Matcher getMatcher(String ftpEntry) {
		Matcher matcher = pattern1.matcher(ftpEntry);
		if (matcher.find()) {
			return matcher;
		}

		matcher = pattern2.matcher(ftpEntry);
		if (matcher.find()) {
			return matcher;
		}

		matcher = pattern3.matcher(ftpEntry);
		if (matcher.find()) {
			return matcher;
		}

		return null;
	}

	/**
	 * 把每一行的数据解析为FTPFileInfo
	 * 
	 * @param info
	 *            每一行的字符串
	 * @param type
	 *            列表方式类型
	 * @return FTPFileInfo或空
	 */
	public static FTPFileInfo parse(String info, int type) {
		// Only the /bin/ls type is parsed; other types give null. Any malformed line also gives
		// null rather than throwing.
		try {
			FTPFileInfo result = null;
			if (type == FTPConnection.FTP_LIST_BIN_TYPE)
			{
				result = new FTPFileInfo();
				if (info.startsWith("d")) {
					result.setDirectory(true);
				} else {
					result.setDirectory(false);
				}
				
				// Skips the type char, then takes space-separated fields in order. The second
				// field is discarded, then two more fields are taken into group and owner, then
				// the size. Size must parse as a long.
				info = info.substring(1).trim();
				result.controlSet = info.substring(0, info.indexOf(" ")).trim();
				info = info.substring(info.indexOf(" ")).trim();
				info = info.substring(info.indexOf(" ")).trim();
				result.group = info.substring(0, info.indexOf(" ")).trim();
				info = info.substring(info.indexOf(" ")).trim();
				result.owner = info.substring(0, info.indexOf(" ")).trim();
				info = info.substring(info.indexOf(" ")).trim();
				result.setSize(Long.parseLong(info
						.substring(0, info.indexOf(" ")).trim()));
				info = info.substring(info.indexOf(" ")).trim();

				// 剩余部分为日期和文件名；日期格式无法识别时以最后一个空格分隔
				Matcher matcher = getMatcher(info);
				String dateStr = null;
				if (matcher != null && (dateStr = matcher.group()) != null) {
					result.setLastModifiedDate(dateStr);
					info = info.substring(dateStr.length()).trim();
	
					result.setName(info);
				} else {
					// This fallback assumes the name has no spaces. Everything before the last
					// space is kept as the date text.
					result.setName(info.substring(info.lastIndexOf(" ")).trim());
					info = info.substring(0, info.lastIndexOf(" ")).trim();
	
					result.setLastModifiedDate(info);
				}
			}
			return result;
		} catch (Exception ex) {
			return null;
		}
	}



	/**
	 * 把每一行的数据解析为FTPFileInfo数组
	 * 
	 * @param stream
	 *            FTP对话返回流对象
	 * @param type
	 *            列表方式类型
	 * @return FTPFileInfo数组, 或空
	 */
	public static FTPFileInfo[] parse(TelnetInputStream stream, int type) {
		// The first line is skipped, for example a "total" header. Unparsable lines add null
		// entries rather than being dropped. Any read error returns null.
		try {
			java.util.Vector result = new java.util.Vector();
			java.io.BufferedReader reader = new java.io.BufferedReader(
					new java.io.InputStreamReader(stream));

			String info;
			boolean firstLineSkipped = false;
			// 跳过第一行
			while ((info = reader.readLine()) != null) {
				if (!firstLineSkipped) {
					firstLineSkipped = !firstLineSkipped;
					continue;
				}
				result.add(parse(info, type));
			}

			FTPFileInfo[] array = new FTPFileInfo[result.size()];
			result.toArray(array);

			return array;
		} catch (Exception ex) {
			return null;
		}
	}

	public Date getLastModified() {
		return lastModified;
	}

	public void setLastModified(Date lastModified) {
		this.lastModified = lastModified;
	}
	
	
}
