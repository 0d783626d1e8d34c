/*
 * Builds trap cachers from config/trapCacherConContext.xml: each entry names a class that is
 * loaded by reflection and constructed with the trap OID, key OID and threshold. Results are keyed
 * by trap OID, so a repeated OID keeps the last entry.
 */
package com.melmevex.omc.si.config;

import com.melmevex.omc.si.bean.TrapCacherConContext;
import com.melmevex.omc.si.bean.TrapCacherCondition;
import com.melmevex.omc.si.common.ArgConfigException;
import com.melmevex.omc.si.trap.cache.TrapCacher;
import com.melmevex.op.util.xml.XStreamUtil;

import java.util.List;

/**
 * trap约束配置
 * */
public class TrapCacherConfigMapBuilder extends
		AbstractConfigMapBuilder<TrapCacher> {

	private static final String LOCALCONFIGFILE = "config/trapCacherConContext.xml";

	@Override
	public void initContainer() throws ArgConfigException {
		Class[] classContext = new Class[] { TrapCacherConContext.class,
				TrapCacherCondition.class };
		TrapCacherConContext context = (TrapCacherConContext) XStreamUtil
				.fromXML(TrapCacherConContext.class, LOCALCONFIGFILE,
						classContext);
		List<TrapCacherCondition> list = context.getList();

		// An empty or missing list is only logged, leaving the map empty instead of failing the
		// load.
		if (list == null || list.isEmpty()) {
			LOG.error("parse failed!!! options-file is not exist, or context is empty; "
					+ " file=" + LOCALCONFIGFILE);
			return;
		}

		for (TrapCacherCondition cacher : list) {
			try {
				String className = cacher.getCacherClass();
				Class<TrapCacher> cacherClass = (Class<TrapCacher>) Class
						.forName(className);
				// The class needs a public constructor taking (String, String, int);
				// getConstructor finds public constructors only.
				TrapCacher obj = cacherClass.getConstructor(String.class,
						String.class, int.class).newInstance(
						cacher.getTrapOID(), cacher.getKeyOID(),
						cacher.getThreshold());
				map.put(cacher.getTrapOID(), obj);
			} catch (Exception e) {
				LOG.error("parse trap cacher exception -- reflect excetion", e);
				// One bad entry stops the loop; cachers built before it stay in the map.
				throw new ArgConfigException("parse cacher : reflect excetion");
			}
		}
	}

	@Override
	public void writeToFile(TrapCacher cacher) {
		return;
	}
}
