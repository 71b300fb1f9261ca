package com.obnezo.client.train.Model;

/**
 * A course-exam result: when it was taken and its score.
 */
public class ExamBean {
	private String addTime;
	private String score;

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
