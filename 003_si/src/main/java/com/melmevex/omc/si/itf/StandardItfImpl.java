/*
 * Stateless remote session bean in which each call is passed to a singleton manager or ConfigUtil.
 * Some results are reshaped before they leave: connected NEs are copied into NePoJo, trap handlers
 * are reduced to their conditions, and collection names are copied into a HashSet. Condition calls
 * build a new ConditionManager each time. queryAllCondtion and addCondition wrap its checked
 * DiscoverException in EJBException; modifyCondition and removeCondition declare it and let it
 * through.
 */
package com.melmevex.omc.si.itf;

import com.melmevex.omc.si.bean.NeCondition;
import com.melmevex.omc.si.bean.NeDiscover;
import com.melmevex.omc.si.bean.NePoJo;
import com.melmevex.omc.si.bean.NodeSymbolBean;
import com.melmevex.omc.si.bean.NodeSymbolBeanCollection;
import com.melmevex.omc.si.bean.Scheduler;
import com.melmevex.omc.si.bean.TrapHandlerCondition;
import com.melmevex.omc.si.common.DiscoverException;
import com.melmevex.omc.si.config.ConfigUtil;
import com.melmevex.omc.si.discovery.manager.ConditionManager;
import com.melmevex.omc.si.discovery.manager.DiscoverTaskManager;
import com.melmevex.omc.si.discovery.manager.NeDiscoverRelationManager;
import com.melmevex.omc.si.selfconfig.manager.NodeSymbolBeanCollectionManager;
import com.melmevex.omc.si.trap.handler.AbstractTrapHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJBException;
import javax.ejb.Remote;
import javax.ejb.Stateless;

/**
 * 标准接口服务会话Bean: 每个调用交给SI服务中做这件事的管理类, 结果按值交给调用者.
 * 容器中绑定在 StandardItfImpl/remote 与接口全名下(StandItfSvrFactory两种查找).
 */
@Stateless
@Remote(IStandardItfService.class)
public class StandardItfImpl implements IStandardItfService {

	/**
	 * Each result is copied into an NePoJo, which leaves out the NeCondition; unconnected NEs
	 * below are returned as they are, conditions included.
	 */
	public List<NePoJo> getAllConnectNe() {
		List<NePoJo> list = new ArrayList<NePoJo>();
		for (NeDiscover each : NeDiscoverRelationManager.getInstance().getAllConnectNe()) {
			list.add(new NePoJo(each));
		}
		return list;
	}

	public List<NeDiscover> getAllUnConnectNe() {
		return NeDiscoverRelationManager.getInstance().getAllUnConnectNe();
	}

	public Set<String> getAllNodeSymbolBeanCollectionName() {
		// Copies into a HashSet, so the caller gets a serializable Set whatever collection the
		// manager returns.
		return new HashSet<String>(NodeSymbolBeanCollectionManager.getInstance().getAllNodeSymbolBeanCollectionName());
	}

	public void doJobOnlyConnect() {
		DiscoverTaskManager.getInstance().doJobOnlyConnect();
	}

	public List<NeCondition> queryAllCondtion() {
		return conditionManager().queryAllCondtion();
	}

	public void addCondition(NeCondition neCondition) {
		conditionManager().addCondition(neCondition);
	}

	public void modifyCondition(NeCondition neCondition, String oldIp) throws DiscoverException {
		// Built here, not through conditionManager(), so a DiscoverException from the constructor
		// reaches the caller unwrapped, as this method declares.
		new ConditionManager().modifyCondition(neCondition, oldIp);
	}

	public void removeCondition(NeCondition neCondition) throws DiscoverException {
		new ConditionManager().removeCondition(neCondition);
	}

	public void clearRelation() {
		NeDiscoverRelationManager.getInstance().clearRelation();
	}

	/** 立即执行一次网元发现 */
	public void startTask() {
		DiscoverTaskManager.getInstance().startOnce();
	}

	public Scheduler getDiscoverScheduler(String schedName) {
		return ConfigUtil.getInstance().getDiscoverScheduler(schedName);
	}

	public void writeDiscoverScheduler(Scheduler scheduler) {
		ConfigUtil.getInstance().writeDiscoverScheduler(scheduler);
	}

	public NodeSymbolBeanCollection getNodeSymbolBeanCollectionByName(String name) {
		return NodeSymbolBeanCollectionManager.getInstance().getNodeSymbolBeanCollectionByName(name);
	}

	public Map<String, TrapHandlerCondition> getTrapMap() {
		Map<String, TrapHandlerCondition> map = new HashMap<String, TrapHandlerCondition>();
		// Only each handler's trap condition is sent, under the same label key; the handler
		// objects stay in the server.
		for (Map.Entry<String, AbstractTrapHandler> entry : ConfigUtil.getTrapMap().entrySet()) {
			map.put(entry.getKey(), entry.getValue().getTrapCondition());
		}
		return map;
	}

	public Map<String, NodeSymbolBean> getAllRootSymbol() {
		return NodeSymbolBeanCollectionManager.getInstance().getAllRootSymbol();
	}

	/** 每次按配置文件新建: 条件以文件为准 */
	private ConditionManager conditionManager() {
		// queryAllCondtion and addCondition declare no checked exception, so the constructor's
		// DiscoverException is rethrown as the unchecked EJBException.
		try {
			return new ConditionManager();
		} catch (DiscoverException e) {
			throw new EJBException(e);
		}
	}
}
