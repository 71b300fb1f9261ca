package com.example.examapp.model;

/**
 * One entry of a tips list: its title and the asset page it opens.
 */
public class MijiMode {

	private String Name;
	private String Url;

	public MijiMode(String name, String url) {
		Name = name;
		Url = url;
	}

	public String getName() {
		return Name;
	}

	public String getUrl() {
		return Url;
	}
}
