/*
 * Builds and owns all services and JMS links from config/svrinfo.xml, as a lazily created
 * singleton. init reads one ServiceInfo per svr element, groups service names by link address and
 * port, and creates one JmsLink per group. For each name in a group it creates a Service,
 * configured from svcconfig.xml, and registers it in serviceMap. A per-link listener fans linkUp
 * and linkDown out to that group's services, and the link list is handed to the monitor service.
 * start then starts each link and the monitor; getService and getServiceMap expose the services by
 * name.
 */
package com.melmevex.omc.platform.service;

import com.melmevex.omc.platform.common.OmcPlatformException;
import com.melmevex.omc.platform.common.PlatformFactory;
import com.melmevex.omc.platform.dto.JmsLinkInfo;
import com.melmevex.omc.platform.dto.ServiceInfo;
import com.melmevex.omc.platform.jms.client.frame.ILinkListener;
import com.melmevex.omc.platform.jms.client.frame.JmsLink;
import com.melmevex.omc.platform.jms.client.frame.LinkException;
import com.melmevex.omc.platform.util.ModuleLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ServiceManager
{
    private static ServiceManager serviceManager;
    /**
     * Keyed by service name; a later svr entry with a duplicate name replaces the earlier Service
     * in this map.
     */
    private HashMap<String,Service> serviceMap = new HashMap<String,Service>();
    /**
     * One JmsLink per group built by convert; filled by init and read by start and setClientId.
     */
    private ArrayList<JmsLink> jmsLinks = new ArrayList<JmsLink>();

    /**
     * Any failure, including a missing file or a non-numeric port attribute rejected by
     * Integer.parseInt, is logged and rethrown as OmcPlatformException, so init stops before any
     * link is created.
     */
    private ServiceInfo[] getServiceInfos()throws OmcPlatformException
    {
        try{
            ModuleLogger.getCommonLogger().getCommuLogger().debug("begin to ServiceManager.getServiceInfos()");
            DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().
                                                newDocumentBuilder();
            Document doc = docBuilder.parse(this.getClass().getClassLoader().getResourceAsStream("config/svrinfo.xml"));
            NodeList nodeList = doc.getElementsByTagName("svr");
            int len = nodeList.getLength();
            ServiceInfo[] svrInfos = new ServiceInfo[len];

            for (int i = 0; i < len; i++) {
                svrInfos[i] = new ServiceInfo();
                Element element = (Element)nodeList.item(i);
                String svcName = element.getAttribute("name");
                svrInfos[i].setSvcName(svcName);

                JmsLinkInfo jmsLink = new JmsLinkInfo();
                jmsLink.setLinkAddress(element.getAttribute("ip"));
                jmsLink.setLinkPort(Integer.parseInt(element.getAttribute("port")));
                svrInfos[i].setJmsLinkInfo(jmsLink);
                ModuleLogger.getCommonLogger().getCommuLogger().debug("linkInfo:" + jmsLink.getLinkAddress() + "_" + jmsLink.getLinkPort());
            }

            return svrInfos;
        }catch(Exception ex)
        {
            ModuleLogger.getCommonLogger().getCommuLogger().error("can't get svrInfo",ex);
            throw new OmcPlatformException(ex.toString());
        }
    }


    /**
     * Creation and init run under the class lock. If init throws, the field is reset to null, so
     * this call returns null and a later call tries again from scratch.
     */
    public static synchronized ServiceManager getInstance()
    {
        if(serviceManager == null)
        {
            ModuleLogger.getCommonLogger().getCommuLogger().debug("begin to construct ServiceManager");
            serviceManager = new ServiceManager();
            try {
                serviceManager.init();
            } catch (Exception ex)
            {
                Logger.getLogger(ServiceManager.class.getName()).error(ex.toString());
                serviceManager = null;
            }
        }
        return serviceManager;
    }

    private void init() throws OmcPlatformException
    {
        ModuleLogger.getCommonLogger().getCommuLogger().debug("begin to ServiceManager.init()");

        ServiceInfo[] serviceInfos = getServiceInfos();
        // Example: svr entries A and B with the same ip and port, plus C with a different port,
        // give two entries, [A, B] and [C], and so two JmsLinks.
        HashMap<JmsLinkInfo,ArrayList<String>> link_svcs = convert(serviceInfos);
        final Set<Map.Entry<JmsLinkInfo, ArrayList<String>>> set = link_svcs.entrySet();
        Iterator<Map.Entry<JmsLinkInfo,ArrayList<String>>> iter = set.iterator();
        while(iter.hasNext())
        {
            Map.Entry<JmsLinkInfo,ArrayList<String>> entry = iter.next();
            JmsLinkInfo jmsLinkInfo = entry.getKey();
            ArrayList<String> svcs = entry.getValue();
            String[] modules = new String[svcs.size()];
            svcs.toArray(modules);
            // The link is built with the names of all modules it carries, in the order they
            // appeared in the file.
            JmsLink link = new JmsLink(jmsLinkInfo.getLinkAddress(), jmsLinkInfo.getLinkPort(),modules);
            final Service[] services = new Service[modules.length];
            for(int i = 0;i < services.length;i++)
            {
                Service service = new Service(modules[i],link);
                // A ConfigException here aborts the whole init, and getInstance then returns null.
                service.configFromFile();
                serviceMap.put(modules[i], service);
                services[i] = service;
            }

            // The anonymous listener closes over the final services array, so each link notifies
            // only its own group's services.
            ILinkListener linkListener = new ILinkListener()
            {
                public void linkUp() {
                    for(int i = 0;i < services.length; i++)
                    {
                        services[i].triggerServiceUp();
                    }
                }

                public void linkDown() {
                    for(int i = 0;i < services.length; i++)
                    {
                        services[i].triggerServiceDown();
                    }
                }
            };
            link.setLinkListener(linkListener);
            jmsLinks.add(link);
        }

        JmsLink[] links = new JmsLink[jmsLinks.size()];
        jmsLinks.toArray(links);
        // The monitor service receives every link built above, once init has finished.
        PlatformFactory.getMonitorService().setRealLinks(links);
    }

    /**
     * Groups service names by their JmsLinkInfo as a HashMap key, so names end up together when
     * their link infos are equal under equals and hashCode. Within a group, names keep file order,
     * but links are visited in HashMap order, not file order.
     */
    private HashMap<JmsLinkInfo,ArrayList<String>> convert(ServiceInfo[] serviceInfos)
    {
        ModuleLogger.getCommonLogger().getCommuLogger().debug("begin to ServiceManager.convert()");
        HashMap<JmsLinkInfo,ArrayList<String>> links = new HashMap<JmsLinkInfo,ArrayList<String>>();
        for(int i = 0;i < serviceInfos.length; i++ )
        {
            JmsLinkInfo linkInfo = serviceInfos[i].getJmsLinkInfo();
            if(!links.containsKey(linkInfo))
            {
                ArrayList svcs = new ArrayList();
                
                svcs.add(serviceInfos[i].getSvcName());
                links.put(linkInfo,svcs);
            }else{
                ArrayList svcs = links.get(linkInfo);
                svcs.add(serviceInfos[i].getSvcName());
            }
        }
        return links;
    }

    /**
     * Start failures of a link are logged at debug and skipped, so the other links and the monitor
     * service still start.
     */
    public void start() throws Exception
    {
        ModuleLogger.getCommonLogger().getCommuLogger().debug("begin to start ServiceManager");

        JmsLink[] links = new JmsLink[jmsLinks.size()];
        jmsLinks.toArray(links);

        for(int i = 0;i < links.length;i++)
        {
            ModuleLogger.getCommonLogger().getCommuLogger().debug("begin to start jmsLink "+ links[i]);
            try{
                links[i].start();
            }catch(LinkException ex)
            {
                ModuleLogger.getCommonLogger().getCommuLogger().debug("failed in starting jmsLink " + links[i]);
            }
        }

        ModuleLogger.getCommonLogger().getCommuLogger().debug("begin to start MonitorService");
        PlatformFactory.getMonitorService().start();
    }

    /**
     * Applies the same client id to every link created by init.
     */
    public void setClientId(int clientId)
    {
        ModuleLogger.getCommonLogger().getCommuLogger().debug("begin to set client Id");
        for(int i = 0; i < jmsLinks.size(); ++i) {
            jmsLinks.get(i).setClientId(clientId);
        }
    }

    public IService getService(String svcName)
    {
        // Returns null for a name that is not configured.
        return serviceMap.get(svcName);
    }

    public HashMap<String,IService> getServiceMap()
    {
        // HashMap.clone is shallow: the caller may change the map without touching serviceMap, but
        // the Service objects are shared.
        return (HashMap<String,IService>)serviceMap.clone();
    }


}
