/*
 * Tracks one pending request until its answer arrives or its tick count runs out. In sync mode the
 * caller blocks in getWaitReply and is woken either by processAnswer storing the result or by
 * processTimeSlice marking a timeout. In async mode, startCount begins the countdown, and answers
 * and timeouts go to the message handler instead. A periodic timer drives processTimeSlice, and
 * counting starts only once startCount or getWaitReply has set the flag.
 */
package com.melmevex.omc.platform.jms.client.frame;

import com.melmevex.omc.platform.jms.msg.IAnswerMsg;

class WaitObject
{
	private long time;
	private boolean startCount = false;
	private boolean timedOut = false;
	private Object result = null;
	private int waitId;
	private IMsgHandler msgHandler;
	private WaitMode waitMode;

	public int getWaitId()
	{
		return this.waitId;
	}

	public WaitMode getWaitMode()
	{
		return waitMode;
	}

	public void setMsgHandler(IMsgHandler msgHandler)
	{
		this.msgHandler = msgHandler;
	}

	public WaitObject(int waitId, long time, WaitMode waitMode)
	{
		this.waitId = waitId;
		this.time = time;
		this.waitMode = waitMode;
	}

	public void startCount()
	{
		if (waitMode == WaitMode.SyncMode)
			throw new RuntimeException("not permitted this function when in Sync mode");
		synchronized (this)
		{
			startCount = true;
		}
	}

	public Object getWaitReply() throws TimeoutException
	{
		if (waitMode == WaitMode.AsynMode) throw new RuntimeException("not permitted this function when in Asyn mode");
		try
		{
			synchronized (this)
			{
				startCount = true;
				if(result == null) //reply already come before wait then just
					//return.
					wait();
			}
		}
		catch (InterruptedException e)
		{
			//certain impossible.
			throw new RuntimeException(e.toString());
		}
		// Checked after waking, so a timeout's notify raises TimeoutException, while an answer's
		// notify returns the stored result.
		if (timedOut)
			throw new TimeoutException();
		return result;
	}

	public boolean processTimeSlice()
	{
		synchronized (this)
		{
			if (startCount)
			{
				time--;
				// The wait times out on the tick after time reaches zero: with time 2, the ticks
				// leave 1, then 0, then -1, so the third tick returns true.
				if (time < 0)
				{
					timedOut = true;
					this.notify();
					return true;
				}
				else
				{
					timedOut = false;
					return false;
				}
			}
			else
			{
				timedOut = false;
				return false;
			}
		}
	}

	public void processTimeout()
	{
		if (waitMode == WaitMode.AsynMode && msgHandler != null)
		{
			try
			{
				msgHandler.processTimeout();
			}
			catch (Exception ex)
			{
			}
		}
	}

	//sync mode wakes the waiting caller, asyn mode hands the answer to the handler
	public void processAnswer(Object answer)
	{
		if (waitMode == WaitMode.SyncMode)
		{
			synchronized (this)
			{
				result = answer;
				this.notify();
			}
		}
		else if (msgHandler != null)
		{
			try
			{
				msgHandler.processMsg( (IAnswerMsg) answer);
			}
			catch (Exception ex)
			{
			}
		}
	}
}
