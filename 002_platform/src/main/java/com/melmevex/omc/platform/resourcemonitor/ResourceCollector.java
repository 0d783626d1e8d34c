/*
 * Fills one reusable ResourceInfo with a host snapshot. The host IP comes from the ResourceMonitor
 * config section. After the configured shell command is launched, CPU, memory, virtual memory and
 * disk figures are parsed from the text files cpuinfo, meminfo, vmeminfo and diskinfo in the
 * working directory. If the command cannot be started, every dynamic figure is reset to its
 * default. Each parser falls back to the same reset when its file is missing or malformed, so bad
 * input gives default figures instead of an exception.
 */
package com.melmevex.omc.platform.resourcemonitor;

import com.melmevex.omc.platform.configfile.ConfigFileFactory;
import com.melmevex.omc.platform.configfile.PConfigFileException;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.apache.log4j.Logger;

public class ResourceCollector
{
    /**
     * Created once and returned by every collectResInfo call, not copied, so each call overwrites
     * the figures a caller got from the previous one.
     */
    private ResourceInfo resourceInfo;
    private Logger logger = Logger.getLogger(getClass());

    public ResourceCollector()
    {
        resourceInfo = new ResourceInfo();
    }

    public ResourceInfo collectResInfo()
    {
        // 首先获取静态信息
        setStaticInfo();

        // 然后获取动态信息
        setDynamicInfo();

        return resourceInfo;
    }

    private void setStaticInfo()
    {
        // 首先获取Host ip地址
        try
        {
            resourceInfo.setHostIp(ConfigFileFactory.getConfigFile().getValue("ResourceMonitor", "HostIp"));
        }
        catch (PConfigFileException ex)
        {
            // 读取失败时保留默认IP
        }
    }

    private void setDynamicInfo()
    {
        // 首先要判断ResInfoCollector是否存在
        if (!runResInfoCollector())
        {
            // 如果ResInfoCollector不存在，重新设置ResourceInfo对象中参数的值
            resetResInfo();
        }
        else
        {
            // 然后获取cpu的信息
            setCpuInfo();

            // 获取物理内存信息
            setMemInfo();

            // 获取虚拟内存信息
            setVMemInfo();

            // 获取硬盘信息
            setDiskInfo();
        }
    }

    // 判断ResInfoCollector是否存在，并运行ResInfoCollector
    private boolean runResInfoCollector()
    {
        try
        {
            // A failed config read and a command that exec cannot start both land in the catch and
            // yield false.
            String shellCommand = ConfigFileFactory.getConfigFile().getValue("ResourceMonitor", "ShellCommand");
            // exec only starts the process and returns at once, so true means the command started,
            // not that the info files have been written.
            Runtime.getRuntime().exec(shellCommand);
            return true;
        }
        catch (Exception e)
        {
            // ResInfoCollector不存在
            System.out.println("ResInfoCollector does not exist!");
            return false;
        }
    }

    // 如果ResInfoCollector不存在的时候，调用此方法
    private void resetResInfo()
    {
        resetCpuInfo();
        resetMemInfo();
        resetVMemInfo();
        resetDiskInfo();
    }

    private void setCpuInfo()
    {
        // 从外部文件中读取用户模式运行时间，系统模式运行时间和阻塞时间
        String strCpuInfo = readFromFile("cpuinfo");
        if (strCpuInfo == null)
        {
            resetCpuInfo();
            return;
        }

        try
        {
            // 设置cpu信息
            String[] strInfos = strCpuInfo.trim().split(" ");
            // The file holds three space-separated integers; for example "12 5 83" gives usertime
            // 12, systime 5 and idletime 83. Fewer tokens or a non-number throws, and the catch
            // resets the CPU to 0, 0 and 100.
            resourceInfo.getCpuInfo().setUsertime(Integer.parseInt(strInfos[0]));
            resourceInfo.getCpuInfo().setSystime(Integer.parseInt(strInfos[1]));
            resourceInfo.getCpuInfo().setIdletime(Integer.parseInt(strInfos[2]));
        }
        catch (Exception ex)
        {
            logger.error(ex.getMessage());
            resetCpuInfo();
        }
    }

    private void setMemInfo()
    {
        // 从外部文件中读取物理内存信息
        String strMemInfo = readFromFile("meminfo");
        if (strMemInfo == null)
        {
            resetMemInfo();
            return;
        }

        try
        {
            // 设置物理内存信息
            String[] strInfos = strMemInfo.trim().split(" ");
            resourceInfo.getMemInfo().setTotal(Integer.parseInt(strInfos[0]) * 1024);
            resourceInfo.getMemInfo().setFree(Integer.parseInt(strInfos[1]));
            // Used is derived from the total stored two lines above, so setTotal must run before
            // this line.
            resourceInfo.getMemInfo().setUsed(resourceInfo.getMemInfo().getTotal() - resourceInfo.getMemInfo().getFree());
        }
        catch (Exception ex)
        {
            logger.error(ex.getMessage());
            resetMemInfo();
        }
    }

