package com.melmevex.omc.si.selfconfig.parse;

import com.melmevex.omc.si.common.SnmpParseException;

import java.io.File;

/**
 * Parses one definition file into node symbols; failures surface as SnmpParseException.
 */
public interface ISnmpParse
{
    
    /**
     * Attention: 
     * 文件的命名必须为MIB文件里面指定的名字.MIB,example:
     * 名称 名称.MIB 
     * ELSM-MIB ELSM-MIB.MIB
     * @param file
     * @throws SnmpParseException
     */
    void parse(File file)
    throws SnmpParseException;
}
