/*
 * Implements IConfigFile on top of the JFig library, whose static instance holds the loaded
 * configuration rather than this object. initialize points a JFigLocator at the given directory
 * and file and hands it to JFig.initialize. The getters then read sections and keys from
 * JFig.getInstance(). Each failure is logged through log4j and rethrown as a PConfigFileException
 * that names the file, section or key involved, without the original exception attached.
 */
package com.melmevex.omc.platform.configfile;

import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.igfay.jfig.JFig;
import org.igfay.jfig.JFigException;
import org.igfay.jfig.JFigLocator;

public class ConfigFileImp_Jfig implements IConfigFile {


    /**
     * A null file name is rejected before JFig is touched; a null directory is passed to the
     * locator as is.
     */
    public void initialize(String pDirName, String pFileName) throws PConfigFileException {
        if (pFileName == null) {
            throw new PConfigFileException("ConfigFileName cannot be null.");
        }

        try {
            JFigLocator mJFigLocator = new JFigLocator(pFileName);
            mJFigLocator.setConfigDirectory(pDirName);
            mJFigLocator.setConfigFileName(pFileName);
            JFig.initialize(mJFigLocator);
        } catch (JFigException ex) {
            Logger.getLogger(this.getClass()).error(ex.getMessage());
            throw new PConfigFileException("Exception on building JFig ConfigFile:" + " " + pFileName);
        }
    }

    /**
     * A null section name is rejected up front. A NullPointerException raised inside the lookup is
     * logged and turned into a PConfigFileException.
     */
    public Properties getAllValue(String pSection) throws PConfigFileException {
        if (pSection == null) {
            throw new PConfigFileException("SectionName cannot be null.");
        }
        try {
            return JFig.getInstance().getSectionAsProperties(pSection);
        } catch (NullPointerException ex) {
            Logger.getLogger(this.getClass()).error(ex.getMessage());
            throw new PConfigFileException("Exception on getting all value:" + " " + pSection);
        }
    }

    public String getValue(String pSection, String pKey) throws PConfigFileException {
        try {
            return JFig.getInstance().getValue(pSection, pKey);
        } catch (JFigException ex) {
            Logger.getLogger(this.getClass()).error(ex.getMessage());
            throw new PConfigFileException("Exception on getting value:" + " " + pSection + " - " + pKey);
        }
    }

    public List getValueStartingWith(String pSection, String pKey) throws PConfigFileException {
        try {
            return JFig.getInstance().getValuesStartingWith(pSection, pKey);
        } catch (NullPointerException ex) {
            Logger.getLogger(this.getClass()).error(ex.getMessage());
            throw new PConfigFileException("Exception on getting value starting with:" + " " + pSection + " - " + pKey);
        }
    }
}
