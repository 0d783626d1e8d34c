/*
 * Owns one NeDiscoverTask and decides when it runs: on a fixed hourly schedule, once on a new
 * thread, or inline on the caller's thread. The task is built with a ten-thread pool, and its
 * finish-listener list is managed through this class. The schedule comes from the nediscover entry
 * in ConfigUtil.
 */
package com.melmevex.omc.si.discovery.manager;

import com.melmevex.omc.platform.logger.ILogger;
import com.melmevex.omc.platform.logger.LoggerManager;
import com.melmevex.omc.si.bean.Scheduler;
import com.melmevex.omc.si.config.ConfigUtil;
import com.melmevex.omc.si.discovery.NeDiscoverTask;
import com.melmevex.omc.si.discovery.discover.IDisocverListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DiscoverTaskManager {
	protected static final ILogger LOG = LoggerManager.getCmLogger().getMessageLogger();
	/**
	 * With scheduleAtFixedRate, a run that throws cancels all later runs.
	 */
	private ScheduledThreadPoolExecutor neDiscoverTimer = new ScheduledThreadPoolExecutor(
			1);
	private ExecutorService exeService = Executors.newFixedThreadPool(10);

	private NeDiscoverTask neDiscoverTask = new NeDiscoverTask(exeService);

	private static DiscoverTaskManager instance;

	/**
	 * 得到网元发现管理类单例
	 * 
	 * @return DiscoverTaskManager类
	 */
	public static DiscoverTaskManager getInstance() {
		if (instance == null)
			instance = new DiscoverTaskManager();

		return instance;
	}

	private DiscoverTaskManager() {
	}

	/**
	 * 开始网元发现计时任务的方法，按照配置文件进行网元发现任务的调度，同一时刻只允许有一个网元发现任务运行，
	 * 如果上一个任务没有执行完成，那么下一次任务就不会执行
	 * 
	 */
	public void start() {
		Scheduler scheduler = ConfigUtil.getInstance().getDiscoverScheduler(
				"nediscover");
		// initialDelay and period are read as hours: a delay of 1 and a period of 24 give a first
		// run one hour after start, then one every 24 hours.
		if (scheduler != null)
			neDiscoverTimer.scheduleAtFixedRate(neDiscoverTask,
					scheduler.getInitialDelay(), scheduler.getPeriod(),
					TimeUnit.HOURS);
		else
			LOG.warn("There is NO discover Scheduler  name = nediscover");
	}

	/**
	 * 网元发现只执行一次的方法
	 * 
	 */
	public void startOnce() {
		// Runs outside the scheduler, so it can overlap a scheduled run of the same task object.
		new Thread(neDiscoverTask).start();
	}

	/**
	 * 停止网元发现计时任务的方法，手动停止网元发现任务
	 * 
	 */
	public void stop() {
		// shutdownNow interrupts a running task and the executor cannot be reused, so calling
		// start after stop throws RejectedExecutionException.
		neDiscoverTimer.shutdownNow();
	}

	/**
	 * 在当前线程执行一次网元发现任务的方法
	 * 
	 */
	public void doJobOnce() {
		neDiscoverTask.doJob();
	}

	/**
	 * 只检查网元连接的方法
	 * 
	 */
	public void doJobOnlyConnect() {
		neDiscoverTask.doJobOnlyConnect();
	}

	/**
	 * 注册网元发现侦听方法
	 * 
	 * @param listener
	 *            IDisocverListener类
	 */
	public void addTaskFinishListener(IDisocverListener listener) {
		neDiscoverTask.addListener(listener);
	}

	/**
	 * 删除网元发现侦听方法
	 * 
	 * @param listener
	 *            IDisocverListener类
	 */
	public void removeTaskFinishListener(IDisocverListener listener) {
		List<IDisocverListener> linstenerList = neDiscoverTask
				.getLinstenerList();
		// Copy and replace: every entry equal to listener is dropped, and the task receives a new
		// list instead of having its current one edited.
		List<IDisocverListener> newlinstenerList = new ArrayList<IDisocverListener>();
		for (IDisocverListener each : linstenerList) {
			if (each.equals(listener))
				continue;
			newlinstenerList.add(each);
		}

		neDiscoverTask.setLinstenerList(newlinstenerList);
	}
}
