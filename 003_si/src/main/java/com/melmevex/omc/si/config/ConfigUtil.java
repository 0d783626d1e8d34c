/*
 * Holds the trap handler, scheduler, file parse and trap cacher tables, each loaded from its XML
 * file by a map builder. getInstance only creates the single instance; initConfig must run before
 * any lookup, otherwise the maps are still null. The trap, scheduler and file parse maps are
 * static and so shared by every instance, while the cacher map belongs to the instance.
 */
package com.melmevex.omc.si.config;

import com.melmevex.omc.si.bean.FileParse;
import com.melmevex.omc.si.bean.Scheduler;
import com.melmevex.omc.si.common.ArgConfigException;
import com.melmevex.omc.si.trap.cache.TrapCacher;
import com.melmevex.omc.si.trap.handler.AbstractTrapHandler;

import java.util.Map;

/** 配置相关的工具类 */
public class ConfigUtil {
	private static ConfigUtil instance = null;
	private static Map<String, AbstractTrapHandler> trapMap;
	private Map<String, TrapCacher> cacherMap;
	private static Map<String, Scheduler> schedulerMap;
	private static Map<String, FileParse> fileParseMap;

	private SchedulerConfigMapBuilder schedulerConfigMapBuilder;
	private TrapHanlderConfigMapBuilder trapHanlderConfigMapBuilder;
	private FileParseConfigMapBuilder fileParseConfigMapBuilder;


	public void initConfig() {
		trapHanlderConfigMapBuilder = new TrapHanlderConfigMapBuilder();
		schedulerConfigMapBuilder = new SchedulerConfigMapBuilder();
		fileParseConfigMapBuilder = new FileParseConfigMapBuilder();

		// Builders run in this order; if one throws ArgConfigException, the maps after it keep
		// their previous values, which are null on a first call.
		trapMap = trapHanlderConfigMapBuilder.createContainer();
		schedulerMap = schedulerConfigMapBuilder.createContainer();
		fileParseMap = fileParseConfigMapBuilder.createContainer();
		setCacherMap(new TrapCacherConfigMapBuilder().createContainer());
	}

	public static ConfigUtil getInstance() throws ArgConfigException {
		// Lazily creates the instance without loading anything; callers still need to call
		// initConfig.
		if (instance == null) {
			instance = new ConfigUtil();
		}
		return instance;
	}

	/** get xml config */
	public AbstractTrapHandler getTrapCondition(String oid) {
		// Returns null when no handler is configured for the OID.
		return trapMap.get(oid);
	}

	/** get xml config */
	public Scheduler getDiscoverScheduler(String schedulerName) {
		return schedulerMap.get(schedulerName);
	}

	/** write new object to xml config */
	public void writeDiscoverScheduler(Scheduler scheduler) {
		// Needs initConfig first, since the builder is created there; the scheduler also appears
		// in the map from getSchedulerMap, because that map is the builder's own map.
		this.schedulerConfigMapBuilder.writeToFile(scheduler);
	}

	public static Map<String, AbstractTrapHandler> getTrapMap() {
		return trapMap;
	}

	public static Map<String, Scheduler> getSchedulerMap() {
		return schedulerMap;
	}

	public static Map<String, FileParse> getFileParseMap() {
		return fileParseMap;
	}


	public Map<String, TrapCacher> getCacherMap() {
		return cacherMap;
	}


	public void setCacherMap(Map<String, TrapCacher> cacherMap) {
		this.cacherMap = cacherMap;
	}

}
