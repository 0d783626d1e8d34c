/*
 * Indexes a list of NodeSymbolBean objects for lookup by name and by OID, next to the root bean
 * passed in. Both HashMaps are filled once in the constructor, so changes to the list afterwards
 * do not reach the lookups. The collection is Serializable: the list and maps travel with it,
 * while the attached Mib is transient.
 */
package com.melmevex.omc.si.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.percederberg.mibble.Mib;

public class NodeSymbolBeanCollection implements Serializable
{
	private static final long serialVersionUID = 1L;
	private List<NodeSymbolBean> nodeSymbolBeanList;
	private Map<String, NodeSymbolBean> nodeNameMap;
	private Map<String, NodeSymbolBean> nodeOidMap;
	private NodeSymbolBean rootNodeSymbolBean;
    
    // the loaded MIB stays in the SI service: a copy sent to a remote caller has none
    private transient Mib mib;
    
	public NodeSymbolBeanCollection(List<NodeSymbolBean> nodeSymbolBeanList,
			NodeSymbolBean rootNodeSymbolBean)
	{
		this.nodeSymbolBeanList = nodeSymbolBeanList;
		this.rootNodeSymbolBean = rootNodeSymbolBean;
		buildOtherMaps(nodeSymbolBeanList);
	}

	/**
	 * Example: beans a (oid .1.3.6) and b (oid .-1) give a name map holding a and b but an OID map
	 * holding only .1.3.6, so getNodeSymbolBeanByOid(".-1") returns null. When two beans share a
	 * name or OID, the later one in list order wins. A bean with a null OID makes the equals call
	 * throw NullPointerException.
	 */
	private void buildOtherMaps(List<NodeSymbolBean> nodeSymbolBeanList)
	{
		nodeNameMap = new HashMap<String, NodeSymbolBean>();
		nodeOidMap = new HashMap<String, NodeSymbolBean>();
		for (NodeSymbolBean each : nodeSymbolBeanList)
		{
			nodeNameMap.put(each.getName(), each);
			if(!each.getOid().equals(".-1"))
				nodeOidMap.put(each.getOid(), each);
		}
	}

	public NodeSymbolBean getNodeSymbolBeanByName(String name)
	{
		return nodeNameMap.get(name);
	}
	
	public NodeSymbolBean getNodeSymbolBeanByOid(String oid)
	{
		return nodeOidMap.get(oid);
	}
	
	/**
	 * Returns the internal map itself, so a caller that modifies it changes later
	 * getNodeSymbolBeanByOid results.
	 */
	public Map<String, NodeSymbolBean> getNodeOidMap()
	{
		return nodeOidMap;
	}

    public List<NodeSymbolBean> getNodeSymbolBeanList()
    {
        return nodeSymbolBeanList;
    }

    public NodeSymbolBean getRootNodeSymbolBean()
    {
        return rootNodeSymbolBean;
    }

    public Mib getMib()
    {
        return mib;
    }

    public void setMib(Mib mib)
    {
        this.mib = mib;
    }
}
