/*
 * Replacement for the jbel expression library (not served): only what the platform's message
 * filters call, evaluating for real.
 */
package com.strategicgains.jbel.predicate;

import com.strategicgains.jbel.expression.Expression;

/**
 * Marks an expression that evaluates to a Boolean.
 */
public interface Predicate extends Expression {
}
