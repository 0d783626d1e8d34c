/*
 * Pairs an ITimerProcessor with an interval that isTimeToRun counts down one call at a time; the
 * lock on this guards both counters, and close only sets a volatile flag.
 */
package com.melmevex.omc.platform.util;

public class DefaultTimer implements ITimer {

	private ITimerProcessor timerProcessor;
	private long time;
	private long currentTime;
	private volatile boolean closed;

	protected DefaultTimer(ITimerProcessor timerProcessor, long time) {
		this.timerProcessor = timerProcessor;
		this.time = time;
		this.currentTime = time;
		closed = false;
	}

	public void setInterval(long time) {
		synchronized (this) {
			this.time = time;
			this.currentTime = time;
		}
	}

	public long getInterval() {
		synchronized (this) {
			return this.time;
		}

	}

	/**
	 * With time 3 the counter goes from 3 to 0 over three false calls; the fourth returns true and
	 * resets it, so one run per time+1 calls.
	 */
	protected boolean isTimeToRun() {
		synchronized (this) {
			if (currentTime <= 0) {
				currentTime = time;
				return true;
			} else {
				currentTime--;
				return false;
			}
		}
	}

	public void close() {
		// volatile, so the control thread sees the change at its next check.
		closed = true;
	}

	public ITimerProcessor getTimerProcessor() {
		return timerProcessor;
	}

	public boolean isClosed() {
		return closed;
	}
}
