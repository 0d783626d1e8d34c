/*
 * Keeps one eagerly created, process-wide registry of named sequences; getSequence returns null
 * for a name never registered.
 */
package com.melmevex.omc.platform.util;

import java.util.HashMap;

public class SequenceGenerator
{

    private static SequenceGenerator generator = new SequenceGenerator();

    private HashMap sequenceMap = new HashMap();

    private SequenceGenerator()
    {
    }

    public static SequenceGenerator getInstance()
    {
        return generator;
    }

    /**
     * Parameters come in a different order than the Sequence constructor, and registering an
     * existing name replaces the earlier sequence.
     */
    public synchronized  Sequence createSequence(String sequenceName, int startVal, int pace, boolean cycle,
                                int minVal, int maxVal)
    {

        Sequence seq = new Sequence(sequenceName, startVal, maxVal, minVal, cycle, pace);

        sequenceMap.put(sequenceName, seq);

        return seq;
    }

    public synchronized  Sequence getSequence(String sequenceName)
    {

        return (Sequence) sequenceMap.get(sequenceName);
    }
}
