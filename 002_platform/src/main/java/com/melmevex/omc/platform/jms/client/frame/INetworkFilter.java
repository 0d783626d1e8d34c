/*
 * Gives a JMS selector fragment for each module name, plus a parallel-mode flag.
 */
package com.melmevex.omc.platform.jms.client.frame;

public interface INetworkFilter
{

    //jms selector string
    public  String getFilterByModuleName(String moduleName);

    public boolean getParallelMode();
    
 

}
