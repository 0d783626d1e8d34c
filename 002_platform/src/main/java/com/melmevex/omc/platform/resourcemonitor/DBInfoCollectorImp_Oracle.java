/*
 * Fills one reused DBInfo_Oracle with a database snapshot: name and host IP from the config file,
 * then tablespace usage, four cache and sort ratios, and per-datafile read and write counts. All
 * of these are read over one connection and statement. collectDBInfo returns the same object every
 * time, so each call overwrites the last snapshot. The three query methods depend on the shared
 * statement field and must run between its creation and closing in setDynamicDBInfo. Each query
 * section catches its own SQL errors and resets only its own data.
 */
package com.melmevex.omc.platform.resourcemonitor;

import com.melmevex.omc.platform.configfile.ConfigFileFactory;
import com.melmevex.omc.platform.configfile.PConfigFileException;
import com.melmevex.omc.platform.dbresource.jdbcutil.JdbcUtil;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

public class DBInfoCollectorImp_Oracle implements IDBInfoCollector {

    private Connection connection;
    private Statement statement;
    /**
     * Single result object kept across calls; every caller of collectDBInfo gets this instance
     * back.
     */
    private DBInfo_Oracle dbInfo = new DBInfo_Oracle();  
    private Logger logger = Logger.getLogger(this.getClass());

    public Serializable collectDBInfo() {
        setStaticDBInfo();
        setDynamicDBInfo();
        return dbInfo;
    }
    
    /**
     * A config lookup failure is swallowed, so the name and IP keep their previous values, or the
     * DBInfo_Oracle defaults on the first call.
     */
    private void setStaticDBInfo(){                                                                                             
        try{
            dbInfo.setDbName(ConfigFileFactory.getConfigFile().getValue("ResourceMonitor","DBName"));
            dbInfo.setHostIp(ConfigFileFactory.getConfigFile().getValue("ResourceMonitor","HostIp"));
        }
        catch(PConfigFileException e){
           // do nothing 
        } 
    }
    
    private void setDynamicDBInfo() {
        // Cleared before connecting so a database out of reach, or any section that fails, reads as
        // empty or zero and alive stays false.
        resetDynamicDBInfo();

        // A connection failure returns before any statement exists, so nothing needs closing.
        try{
            connection = JdbcUtil.instance().currentConnection();   
        }catch(SQLException e){
            e.printStackTrace();
            return;
        }

        try{
           statement = connection.createStatement();   
        }catch(SQLException ex){
           // The statement failed, so the open connection is closed here and the method returns
           // before marking the database alive.
           try {
               JdbcUtil.instance().closeConnection(connection);
           } catch (Exception e) {
               logger.error("关闭连接错误:" + e.getMessage());
           }
           return;
        }

       // Alive is set as soon as a statement exists, even if every query below then fails.
       dbInfo.setIsAlive(true);
       // These run in order on the shared statement; each catches its own SQLException, so one
       // failing section does not stop the next.
       setTablespaceInfo();
       setSgaInfo();
       setIoInfo();

       // The statement is closed before the connection; a failure in either close is only logged.
       try{
            statement.close(); 
           
       } catch (Exception ex) {
            
            logger.error("关闭Statement错误:" + ex.getMessage());
       } 
       
       try {   
           JdbcUtil.instance().closeConnection(connection);
       } catch (Exception ex) {
           
           logger.error("关闭连接错误:" + ex.getMessage());
       }
        
    }
    
    private void resetDynamicDBInfo(){
        dbInfo.setIsAlive(false);
        resetTablespaceInfo();
        resetSgaInfo();
        resetIoInfo();
    }
    
    /**
     * Joins free space per tablespace with total datafile size per tablespace, in megabytes to two
     * places, sorted by used percentage descending; the inner join drops tablespaces with no rows
     * in DBA_FREE_SPACE. Example: TOTAL 1000 and FREE 250 give USED 750 and USEDPERCENT 75.00.
     */
    private void setTablespaceInfo(){
        try{
            String sqlQuery="SELECT UPPER(F.TABLESPACE_NAME) TABLESPACE_NAME, " +
            "D.TOTAL , (D.TOTAL - F.FREE) USED, " +
            "TO_CHAR(ROUND((D.TOTAL - F.FREE) / D.TOTAL * 100, 2), '990.99') USEDPERCENT, " +
            "F.FREE " +
            "FROM (SELECT TABLESPACE_NAME, " +
            "ROUND(SUM(BYTES)/(1024 * 1024), 2) FREE, " +
            "ROUND(MAX(BYTES)/(1024 * 1024), 2) MAX_BYTES " +
            "FROM SYS.DBA_FREE_SPACE " +
            "GROUP BY TABLESPACE_NAME) F, " +
            "(SELECT DD.TABLESPACE_NAME, " +
            "ROUND(SUM(DD.BYTES) / (1024 * 1024), 2) TOTAL " +
            "FROM SYS.DBA_DATA_FILES DD " +
            "GROUP BY DD.TABLESPACE_NAME) D " +
            "WHERE D.TABLESPACE_NAME = F.TABLESPACE_NAME " +
            "ORDER BY 4 DESC ";
            ResultSet results = statement.executeQuery(sqlQuery); 
            TablespaceInfo tablespaceInfo; 
            // Cleared before filling so rows do not pile up across calls on the reused object.
            dbInfo.getTablespaceInfoVector().clear();
            while(results.next()){
               tablespaceInfo = new TablespaceInfo();
               tablespaceInfo.setName(results.getString("TABLESPACE_NAME"));
               tablespaceInfo.setTotal(results.getFloat("TOTAL"));
               tablespaceInfo.setUsed(results.getFloat("USED"));   
               tablespaceInfo.setFree(results.getFloat("FREE"));
               tablespaceInfo.setUsedPercent(results.getFloat("USEDPERCENT")); 
               dbInfo.getTablespaceInfoVector().add(tablespaceInfo);
            }
            return;
        }catch(SQLException ex){
            logger.error(ex.getMessage());
            resetTablespaceInfo();
        }
    }
    
