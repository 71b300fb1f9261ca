/* Stand-in for xUtils' HttpRequest: only the HttpMethod the project sends with. */
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		POST
	}
}
