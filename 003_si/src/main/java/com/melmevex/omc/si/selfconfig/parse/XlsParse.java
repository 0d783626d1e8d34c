package com.melmevex.omc.si.selfconfig.parse;

import com.melmevex.omc.si.common.SnmpParseException;

import java.io.File;

/**
 * Placeholder parser: parse does nothing, so the inherited fields stay null and nothing is
 * registered.
 */
public class XlsParse extends AbstractSnmpParse
{

    /**
     * Attention: 
     * 文件的命名必须为MIB文件里面指定的名字.MIB,example:
     * 名称 名称.MIB 
     * ELSM-MIB ELSM-MIB.MIB
     * @param file
     * @throws SnmpParseException
     */
    @Override
    public void parse(File file)
        throws SnmpParseException
    {

    }

}
