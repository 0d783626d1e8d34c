/*
 * Reports that a sequence cannot advance; Sequence.getNextVal throws it when a non-cycling
 * sequence would pass its bound.
 */
package com.melmevex.omc.platform.util;

import com.melmevex.omc.platform.common.OmcPlatformException;

public class SequenceException extends OmcPlatformException {

    /**
     * @param message
     */
    public SequenceException(String message) {
        super(message);
    }

    public SequenceException() {
        super();
    }
}
