/*
 * Mutable holder for one trap report: an id, an alarm template id, the trap OID, the source IP,
 * two timestamps, a vendor, and an ordered map of string values.
 */
package com.melmevex.omc.si.bean;

import java.util.Date;
import java.util.LinkedHashMap;

public class TrapReportBean
{

    /**
     * Starts at 0L rather than null, so a bean whose id was never set still unboxes without error.
     */
    private Long id = 0L;

    /**
     * Holds the int default of 0 until the setter is called.
     */
    private int alarmTemplateId;

    private String trapOid;

    private String ip;

    private Date upTime;

    private Date processTime;
    
    private String vendor;

    /**
     * A LinkedHashMap, so iteration gives keys in insertion order; the getter hands out this live
     * map and the setter replaces it outright.
     */
    private LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public int getAlarmTemplateId()
    {
        return alarmTemplateId;
    }

    public void setAlarmTemplateId(int alarmTemplateId)
    {
        this.alarmTemplateId = alarmTemplateId;
    }

    public String getIp()
    {
        return ip;
    }

    public void setIp(String ip)
    {
        this.ip = ip;
    }

    public Date getUpTime()
    {
        return upTime;
    }

    public void setUpTime(Date upTime)
    {
        this.upTime = upTime;
    }

    public Date getProcessTime()
    {
        return processTime;
    }
    

    public String getVendor()
    {
        return vendor;
    }

    public void setVendor(String vendor)
    {
        this.vendor = vendor;
    }

    public void setProcessTime(Date processTime)
    {
        this.processTime = processTime;
    }

    public LinkedHashMap<String, String> getValues()
    {
        return values;
    }

    public void setValues(LinkedHashMap<String, String> values)
    {
        this.values = values;
    }

    public String getTrapOid()
    {
        return trapOid;
    }

    public void setTrapOid(String trapOid)
    {
        this.trapOid = trapOid;
    }
}
