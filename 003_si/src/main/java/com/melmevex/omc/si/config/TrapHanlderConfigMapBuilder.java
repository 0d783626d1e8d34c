/*
 * Loads trap handler conditions from config/trapHanlderConContext.xml and gives each condition its
 * own handler chain, keyed by the condition's key. An empty or missing list raises
 * ArgConfigException, so the load fails rather than returning an empty map.
 */
package com.melmevex.omc.si.config;

import com.melmevex.omc.si.bean.TrapHandlerCondition;
import com.melmevex.omc.si.bean.TrapHanlderConContext;
import com.melmevex.omc.si.common.ArgConfigException;
import com.melmevex.omc.si.trap.handler.AbstractTrapHandler;
import com.melmevex.omc.si.trap.handler.TrapFilterHanlder;
import com.melmevex.omc.si.trap.handler.TrapProcessHandler;
import com.melmevex.omc.si.trap.handler.TrapResponseHandler;
import com.melmevex.omc.si.trap.handler.TrapToOMCHandler;
import com.melmevex.omc.si.util.SIResourceManager;
import com.melmevex.op.util.xml.XStreamUtil;

import java.util.List;

/**
 * trap约束配置
 * */
public class TrapHanlderConfigMapBuilder extends AbstractConfigMapBuilder<AbstractTrapHandler>{
	
	private static final String LOCALCONFIGFILE =  "config/trapHanlderConContext.xml";
	
	@Override
	public void initContainer() throws ArgConfigException {
		Class[] classContext = new Class[]{TrapHanlderConContext.class,TrapHandlerCondition.class};
		TrapHanlderConContext context =  (TrapHanlderConContext)XStreamUtil.fromXML(TrapHanlderConContext.class, LOCALCONFIGFILE, classContext);
		List<TrapHandlerCondition> list = context.getList();
		if(list==null || list.isEmpty()){
			throw new ArgConfigException(
					SIResourceManager.getString("TrapHanlder.ConfigException"));
		}
		
		AbstractTrapHandler trapHanlder = null;
		for(TrapHandlerCondition trap : list){
			// A new chain per condition, filter then process then response then the OMC handler
			// with no next handler, so no two conditions share a handler object; two conditions
			// yield two separate four-handler chains.
			trapHanlder = new TrapFilterHanlder(new TrapProcessHandler(new TrapResponseHandler(new TrapToOMCHandler(null))));
			trapHanlder.setTrapCondition(trap);
			// A repeated key replaces the earlier chain.
			map.put(trap.getKey(), trapHanlder);
		}
	}

	@Override
	public void writeToFile(AbstractTrapHandler trap) {
		return ;
	}
}
