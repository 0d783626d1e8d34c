/*
 * Serializable holder for one disk's total, used, free and used-percent figures, with plain
 * getters and setters and no checks between the values; every number starts at zero.
 */
package com.melmevex.omc.platform.resourcemonitor;

import java.io.Serializable;

/**
 * One line of the collector's diskinfo file: path, total, used, free and used percent.
 */
public class DiskInfo implements Serializable {
    /**
     * The path starts as an empty string rather than null, so callers can read it before it is
     * set.
     */
    private String path = "";
    private int total = 0;
    private int used = 0;
    private int free = 0;
    private int usedPercent = 0;
    
    public void setPath(String path){
        this.path = path;
    }
    public void setTotal(int total){
        this.total = total;
    }
    public void setUsed(int used){
        this.used = used;
    }
    public void setFree(int free){
        this.free = free;
    }
    public void setUsedPercent(int usedPercent){
        this.usedPercent = usedPercent;
    }
    public String getPath(){
        return path;
    }
    public int getTotal(){
        return total;
    }
    public int getUsed(){
        return used;
    }
    public int getFree(){
        return free;
    }
    public int getUsedPercent(){
        return usedPercent;
    }
}
