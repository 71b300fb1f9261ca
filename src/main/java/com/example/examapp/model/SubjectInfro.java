/*
 * Holds one question with its answer options in itemList, plus per-question state such as
 * AnswerUser, SortId, LookPlanIndex and the IsDo and IsDoOk flags. Being Serializable, a whole
 * question, including itemList, can be put into a Bundle or an Intent extra. Every field type here
 * is serializable: strings, ints, booleans and an ArrayList of the Serializable SubjectItemInfro.
 */
package com.example.examapp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubjectInfro implements Serializable{


	private String Generate_id;
	private String Question_id;
	private String Stem;
	/**
	 * Starts as an empty string rather than null, unlike the other String fields, so a caller can
	 * test its length without a null check.
	 */
	private String Stem_image="";
	private String Analysis;
	private String Subject_type_id;
	private String Topic_type;
	private String Answer;
	private String ShowMsg;
	private String AnswerUser;
	/**
	 * The int and boolean fields start at 0 and false until set.
	 */
	private int SortId;
	private int LookPlanIndex;
	private boolean IsDo;
	private boolean IsDoOk;
	
	/**
	 * Boolean accessors keep the field name after "is", giving isIsDo and isIsDoOk.
	 */
	public boolean isIsDo() {
		return IsDo;
	}

	public void setIsDo(boolean isDo) {
		IsDo = isDo;
	}

	public boolean isIsDoOk() {
		return IsDoOk;
	}

	public void setIsDoOk(boolean isDoOk) {
		IsDoOk = isDoOk;
	}

	public String getAnswerUser() {
		return AnswerUser;
	}

	public void setAnswerUser(String answerUser) {
		AnswerUser = answerUser;
	}

	public String getShowMsg() {
		return ShowMsg;
	}

	public void setShowMsg(String showMsg) {
		ShowMsg = showMsg;
	}

	public int getSortId() {
		return SortId;
	}

	public void setSortId(int sortId) {
		SortId = sortId;
	}

	public int getLookPlanIndex() {
		return LookPlanIndex;
	}

	public void setLookPlanIndex(int lookPlanIndex) {
		LookPlanIndex = lookPlanIndex;
	}

	public String getGenerate_id() {
		return Generate_id;
	}

	public void setGenerate_id(String generate_id) {
		Generate_id = generate_id;
	}

	public String getQuestion_id() {
		return Question_id;
	}

	public void setQuestion_id(String question_id) {
		Question_id = question_id;
	}

	public String getStem() {
		return Stem;
	}

	public void setStem(String stem) {
		Stem = stem;
	}

	public String getStem_image() {
		return Stem_image;
	}

	public void setStem_image(String stem_image) {
		Stem_image = stem_image;
	}

	public String getAnalysis() {
		return Analysis;
	}

	public void setAnalysis(String analysis) {
		Analysis = analysis;
	}

	public String getSubject_type_id() {
		return Subject_type_id;
	}

	public void setSubject_type_id(String subject_type_id) {
		Subject_type_id = subject_type_id;
	}

	public String getTopic_type() {
		return Topic_type;
	}

	public void setTopic_type(String topic_type) {
		Topic_type = topic_type;
	}

	public String getAnswer() {
		return Answer;
	}

	public void setAnswer(String answer) {
		Answer = answer;
	}

	/**
	 * Public and created with each instance, so it is not null unless reassigned; callers add
	 * options to it directly, and it is serialized with the question.
	 */
	public List<SubjectItemInfro> itemList=new ArrayList<SubjectItemInfro>();
	
}
