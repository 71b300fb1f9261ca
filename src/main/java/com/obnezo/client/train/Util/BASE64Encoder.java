package com.obnezo.client.train.Util;

import java.util.Base64;

/**
 * Base64 text of bytes (standard alphabet, padded, on one line), as the photo upload sends it.
 */
public class BASE64Encoder {

	public String encode(byte[] bytes) {
		return Base64.getEncoder().encodeToString(bytes);
	}
}
