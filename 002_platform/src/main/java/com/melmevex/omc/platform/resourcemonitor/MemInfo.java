package com.melmevex.omc.platform.resourcemonitor;

import java.io.Serializable;

/**
 * Memory figures of ResourceInfo (physical and virtual); reset values are total 100, free 100, used 0.
 */
public class MemInfo implements Serializable {
    /**
     * The setters do not keep used plus free equal to total. Only the defaults satisfy it, since
     * 100 equals 100 plus 0.
     */
    private int total = 100;
    private int free = 100;
    private int used = 0;
    
    public void setTotal(int total){
        this.total = total;
    }
    public void setFree(int free){
        this.free = free;
    }
    public void setUsed(int used){
        this.used = used;
    }
    public int getTotal(){
        return total;
    }
    public int getFree(){
        return free;
    }
    public int getUsed(){
        return used;
    }
}
