/*
 * Wall-clock stopwatch built on System.currentTimeMillis. start records the start time, pause
 * saves the elapsed span, and resume shifts the start time back by that span so counting
 * continues. The getters split elapsed time into hour, minute, second and millisecond fields and
 * return 0 while not running.
 */
package com.android.viewerlib.helper;

public class MyStopwatch {
	private long startTime = 0;
	private boolean running = false;
	private long pausedElapsed = 0;

	public long getElapsedTimeHour() {
		long elapsed = 0L;
		if (running) {
			elapsed = ((System.currentTimeMillis() - startTime) / 1000 / 60 / 60);
		}
		return elapsed;
	}

	public long getElapsedTimeMili() {
		long elapsed = 0L;
		if (running) {
			elapsed = ((System.currentTimeMillis() - startTime) % 1000);
		}
		return elapsed;
	}

	public long getElapsedTimeMin() {
		long elapsed = 0L;
		if (running) {
			elapsed = (((System.currentTimeMillis() - startTime) / 1000 / 60) % 60);
		}
		return elapsed;
	}

	public long getElapsedTimeSecs() {
		long elapsed = 0L;
		if (running) {
			elapsed = ((System.currentTimeMillis() - startTime) / 1000) % 60;
		}
		return elapsed;
	}

	public void pause() {
		running = false;
		pausedElapsed = System.currentTimeMillis() - startTime;
	}

	public void resume() {
		running = true;
		startTime = System.currentTimeMillis() - pausedElapsed;
	}

	public void start() {
		this.startTime = System.currentTimeMillis();
		this.running = true;
	}

	public void stop() {
		this.running = false;

	}

	/**
	 * Joins the fields without zero padding: 3,725,042 ms elapsed prints "1:2:5.42". While stopped
	 * or paused every field is 0.
	 */
	public String toString() {
		String sHour = String.valueOf(getElapsedTimeHour());
		String sMin = String.valueOf(getElapsedTimeMin());
		String sSec = String.valueOf(getElapsedTimeSecs());
		String sMili = String.valueOf(getElapsedTimeMili());
		return sHour + ":" + sMin + ":" + sSec + "." + sMili;
	}

}
