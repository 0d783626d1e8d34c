/*
 * Serializable holder for one host snapshot: IP, CPU figures, physical and virtual memory (both
 * MemInfo) and a raw Vector of disk entries. Every field starts non-null with a default. The
 * getters return the live objects, which ResourceCollector changes in place rather than replacing
 * them through the setters.
 */
package com.melmevex.omc.platform.resourcemonitor;

import java.io.Serializable;
import java.util.Vector;

public class ResourceInfo implements Serializable
{

    private String hostIp = "127.0.0.1";                        // IP地址
    private CpuInfo cpuInfo = new CpuInfo();                    // CPU信息
    private MemInfo memInfo = new MemInfo();                    // 物理内存信息
    private MemInfo vMemInfo = new MemInfo();                   // 虚拟内存信息
    /**
     * Untyped; ResourceCollector fills it with DiskInfo objects, so readers must cast each
     * element.
     */
    private Vector diskInfoVector = new Vector();    // 硬盘信息

    public ResourceInfo()
    {

    }

    public void setHostIp(String hostIp)
    {
        this.hostIp = hostIp;
    }

    public void setCpuInfo(CpuInfo cpuInfo)
    {
        this.cpuInfo = cpuInfo;
    }

    public void setMemInfo(MemInfo memInfo)
    {
        this.memInfo = memInfo;
    }

    public void setVMemInfo(MemInfo vMemInfo)
    {
        this.vMemInfo = vMemInfo;
    }

    public void setDiskInfoVector(Vector diskInfoVector)
    {
        this.diskInfoVector = diskInfoVector;
    }

    public String getHostIp()
    {
        return hostIp;
    }

    public CpuInfo getCpuInfo()
    {
        return cpuInfo;
    }

    public MemInfo getMemInfo()
    {
        return memInfo;
    }

    public MemInfo getVMemInfo()
    {
        return vMemInfo;
    }

    public Vector getDiskInfoVector()
    {
        return diskInfoVector;
    }
}
