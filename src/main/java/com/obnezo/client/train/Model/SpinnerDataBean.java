package com.obnezo.client.train.Model;

/**
 * An id and name shown in a spinner; toString gives the name the ArrayAdapter shows.
 */
public class SpinnerDataBean {
	private String id;
	private String name;
	private String type;

	public SpinnerDataBean(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return name;
	}
}
