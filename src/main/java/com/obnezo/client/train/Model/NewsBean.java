/*
 * A serializable article record with an id, title, body, time and thumbnail, each with a getter
 * and a setter.
 */
package com.obnezo.client.train.Model;

import java.io.Serializable;

/**
 * A car-life news article (百科); passed as the "news" extra.
 */
public class NewsBean implements Serializable {
	private int id;
	private String title;
	private String content;
	/**
	 * addTime is plain text and is not parsed as a date.
	 */
	private String addTime;
	/**
	 * thumb holds the thumbnail reference as text.
	 */
	private String thumb;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
