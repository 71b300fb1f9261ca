package com.obnezo.client.train.Model;

/**
 * A cached server reply and the date or time it was stored.
 */
public class LocalCacheBean {
	private String keyContent;
	private String keyDate;

	public String getKeyContent() {
		return keyContent;
	}

	public void setKeyContent(String keyContent) {
		this.keyContent = keyContent;
	}

	public String getKeyDate() {
		return keyDate;
	}

	public void setKeyDate(String keyDate) {
		this.keyDate = keyDate;
	}
}
