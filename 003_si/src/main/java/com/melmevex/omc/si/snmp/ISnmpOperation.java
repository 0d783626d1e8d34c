package com.melmevex.omc.si.snmp;

import com.melmevex.omc.si.bean.NeDiscover;

/**
 * SNMP get, set, walk and bulk operations addressed by agent ip; the scalar variants look up the
 * community themselves.
 */
public interface ISnmpOperation
{

    /**
     * 简单的(只使用FACADE_IP_REQUEST run()的第一个索引)
     * 
     * @param ip
     * @param oid
     * @return
     */
    SnmpOpsResult doSclarGet(String ip, String oid);

    /**
     * 从SnmpConfig管理器里面取,将结果放到vector中
     * 
     * @param ip
     * @param community
     * @param oid
     * @return
     */
    SnmpOpsResult doVectorGet(String ip, String community, String oid);

    /**
     * With walk true, each oid is expected to be walked as a subtree instead of fetched as a
     * single instance.
     */
    SnmpOpsResult doSclarGets(String ip, String[] oids, boolean walk);

    SnmpOpsResult doVectorGets(String ip, String[] oids, boolean walk);
    
    SnmpOpsResult doVectorOidGets(String ip, String community, String oids,
    boolean walk);

    SnmpOpsResult doSclarSet(String ip, String oid);
    
    /**
     * @param ip
     * @param community
     * @param type
     * @return
     */
    SnmpOpsResult doVectorSet(String ip, String community, int type);
    
    SnmpOpsResult doSclarSets(String ip, String[] oids, boolean walk);
    
    SnmpOpsResult doVectorSets(String ip, String[] oids, int type,boolean walk);
    /**
     * Attention: 会自动获取community
     * 
     * @param ne
     * @param oid
     * @return SnmpOpsResult
     */
    SnmpOpsResult doGet(NeDiscover ne, String oid);

    SnmpOpsResult doGets(String ip, String community, String[] oid,
        boolean walk);

    SnmpOpsResult doVectorGets(String ip, String community, String[] oid,
        boolean walk);
    
    SnmpOpsResult doSets(String ip, String community, String[] oid, String[] value,
        boolean walk);
    
    SnmpOpsResult doVectorSets(String ip, String community, String[] oid,String[] value,int[] type,
				        boolean walk);
    
    /**
     * Oid增加请确保字段都会有指
     * 
     * @param ip
     * @param community
     * @param oid
     * @return
     */
    SnmpOpsResult doVectorSet(String ip, String community, String oid,String value,
		    int type);

    /**
     * @param ip
     * @param community
     * @param oids
     * @param type 支持分类
     * 
     * <pre>1 ELS 交换机归属同一linecard 2 系统信息； 3 ELS-ELR全交某一个值</pre>
     * 
     * @return
     */
    SnmpOpsResult doSectionGets(String ip, String community, String[] oids,
        int type, boolean walk);

    /**
     * maxRepetitions limits how many successors the agent returns per oid in one GETBULK.
     */
    SnmpOpsResult doGetBulk(String ip, String community, String[] oids,
        int maxRepetitions, boolean walk);
}
