package com.obnezo.client.train.Model;

/**
 * The student's learning plan: id 0 means no plan yet, schedual is the plan 1 to 3, isUpdate non-
 * zero once it was changed.
 */
public class LearnDrivingPlanBean {
	private int id;
	private int isUpdate;
	private int schedual;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIsUpdate() {
		return isUpdate;
	}

	public void setIsUpdate(int isUpdate) {
		this.isUpdate = isUpdate;
	}

	public int getSchedual() {
		return schedual;
	}

	public void setSchedual(int schedual) {
		this.schedual = schedual;
	}
}
