/*
 * Singleton that schedules Task objects on one inner java.util.Timer and records each in a set, so
 * a task equal by id is never scheduled twice. It also hands out task ids by incrementing a
 * counter, starting at 1.
 */
package com.melmevex.omc.platform.timer;

import java.util.HashSet;
import java.util.Timer;

public class TimerUtil extends Timer {
	private static TimerUtil instance = new TimerUtil();

	private int currentTaskID = 0;
	private HashSet<Task> tasks = new HashSet<Task>();
	private Timer timer;
	
	protected TimerUtil(){
		timer = new Timer();
	}
	public static TimerUtil getInstance() {
		return instance;
	}
	
	public int generateTaskID() {
		currentTaskID++;
		return currentTaskID;
	}
	public void scheduleRepeat(Task task, long delay, long period) {
		if (tasks.contains(task)) {
			return;
		}
		tasks.add(task);
		timer.schedule(task, delay, period);
	}
	
	public void scheduleRepeat(Task task, long period) {
		if (tasks.contains(task)) {
			return;
		}
		
		// On first use timerout runs once on the caller's thread; the schedule below with delay 0
		// then runs it again at once on the timer thread.
		if(!task.getFirstScheduled()){
			task.timerout();
			task.setFirstScheduled(true);
		}

		tasks.add(task);
		timer.schedule(task, 0, period);
	}

	public void schedule(Task task, long delay) {
		if (tasks.contains(task)) {
			return;
		}
		tasks.add(task);
		timer.schedule(task, delay);
	}

	/**
	 * Removing from the set makes hasTask return false, but java.util.Timer still refuses a
	 * cancelled TimerTask, so rescheduling needs a new Task object.
	 */
	public void cancel(Task task) {
		if (null != task) {
			task.cancel();
			tasks.remove(task);
		}
		
	}



	public boolean hasTask(Task task) {
		boolean ret = false;
		if (tasks.contains(task)) {
			ret = true;
		}
		return ret;
	}
}
