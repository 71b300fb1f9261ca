/*
 * Base addresses of the app's own server, its image host and the partner backend; WSUtil's static
 * path fields read them.
 */
package com.example.examapp.service;

/**
 * desc:web service URL string
 */
public class WSUrl {
	public static String TestPath = "http://api.examserver.example";
	public static String ImagePath = "http://www.examserver.example";

	/**
	 * 合作方后台
	 */
	public static String CarLinePath = "http://appservice.partnerservice.example/";

}
