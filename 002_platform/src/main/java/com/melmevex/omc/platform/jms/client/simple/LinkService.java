/*
 * Lazily builds one shared link setup. init reads link addresses from the platform's generator and
 * makes a JmsLink for each address. A single link is used directly, and several are wrapped in a
 * ClusterLogicalLink. init then loads the receiver configuration onto that link and hands the real
 * links to the monitor service. start brings up the link before the monitor, and stop takes them
 * down in reverse order.
 */
package com.melmevex.omc.platform.jms.client.simple;

import com.melmevex.omc.platform.common.OmcPlatformException;
import com.melmevex.omc.platform.common.PlatformFactory;
import com.melmevex.omc.platform.dto.JmsLinkInfo;
import com.melmevex.omc.platform.jms.client.frame.ClusterLogicalLink;
import com.melmevex.omc.platform.jms.client.frame.ILink;
import com.melmevex.omc.platform.jms.client.frame.IRealLink;
import com.melmevex.omc.platform.jms.client.frame.JmsLink;

public class LinkService
{
	private ILink link = null;

	private LinkService()
	{
	}

	private static LinkService linkManager;

	public static LinkService instance()
	{
		if (linkManager == null)
		{
			linkManager = new LinkService();
			try
			{
				linkManager.init();
			}
			catch (Exception ex)
			{
				// If init throws, the instance is dropped and null is returned, so a later call
				// tries again from scratch.
				linkManager = null;
			}
		}
		return linkManager;
	}

	private void init() throws Exception
	{
		ILinkInfoGenerator linkGenerator = PlatformFactory.createLinkInfoGenerator();
		JmsLinkInfo[] linkInfos = linkGenerator.getAllLinkInfo();
		if (linkInfos.length == 0)
                {
                        throw new Exception("don't set linkInfo at all");
                }
		//create realLinks
		IRealLink[] realLinks = new IRealLink[linkInfos.length];
		for (int i = 0; i < realLinks.length; i++)
		{
			String linkAddr = linkInfos[i].getLinkAddress();
			int linkPort = linkInfos[i].getLinkPort();

			realLinks[i] = new JmsLink(linkAddr, linkPort);
		}
		if (realLinks.length == 1)
		{
			link = realLinks[0];
		}
		else if(realLinks.length == 0)
		{
			throw new OmcPlatformException("can't find any jms link!");
		}
		else
		{
			link = new ClusterLogicalLink(realLinks);
		}

		//set network config.
		INetworkConfigLoader networkLoader = PlatformFactory.createNetworkConfigLoader();
		networkLoader.loadNetworkConfig(link);

		// The monitor gets the individual links rather than the cluster wrapper, so each link is
		// watched and reconnected on its own.
		PlatformFactory.getMonitorService().setRealLinks(realLinks);
	}

	public void start() throws Exception
	{
		link.start();
		PlatformFactory.getMonitorService().start();
	}

	public ILink getLink()
	{
		return link;
	}

	public void stop()
	{
		PlatformFactory.getMonitorService().stop();
		link.stop();
	}

}
