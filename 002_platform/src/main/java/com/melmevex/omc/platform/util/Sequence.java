/*
 * Produces integers in a fixed range by stepping a current value by pace, upward for a
 * non-negative pace and downward for a negative one. Past a bound it either wraps or fails with
 * SequenceException. Reads and advances are synchronized on the instance, so each caller of
 * getNextVal receives its own step.
 */
package com.melmevex.omc.platform.util;

public class Sequence {

	private int val;

	private int maxVal;

	private int minVal;

	private boolean cycle;

	private int pace;

	private String name;

	public Sequence(String name, int startval, int maxVal, int minVal,
			boolean cycle, int pace) {
		this.val = startval;
		this.maxVal = maxVal;
		this.minVal = minVal;
		this.cycle = cycle;
		this.pace = pace;
		this.name = name;
	}

	/**
	 * Unnamed sequence over the whole int range with pace 1; when cycling, the value after
	 * Integer.MAX_VALUE is Integer.MIN_VALUE.
	 */
	public Sequence(int startval, boolean cycle) {
		this(null, startval, Integer.MAX_VALUE, Integer.MIN_VALUE, cycle, 1);
	}

	public boolean getCycle() {
		return cycle;
	}

	public int getMaxVal() {
		return maxVal;
	}

	public int getMinVal() {
		return minVal;
	}

	public String getName() {
		return name;
	}

	public int getPace() {
		return pace;
	}

	public synchronized int getCurrentVal() {
		return val;
	}

	public synchronized int getNextVal() throws SequenceException {
		int tmpVal = val;

		int tmpPace = pace;
		int tmpMaxVal = maxVal;
		int tmpMinVal = minVal;
		boolean tmpCycle = cycle;

		if (tmpPace >= 0) {
			// long arithmetic keeps the distance to the bound from overflowing
			if ((long) tmpMaxVal - tmpVal < tmpPace) {
				if (cycle == false)
					throw new SequenceException(this.name + " out of range!");
				// minVal follows maxVal, so the wrap lands pace minus the remaining distance minus
				// one above minVal.
				tmpVal = tmpMinVal + (tmpPace - (tmpMaxVal - tmpVal)) - 1;
			} else {
				tmpVal += tmpPace;
			}
		} else {
			if ((long) tmpMinVal - tmpVal > tmpPace) {
				if (tmpCycle == false)
					throw new SequenceException(this.name + " out of range!");
				// Downward wrap, for example with min 1, max 10, value 2 and pace -3: 10 + (-3 -
				// (1 - 2)) + 1 gives 9, counting down through 1, 10 and 9.
				tmpVal = tmpMaxVal + (tmpPace - (tmpMinVal - tmpVal)) + 1;
			} else {
				tmpVal += tmpPace;
			}
		}
		val = tmpVal;

		return tmpVal;
	}

}
