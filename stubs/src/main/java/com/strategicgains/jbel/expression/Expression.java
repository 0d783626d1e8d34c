/*
 * Replacement for the jbel expression library (not served): only what the platform's message
 * filters call, evaluating for real.
 */
package com.strategicgains.jbel.expression;

import com.strategicgains.jbel.exception.EvaluationException;

/**
 * An expression evaluated against one object (e.g. a message).
 */
public interface Expression {
	Object evaluate(Object object) throws EvaluationException;
}
