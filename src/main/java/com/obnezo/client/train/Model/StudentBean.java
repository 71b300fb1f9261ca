package com.obnezo.client.train.Model;

/**
 * A student comment of the old main page; imageHead is a drawable id as text.
 */
public class StudentBean {
	private int id;
	private String content;
	private String imageHead;

	public int getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageHead() {
		return imageHead;
	}

	public void setImageHead(String imageHead) {
		this.imageHead = imageHead;
	}
}
