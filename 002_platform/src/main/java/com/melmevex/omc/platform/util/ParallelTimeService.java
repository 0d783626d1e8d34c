/*
 * Meets the ITimeService contract without scheduling anything: createTimer and getAllTimer return
 * null whatever the arguments, and start and stop return without effect. Callers of this
 * implementation must therefore handle null timers and null collections.
 */
package com.melmevex.omc.platform.util;

import java.util.Collection;

public class ParallelTimeService implements ITimeService {

    /*
     * (non-Javadoc)
     * 
     * @see com.melmevex.omc.platform.util.ITimeService#createTimer(com.melmevex.omc.platform.util.ITimerProcessor,
     *      long)
     */
    public ITimer createTimer(ITimerProcessor timerProc, long timerInterval) {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.melmevex.omc.platform.util.ITimeService#getAllTimer()
     */
    public Collection getAllTimer() {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.melmevex.omc.platform.util.ITimeService#start()
     */
    public void start() {

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.melmevex.omc.platform.util.ITimeService#stop()
     */
    public void stop() {

    }
}
