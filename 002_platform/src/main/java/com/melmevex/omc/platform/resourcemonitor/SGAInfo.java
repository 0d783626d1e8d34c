/*
 * Serializable bean of four float rates, all starting at 0. Each setter only stores its value and
 * each getter returns it, with no range checks and no link between the fields.
 */
package com.melmevex.omc.platform.resourcemonitor;

public class SGAInfo implements java.io.Serializable
{

    private float sgaRate = 0;     // 共享池大小
    private float logRate = 0;     // 日志缓冲区大小
    private float libRate = 0;     // 库高速缓存命中率
    private float sortRate = 0;         // 执行排序的性能

    public SGAInfo()
    {
    }

    public void setSgaRate(float sgaRate)
    {
        this.sgaRate = sgaRate;
    }

    public void setLogRate(float logRate)
    {
        this.logRate = logRate;
    }

    public void setLibRate(float libRate)
    {
        this.libRate = libRate;
    }

    public void setSortRate(float sortRate)
    {
        this.sortRate = sortRate;
    }

    public float getSgaRate()
    {
        return sgaRate;
    }

    public float getLogRate()
    {
        return logRate;
    }

    public float getLibRate()
    {
        return libRate;
    }

    public float getSortRate()
    {
        return sortRate;
    }
}
