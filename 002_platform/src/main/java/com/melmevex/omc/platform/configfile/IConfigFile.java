/*
 * Contract for a sectioned configuration file: initialize it with a directory and file name, then
 * read a whole section, one key, or the keys sharing a prefix.
 */
package com.melmevex.omc.platform.configfile;

import java.util.List;
import java.util.Properties;

public interface IConfigFile {

    void initialize(String pDirName, String pFileName) throws PConfigFileException;

    Properties getAllValue(String pSection) throws PConfigFileException;

    String getValue(String pSection, String pKey) throws PConfigFileException;

    List getValueStartingWith(String pSection, String pkey) throws PConfigFileException;

}
