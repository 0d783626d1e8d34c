/*
 * Config section names for DB resource implementation classes and their lookup names.
 */
package com.melmevex.omc.platform.dbresource.common;

public class DBResourceConst
{
    //ConfigFile配置文件的
    public final static String CONFIG_SECTION_DBRESOURCE     = "DBResource";
    public final static String CONFIG_SECTION_DBRESOURCENAME = "DBResourceName";
   
}
