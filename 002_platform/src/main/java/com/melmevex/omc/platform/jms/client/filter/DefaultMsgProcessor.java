/*
 * Dispatches JMS messages to processors registered per message id, each guarded by an optional
 * filter compiled from a string. addProcessor appends an item and returns a sequence-generated
 * handle, which removeProcessor takes later. processMsg picks the matching items while holding the
 * map lock and calls them after releasing it. Every map and list access synchronizes on
 * msgProcessorMap.
 */
package com.melmevex.omc.platform.jms.client.filter;

import com.melmevex.omc.platform.common.PlatformFactory;
import com.melmevex.omc.platform.jms.client.frame.IMsgProcessor;
import com.melmevex.omc.platform.jms.msg.IMsg;
import com.melmevex.omc.platform.jms.msg.JmsFormatException;
import com.melmevex.omc.platform.util.Sequence;
import com.strategicgains.jbel.expression.Expression;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class DefaultMsgProcessor implements IMsgProcessor {
	/**
	 * Maps an Integer message id to an ArrayList of FilterProcessorItem in registration order; it
	 * is also the lock object.
	 */
	private HashMap msgProcessorMap 	= new HashMap();
	private Sequence sequence		= null;
	private IStringFilterConvertor filterConvertor = null;

	public DefaultMsgProcessor() {
		sequence = new Sequence(0, false);
		filterConvertor = PlatformFactory.createFilterConvertor();
	}
	
	/**
	 * @param msgId
	 * @param filter
	 * @param filterMsgProcessor
	 * @return int -- id of the added processor
	 */
	public int addProcessor(int msgId, String filter, IFilterMsgProcessor filterMsgProcessor)  throws FilterFormatException{
		int id;
		
		synchronized (msgProcessorMap) {
			// The list is stored before the filter is parsed, so a filter that fails to parse
			// leaves an empty list under the id.
			ArrayList filterProcessorItemList = (ArrayList) msgProcessorMap.get(new Integer(msgId));
			if ( filterProcessorItemList == null){
				filterProcessorItemList = new ArrayList();
				msgProcessorMap.put(new Integer(msgId), filterProcessorItemList);
			}
			
			Expression exp;
			if (( filter == null) || (filter.length()==0)){
				exp = null;	
			}
			else {
				exp = filterConvertor.convertStr(filter);
			}
			
			// Any exception from the sequence becomes an unchecked RuntimeException.
			try {
				id = sequence.getNextVal();
				FilterProcessorItem filterProcessorItem = new FilterProcessorItem(id, exp,filterMsgProcessor);
				filterProcessorItemList.add(filterProcessorItem);
			} catch (Exception ex) {
				throw new RuntimeException("sequence's getNextVal exception,exceed max value");
			}
			
			return id;
		}
	}
	
	public void removeAllProcessors() {
		synchronized (msgProcessorMap) {
			msgProcessorMap.clear();
		}	
	}
	
	public void removeProcessorsByMsgId(int msgId) {
		synchronized (msgProcessorMap) {
			msgProcessorMap.remove(new Integer(msgId));
		}	
	}
	
	/**
	 * Removes only the first item with this handle and returns at once; an unknown handle is
	 * ignored, and a list emptied this way stays mapped.
	 */
	public void removeProcessor(int processorId){
		synchronized (msgProcessorMap) {
			Collection coll = msgProcessorMap.values();
			ArrayList[] processLists = new ArrayList[coll.size()];

			processLists = (ArrayList[])coll.toArray(processLists);
			
			for (int i=0; i<processLists.length; ++i){
				for(int j=0; j<processLists[i].size(); ++j){
					FilterProcessorItem item = (FilterProcessorItem)processLists[i].get(j);
					if (item.getProcessorId() == processorId){
						processLists[i].remove(j);
						return;
					}	
				}	
			}	
		}
	}
	
	@Override
	public void processMsg(IMsg msg) {
		int msgId;	
		
		try {
			msgId = msg.getMsgId ();	
		} catch (JmsFormatException ex) {
			return;
		}
		
		ArrayList processList;
		synchronized (msgProcessorMap) {
			processList = findProcessListByMsgId(msgId);
			if ( processList == null)
				return;
			
			// Filtering edits a copy, so the registered list itself is left untouched.
			processList = (ArrayList)processList.clone();
			
			for (int i=0; i<processList.size(); ++i){
				FilterProcessorItem item = (FilterProcessorItem)processList.get(i);
				
				Expression exp = item.getFilterExp();
				if ( exp != null){
					try {
						Boolean boolVal = (Boolean)exp.evaluate(msg);
						if ( !boolVal.booleanValue()){
							// Decrementing i keeps the element that shifts into slot i from being
							// skipped.
							processList.remove(i--);
						}
					} catch (Exception ex) {
						// An exception, a null result or a non-Boolean result drops the item just
						// as false does.
						processList.remove(i--);
						continue;
					}
				}
			}
		}
			// Processors run outside the lock, so a slow one blocks neither registration nor the
			// filtering of other messages.
			for (int i=0; i<processList.size(); ++i){
				FilterProcessorItem item = (FilterProcessorItem)processList.get(i);
				if (item.getFilterProcessor() != null) {
					try {
						item.getFilterProcessor().processMsg(msg);
					} catch ( Exception ex) {
						// A failing processor is ignored so the rest still receive the message.
						;
					}	
				}
			}
	}
	
	
	private ArrayList findProcessListByMsgId(int msgId) {
		return (ArrayList)msgProcessorMap.get(new Integer(msgId));
	}
	
}
