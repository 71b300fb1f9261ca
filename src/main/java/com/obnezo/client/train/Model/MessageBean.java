/*
 * A serializable message record filled through setters; every field except rid also has a getter.
 */
package com.obnezo.client.train.Model;

import java.io.Serializable;

/**
 * A message to the student; readFlag 0 means unread. Passed as the "message" extra.
 */
public class MessageBean implements Serializable {
	private int id;
	private int rid;
	private String title;
	private String content;
	private String time;
	/**
	 * readFlag is 0 on a new bean, so a bean whose flag was never set reads as unread.
	 */
	private int readFlag;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setRid(int rid) {
		this.rid = rid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getReadFlag() {
		return readFlag;
	}

	public void setReadFlag(int readFlag) {
		this.readFlag = readFlag;
	}
}
