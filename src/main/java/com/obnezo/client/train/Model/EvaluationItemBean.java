/*
 * Describes one evaluation item with an int id, a name, a type name, a parent level and a star
 * level. All of them pass through setters and getters without checks.
 */
package com.obnezo.client.train.Model;

public class EvaluationItemBean {
	private int id;
	private String itemName;
	private String typeName;
	private String parentLevel;
	/**
	 * Both levels are strings, so ranking or comparing them by number means parsing in the caller.
	 */
	private String starLevel;

	public String getTypeName() {
		return typeName;
	}

	public String getParentLevel() {
		return parentLevel;
	}

	public void setParentLevel(String parentLevel) {
		this.parentLevel = parentLevel;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getStarLevel() {
		return starLevel;
	}

	public void setStarLevel(String starLevel) {
		this.starLevel = starLevel;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

}
