/*
 * Base for builders that load keyed configuration: createContainer runs the subclass's
 * initContainer, which fills the map field, and then returns that same map object rather than a
 * copy.
 */
package com.melmevex.omc.si.config;

import com.melmevex.omc.platform.logger.ILogger;
import com.melmevex.omc.platform.logger.LoggerManager;
import com.melmevex.omc.si.common.ArgConfigException;
import com.melmevex.omc.si.common.Ioc;

import java.util.HashMap;
import java.util.Map;

/**
 * 构建者模式通用接口 由子类完成个性化构建
 * */
public abstract class  AbstractConfigMapBuilder<T extends Ioc> {
    protected static final ILogger LOG =
            LoggerManager.getCmLogger().getMessageLogger();
	/**
	 * Instance state, so calling createContainer again on one builder re-runs initContainer into
	 * the same map, overwriting entries with equal keys.
	 */
	protected Map<String, T> map = new HashMap<String, T>();
	
	/**调用子类初始化后返回构建的map*/
	public Map<String, T> createContainer() throws ArgConfigException {
		this.initContainer();
		return this.map;
	}
	
	public abstract void initContainer() throws ArgConfigException;
	
	public abstract void writeToFile(T t);
}
