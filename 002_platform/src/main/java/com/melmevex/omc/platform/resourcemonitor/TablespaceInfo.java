/*
 * Serializable bean describing one tablespace by name and four float figures. The defaults
 * describe an empty space: total 100, used 0, free 100 and 0 percent used.
 */
package com.melmevex.omc.platform.resourcemonitor;

public class TablespaceInfo implements java.io.Serializable
{

    private String name = "";                   // 表空间名称
    private float total = 100;                      // 表空间总容量
    private float used = 0;                         // 表空间已使用容量
    private float free = 100;                       // 表空间空闲容量
    private float usedPercent = 0;                  // 表空间已使用百分比

    public TablespaceInfo()
    {
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * The setters are independent and none recomputes the others, so a caller changing total or
     * used must also set free and usedPercent to keep them consistent.
     */
    public void setTotal(float total)
    {
        this.total = total;
    }

    public void setUsed(float used)
    {
        this.used = used;
    }

    public void setFree(float free)
    {
        this.free = free;
    }

    public void setUsedPercent(float usedPercent)
    {
        this.usedPercent = usedPercent;
    }

    public String getName()
    {
        return name;
    }

    public float getTotal()
    {
        return total;
    }

    public float getUsed()
    {
        return used;
    }

    public float getFree()
    {
        return free;
    }

    public float getUsedPercent()
    {
        return usedPercent;
    }
}
