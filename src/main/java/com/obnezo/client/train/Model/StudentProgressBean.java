/*
 * Holds one step of the study progress list with setters and getters. sortId is an int that a list
 * can be ordered by. colorFlag, txtFlag and value are kept as text for the view to interpret.
 */
package com.obnezo.client.train.Model;

/**
 * One step of the student's study progress, with its display flags and value.
 */
public class StudentProgressBean {
	private int id;
	private int sortId;
	private String name;
	private String colorFlag;
	private String txtFlag;
	private String value;

	public void setId(int id) {
		this.id = id;
	}

	public int getSortId() {
		return sortId;
	}

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getColorFlag() {
		return colorFlag;
	}

	public void setColorFlag(String colorFlag) {
		this.colorFlag = colorFlag;
	}

	public String getTxtFlag() {
		return txtFlag;
	}

	public void setTxtFlag(String txtFlag) {
		this.txtFlag = txtFlag;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
