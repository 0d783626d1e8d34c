/*
 * Wraps one named module on a JMS link that may be shared with other modules. ServiceManager
 * builds it with a name and link, calls configFromFile to read config/svcconfig.xml, and fires
 * triggerServiceUp or triggerServiceDown when the link changes state. configFromFile loads the
 * configured processor and listener classes by name and hands them to setMsgProcessor and
 * setServiceListener; these can also be called directly. setMsgProcessor creates, or reuses, a
 * receiver on the link registered under the service name, and send pushes messages out through the
 * link's sender. The serviceListener field is shared between its setter and the two trigger
 * methods.
 */
package com.melmevex.omc.platform.service;

import com.melmevex.omc.platform.jms.client.frame.ILink;
import com.melmevex.omc.platform.jms.client.frame.IMsgProcessor;
import com.melmevex.omc.platform.jms.client.frame.INetworkFilter;
import com.melmevex.omc.platform.jms.client.frame.INetworkReceiver;
import com.melmevex.omc.platform.jms.client.frame.LinkException;
import com.melmevex.omc.platform.jms.client.frame.NameExistException;
import com.melmevex.omc.platform.jms.client.frame.NetworkFilterException;
import com.melmevex.omc.platform.jms.client.frame.NotFoundException;
import com.melmevex.omc.platform.jms.msg.IMsg;
import com.melmevex.omc.platform.jms.msg.JmsFormatException;
import com.melmevex.omc.platform.jms.msg.MsgException;
import com.melmevex.omc.platform.util.ModuleLogger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Service implements IService
{
    private String svcName;
    private ILink link;
    private IServiceListener serviceListener = null;

    /**
     * ServiceManager passes one JmsLink to every service with the same address and port, so the
     * link is not owned by a single service.
     */
    public Service(String svcName,ILink link)
    {
        this.svcName = svcName;
        this.link = link;
    }

    public String getSvcName() {
        return svcName;
    }

    public void setServiceListener(IServiceListener serviceListener)
    {
        this.serviceListener = serviceListener;
    }

    public void setMsgProcessor(final String filterStr, IMsgProcessor msgProcessor)
    {

        // The filter answers only for this service's module: for svcName it returns filterStr, for
        // any other name null, and parallel mode is always off.
        INetworkFilter filter = new INetworkFilter()
        {
            public String getFilterByModuleName(String moduleName) {
                if(moduleName.equals(svcName))
                    return filterStr;
                return null;
            }

            public boolean getParallelMode() {
                return false;
            }
        };

        INetworkReceiver receiver = null;

        try {
            ModuleLogger.getCommonLogger().getCommuLogger().debug("begin to createReceiver in:" +svcName);
            // A NetworkFilterException from createReceiver is thrown on with its text.
            receiver = link.createReceiver(svcName,filter);
        } catch (NetworkFilterException ex)
        {
            throw new RuntimeException(ex.toString());
        } catch (NameExistException ex)
        {
            // A receiver already registered under this name, for example by an earlier
            // setMsgProcessor call, is reused; it gets the new processor below, but the new filter
            // is not passed to it.
            ModuleLogger.getCommonLogger().getCommuLogger().debug("receiver with name:" +svcName +" has existed");
            try {
                receiver = link.getReceiver(svcName);
            } catch (NotFoundException ex1) {
               ModuleLogger.getCommonLogger().getCommuLogger().error("can't find Receiver with name:" +svcName +" but create failed!");
               // A name that is reported as existing yet cannot be found is treated as
               // unrecoverable and surfaces as a RuntimeException.
               throw new RuntimeException("error,receiver doesn't exist!");
            }
        }

        ModuleLogger.getCommonLogger().getCommuLogger().debug("set MsgProcessor to receiver");
        receiver.setMsgProcessor(msgProcessor);
    }

   
    /**
     * Package-private; called from ServiceManager's link listener for each service on a link that
     * went down. Listener exceptions are logged and not rethrown, so the loop over the remaining
     * services keeps going.
     */
    void triggerServiceDown()
    {
        ModuleLogger.getCommonLogger().getCommuLogger().debug("service " + svcName + " down! ");
        if(serviceListener != null)
        {
            ModuleLogger.getCommonLogger().getCommuLogger().debug("report servicedown to service" +svcName+"'s listener");
            try{
                serviceListener.serviceDown(this);
            }catch(Exception ex)
            {
                ModuleLogger.getCommonLogger().getCommuLogger().error("report servicedown to service" +svcName+"'s listener processing wrong",ex);
            }
        }
    }

    /**
     * Counterpart of triggerServiceDown for link-up; with no listener set, it only logs.
     */
    void triggerServiceUp()
    {
        ModuleLogger.getCommonLogger().getCommuLogger().debug("service " + svcName + " up! ");
        if(serviceListener != null)
        {
            ModuleLogger.getCommonLogger().getCommuLogger().debug("report serviceup to service" +svcName+"'s listener");
            try{
                serviceListener.serviceUp(this);
            }catch(Exception ex)
            {
                ModuleLogger.getCommonLogger().getCommuLogger().error("report serviceup to service" +svcName+"'s listener processing wrong",ex);
            }
        }
    }

    /**
     * Returns the classimp attribute of the single svclistener element under the given svr
     * element, or null when there is none. getElementsByTagName searches all descendants, so
     * nested svclistener tags also count toward the limit of one.
     */
    private String getListenerImp(Element element)throws ConfigException
    {
        NodeList svcListenerList = element.getElementsByTagName("svclistener");
        int len = svcListenerList.getLength();

        if(len > 1)
        {
            throw new ConfigException(
                    new StringBuilder("can't define more than one processor in element svc:").
                            append(getSvcName()).
                            toString());
        }
        if( len == 1 )
        {
            Element svcListenerEle = (Element)svcListenerList.item(0);
            return svcListenerEle.getAttribute("classimp");
        }
        return null;
    }

    /**
     * Applies the first svr element in config/svcconfig.xml whose name attribute equals this
     * service's name. A missing or unparsable file is only logged at debug and leaves the service
     * unconfigured, without failing.
     */
    void configFromFile() throws ConfigException
    {
        ModuleLogger.getCommonLogger().getCommuLogger().debug("in Service.configFromFile()");

        Document doc;
        try{
            DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().
                                                newDocumentBuilder();
            doc = docBuilder.parse(this.getClass().getClassLoader().
                    getResourceAsStream("config/svcconfig.xml"));
        }catch(Exception ex)
        {
            ModuleLogger.getCommonLogger().getCommuLogger().
                    debug("open xml file svcconfig.xml wrong! perhaps you should set MsgProcessor and listener yourself");
            return;
        }

        NodeList nodeList = doc.getElementsByTagName("svr");
        int len = nodeList.getLength();

        for (int i = 0; i < len; i++) {
            Element element = (Element)nodeList.item(i);
            String name = element.getAttribute("name");
            // Because of the break below, later svr entries with the same name are ignored.
            if(name.equals(getSvcName()))
            {
                ModuleLogger.getCommonLogger().getCommuLogger().debug("find svcName " + name +" in svcconfig.xml");
                //find my svcName, process processor element
                NodeList processorList = element.getElementsByTagName("processor");
                int processorLen = processorList.getLength();

                // As in getListenerImp, processor tags nested anywhere under this svr element
                // count; two or more abort configuration.
                if(processorLen > 1)
                {
                    ModuleLogger.getCommonLogger().getCommuLogger().error("find more than one processor element in file svcconfig.xml");
                    throw new ConfigException(new StringBuilder("define more than one processor in element svc:").
                                              append(getSvcName()).
                                              toString());
                }
                if(processorLen != 0)
                {
                    Element processEle = (Element)processorList.item(0);
                    String filterStr = processEle.getAttribute("filter");
                    String classimp = processEle.getAttribute("classimp");
                    ModuleLogger.getCommonLogger().getCommuLogger().debug("filter is:" + filterStr);
                    ModuleLogger.getCommonLogger().getCommuLogger().debug("classimp is:" + classimp);
                    try
                    {
                      // The class is loaded by name and built with its no-argument constructor. A
                      // missing class, a failing constructor or a class that is not an
                      // IMsgProcessor ends in ConfigException, and then the listener below is
                      // never set.
                      Class clazz = Class.forName(classimp);
                      IMsgProcessor msgProcessor = (IMsgProcessor)clazz.newInstance();
                      ModuleLogger.getCommonLogger().getCommuLogger().debug("begin to setMsgProcessor");
                      this.setMsgProcessor(filterStr,msgProcessor);
                    }catch(Exception ex)
                    {
                        ModuleLogger.getCommonLogger().getCommuLogger().error("setMsgProcessor wrong",ex);
                        throw new ConfigException(ex.toString());
                    }
                }
                // The listener is read after the processor, whether or not a processor element
                // exists.
                String listenerImpStr = getListenerImp( element );
                if(listenerImpStr != null)
                {
                    ModuleLogger.getCommonLogger().getCommuLogger().debug( "begin to setMsgProcessor" );
                    try{
                        Class listenerClazz = Class.forName(listenerImpStr);
                        IServiceListener serviceListener = (IServiceListener)listenerClazz.newInstance();
                        ModuleLogger.getCommonLogger().getCommuLogger().debug("begin to setServiceListener");
                        this.setServiceListener( serviceListener );
                    }catch (Exception ex)
                    {
                        throw new ConfigException( ex.toString() );
                    }
                }
                break;
            }
        }
    }
    
    /**
     * Sends through the link's sender. A JmsFormatException is printed and not rethrown, so in
     * that case the caller sees no error and the info log line is skipped.
     */
    public void send(IMsg msg) throws MsgException, LinkException{
		try {
			link.getSender().send(msg);
			ModuleLogger.getCommonLogger().getCommuLogger().info("发送消息给jms服务器，jms消息id ："+msg.getMsgId());	
		} catch (JmsFormatException e) {
			
			e.printStackTrace();
		}
	}
}
