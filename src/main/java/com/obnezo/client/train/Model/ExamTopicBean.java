/*
 * Holds one exam question: a title and up to five answer options, A to E, plus a display type, an
 * id and an added time. Each option is a content string paired with a score string, and every
 * string has its own accessor. Code that walks the options therefore calls them letter by letter.
 */
package com.obnezo.client.train.Model;

public class ExamTopicBean {
	/**
	 * A new instance holds 0, which by the listed codes means text display, until setType changes
	 * it.
	 */
	private int type;// 显示类型 0显示文字 1显示图片
	private String addTime;
	private int id;
	private String title;
	/**
	 * An option that is never set leaves both its content and its score null. Nothing here counts
	 * how many of the five are filled.
	 */
	private String AContent;
	/**
	 * Scores are strings, so adding up the score of a chosen option means parsing it first; a null
	 * or non-numeric score is not caught here.
	 */
	private String AScore;
	private String BContent;
	private String BScore;
	private String CContent;
	private String CScore;
	private String DContent;
	private String DScore;
	private String EContent;
	private String EScore;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAContent() {
		return AContent;
	}

	public void setAContent(String aContent) {
		AContent = aContent;
	}

	public String getAScore() {
		return AScore;
	}

	public void setAScore(String aScore) {
		AScore = aScore;
	}

	public String getBContent() {
		return BContent;
	}

	public void setBContent(String bContent) {
		BContent = bContent;
	}

	public String getBScore() {
		return BScore;
	}

	public void setBScore(String bScore) {
		BScore = bScore;
	}

	public String getCContent() {
		return CContent;
	}

	public void setCContent(String cContent) {
		CContent = cContent;
	}

	public String getCScore() {
		return CScore;
	}

	public void setCScore(String cScore) {
		CScore = cScore;
	}

	public String getDContent() {
		return DContent;
	}

	public void setDContent(String dContent) {
		DContent = dContent;
	}

	public String getDScore() {
		return DScore;
	}

	public void setDScore(String dScore) {
		DScore = dScore;
	}

	public String getEContent() {
		return EContent;
	}

	public void setEContent(String eContent) {
		EContent = eContent;
	}

	public String getEScore() {
		return EScore;
	}

	public void setEScore(String eScore) {
		EScore = eScore;
	}

}
