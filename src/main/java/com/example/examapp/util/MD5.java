package com.example.examapp.util;

import java.security.MessageDigest;

public class MD5 {

	/**
	 * The MD5 of the text's UTF-8 bytes as 32 lowercase hex digits, e.g. "" gives
	 * "d41d8cd98f00b204e9800998ecf8427e". Returns null if the digest cannot be made.
	 */
	public static String getMessageDigest(String text) {
		char[] hex = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(text.getBytes("UTF-8"));
			char[] out = new char[digest.length * 2];
			int k = 0;
			for (byte b : digest) {
				out[k++] = hex[b >>> 4 & 0xf];
				out[k++] = hex[b & 0xf];
			}
			return new String(out);
		} catch (Exception e) {
			return null;
		}
	}
}
