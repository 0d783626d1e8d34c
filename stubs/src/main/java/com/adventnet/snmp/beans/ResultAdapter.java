/*
 * Replacement for AdventNet's ResultAdapter (commercial SNMP API, not served): a ResultListener
 * that ignores every result.
 */
package com.adventnet.snmp.beans;

public abstract class ResultAdapter implements ResultListener {

	public void setResult(ResultEvent event) {
	}

	public void setNumericResult(long result) {
	}

	public void setStringResult(String result) {
	}
}
