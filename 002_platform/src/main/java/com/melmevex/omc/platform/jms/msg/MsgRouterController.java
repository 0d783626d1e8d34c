/*
 * Keeps one in-memory copy of the message routing table and answers lookups over it: channels, the
 * entry for a message id, modules on a channel, and channels used by a set of modules. The table
 * is read once, from the generator given by PlatformFactory, when the shared instance is first
 * created. If loading fails, getInstance returns null and the next call tries again. After a
 * successful load the table is never read again.
 */
package com.melmevex.omc.platform.jms.msg;

import com.melmevex.omc.platform.common.PlatformFactory;
import com.melmevex.omc.platform.dto.MsgRouterInfo;
import com.melmevex.omc.platform.util.ModuleLogger;

import java.util.ArrayList;
import java.util.HashSet;

public class MsgRouterController {

  private static MsgRouterController controller = null;

  private MsgRouterController() {
  }

  private MsgRouterInfo[] msgRouterInfos = null;
  
  /**
   * Synchronized so that only one thread builds and loads the instance; callers must handle null
   * when loading failed.
   */
  public static synchronized MsgRouterController getInstance() {
    if (controller == null) {
      controller = new MsgRouterController();
      try {
        ModuleLogger.getCommonLogger().getCommuLogger().debug("begin to call controller.init()");
        controller.init();
      } catch (Exception ex) {
        ModuleLogger.getCommonLogger().getCommuLogger().error("can't get MsgController's instance", ex);
        // Dropping the instance lets a later call retry the load instead of handing out an object
        // with no table.
        controller = null;
        return controller;
      }
      return controller;
    } else {
      return controller;
    }
  }

  private void init() throws MsgRouterException {
    try {
      ModuleLogger.getCommonLogger().getCommuLogger().debug("get IMsgRouteInfoGenerator");
      IMsgRouteInfoGenerator generator = PlatformFactory.createMsgRouteInfoGenerator();
      ModuleLogger.getCommonLogger().getCommuLogger().debug("has got IMsgRouteInfoGenerator");
      msgRouterInfos = generator.getAllMsgRouterInfo();
    } catch (Exception ex) {
      ModuleLogger.getCommonLogger().getCommuLogger().error("init wrong!", ex);
      throw new MsgRouterException(ex.toString());
    }
  }

  /**
   * Distinct channel names; the set removes duplicates, so their order is not the table order.
   */
  public String[] findAllChannel() {
    HashSet channels = new HashSet();
    for (int i = 0; i < msgRouterInfos.length; i++) {
      channels.add(msgRouterInfos[i].getChannelName());
    }
    String[] ret = new String[channels.size()];
    channels.toArray(ret);
    return ret;
  }

  /**
   * Returns the first entry in table order with this id, so later entries with the same id are
   * never reached.
   */
  public MsgRouterInfo findRouterInfoByMsgId(int msgId) throws
      MsgIdNotFoundException {
    for (int i = 0; i < msgRouterInfos.length; i++) {
      if (msgRouterInfos[i].getMsgId() == msgId) {
        return msgRouterInfos[i];
      }
    }
    throw new MsgIdNotFoundException();
  }

  /**
   * Keeps table order and duplicates; an unknown channel gives an empty array.
   */
  public String[] findModuleNamesByChannel(String channelName) {
    ArrayList moduleNameArray = new ArrayList();
    for (int i = 0; i < msgRouterInfos.length; i++) {
      if (msgRouterInfos[i].getChannelName().equals(channelName)) {
        moduleNameArray.add(msgRouterInfos[i].getModuleName());
      }
    }
    String[] moduleNames = new String[moduleNameArray.size()];
    moduleNameArray.toArray(moduleNames);
    return moduleNames;
  }

  /**
   * Each channel is returned once, even when several listed modules use it; moduleNames must be
   * non-null.
   */
  public String[] findChannelByModules(String[] moduleNames) {
    HashSet channels = new HashSet();
    for (int i = 0; i < msgRouterInfos.length; i++) {
      if (exist(msgRouterInfos[i].getModuleName(), moduleNames)) {
        channels.add(msgRouterInfos[i].getChannelName());
      }
    }
    String[] ret = new String[channels.size()];
    channels.toArray(ret);
    return ret;
  }

  /**
   * Linear match by equals; a null moduleName never matches.
   */
  private boolean exist(String moduleName, String[] moduleNames) {
    for (int i = 0; i < moduleNames.length; i++) {
      if (moduleNames[i].equals(moduleName)) {
        return true;
      }
    }
    return false;
  }
}
