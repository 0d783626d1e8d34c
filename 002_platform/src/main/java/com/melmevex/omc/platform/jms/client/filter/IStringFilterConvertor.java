/*
 * Compiles filter text into a jbel Expression, throwing FilterFormatException when the syntax is
 * invalid.
 */
package com.melmevex.omc.platform.jms.client.filter;

import com.strategicgains.jbel.expression.Expression;

public interface IStringFilterConvertor {
	/**
	 * @param filterStr
	 * @return Expression
	 */
	Expression convertStr(String filterStr) throws FilterFormatException;
}
