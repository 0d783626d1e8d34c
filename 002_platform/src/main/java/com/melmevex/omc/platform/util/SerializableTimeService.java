/*
 * Runs registered timers from one background thread that wakes about once a second, asks each
 * timer whether it is due and calls its processor. All timer callbacks therefore execute one after
 * another on that thread. createTimer, getAllTimer and the control thread share timerList under
 * its own lock. start must be called before any callback happens, and stop ends the thread through
 * an interrupt.
 */
package com.melmevex.omc.platform.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

public class SerializableTimeService implements ITimeService, Runnable
{

    /**
     * 进行时钟调度的关键线程
     */
    private Thread controlThd = null;

    /**
     * 保存所有工作的时钟对象，该列表存在放和取操作的并发，要在访问的时候同步
     */
    private LinkedList timerList = new LinkedList();

    /*
     * (non-Javadoc)
     * 
     * @see com.melmevex.omc.platform.util.ITimeService#createTimer(com.melmevex.omc.platform.util.ITimerProcessor,
     *      long)
     */
    public ITimer createTimer(ITimerProcessor timerProc, long timerInterval)
    {

        DefaultTimer defaultTimer = new DefaultTimer(timerProc, timerInterval);

        synchronized (timerList)
        {
            timerList.add(defaultTimer);
        }

        return defaultTimer;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.melmevex.omc.platform.util.ITimeService#getAllTimer()
     */
    public Collection getAllTimer()
    {

        // Returns a shallow copy taken under the lock, so callers can iterate it while the control
        // thread adds or removes timers.
        synchronized (timerList)
        {
            return (Collection) timerList.clone();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.melmevex.omc.platform.util.ITimeService#start()
     */
    public void start()
    {

        if (controlThd == null)
        {
            controlThd = new Thread(this);
            controlThd.start();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.melmevex.omc.platform.util.ITimeService#stop()
     */
    public void stop()
    {

        // The interrupt makes the next sleep throw, which returns from run; a later start creates
        // a fresh thread.
        if (controlThd != null)
        {
            controlThd.interrupt();
            controlThd = null;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    public void run()
    {
        for (;;)
        {
            try
            {
                Thread.sleep(1000);
            }
            catch (Exception e)
            {
                return;
            }

            // Due timers are collected under the lock and invoked after it is released, so a long
            // onTimer call does not block createTimer or getAllTimer on other threads.
            ArrayList triggerArray = new ArrayList();

            synchronized (timerList)
            {
                Iterator iter = timerList.iterator();
                while (iter.hasNext())
                {

                    DefaultTimer t = ((DefaultTimer) iter.next());

                    if (t.isTimeToRun())
                    {
                        triggerArray.add(t);
                    }

                    if (t.isClosed())
                    {
                        iter.remove();
                    }
                }
            }

            for (int i = 0; i < triggerArray.size(); i++)
            {
                DefaultTimer timer = (DefaultTimer) triggerArray.get(i);

                // A timer can be collected as due and also be closed, or be closed by an earlier
                // processor in this pass, so its state is checked again before the call.
                if (!timer.isClosed())
                {
                    // A processor that throws must not end the control thread for all timers.
                    try
                    {
                        timer.getTimerProcessor().onTimer(timer);
                    }
                    catch (RuntimeException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

}
