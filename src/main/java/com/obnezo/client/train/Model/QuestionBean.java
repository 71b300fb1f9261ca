/*
 * Holds one question record, with its numeric ID, title, answer text and company ID (a String),
 * behind plain getters and setters that store values unchecked.
 */
package com.obnezo.client.train.Model;

public class QuestionBean {
	private int ID;
	private String QTitle;
	private String QAnswer;
	private String CompanyID;
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getQTitle() {
		return QTitle;
	}
	public void setQTitle(String qTitle) {
		QTitle = qTitle;
	}
	public String getQAnswer() {
		return QAnswer;
	}
	public void setQAnswer(String qAnswer) {
		QAnswer = qAnswer;
	}
	public String getCompanyID() {
		return CompanyID;
	}
	public void setCompanyID(String companyID) {
		CompanyID = companyID;
	}
	

}
