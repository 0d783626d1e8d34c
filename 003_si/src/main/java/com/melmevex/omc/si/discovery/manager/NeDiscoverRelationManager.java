/*
 * Holds the latest discovery result for each IP in one eagerly created instance and splits the
 * results into online and offline sets by NeDiscover.isAlive. Writers lock the map's monitor;
 * readers use the ConcurrentHashMap directly.
 */
package com.melmevex.omc.si.discovery.manager;

import com.melmevex.omc.si.bean.NeDiscover;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 保存网元发现结果类
 *
 */
public class NeDiscoverRelationManager 
{
	private static NeDiscoverRelationManager instance = new NeDiscoverRelationManager();
	/**
	 * ConcurrentHashMap rejects null keys and values, so addNeDiscover with a null ip or result
	 * throws NullPointerException.
	 */
	private ConcurrentHashMap<String,NeDiscover> neDiscoverMap = new ConcurrentHashMap<String,NeDiscover>();
	
	public static NeDiscoverRelationManager getInstance()
	{
		return instance;
	}
	
	public NeDiscover getNeDiscoverByIp(String ip)
	{
		return neDiscoverMap.get(ip);
	}
	
	public void addNeDiscover(String ip,NeDiscover neDiscover)
	{
		synchronized (neDiscoverMap) 
		{
			// A second result for the same IP replaces the first.
			neDiscoverMap.put(ip, neDiscover);
		}
		
	}
	
	public void clearRelation()
	{
		synchronized (neDiscoverMap) 
		{
			neDiscoverMap.clear();
		}	
	}
	
	/**
	 * 清除在线网元的发现结果
	 * 
	 */
	public void clearConnectRelation()
	{
		
		Iterator<String> it;
		synchronized (neDiscoverMap) 
		{
			it = neDiscoverMap.keySet().iterator();

			
			while(it.hasNext())
			{
				NeDiscover tmp = neDiscoverMap.get(it.next());
				// Only online entries are removed; offline results remain for getAllUnConnectNe.
				if(tmp.isAlive())
				{
					it.remove();
				}
			}
		}	
	}
	
	private List<NeDiscover> getNeDisocverList(boolean isConnect)
	{
		List<NeDiscover> list = new ArrayList<NeDiscover>();
		Iterator<String> it = neDiscoverMap.keySet().iterator();
		
		while(it.hasNext())
		{
			// Reads happen without the lock; the iterator is weakly consistent, and an entry
			// removed between next and get yields null, which the null check skips.
			NeDiscover tmp = neDiscoverMap.get(it.next());
			if(tmp != null && tmp.isAlive()== isConnect)
			{
				list.add(tmp);
			}
		}
		
		return list;
	}
	
	/**
	 * 获取未在线的网元NeDiscover
	 * 
	 * @return List<NeDiscover>
	 */
	public List<NeDiscover> getAllUnConnectNe()
	{
		return getNeDisocverList(false);
	}
		
	/**
	 * 获取在线的网元NeDiscover
	 * 
	 * @return List<NeDiscover>
	 */
	public List<NeDiscover> getAllConnectNe()
	{
		return getNeDisocverList(true);
	}
	
}