    private void setVMemInfo()
    {
        // 从外部文件中读取虚拟内存信息
        String strVMemInfo = readFromFile("vmeminfo");
        if (strVMemInfo == null)
        {
            resetVMemInfo();
            return;
        }

        try
        {
            // 设置虚拟内存信息
            String[] strInfos = strVMemInfo.trim().split(" ");
            resourceInfo.getVMemInfo().setUsed(Integer.parseInt(strInfos[0]));
            resourceInfo.getVMemInfo().setFree(Integer.parseInt(strInfos[1]));
            // Total is the sum of the two parsed fields; for example "300 700" gives used 300,
            // free 700 and total 1000.
            resourceInfo.getVMemInfo().setTotal(resourceInfo.getVMemInfo().getUsed() + resourceInfo.getVMemInfo().getFree());
        }
        catch (Exception ex)
        {
            logger.error(ex.getMessage());
            resetVMemInfo();
        }
    }

    private void setDiskInfo()
    {
        // 从外部文件中读取硬盘信息
        String strDiskInfo = readFromFile("diskinfo");
        if (strDiskInfo == null)
        {
            resetDiskInfo();
            return;
        }

        // Old entries are dropped before parsing so the vector holds only the disks in the current
        // file.
        resourceInfo.getDiskInfoVector().clear();
        try
        {
            // 设置硬盘信息
            String[] strInfos = strDiskInfo.trim().split("\n");

            for (int i = 0; i < strInfos.length; i++)
            {
                String[] strInfoSubs = strInfos[i].split(" ");

                if (strInfoSubs.length >= 5)    // 跳过字段不全的行
                {
                    DiskInfo diskInfo = new DiskInfo();
                    diskInfo.setPath(strInfoSubs[0]);
                    diskInfo.setTotal(Integer.parseInt(strInfoSubs[1]));
                    diskInfo.setUsed(Integer.parseInt(strInfoSubs[2]));
                    diskInfo.setFree(Integer.parseInt(strInfoSubs[3]));
                    // The fifth field loses its last character; for example the line "/data 1000
                    // 400 600 40%" yields path /data, total 1000, used 400, free 600 and
                    // usedPercent 40.
                    diskInfo.setUsedPercent(Integer.parseInt(strInfoSubs[4].substring(0, strInfoSubs[4].length() -1)));
                    resourceInfo.getDiskInfoVector().add(diskInfo);
                }
            }
        }
        catch (Exception ex)
        {
            // One bad line, such as a double space that leaves an empty token for parseInt, jumps
            // out of the loop. resetDiskInfo then empties the vector, discarding disks already
            // parsed from earlier lines.
            logger.error(ex.getMessage());
            resetDiskInfo();
        }
    }

    /**
     * Returns the whole text of the file, or null on any IOException; each caller treats null as
     * the signal to reset its figures.
     */
    private String readFromFile(String fileName)
    {
        try
        {
            File infoFile = new File(fileName);
            // The buffer is sized from the file length; a missing file reports length 0, but
            // FileReader then throws, so the method returns null.
            int length = (int)infoFile.length();
            char[] buffer = new char[length];
            FileReader infoReader = new FileReader(infoFile);
            infoReader.read(buffer);
            infoReader.close();
            return new String(buffer);
        }
        catch (IOException ex)
        {
            logger.error(ex.getMessage());
            return null;
        }
    }

    private void resetCpuInfo()
    {
        resourceInfo.getCpuInfo().setUsertime(0);
        resourceInfo.getCpuInfo().setSystime(0);
        resourceInfo.getCpuInfo().setIdletime(100);
    }

    private void resetMemInfo()
    {
        // The defaults describe an idle resource: total and free 100, used 0, the same values used
        // for virtual memory below.
        resourceInfo.getMemInfo().setTotal(100);
        resourceInfo.getMemInfo().setFree(100);
        resourceInfo.getMemInfo().setUsed(0);
    }

    private void resetVMemInfo()
    {
        resourceInfo.getVMemInfo().setTotal(100);
        resourceInfo.getVMemInfo().setFree(100);
        resourceInfo.getVMemInfo().setUsed(0);
    }

    private void resetDiskInfo()
    {
        resourceInfo.getDiskInfoVector().clear();
    }
}
