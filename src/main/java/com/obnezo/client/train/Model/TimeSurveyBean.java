/*
 * Holds one free-time entry per weekday, Monday to Sunday, each as an opaque String with a getter
 * and setter, plus a company id that can only be set. The bean does not split, check or combine
 * the day texts, so their format is fixed by whatever writes and reads them.
 */
package com.obnezo.client.train.Model;

/**
 * The student's free times per weekday from the time survey.
 */
public class TimeSurveyBean {
	/**
	 * companyId is text, as in PromotionBean, and has no getter here.
	 */
	private String companyId;
	private String monday;
	private String tuesday;
	private String wednesday;
	private String thursday;
	private String friday;
	private String saturday;
	private String sunday;

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getMonday() {
		return monday;
	}

	public void setMonday(String monday) {
		this.monday = monday;
	}

	public String getTuesday() {
		return tuesday;
	}

	public void setTuesday(String tuesday) {
		this.tuesday = tuesday;
	}

	public String getWednesday() {
		return wednesday;
	}

	public void setWednesday(String wednesday) {
		this.wednesday = wednesday;
	}

	public String getThursday() {
		return thursday;
	}

	public void setThursday(String thursday) {
		this.thursday = thursday;
	}

	public String getFriday() {
		return friday;
	}

	public void setFriday(String friday) {
		this.friday = friday;
	}

	public String getSaturday() {
		return saturday;
	}

	public void setSaturday(String saturday) {
		this.saturday = saturday;
	}

	public String getSunday() {
		return sunday;
	}

	public void setSunday(String sunday) {
		this.sunday = sunday;
	}
}
