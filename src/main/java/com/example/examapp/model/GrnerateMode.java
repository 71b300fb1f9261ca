package com.example.examapp.model;

/**
 * A generated mock paper (tp_generate row): its id and its subject ("1" for subject one).
 */
public class GrnerateMode {

	private int Id;
	private String Subject;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getSubject() {
		return Subject;
	}

	public void setSubject(String subject) {
		Subject = subject;
	}
}
