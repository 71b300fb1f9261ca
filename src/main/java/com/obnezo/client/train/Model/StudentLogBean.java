/*
 * Holds one student log entry with a test date, a type name and a remark, plus a list of entries
 * of the same type so entries can nest.
 */
package com.obnezo.client.train.Model;

import java.util.ArrayList;
import java.util.List;

public class StudentLogBean {
	private String testDate;
	private String BZKTypeName;
	private String remark;
	/**
	 * Starts as an empty list, so getItemList is non-null by default; setItemList stores the given
	 * list itself, null included.
	 */
	List<StudentLogBean> itemList = new ArrayList<StudentLogBean>();
	public List<StudentLogBean> getItemList() {
		return itemList;
	}
	public void setItemList(List<StudentLogBean> itemList) {
		this.itemList = itemList;
	}
	public String getTestDate() {
		return testDate;
	}
	public void setTestDate(String testDate) {
		this.testDate = testDate;
	}
	public String getBZKTypeName() {
		return BZKTypeName;
	}
	public void setBZKTypeName(String bZKTypeName) {
		BZKTypeName = bZKTypeName;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}

}
