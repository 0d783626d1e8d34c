/*
 * Base for the parsers: a subclass's parse fills nodeSymbolBeanlist, rootNodeSymbolBean and mib,
 * and addNodeSymbolBeanCollection then wraps them in a NodeSymbolBeanCollection and registers it
 * under a name with the singleton NodeSymbolBeanCollectionManager.
 */
package com.melmevex.omc.si.selfconfig.parse;

import com.melmevex.omc.si.bean.NodeSymbolBean;
import com.melmevex.omc.si.bean.NodeSymbolBeanCollection;
import com.melmevex.omc.si.selfconfig.manager.NodeSymbolBeanCollectionManager;

import java.util.ArrayList;
import java.util.List;

import net.percederberg.mibble.Mib;

import org.apache.log4j.Logger;

public abstract class AbstractSnmpParse implements ISnmpParse,INodeOper
{
    protected final static Logger LOG = Logger.getLogger(AbstractSnmpParse.class);
    
	protected List<NodeSymbolBean> nodeSymbolBeanlist;
    
	protected NodeSymbolBean rootNodeSymbolBean;
    
    protected Mib mib;
    

    
	@Override
	public void addNodeSymbolBeanCollection(String name)
	{
	    // A new ArrayList holds the beans, so later changes to nodeSymbolBeanlist do not reach the
	    // registered collection. Both fields must be set by parse first, or this call throws
	    // NullPointerException.
	    List<NodeSymbolBean> tmpList = new ArrayList<NodeSymbolBean>(nodeSymbolBeanlist);
	    NodeSymbolBean tmpSymbol = rootNodeSymbolBean.getClone();
		NodeSymbolBeanCollection mibSymbolBean 
		 = new NodeSymbolBeanCollection(tmpList,tmpSymbol);
		mibSymbolBean.setMib(mib);
		NodeSymbolBeanCollectionManager.getInstance().addNodeSymbolBeanCollection(name, mibSymbolBean);
	}

	
	/**
	 * not implements ,is can be delete.
	 * 
	 */
	@Override
	public NodeSymbolBeanCollection geNodeSymbolBeanCollectionByName(String name) {
		LOG.info("not implements ,is can be ");
		return null;
	}

	

}
