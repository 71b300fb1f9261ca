package com.obnezo.client.train.Model;

/**
 * A key and the text shown for it, one entry of a list dialog.
 */
public class KeyOfValue {
	private String key;
	private String value;

	public static KeyOfValue makeModel(String key, String value) {
		KeyOfValue model = new KeyOfValue();
		model.key = key;
		model.value = value;
		return model;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
