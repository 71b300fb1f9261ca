/*
 * Carries one scheduled plan entry between the service code and the screens. It groups coach, car,
 * employee, student, subject and plan fields as plain getters and setters, with no checks,
 * defaults or conversions. planDate is kept as a String and planTime as an int, so any parsing or
 * formatting happens in the code that fills or reads the object.
 */
package com.obnezo.client.train.Model;

/**
 * 此类描述的是：安排车辆时间对象
 */
public class SchedualCarPlanBean {

	/**
	 * Every int field starts at 0 and every String field at null until set, so an id of 0 cannot
	 * be told apart from one that was never set.
	 */
	private int id;
	private int coachId;
	private String carNum;
	private String empName;
	private String training;
	private String stuType;
	private String subjectDetails;
	private String planDate;
	private int planTime;
	private int isOldTime;
	private int stuId;
	private String stuName;
	private int flag;
	public int getIsOldTime() {
		return isOldTime;
	}
	public void setIsOldTime(int isOldTime) {
		this.isOldTime = isOldTime;
	}
	public int getStuId() {
		return stuId;
	}
	public void setStuId(int stuId) {
		this.stuId = stuId;
	}
	public String getStuName() {
		return stuName;
	}
	public void setStuName(String stuName) {
		this.stuName = stuName;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getCoachId() {
		return coachId;
	}
	public void setCoachId(int coachId) {
		this.coachId = coachId;
	}
	public String getEmpName() {
		return empName;
	}
	public void setEmpName(String empName) {
		this.empName = empName;
	}
	public String getCarNum() {
		return carNum;
	}
	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}
	public String getTraining() {
		return training;
	}
	public void setTraining(String training) {
		this.training = training;
	}
	public String getStuType() {
		return stuType;
	}
	public void setStuType(String stuType) {
		this.stuType = stuType;
	}
	public String getSubjectDetails() {
		return subjectDetails;
	}
	public void setSubjectDetails(String subjectDetails) {
		this.subjectDetails = subjectDetails;
	}
	
	
	public String getPlanDate() {
		return planDate;
	}
	public void setPlanDate(String planDate) {
		this.planDate = planDate;
	}
	public int getPlanTime() {
		return planTime;
	}
	public void setPlanTime(int planTime) {
		this.planTime = planTime;
	}
	
	
}
