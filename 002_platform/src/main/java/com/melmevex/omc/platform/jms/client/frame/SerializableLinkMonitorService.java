package com.melmevex.omc.platform.jms.client.frame;

import com.melmevex.omc.platform.common.Const;

/**
 * Watches all links from one thread: a state change is reported as link down, and a failed link is
 * retried after a countdown of PT_ReconnectInterval.
 */
public class SerializableLinkMonitorService implements Runnable,ILinkMonitorService
{
	private IRealLink[] realLinks;
	private boolean[] needReports;
	private LinkState[] oldState;
	private long[] reconnectCounts;
	private Thread controlThd;

	public SerializableLinkMonitorService()
	{
	}


	public void setRealLinks(IRealLink[] realLinks)
	{
		this.realLinks = realLinks;
		oldState = new LinkState[realLinks.length];
		for(int i = 0; i < oldState.length; i++)
			oldState[i] = LinkState.LinkOk;
		needReports = new boolean[realLinks.length];
		for(int i = 0; i < needReports.length; i++)
			needReports[i] = false;

		reconnectCounts = new long[realLinks.length];
		for(int i = 0; i < reconnectCounts.length; i++)
			reconnectCounts[i] = Const.PT_ReconnectInterval;
	}


	public void reportError(IRealLink realLink)
	{
	}

	public void start()
	{
		controlThd = new Thread(this);
		controlThd.start();
	}

	/**
	 * Goes over the links only once and then returns, so each start gives a single pass.
	 */
	public void run()
	{
		for(int i = 0; i < realLinks.length; i++)
		{
			ILinkListener linkListener = realLinks[i].getLinkListener();

			//first check if there are changes.
			if(realLinks[i].getState() != oldState[i])
			{
				if(linkListener !=null)
				{
					try
					{
						// Every state change is reported as link down, even a change back to
						// LinkOk.
						linkListener.linkDown();
						//报告以后重新计时.
						reconnectCounts[i] = Const.PT_ReconnectInterval;
					}
					catch(Exception ex)
					{

					}
				}
				oldState[i] =realLinks[i].getState();
			}

			//check reconnect if state is link_fail.
			if(realLinks[i].getState() == LinkState.LinkFail)
			{
				// Counts passes rather than time; with an interval of 3, start is tried on the
				// third pass that sees LinkFail.
				reconnectCounts[i]--;
				if(reconnectCounts[i] == 0)
				{
					//now we really reconnect
					boolean ok = true;
					try
					{
						realLinks[i].start();
					}
					catch(Exception ex)
					{
						ok = false;
					}

					//如果重连成功报告给client，
					if(ok)
					{
						// Set to LinkOk so the next pass does not report the recovery as another
						// change.
						oldState[i] = LinkState.LinkOk;
						if(linkListener != null)
						{
							try
							{
								linkListener.linkUp();
								//重新计时
								reconnectCounts[i] = Const.PT_ReconnectInterval;
							}
							catch(Exception ex)
							{

							}
						}
					}
					// The counter is reset whether or not the reconnect worked, so a failure waits
					// a full interval again.
					reconnectCounts[i] = Const.PT_ReconnectInterval;
				}
			}
		}
	}
	public void stop()
	{
		//只是占位,没有实现做
	}


}
