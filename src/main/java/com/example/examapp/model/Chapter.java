/*
 * Plain holder pairing a chapter's int id with its name text.
 */
package com.example.examapp.model;

public class Chapter {

	private int Id;
	private String Chapter;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getChapter() {
		return Chapter;
	}

	public void setChapter(String chapter) {
		Chapter = chapter;
	}
}
