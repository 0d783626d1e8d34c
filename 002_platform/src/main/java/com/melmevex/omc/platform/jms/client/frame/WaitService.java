/*
 * Issues numbered WaitObjects and keeps them in a map by id until an answer claims them or they
 * time out. A timer created in the constructor calls onTimer, which ticks every object and drops
 * the expired ones. getWaitObject removes an object under the same lock, so an object taken by a
 * timeout is no longer there to be claimed by an answer.
 */
package com.melmevex.omc.platform.jms.client.frame;

import com.melmevex.omc.platform.common.PlatformFactory;
import com.melmevex.omc.platform.util.ITimeService;
import com.melmevex.omc.platform.util.ITimer;
import com.melmevex.omc.platform.util.ITimerProcessor;
import com.melmevex.omc.platform.util.Sequence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class WaitService implements ITimerProcessor
{
	private Sequence seq = new Sequence(0, true);
	private HashMap waitObjectMap = new HashMap(); //waitId --- waitObject
	private ITimeService timeService = PlatformFactory.getWaitTimeService();

	public WaitService()
	{
		timeService.createTimer(this, 1);
	}

	public WaitObject addWaitObject(long time, WaitMode waitMode)
	{
		int waitId = 0;
		//第一次判同步性.
		try
		{
			waitId = seq.getNextVal();
		}
		catch (Exception ex)
		{
			//impossible
			throw new RuntimeException();
		}
		WaitObject waitObject;
		synchronized (waitObjectMap)
		{
			waitObject = new WaitObject(waitId, time, waitMode);
			waitObjectMap.put(new Integer(waitId), waitObject);
		}
		return waitObject;
	}

	public WaitObject getWaitObject(int waitID, WaitMode waitMode)
	{
		//第二次判同步性，如果和第一次不同，一定有问题.
		synchronized (waitObjectMap)
		{
			WaitObject waitObject = (WaitObject) waitObjectMap.get(new Integer(waitID));
			// Returns null when the id is unknown, has already timed out or been claimed, or was
			// registered under the other mode.
			if (waitObject != null && waitObject.getWaitMode() == waitMode)
			{
				waitObjectMap.remove(new Integer(waitID));
				return waitObject;
			}
			else
			{
				return null;
			}
		}
	}

	public void onTimer(ITimer timer)
	{
		ArrayList timedOutList = new ArrayList();
		//scaning
		synchronized (waitObjectMap)
		{
			Set set = waitObjectMap.entrySet();
			// Copies the entries into an array so that expired objects can be removed from the map
			// inside the loop.
			Map.Entry[] entrys = new Map.Entry[set.size()];
			set.toArray(entrys);
			for (int i = 0; i < entrys.length; i++)
			{
				WaitObject waitObject = (WaitObject) entrys[i].getValue();
				//walk each waitObject;
				if (waitObject.processTimeSlice())
				{ //timeout!
					timedOutList.add(waitObject);
					waitObjectMap.remove(entrys[i].getKey());
				}
			}
		}
		// Timeout handlers run after the lock is released, so a slow handler does not hold up
		// adding or claiming waits.
		for (int i = 0; i < timedOutList.size(); i++)
		{
			WaitObject waitObject = (WaitObject) timedOutList.get(i);
			waitObject.processTimeout();
		}
	}

}
