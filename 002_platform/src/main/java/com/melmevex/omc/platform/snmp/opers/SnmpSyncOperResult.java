package com.melmevex.omc.platform.snmp.opers;

/**
 * 同步操作结果: the values answered, in the order of the requested names, or, when there are
 * none, the error code and description of the request.
 */
public class SnmpSyncOperResult {

	/** 返回值 */
	private String[] results;

	/** 错误码 */
	private int errorCode;

	/** 错误描述 */
	private String errorDesc;

	/**
	 * results and errorDesc are null, and errorCode is 0, until they are set.
	 */
	public String[] getResults() {
		return results;
	}

	public void setResults(String[] results) {
		this.results = results;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorDesc() {
		return errorDesc;
	}

	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}
}
