/*
 * Replacement for the jbel expression library (not served): only what the platform's message
 * filters call, evaluating for real.
 */
package com.strategicgains.jbel.exception;

/**
 * An expression could not be evaluated against the given object.
 */
public class EvaluationException extends Exception {
	public EvaluationException(String message) {
		super(message);
	}
}
