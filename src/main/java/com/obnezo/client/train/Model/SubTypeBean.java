package com.obnezo.client.train.Model;

/**
 * A subject type of the booking screen with its colour drawable id.
 */
public class SubTypeBean {
	private int id;
	private String name;
	private int color;

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
