package com.example.examapp.model;

/**
 * A special-topic drill: its name and the comma list of its question ids.
 */
public class Special {

	private int Id;
	private String Name;
	private String Question_id;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getQuestion_id() {
		return Question_id;
	}

	public void setQuestion_id(String question_id) {
		Question_id = question_id;
	}
}
