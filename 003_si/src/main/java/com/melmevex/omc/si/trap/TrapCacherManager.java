/*
 * Routes received SNMP informs to per-OID cachers held in the shared ConfigUtil cacher map, as a
 * lazily created singleton. Construction reads the map once and turns routing off when the map is
 * null or empty. Later calls read the live map, so removals through the deprecate methods take
 * effect at once. addTrap picks the cacher by the trap OID carried in the PDU's second binding and
 * hands the bean to it.
 */
package com.melmevex.omc.si.trap;

import com.melmevex.omc.si.bean.TrapBean;
import com.melmevex.omc.si.config.ConfigUtil;
import com.melmevex.omc.si.trap.cache.TrapCacher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrapCacherManager {
	private static final Logger LOG = LoggerFactory.getLogger(TrapCacherManager.class);
	/**
	 * Set once from the map in init. It stays true after deprecatedAll empties the map unless
	 * setUsing(false) is called, after which addTrap returns before any lookup.
	 */
	boolean using =false;
	private static class TrapCacherManagerHolder {   
        private static final TrapCacherManager INSTANCE = new TrapCacherManager();   
    }   
	
	private TrapCacherManager(){
		init();
	}
	
	public static TrapCacherManager getInstance(){
		return TrapCacherManagerHolder.INSTANCE;
	}
	
	private void init(){
		if(ConfigUtil.getInstance().getCacherMap()==null || ConfigUtil.getInstance().getCacherMap().isEmpty()){
			using = false;
			LOG.info("TrapCacherManager TrapCacher is not using; size = "
					+ (ConfigUtil.getInstance().getCacherMap() == null ? 0 : ConfigUtil.getInstance().getCacherMap().size()));
		}else{
			using = true;
			LOG.info("TrapCacherManager TrapCacher ; size = "+ConfigUtil.getInstance().getCacherMap().size());
		}

	}

	public void addTrap(TrapBean bean){
		if(!using)
			return;
		if (LOG.isDebugEnabled()) {
			LOG.debug("add Trap to Queue " + bean.getIp() + " "
					+ bean.getPdu().toString());
		}
		try{
			// PDU.get(1) is the second binding, which in an SNMPv2 trap or inform holds
			// snmpTrapOID. A PDU with fewer bindings throws here and ends in the catch below.
			if(bean.getPdu()!=null && bean.getPdu().get(1)!=null){
				String oid = bean.getPdu().get(1).getVariable().toString();
				TrapCacher cacher =ConfigUtil.getInstance().getCacherMap().get(oid);
				// Informs whose OID has no cacher in the map are only logged and not stored.
				if(cacher!=null){
					cacher.putTrap(bean);
				}else{
					LOG.error("the Infom cache put into failed！！！cacher="+cacher);
				}
			}else
				LOG.error("the trap is null, show return first,,,,bean ="+bean +" ; pdu="+bean.getPdu());
		}catch (Exception e) {
			LOG.info("/******* TrapCacherManager,  addTrap  exception*********/");
			LOG.error("TrapCacherManager add Trap to cacher", e);
			LOG.info("/******* TrapCacherManager,  addTrap InterruptedException  *********/");
		}
	}
	
	public TrapCacher getTrapCacher(String oid){
		return ConfigUtil.getInstance().getCacherMap().get(oid);
	}
	
	public void deprecatedTrapCacher(String oid){
		ConfigUtil.getInstance().getCacherMap().remove(oid);
	}
	
	public void deprecatedAll(){
		ConfigUtil.getInstance().getCacherMap().clear();
	}
	
	public boolean containKey(String oid){
		return ConfigUtil.getInstance().getCacherMap().containsKey(oid);
	}
	
	/**
	 * Only valid for an OID that has a cacher, because get returns null for any other key and the
	 * chained call then throws. The same rule holds for sizeOfCacher.
	 */
	public boolean containKeyOfCacher(String oid, String subKey){
		return ConfigUtil.getInstance().getCacherMap().get(oid).containKey(subKey);
	}
	
	public int sizeOfCacher(String oid){
		return ConfigUtil.getInstance().getCacherMap().get(oid).size();
	}
	
	public int size(){
		return ConfigUtil.getInstance().getCacherMap().size();
	}

	public void start() {
	}

	public void stop() {
	}

	
	public boolean isUsing() {
		return using;
	}

	public void setUsing(boolean using) {
		this.using = using;
	}
}
