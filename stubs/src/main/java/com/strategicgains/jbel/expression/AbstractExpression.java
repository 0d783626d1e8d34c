/*
 * Replacement for the jbel expression library (not served): only what the platform's message
 * filters call, evaluating for real.
 */
package com.strategicgains.jbel.expression;

/**
 * Base class of the expressions.
 */
public abstract class AbstractExpression implements Expression {
}
