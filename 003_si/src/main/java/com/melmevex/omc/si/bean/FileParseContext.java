/*
 * Root object for an XStream FileParseContext document, holding the list of FileParse entries,
 * which is exposed both as a public field and through its getter and setter.
 */
package com.melmevex.omc.si.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.util.List;

@XStreamAlias("FileParseContext") 
public class FileParseContext
{
    @XStreamAsAttribute
	public List<FileParse> fileParseList;

	public List<FileParse> getFileParseList()
	{
		return fileParseList;
	}

	public void setFileParseList(List<FileParse> fileParseList)
	{
		this.fileParseList = fileParseList;
	}
}
