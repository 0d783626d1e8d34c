/*
 * Loads schedulers from config/scheduler.xml keyed by scheduler name, and writes the current set
 * back to that file when one is added or changed.
 */
package com.melmevex.omc.si.config;

import com.melmevex.omc.si.bean.Scheduler;
import com.melmevex.omc.si.bean.SchedulerContext;
import com.melmevex.omc.si.common.ArgConfigException;
import com.melmevex.omc.si.util.SIResourceManager;
import com.melmevex.op.util.xml.XStreamUtil;

import java.util.ArrayList;
import java.util.List;

/**定时任务配置文件读取*/
public class SchedulerConfigMapBuilder extends AbstractConfigMapBuilder<Scheduler>{
	
	private static final String LOCALCONFIGFILE =  "config/scheduler.xml";
	
	@Override
	public void initContainer() throws ArgConfigException {
		Class[] classContext = new Class[]{SchedulerContext.class,Scheduler.class};
		List<Scheduler> list = null;
		// Everything here is caught below, including the ArgConfigException for an empty list, so
		// a failed load is only logged and the map stays empty or partly filled.
		try{
			SchedulerContext sc =  (SchedulerContext)XStreamUtil.fromXML(SchedulerContext.class, LOCALCONFIGFILE, classContext);
 			list = sc.getList();
			if(list == null || list.isEmpty()){
				throw new ArgConfigException(
						SIResourceManager.getString("TrapHanlder.ConfigException"));
			}
			for(Scheduler s : list){
				// A repeated scheduler name keeps the last entry.
				map.put(s.getSchedulerName(), s);
			}			
		}catch(Exception e){
			LOG.warn(LOCALCONFIGFILE +"  LOAD FAILEND!  MAYBE INDO ERROR!!!");
		}
	}

	@Override
	public void writeToFile(Scheduler scheduler) {
		Class[] classContext = new Class[]{SchedulerContext.class,Scheduler.class};
		// Replaces the scheduler of that name and writes the whole list back, as initContainer reads it.
		map.put(scheduler.getSchedulerName(), scheduler);
		SchedulerContext sc = new SchedulerContext();
		// HashMap values come in no defined order, so the rewritten file need not keep the
		// original order of entries.
		sc.setList(new ArrayList<Scheduler>(map.values()));
		XStreamUtil.toXML(sc, LOCALCONFIGFILE, classContext);
	}
}
