package com.melmevex.omc.si.snmp;

import java.util.List;

/**
 * Result of one SNMP operation: error code (0 is success) and text, and the values got, as an
 * array (one per oid), a table or the rows of a get-bulk.
 */
public class SnmpOpsResult {
	private int errorCode;
	private String errorString;
	private String[] result;
	private TableData tableData;
	private List<String[]> bulkResult;

	/**
	 * Leaves errorCode 0, which reads as success, and every result null.
	 */
	public SnmpOpsResult() {
	}

	/**
	 * tableData and bulkResult stay null.
	 */
	public SnmpOpsResult(int errorCode, String[] result, String errorString) {
		this.errorCode = errorCode;
		this.result = result;
		this.errorString = errorString;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorString() {
		return errorString;
	}

	public void setErrorString(String errorString) {
		this.errorString = errorString;
	}

	public String[] getResult() {
		return result;
	}

	public void setResult(String[] result) {
		this.result = result;
	}

	public TableData getTableData() {
		return tableData;
	}

	public void setTableData(TableData tableData) {
		this.tableData = tableData;
	}

	public List<String[]> getBulkResult() {
		return bulkResult;
	}

	public void setBulkResult(List<String[]> bulkResult) {
		this.bulkResult = bulkResult;
	}
}
