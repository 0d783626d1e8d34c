/*
 * Holds SNMP table results as rows keyed by column OID or name. It is built either from a
 * row-major 2D array or from per-column lists of walked entries. Both constructors record the
 * column headers.
 */
package com.melmevex.omc.si.snmp;

import java.util.ArrayList;
import java.util.List;

public class TableData {
	private List<TableRowEntry> data;
	private List<String> columns;
	/**
	 * Set only by the array constructor; toString prints data rows only from this field.
	 */
	private String[][] result;
	private List<List<String[]>> listResult;
	private int rowSize;
	
	public TableData() {
		this.data = new ArrayList<TableRowEntry>();
		this.columns = new ArrayList<String>();
	}
	

	/**
	 * 
	 * @param oids oid的名称，作为表头
	 * @param result 表内容
	 */
	public TableData(String[] oids, String[][] result){
		this.data = new ArrayList<TableRowEntry>();
		this.columns = new ArrayList<String>();
		this.result = result;
		for (String oid : oids) {
			columns.add(oid);
		}
		// A row's length must not exceed oids.length, since cell i is keyed by oids[i].
		for (int j = 0; j < result.length; j++)
		 {
			TableRowEntry rowData = new TableRowEntry();
			for (int i = 0; i < result[j].length; i++) {
				rowData.put(oids[i], result[j][i]);
			}

			this.data.add(rowData);
		}
	}
	
	public TableData(String[] oids, List<List<String[]>> result){
		this.data = new ArrayList<TableRowEntry>();
		this.columns = new ArrayList<String>();
		this.listResult = result;
		for (String oid : oids) {
			columns.add(oid);
		}
		if(result.isEmpty() || result.get(0).isEmpty()) {
			return;
		}
		// The row count comes from the first column. With columns of 3 and 2 entries there are 3
		// rows, and the last row gets "" for the second column after a caught index error.
		for (int i=0; i<result.get(0).size(); i++) {
			TableRowEntry rowData = new TableRowEntry();
			for(int j=0; j<result.size(); j++) {
				String value = "";
				try {
					// The second element of each entry is taken as the cell value; null, empty or
					// shorter entries leave "".
					if(result.get(j)!=null && result.get(j).size()!=0
							&& result.get(j).get(i)!=null && result.get(j).get(i).length >= 2)
						value = result.get(j).get(i)[1];
				} catch(Exception e) {
					e.printStackTrace();
				}
				rowData.put(oids[j], value);
				// Set once, on the first pass, to the size of the first column.
				if(rowSize == 0) rowSize = result.get(j).size();
			}
			this.data.add(rowData);
		}
	}

	public List<String> getColumes() {
		return this.columns;
	}

	public List<TableRowEntry> getData() {
		return this.data;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer(1000);
		for(String column : columns) {
			sb.append(column+" \t");
		}
		sb.append("\n");
		if(result != null) {
			for(int j = 0;j<result.length;j++){
				for(int i=0;i<result[j].length;i++) {
					sb.append(result[j][i] + " \t");
				}
				sb.append("\n");
			}
		}
		return sb.toString();
	}


	public int getRowSize() {
		return rowSize;
	}


	public void setRowSize(int rowSize) {
		this.rowSize = rowSize;
	}
}
