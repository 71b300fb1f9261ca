/*
 * Plain data holder for one record: an int id plus string fields for a table name, a do type, a
 * function name, a value and an add time. Each field is read and written through its own getter
 * and setter, with no checks.
 */
package com.example.examapp.model;

public class RecordInfro {
	
	private int Id;
	private String TableName;
	private String DoType;
	private String Funcname;
	private String Val;
	private String Add_time;

	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public String getTableName() {
		return TableName;
	}
	public void setTableName(String tableName) {
		TableName = tableName;
	}
	public String getDoType() {
		return DoType;
	}
	public void setDoType(String doType) {
		DoType = doType;
	}
	public String getFuncname() {
		return Funcname;
	}
	public void setFuncname(String funcname) {
		Funcname = funcname;
	}
	public String getVal() {
		return Val;
	}
	public void setVal(String val) {
		Val = val;
	}
	public String getAdd_time() {
		return Add_time;
	}
	public void setAdd_time(String add_time) {
		Add_time = add_time;
	}
	
	
}
