/*
 * Holds the loaded node symbol collections in one process-wide registry keyed by collection name.
 * It builds merged views from them: an OID-to-symbol map across all collections and a
 * name-to-root-symbol map. The lists and maps it returns are new copies, but the name set is a
 * live view of the registry.
 */
package com.melmevex.omc.si.selfconfig.manager;

import com.melmevex.omc.si.bean.NodeSymbolBean;
import com.melmevex.omc.si.bean.NodeSymbolBeanCollection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class NodeSymbolBeanCollectionManager {

	private ConcurrentHashMap<String, NodeSymbolBeanCollection> map = new ConcurrentHashMap<String, NodeSymbolBeanCollection>();
	
	/**
	 * Created eagerly when the class loads, so getInstance needs no locking.
	 */
	private static NodeSymbolBeanCollectionManager instance = new NodeSymbolBeanCollectionManager();
	
	public static NodeSymbolBeanCollectionManager getInstance(){
		return instance;
	}
	
	/**
	 * lookup by name
	 */
	public NodeSymbolBeanCollection getNodeSymbolBeanCollectionByName(String name){
		return map.get(name);
	}
	
	/**
	 * all values
	 */
	public List<NodeSymbolBeanCollection> getAllNodeSymbolBeanCollection(){
		return new ArrayList<NodeSymbolBeanCollection>(map.values());
	}
	
	/**
	 * key : oid, value : NodeSymbolBean
	 */
	public Map<String,NodeSymbolBean> getAllOidMap(){
		Map<String,NodeSymbolBean> nodeOidMap = new HashMap<String,NodeSymbolBean>();
		for(Map.Entry<String, NodeSymbolBeanCollection> entry : map.entrySet()){
			// If two collections hold the same OID, the one visited later in iteration replaces
			// the earlier entry.
			nodeOidMap.putAll(entry.getValue().getNodeOidMap());
		}
		return nodeOidMap;
	}
	
	/**
	 * put
	 */
	public void addNodeSymbolBeanCollection(String name,NodeSymbolBeanCollection bean){
		 map.put(name, bean);
	}
	
	/**
	 * clear the map
	 */
	public void clearMap(){
		
		map.clear();
	}
	
	public Set<String> getAllNodeSymbolBeanCollectionName(){
		// Removing a name from this key-set view also removes that collection from the registry.
		return map.keySet();
	}
	
	public Map<String,NodeSymbolBean> getAllRootSymbol(){
		Map<String,NodeSymbolBean> rootMap = new HashMap<String,NodeSymbolBean>();
		
		String key = "";
        for (Iterator<String> it = this.map.keySet().iterator(); it.hasNext();) {
            key = it.next();
            NodeSymbolBeanCollection each = map.get(key);
            
            rootMap.put(key, each.getRootNodeSymbolBean());
            
        }
		return rootMap;
	}
	
}
