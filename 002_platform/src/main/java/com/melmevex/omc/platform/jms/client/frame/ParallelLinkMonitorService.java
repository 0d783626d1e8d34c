/*
 * Runs one RealLinkMonitorThread per real link, kept in an array parallel to the links so index i
 * means the same link in both. setRealLinks must come before start, because start walks the arrays
 * that setRealLinks builds. reportError wakes only the failing link's thread.
 */
package com.melmevex.omc.platform.jms.client.frame;

public class ParallelLinkMonitorService implements ILinkMonitorService
{
	private RealLinkMonitorThread[] linkMonitorThreads;
	private IRealLink[] realLinks;


	public ParallelLinkMonitorService()
	{
	}


	public void start()
	{
		for(int i = 0; i < realLinks.length; i++)
		{
			linkMonitorThreads[i].start();
		}
	}

	public void setRealLinks(IRealLink[] realLinks)
	{
		linkMonitorThreads = new RealLinkMonitorThread[realLinks.length];
		this.realLinks = realLinks;
		for(int i = 0; i < realLinks.length; i++)
		{
			linkMonitorThreads[i] = new RealLinkMonitorThread(realLinks[i]);
		}
	}

	public void reportError(IRealLink realLink)
	{
		int pos = findRealLink(realLink);
		// Errors for a link not in the array, matched by reference rather than equals, are
		// ignored.
		if(pos == -1) return;
		linkMonitorThreads[pos].reportError();
	}

	private int findRealLink(IRealLink realLink)
	{
		for(int i = 0; i < realLinks.length; i++)
		{
			if(realLinks[i] == realLink)
				return i;
		}
		return -1;
	}

	public void stop()
	{
		for(int i = 0; i < linkMonitorThreads.length; i++)
		{
			linkMonitorThreads[i].interrupt();
			// A Thread cannot be started twice, so each interrupted thread is replaced by a fresh
			// one that a later start can run.
			linkMonitorThreads[i] = new RealLinkMonitorThread(realLinks[i]);
		}
	}


}
