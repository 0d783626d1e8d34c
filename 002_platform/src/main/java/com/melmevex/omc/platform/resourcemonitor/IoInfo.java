/*
 * Serializable record of one datafile name with its physical read and write counts held as longs;
 * a fresh instance has an empty name and zero counts.
 */
package com.melmevex.omc.platform.resourcemonitor;

public class IoInfo implements java.io.Serializable {
    private String fileName = "";
    private long phyRead = 0;
    private long phyWrite = 0;
    
    public void setFileName(String fileName){
        this.fileName = fileName;
    }
    
    public void setPhyRead(long phyRead){
        this.phyRead = phyRead;
    }

    public void setPhyWrite(long phyWrite){
        this.phyWrite = phyWrite;
    }
    
    public String getFileName(){
        return fileName;
    }
    
    public long getPhyRead(){
        return phyRead;
    }

    public long getPhyWrite(){
        return phyWrite;
    }
}
