package com.melmevex.op.util;

/**
 * Argument checks: each throws IllegalArgumentException with the given message when the argument
 * does not hold.
 */
public abstract class Assert {

	public static void notNull(Object object, String message) {
		if (object == null) {
			throw new IllegalArgumentException(message);
		}
	}

	public static void notEmpty(Object[] array, String message) {
		// A null array fails the same way as an empty one, with the same message.
		if (array == null || array.length == 0) {
			throw new IllegalArgumentException(message);
		}
	}
}