    /**
     * Four single-row queries fill the ratios in turn; if any one fails, all four are zeroed,
     * including those already set.
     */
    private void setSgaInfo(){
        try{
           // 100 times (logical reads minus physical reads) over logical reads, rounded to an
           // integer. Example: 900 block gets, 100 consistent gets and 50 physical reads give
           // 100*(1000-50)/1000 = 95.
           String sqlSGARateQuery = "SELECT ROUND(100 * ((a.value+b.value)-c.value)/ " +
            "(a.value+b.value)) SGARATE " +
            "FROM v$sysstat a, v$sysstat b, v$sysstat c " +
            "WHERE a.name = 'db block gets' and " +
            "b.name = 'consistent gets' and " +
            "c.name = 'physical reads'"; 
           ResultSet results = statement.executeQuery(sqlSGARateQuery);
           results.next();
           dbInfo.getSgaInfo().setSgaRate(results.getFloat("SGARATE"));
           results.close();
           
           // (pin hits minus reloads) over pins, times 100, with no rounding.
           String sqlLibRateQuery = "SELECT (SUM(pinhits-reloads)/SUM(pins))*100 LIBRATE " +
            "FROM v$librarycache";
           results = statement.executeQuery(sqlLibRateQuery);
           results.next();
           dbInfo.getSgaInfo().setLibRate(results.getFloat("LIBRATE"));
           results.close();
           
           // DECODE yields 0 when gets plus misses is 0, so there is no division by zero;
           // otherwise the immediate-get share in percent.
           String sqlLogRateQuery = "SELECT DECODE(immediate_gets+immediate_misses,0,0, " +
            "immediate_gets/(immediate_gets+immediate_misses)*100) LOGRATE " +  
            "FROM v$latch " + 
            "WHERE name IN ('redo copy')";
           results = statement.executeQuery(sqlLogRateQuery);
           results.next();
           dbInfo.getSgaInfo().setLogRate(results.getFloat("LOGRATE"));
           results.close();
           
           // Share of sorts done on disk in percent to two places, 0 when there were no sorts.
           // Example: 5 disk and 195 memory sorts give 2.5.
           String sqlSortRateQuery = "SELECT DECODE(b.value+a.value, 0, 0, " + 
            "ROUND((a.value/(b.value+a.value))*100, 2)) SORTRATE " + 
            "FROM (SELECT value " + 
            "FROM v$sysstat " + 
            "WHERE name IN ('sorts (disk)')) a, " + 
            "(SELECT value " + 
            "FROM v$sysstat " + 
            "WHERE name IN ('sorts (memory)')) b"; 
           results = statement.executeQuery(sqlSortRateQuery);
           results.next();
           dbInfo.getSgaInfo().setSortRate(results.getFloat("SORTRATE"));
           results.close();
        }catch(SQLException ex){
            logger.error(ex.getMessage());
            resetSgaInfo();
        }
    }
    
    private void setIoInfo(){
        try{ 
            // Pairs each datafile name with its physical read and write counts by joining on file
            // number.
            String sqlQuery = "SELECT a.name, b.phyrds, b.phywrts " + 
            "FROM v$datafile a, v$filestat b " + 
            "WHERE a.file# = b.file#";
            ResultSet results = statement.executeQuery(sqlQuery); 
            IoInfo ioInfo; 
            dbInfo.getIoInfoVector().clear();
            while(results.next()){
               ioInfo = new IoInfo();
               ioInfo.setFileName(results.getString("name"));
               ioInfo.setPhyRead(results.getLong("phyrds"));
               ioInfo.setPhyWrite(results.getLong("phywrts")); 
               dbInfo.getIoInfoVector().add(ioInfo);
            }
            results.close();
            
            return;
        }catch(SQLException ex){
            logger.error(ex.getMessage());
            resetIoInfo();
        }
    }    

    private void resetTablespaceInfo(){
        dbInfo.getTablespaceInfoVector().clear();
    }

    /**
     * Zeroes the ratios in place on the shared SGAInfo rather than replacing the object.
     */
    private void resetSgaInfo(){
        dbInfo.getSgaInfo().setLibRate(0);
        dbInfo.getSgaInfo().setLogRate(0);
        dbInfo.getSgaInfo().setSgaRate(0);
        dbInfo.getSgaInfo().setSortRate(0);
    }

    private void resetIoInfo(){
        dbInfo.getIoInfoVector().clear();
    }      
}
