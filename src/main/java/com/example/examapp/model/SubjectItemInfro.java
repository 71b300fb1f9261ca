/*
 * Holds one answer option of a question: an int index, string fields for the question id, answer,
 * index name, correct value, answer id and OK answer text, and a selection flag. It is
 * Serializable so it can travel inside SubjectInfro.itemList.
 */
package com.example.examapp.model;

import java.io.Serializable;

public class SubjectItemInfro implements Serializable{

	private int Index;
	private String Question_id;
	private String Answer;
	private String IndexName;
	/**
	 * A String, not a boolean, so callers compare its text.
	 */
	private String Correct;
	private String Answer_id;
	private String OKAnswerText;
	/**
	 * Starts false until setIsSelect changes it.
	 */
	private boolean IsSelect;
	

	public String getIndexName() {
		return IndexName;
	}

	public void setIndexName(String indexName) {
		IndexName = indexName;
	}

	public String getOKAnswerText() {
		return OKAnswerText;
	}

	public void setOKAnswerText(String oKAnswerText) {
		OKAnswerText = oKAnswerText;
	}

	public int getIndex() {
		return Index;
	}

	public void setIndex(int index) {
		Index = index;
	}

	public String getAnswer_id() {
		return Answer_id;
	}

	public boolean isIsSelect() {
		return IsSelect;
	}

	public void setIsSelect(boolean isSelect) {
		IsSelect = isSelect;
	}

	public void setAnswer_id(String answer_id) {
		Answer_id = answer_id;
	}

	public String getQuestion_id() {
		return Question_id;
	}

	public void setQuestion_id(String question_id) {
		Question_id = question_id;
	}

	public String getAnswer() {
		return Answer;
	}

	public void setAnswer(String answer) {
		Answer = answer;
	}

	public String getCorrect() {
		return Correct;
	}

	public void setCorrect(String correct) {
		Correct = correct;
	}
	
	
}
