/*
 * Reads file parse definitions from config/fileParseContext.xml into a map keyed by file type; an
 * empty or missing list raises ArgConfigException.
 */
package com.melmevex.omc.si.config;

import com.melmevex.omc.si.bean.FileParse;
import com.melmevex.omc.si.bean.FileParseContext;
import com.melmevex.omc.si.common.ArgConfigException;
import com.melmevex.omc.si.util.SIResourceManager;
import com.melmevex.op.util.xml.XStreamUtil;

import java.util.List;

public class FileParseConfigMapBuilder extends AbstractConfigMapBuilder<FileParse>{
	private static final String LOCALCONFIGFILE =  "config/fileParseContext.xml";
	
	@Override
	public void initContainer() throws ArgConfigException {
		Class[] classContext = new Class[]{FileParseContext.class,FileParse.class};
		FileParseContext context =  (FileParseContext)XStreamUtil.fromXML(FileParseContext.class, LOCALCONFIGFILE, classContext);
		
		List<FileParse> list = context.getFileParseList();
		if(list == null || list.isEmpty() ){
			throw new ArgConfigException(
					SIResourceManager.getString("FileParse.ConfigException"));
		}
		for(FileParse each : list){
			// Entries with the same file type overwrite each other, so the last one in the file
			// wins.
			map.put(each.getFileType(), each);
		}
	}

	@Override
	public void writeToFile(FileParse fileParse) {
		return ;
	}

}
