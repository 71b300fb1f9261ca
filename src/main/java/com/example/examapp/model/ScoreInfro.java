/*
 * Plain data holder for one score entry, with getters and setters only and no validation. Two ids
 * are ints. The other eleven fields, including Score, StartTime, EndTime and DateDiffTime, are
 * kept as strings, so any arithmetic or date handling must parse them first. Nothing here links
 * the start, end and difference values; callers set each one separately.
 */
package com.example.examapp.model;

public class ScoreInfro {
	
	private int Id;
	private int Pater_id;
	private String paper_sub;
	private String User_id;
	private String EndTime;
	private String User_mobile;
	private String User_school;
	private String Generate_id;
	private String Reply;
	/**
	 * Kept as text, so ordering by this value compares strings, and "9" sorts after "10".
	 */
	private String Score;
	private String DateDiffTime;
	/**
	 * A String here, whereas SpecialActivity passes subjectType to ExamActivity as an int extra.
	 */
	private String SubjectType;
	private String StartTime;
	
	
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public int getPater_id() {
		return Pater_id;
	}
	public void setPater_id(int pater_id) {
		Pater_id = pater_id;
	}
	public String getPaper_sub() {
		return paper_sub;
	}
	public void setPaper_sub(String paper_sub) {
		this.paper_sub = paper_sub;
	}
	public String getUser_id() {
		return User_id;
	}
	public void setUser_id(String user_id) {
		User_id = user_id;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public String getUser_mobile() {
		return User_mobile;
	}
	public void setUser_mobile(String user_mobile) {
		User_mobile = user_mobile;
	}
	public String getUser_school() {
		return User_school;
	}
	public void setUser_school(String user_school) {
		User_school = user_school;
	}
	public String getGenerate_id() {
		return Generate_id;
	}
	public void setGenerate_id(String generate_id) {
		Generate_id = generate_id;
	}
	public String getReply() {
		return Reply;
	}
	public void setReply(String reply) {
		Reply = reply;
	}
	public String getScore() {
		return Score;
	}
	public void setScore(String score) {
		Score = score;
	}
	public String getDateDiffTime() {
		return DateDiffTime;
	}
	public void setDateDiffTime(String dateDiffTime) {
		DateDiffTime = dateDiffTime;
	}
	public String getSubjectType() {
		return SubjectType;
	}
	public void setSubjectType(String subjectType) {
		SubjectType = subjectType;
	}
	public String getStartTime() {
		return StartTime;
	}
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}
	
	

}
