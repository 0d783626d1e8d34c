package com.melmevex.omc.si.itf;

import com.melmevex.omc.si.bean.NeCondition;
import com.melmevex.omc.si.bean.NeDiscover;
import com.melmevex.omc.si.bean.NePoJo;
import com.melmevex.omc.si.bean.NodeSymbolBean;
import com.melmevex.omc.si.bean.NodeSymbolBeanCollection;
import com.melmevex.omc.si.bean.Scheduler;
import com.melmevex.omc.si.bean.TrapHandlerCondition;
import com.melmevex.omc.si.common.DiscoverException;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Standard interface service.
 * */

public interface IStandardItfService {

	/**
	 * Summary information and connection status of the connected network equipment
	 * @return the connected network elements
	 * */
	public List<NePoJo> getAllConnectNe();
	
	/**
    * Summary information of all unconnected discovered devices
    * @return the unconnected devices
    * */
   public List<NeDiscover> getAllUnConnectNe();
	
	/**
	 * Get all configured NodeSymbolBeanCollection's name
	 * @return the collection names
	 */
	public Set<String> getAllNodeSymbolBeanCollectionName();
	
	/**
	 * Perform OnlyConnect service search and type recognition
	 * */
	public void doJobOnlyConnect();
	
	/**
	 * Obtain all of the discovery conditions
	 * @return the discovery conditions
	 * */
	public List<NeCondition> queryAllCondtion();
	
	/**
	 * Add search condition
	 * @param neCondition
	 * */
	public void addCondition(NeCondition neCondition);
	
	/**
	 * Modify search condition
	 * @param neCondition  new edit conditions
	 * @throws DiscoverException
	 * */
	public void modifyCondition(NeCondition neCondition, String oldIp)throws DiscoverException;
	
	/**
	 * Remove search condition
	 * @param neCondition  which need to remove
	 * @throws DiscoverException
	 * */
	public void removeCondition(NeCondition neCondition)throws DiscoverException;
	
	/**
	 * clear the relation between agent neId and MemoSymbolan
	 */
	public void clearRelation();
	
	/**
	 * Starts the service task.
	 */
	public void startTask();
	
	/**
	 * Looks up a discovery scheduler by its name.
	 */
	public Scheduler getDiscoverScheduler(String schedName);
	
	public void writeDiscoverScheduler(Scheduler scheduler);
	
	public NodeSymbolBeanCollection getNodeSymbolBeanCollectionByName(String name); 
	
	/**
	 * Keyed map of trap handler conditions.
	 */
	public Map<String,TrapHandlerCondition> getTrapMap();
	
	/**
	 * Root symbol of each configured collection, keyed by collection name.
	 */
	public Map<String, NodeSymbolBean> getAllRootSymbol();
}
