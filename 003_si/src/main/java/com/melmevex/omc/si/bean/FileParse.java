/*
 * XStream-mapped configuration entry read from a FileParse element. Its fileType and
 * fileParseClass attributes pair a file type with the name of a parse class, both kept as plain
 * strings; the class extends Ioc.
 */
package com.melmevex.omc.si.bean;

import com.melmevex.omc.si.common.Ioc;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("FileParse")
public class FileParse extends Ioc
{
    @XStreamAsAttribute
	private String fileType;  //文件类型
    @XStreamAsAttribute
	private String fileParseClass;  //文件解析类
	
	public String getFileType() {
		return fileType;
	}
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
	public String getFileParseClass() {
		return fileParseClass;
	}
	public void setFileParseClass(String fileParseClass) {
		this.fileParseClass = fileParseClass;
	}
	
	
}
