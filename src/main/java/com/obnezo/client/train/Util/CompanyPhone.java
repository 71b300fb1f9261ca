package com.obnezo.client.train.Util;

/**
 * The phone number a student calls for a driving school. The app holds no per-school numbers, so
 * every school gets the one service number the app dials elsewhere.
 */
public class CompanyPhone {

	private static final String SERVICE_PHONE = "13800000000";

	public static String GetPhone(String companyId) {
		return SERVICE_PHONE;
	}
}
