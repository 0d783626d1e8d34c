/*
 * Base for timer jobs: a TimerTask whose identity is an id taken from the TimerUtil singleton when
 * constructed. equals and hashCode use only that id, which is how TimerUtil's task set detects
 * repeats, and run hands off to timerout.
 */
package com.melmevex.omc.platform.timer;

import java.util.TimerTask;

public abstract class Task extends TimerTask {
	private int taskID;

	/**
	 * 标记第一次开启定时器
	 */
	private boolean firstScheduled = false;

	protected Task() {
		this.taskID = TimerUtil.getInstance().generateTaskID();
	}

	public boolean getFirstScheduled() {
		return firstScheduled;
	}

	public void setFirstScheduled(boolean firstScheduled) {
		this.firstScheduled = firstScheduled;
	}

	public int getTaskID() {
		return taskID;
	}

	public int hashCode() {
		return taskID;
	}

	public boolean equals(Object object) {
		if (object instanceof Task) {
			Task task = (Task) object;
			if (task.getTaskID() == taskID) {
				return true;
			}
		}
		return false;
	}
	
	public void run(){
		this.timerout();
	}
	public abstract void timerout();
}
