/*
 * Holds one released version. Only verCode and levels have getters, so they are the values read
 * back; id, name, contents, add time and path can only be set.
 */
package com.obnezo.client.train.Model;

/**
 * A released app version; levels "1" marks a forced update.
 */
public class VersionBean {
	private int id;
	private String verCode;
	private String verName;
	private String contents;
	private String addtime;
	/**
	 * levels is text, so a forced-update check must compare strings, for example
	 * "1".equals(levels).
	 */
	private String levels;
	private String path;

	public void setId(int id) {
		this.id = id;
	}

	public String getVerCode() {
		return verCode;
	}

	public void setVerCode(String verCode) {
		this.verCode = verCode;
	}

	public void setVerName(String verName) {
		this.verName = verName;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getLevels() {
		return levels;
	}

	public void setLevels(String levels) {
		this.levels = levels;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
