/*
 * Base for builders that fill a single config object: createContainer runs the subclass's
 * initContainer, then returns whatever that method stored in config.
 */
package com.melmevex.omc.si.config;

import com.melmevex.omc.si.common.Ioc;

/**
 * 构建者模式通用接口 由子类完成个性化构建
 * */
public abstract class AbstractConfigBuilder<T extends Ioc> {
	protected T config;

	/**
	 * 调用子类初始化后返回构建的对象
	 * */
	public T createContainer() {
		this.initContainer();
		return this.config;
	}

	public abstract void initContainer();
}
