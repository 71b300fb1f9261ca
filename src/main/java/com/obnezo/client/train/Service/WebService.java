/*
 * Posts form parameters to a web service URL and unwraps the body of a successful reply from its
 * XML string wrapper. GetResponse sends the request and passes a 200 body to parserString; any
 * other status or any exception yields null.
 */
package com.obnezo.client.train.Service;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SystemDefaultRoutePlanner;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class WebService {

	
	
	/**
	 * 访问webservice的方法
	 * @param url     访问地址
	 * @param params  请求的参数
	 * @return
	 */
	public static String GetResponse(String url,List<NameValuePair> params) {
		String resultStr = null;
		HttpPost request = new HttpPost(url);
		

		try {
			// With null params the POST is sent with no body.
			if (params != null) {
				org.apache.http.client.entity.UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
						params, HTTP.UTF_8);
				request.setEntity(entity);
			}

			// Only connection setup is limited to 5000 ms; no read timeout is set here.
			request.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
			DefaultHttpClient client = new DefaultHttpClient();
			client.setRoutePlanner(new SystemDefaultRoutePlanner(null));

			HttpResponse response = client.execute(request);

			response.getStatusLine().getStatusCode();
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity1 = response.getEntity();
				String res = EntityUtils.toString(entity1);
				resultStr = parserString(res);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultStr;
	}

	/**
	 * 去掉网络请求以后返回的xml标签，解析出其中的字符串内容。
	 * @param XmlStr
	 * @return
	 */
	private static String parserString(String XmlStr) {
		String result = null;
		try {
			XmlStr = XmlStr.replace("</string>", "");
			// Keeps the text after the first `">`; e.g. `<string a="b">42</string>` becomes 42.
			// Without `">`, -1 + 2 = 1, so only the first character is dropped.
			int indexs = XmlStr.indexOf("\">");
			indexs = indexs + 2;
			result = XmlStr.substring(indexs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	
}
