/*
 * Serializable snapshot of one Oracle database: name, host IP, liveness flag, a Vector of
 * tablespace rows, an SGA ratio holder and a Vector of per-file IO rows. The defaults are an empty
 * name, the loopback IP, not alive, empty lists and a new SGAInfo. The getters hand out the live
 * Vectors and SGAInfo, so a caller that clears or adds to them changes this object.
 */
package com.melmevex.omc.platform.resourcemonitor;

import java.io.Serializable;
import java.util.Vector;

public class DBInfo_Oracle implements Serializable {
    private String dbName = ""; 
    private String hostIp = "127.0.0.1";   
    private boolean isAlive = false; 
    private Vector tablespaceInfoVector = new Vector();
    private SGAInfo sgaInfo = new SGAInfo();
    private Vector ioInfoVector = new Vector();
    
    public void setDbName(String dbName){
        this.dbName = dbName;
    }
    
    public void setHostIp(String hostIp){
        this.hostIp = hostIp;
    }
    
    public void setIsAlive(boolean isAlive){
        this.isAlive = isAlive;
    }
    
    public void setSgaInfo(SGAInfo sgaInfo){
        this.sgaInfo = sgaInfo;
    }
    
    public void setIoInfoVector(Vector ioInfoVector){
        this.ioInfoVector = ioInfoVector;
    }  
    
    public void setTablespaceInfoVector(Vector tablespaceInfoVector){
        this.tablespaceInfoVector = tablespaceInfoVector;
    }
    
    public String getDbName(){
        return dbName;
    }
    
    public String getHostIp(){
        return hostIp;
    }
    
    public boolean getIsAlive(){
        return isAlive;
    }
    
    public SGAInfo getSgaInfo(){
        return sgaInfo;
    }
    
    public Vector getIoInfoVector(){
        return ioInfoVector;
    }   
    
    public Vector getTablespaceInfoVector(){
        return tablespaceInfoVector;
    }
}
