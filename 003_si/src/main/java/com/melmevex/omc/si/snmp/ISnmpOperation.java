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
     * @param name
     * @return
     */
    SnmpOpsResult doSclarGet(String ip, String name);

    /**
     * 从SnmpConfig管理器里面取,将结果放到vector中
     * 
     * @param ip
     * @param name
     * @param index
     * @return
     */
    SnmpOpsResult doVectorGet(String ip, String name, String index);

    /**
     * With allSucc true, the call succeeds only when every value is got; otherwise a partial
     * result is kept.
     */
    SnmpOpsResult doSclarGets(String ip, String[] names, boolean allSucc);

    SnmpOpsResult doVectorGets(String ip, String[] names, boolean allSucc);
    
    SnmpOpsResult doVectorOidGets(String ip, String startOid, String requestOid,
    boolean allSucc);

    SnmpOpsResult doSclarSet(String ip, String name);
    
    /**
     * @param ip
     * @param name
     * @param index
     * @return
     */
    SnmpOpsResult doVectorSet(String ip, String name, int index);
    
    SnmpOpsResult doSclarSets(String ip, String[] names, boolean allSucc);
    
    SnmpOpsResult doVectorSets(String ip, String[] names, int index,boolean allSucc);
    /**
     * Attention: 会自动获取community
     * 
     * @param ne
     * @param oid
     * @return SnmpOpsResult
     */
    SnmpOpsResult doGet(NeDiscover ne, String oid);

    SnmpOpsResult doGets(String ip, String community, String[] oid,
        boolean allSucc);

    SnmpOpsResult doVectorGets(String ip, String community, String[] oid,
        boolean allSucc);
    
    SnmpOpsResult doSets(String ip, String community, String[] oid, String[] value,
        boolean allSucc);
    
    SnmpOpsResult doVectorSets(String ip, String community, String[] oid,String[] value,int[] index,
				        boolean allSucc);
    
    /**
     * Oid增加请确保字段都会有指
     * 
     * @param ip
     * @param community
     * @param oid
     * @return
     */
    SnmpOpsResult doVectorSet(String ip, String community, String oid,String value,
		    int index);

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
        int type, boolean allSucc);

    /**
     * maxRepetitions limits how many successors the agent returns per oid in one GETBULK.
     */
    SnmpOpsResult doGetBulk(String ip, String community, String[] oids,
        int maxRepetitions, boolean allSucc);
}
