/*
 * Replacement for AdventNet's ResultListener (commercial SNMP API, not served): receives the
 * answers of SnmpRequestServer's requests. This replacement hands every answer to setResult.
 */
package com.adventnet.snmp.beans;

public interface ResultListener {

	void setResult(ResultEvent event);

	void setNumericResult(long result);

	void setStringResult(String result);
}
