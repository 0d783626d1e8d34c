/*
 * Serializable holder of three integer CPU time figures with plain getters and setters; a fresh
 * instance reads as fully idle, with user and system at 0 and idle at 100.
 */
package com.melmevex.omc.platform.resourcemonitor;

public class CpuInfo implements java.io.Serializable {
    private int usertime = 0;
    private int systime = 0;
    private int idletime = 100;
    
    public void setUsertime(int usertime){
        this.usertime = usertime;
    }
    public void setSystime(int systime){
        this.systime = systime;
    }
    public void setIdletime(int idletime){
        this.idletime = idletime;
    }
    public int getUsertime(){
        return usertime;
    }
    public int getSystime(){
        return systime;
    }
    public int getIdletime(){
        return idletime;
    }
}
