package com.melmevex.omc.platform.service;

import com.melmevex.omc.platform.common.OmcPlatformException;

/**
 * This exception means you make a wrong configuration.
 *
 */
public class ConfigException extends OmcPlatformException
{
    public ConfigException(String msg) {
        super(msg);
    }

    public ConfigException() {
        super();
    }


}
