/*
 * A thread that repeatedly collects host resource data, and database data when configured, and
 * sends each as a notification message tagged with the host IP. run starts the link service and
 * loads the config, then loops: collect and send, sleep out the rest of the interval, reload the
 * config. Fields set in loadConfig are read by the loop and by both publish methods.
 */
package com.melmevex.omc.platform.resourcemonitor;

import com.melmevex.omc.platform.common.MessageType;
import com.melmevex.omc.platform.configfile.ConfigFileFactory;
import com.melmevex.omc.platform.configfile.PConfigFileException;
import com.melmevex.omc.platform.jms.client.frame.ILink;
import com.melmevex.omc.platform.jms.client.simple.LinkService;
import com.melmevex.omc.platform.jms.msg.NotificationMsg;

import java.io.Serializable;
import java.util.Date;

import org.apache.log4j.Logger;

public class ResourceAgent extends Thread{
    private String hostIp;
    private Serializable resourceInfo;
    private Serializable databaseInfo;
    private boolean needReportDbInfo;
    private int timeInterval;
    private Logger logger = Logger.getLogger(this.getClass());
    /**
     * Checked only after each sleep, so calling exit stops the thread once the current cycle's
     * sleep ends, not at once.
     */
    private boolean exit = false;
    
    public static void main( String[] args ){
        ResourceAgent resourceAgent = new ResourceAgent();
        resourceAgent.start();  
    }

    public void run(){   
        /*连接JMS服务器*/ 
        try {
        	// The link service must be running before anything is collected; if it fails to start,
        	// run ends without collecting.
        	LinkService.instance().start();
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("Jms 服务器不可用，无法发送Jms消息");
			return;
		}
		
        /*初始化配置*/
        if(false==init()) return;
        logger.info("初始化配置完成...");
        logger.debug("开始收集信息...");
        /***********循环采集信息************/
        while(true){
             // Taken before collection so that the sleep below makes each whole cycle about
             // timeInterval seconds long.
             long beginTime = new Date().getTime();
            
            /*采集数据库信息*/
            if(needReportDbInfo){
                // The factory rereads its class name on each cycle and builds a new collector.
                IDBInfoCollector dbInfoCollector = DBInfoCollectorFactory.getDBInfoCollector();
                databaseInfo = dbInfoCollector.collectDBInfo();
                publishDbInfo();     
            }
            
            /*采集系统信息*/
            ResourceCollector resourceCollector = new ResourceCollector();
            resourceInfo = resourceCollector.collectResInfo();            
            publishResInfo(); 

            long finishTime = new Date().getTime();
                        
            // Example: timeInterval 60 and a 4000 ms collection give a 56000 ms sleep; a
            // collection longer than the interval gives 0, so the next cycle starts at once.
            long sleepTime = timeInterval*1000-(finishTime-beginTime);
            
            if(sleepTime<0)sleepTime = 0;
            // After the sleep the config is reloaded, so changes take effect on the next cycle,
            // unless exit is set. An interrupt skips both the reload and the exit check for that
            // cycle.
            try {
                Thread.sleep(sleepTime);
                if(!true==exit){
                    loadConfig();     
                }else{
                    return;
                }
            } catch (InterruptedException e) {
                		
            }
             
        }
       
    }
      
    private boolean init(){
        logger = Logger.getLogger(this.getClass());
        if(false==loadConfig()){
            return false;
        }else{
            return true;
        }     
    }

    /**
     * Rereads the config file. The database flag is true only for the exact value "1", and the
     * interval is in seconds. The loop ignores the result, so a failed reload leaves the fields it
     * did not reach at their previous values.
     */
    private boolean loadConfig(){
        /*装载配置信息*/
        try {  
					ConfigFileFactory.getConfigFile().initialize("config/","oss.config.xml");					    
          if(ConfigFileFactory.getConfigFile().getValue("ResourceMonitor","ReportDataBase").equals("1")){
              needReportDbInfo = true;
          }else{
            needReportDbInfo = false;
          }
          timeInterval = Integer.parseInt(ConfigFileFactory.getConfigFile().getValue("ResourceMonitor","TimeInterval"));
          hostIp = ConfigFileFactory.getConfigFile().getValue("ResourceMonitor","HostIp"); 

          return true;
				} catch (PConfigFileException ex) {
					logger.error(
							"Parameters(ReportDatabase,TimeInterval) are not available");
					return false;
        }
    }
    
    /**
     * Sends resourceInfo as a TYPE_RES_INFO notification with a HostIp string property; any
     * failure is logged and the loop goes on.
     */
    private void publishResInfo(){
        try{
            ILink link = LinkService.instance().getLink();
            link.setClientId(-1);
            NotificationMsg nMsg = new NotificationMsg();
            nMsg.setMsgId(MessageType.TYPE_RES_INFO);
            nMsg.setStringProperty("HostIp",hostIp);
            nMsg.setMsgBody(resourceInfo);   
            link.getSender().send(nMsg);
        }catch(Exception e){
        	e.printStackTrace();
            logger.error("link service is unavailable.");
        }
    }
    
    /**
     * Like publishResInfo, but sends databaseInfo under TYPE_DB_INFO.
     */
    private void publishDbInfo(){
        try{
            ILink link = LinkService.instance().getLink();
            link.setClientId(-1);
            NotificationMsg nMsg = new NotificationMsg();
            nMsg.setMsgId(MessageType.TYPE_DB_INFO);
            nMsg.setStringProperty("HostIp",hostIp);
            nMsg.setMsgBody(databaseInfo);   
            link.getSender().send(nMsg);         
        }catch(Exception e){
        	e.printStackTrace();
            logger.error("link service is unavailable.");
        }
    }
    
    public void exit()
    {
    	exit = true;
    }
}
