package com.melmevex.omc.si.selfconfig.parse;

import com.melmevex.omc.si.bean.NodeSymbolBeanCollection;

/**
 * Registration and lookup of parsed symbol collections keyed by name.
 */
public interface INodeOper
{
	
	/**
	 * 将解析的List和NodeSymblBean累加到NodeSymbolBeanCollectionManger的
	 * Map中
	 * @param name 使用MIB文件（或文档）的name作为key
	 */
    void addNodeSymbolBeanCollection(String name);
    
    
    /**
     * 通过名字直接查询所遍历的NodeSymbolBeanCollection
     * @param name
     * @return
     */
    NodeSymbolBeanCollection geNodeSymbolBeanCollectionByName(String name);
}
