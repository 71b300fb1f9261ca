/*
 * A sign-in record with course, date, time, lecturer, room and its rating, each with a getter and
 * a setter.
 */
package com.obnezo.client.train.Model;

/**
 * A theory-class sign-in record; evaluate above 0 means it was rated.
 */
public class MipCaptureBean {
	private int id;
	private String course;
	/**
	 * trainDate and trainTime are separate text fields and are not parsed into a date.
	 */
	private String trainDate;
	private String trainTime;
	private String lecturer;
	private String classRoom;
	/**
	 * evaluate is 0 on a new bean, so an unset value reads as not rated. evaluateRemark stays null
	 * until it is set.
	 */
	private int evaluate;
	private String evaluateRemark;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCourse() {
		return course;
	}

	public void setCourse(String course) {
		this.course = course;
	}

	public String getTrainDate() {
		return trainDate;
	}

	public void setTrainDate(String trainDate) {
		this.trainDate = trainDate;
	}

	public String getTrainTime() {
		return trainTime;
	}

	public void setTrainTime(String trainTime) {
		this.trainTime = trainTime;
	}

	public String getLecturer() {
		return lecturer;
	}

	public void setLecturer(String lecturer) {
		this.lecturer = lecturer;
	}

	public String getClassRoom() {
		return classRoom;
	}

	public void setClassRoom(String classRoom) {
		this.classRoom = classRoom;
	}

	public int getEvaluate() {
		return evaluate;
	}

	public void setEvaluate(int evaluate) {
		this.evaluate = evaluate;
	}

	public String getEvaluateRemark() {
		return evaluateRemark;
	}

	public void setEvaluateRemark(String evaluateRemark) {
		this.evaluateRemark = evaluateRemark;
	}
}
