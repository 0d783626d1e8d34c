package com.melmevex.omc.platform.jms.client.frame;

import java.util.HashMap;
import java.util.Set;

/**
 * Maps each module name to a message selector string; parallel mode gives each channel its own
 * session.
 */
public class NetworkFilter implements INetworkFilter{
  private HashMap filterMap = new HashMap();
  private boolean parallelMode;
  /**
   * 构造函数
   */
  public NetworkFilter() { }
  /**
   * 设置并发模式
   * @param parallelMode boolean
   */
  public void setParallelMode(boolean parallelMode){
    this.parallelMode = parallelMode;
  }

  /**
   * 添加模块过滤
   * @param moduleName String
   * @param filter String
   */
  public void addFilter(String moduleName,String filter){
    // Adding the same module name again replaces its earlier filter.
    filterMap.put(moduleName,filter);
  }

  /**
   * 返回所有的模块名称
   * @return String[]
   */
  public String[] getModuleNames() {
    Set keySet = filterMap.keySet();
    String[] moduleNames = new String[keySet.size()];
    keySet.toArray(moduleNames);
    return moduleNames;
  }

  /**
   * 根据模块名称返回对应的消息过滤字符串
   * @param moduleName String
   * @return String
   */
  public String getFilterByModuleName(String moduleName) {
    // Returns null for a module that was never added.
    return (String)filterMap.get(moduleName);
  }

  /**
   * 返回当前模式
   * @return boolean
   */
  public boolean getParallelMode(){
    return this.parallelMode;
  }

}
