/*
 * Sends form requests to server endpoints and hands each outcome to a callback as a state code
 * plus parsed JSON. The doPost variants flatten RequestParams into a map, mostly add apiKey, send
 * through OkHttpUtils with a MyCallback subclass, pass the reply through parserString to strip an
 * XML string wrapper, then parse it. They differ in HTTP method, in whether state comes from the
 * reply or is fixed at 1, and in also passing msg. doUploadFile instead Base64-encodes an image,
 * posts it with xUtils HttpUtils and forwards upload progress. A failed request is reported as
 * state -2 with a null result.
 */
package com.obnezo.client.train.Service;

import android.content.Context;
import android.graphics.Bitmap;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Util.BASE64Encoder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseService {
	public Context mContext;

	/** The exam module's form of doPost; the context is not needed to send. */
	public void doPost(Context context, String strUrl, RequestParams params, final IServiceCallBack ServiceCallBack) {
		doPost(strUrl, params, ServiceCallBack);
	}

	public void doPost(String strUrl, RequestParams params, final IServiceCallBack ServiceCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		List<NameValuePair> pairs = null;
		if (params != null) {
			pairs = params.getQueryStringParams();
			// Each query-string pair goes into a HashMap, so a name given twice keeps only its
			// last value.
			for (int i = 0; i < pairs.size(); i++) {
				map.put(pairs.get(i).getName(), pairs.get(i).getValue());
			}
		}
		// Set after the copy, so it replaces any apiKey the caller passed.
		map.put("apiKey", "YOUR_API_KEY");
		try {

			// The call is asynchronous: this method returns at once and the outcome arrives only
			// through ServiceCallBack.
			OkHttpUtils.post().url(strUrl).params(map).build().execute(new MyCallback() {

				@Override
				public void onError(Call call, Exception e) {
					if (ServiceCallBack != null) {
						ServiceCallBack.onComplete(-2, null);
					}
				}

				@Override
				public void onResponse(String arg0) {
					JSONObject result = null;
					// state stays 0 if the body is not JSON or has no integer state; result is
					// then null, or the parsed object when only the state read failed, so {"ok":1}
					// gives state 0 with that object.
					int state = 0;
					try {
						arg0 = parserString(arg0);
						result = new JSONObject(arg0);
						state = result.getInt("state");
					} catch (JSONException e) {
						e.getMessage();
					} finally {
						// Running in finally makes the callback fire for every reply, whether or
						// not parsing succeeded.
						if (ServiceCallBack != null) {
							ServiceCallBack.onComplete(state, result);
						}
					}
				}
			});

		} catch (Exception ex) {
			// Only exceptions raised while building or queuing the request end up here, and the
			// callback is not called for them.
			ex.printStackTrace();
			ex.getMessage();
		}
	}

	/**
	 * 接口返回的数据不是Json直接等于1或者0的那种，叫做2，接口.
	 * 
	 * @param strUrl
	 * @param params
	 * @param ServiceCallBack
	 */
	public void doPost2(String strUrl, RequestParams params, final IServiceCallBack ServiceCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		List<NameValuePair> pairs = null;
		if (params != null) {
			pairs = params.getQueryStringParams();
			for (int i = 0; i < pairs.size(); i++) {
				map.put(pairs.get(i).getName(), pairs.get(i).getValue());
			}
		}
		map.put("apiKey", "YOUR_API_KEY");
		try {

			// Sends a GET request, not a POST, with the same parameters.
			OkHttpUtils.get().url(strUrl).params(map).build().execute(new MyCallback() {

				@Override
				public void onError(Call call, Exception e) {
					if (ServiceCallBack != null) {
						ServiceCallBack.onComplete(-2, null);
					}
				}

				@Override
				public void onResponse(String arg0) {
					JSONObject result = null;
					// state is 1 even when parsing fails, so a null result is the only sign of a
					// bad reply.
					int state = 1;
					try {
						arg0 = parserString(arg0);
						// Wrapping the bare body makes a plain value parseable: a reply of 1
						// becomes {"result":1}.
						arg0 = "{\"result\":" + arg0 + "}";
						result = new JSONObject(arg0);
					} catch (JSONException e) {
						e.getMessage();
					} finally {
						if (ServiceCallBack != null) {
							ServiceCallBack.onComplete(state, result);
						}
					}
				}
			});

		} catch (Exception ex) {
			ex.printStackTrace();
			ex.getMessage();
		}
	}

	/**
	 * 不带 apiKey 的 POST 请求，state 固定为 1
	 * @param strUrl
	 * @param params
	 * @param ServiceCallBack
	 */
	public void doPost3(String strUrl, RequestParams params, final IServiceCallBack ServiceCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		List<NameValuePair> pairs = null;
		if (params != null) {
			pairs = params.getQueryStringParams();
			for (int i = 0; i < pairs.size(); i++) {
				map.put(pairs.get(i).getName(), pairs.get(i).getValue());
			}
		}
		try {

			OkHttpUtils.post().url(strUrl).params(map).build().execute(new MyCallback() {

				@Override
				public void onError(Call call, Exception e) {
					if (ServiceCallBack != null) {
						ServiceCallBack.onComplete(-2, null);
					}
				}

				@Override
				public void onResponse(String arg0) {
					JSONObject result = null;
					// The reply's own state field is not read here, so a reply that fails to parse
					// yields state 1 with a null result.
					int state = 1;
					try {
						arg0 = parserString(arg0);
						result = new JSONObject(arg0);
					} catch (JSONException e) {
						e.getMessage();
					} finally {
						if (ServiceCallBack != null) {
							ServiceCallBack.onComplete(state, result);
						}
					}
				}
			});

		} catch (Exception ex) {
			ex.printStackTrace();
			ex.getMessage();
		}
	}

	/**
	 * Same request as doPost, but the callback also receives the reply's msg string.
	 */
	public void doPostPB(String strUrl, RequestParams params, final IServiceCallBackPB pbServiceCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		List<NameValuePair> pairs = null;
		if (params != null) {
			pairs = params.getQueryStringParams();
			for (int i = 0; i < pairs.size(); i++) {
				map.put(pairs.get(i).getName(), pairs.get(i).getValue());
			}
		}
		map.put("apiKey", "YOUR_API_KEY");
		try {

			OkHttpUtils.post().url(strUrl).params(map).build().execute(new MyCallback() {

				@Override
				public void onError(Call call, Exception e) {
					if (pbServiceCallBack != null) {
						pbServiceCallBack.onComplete(-2, "", null);
					}
				}

				@Override
				public void onResponse(String arg0) {
					JSONObject result = null;
					int state = 0;
					String msg = "";
					try {
						arg0 = parserString(arg0);
						result = new JSONObject(arg0);
						// state is read before msg, so a reply with a state but no msg still
						// reports its state with msg "", while a missing state leaves both at 0
						// and "".
						state = result.getInt("state");
						msg = result.getString("msg");
					} catch (JSONException e) {
						e.getMessage();
					} finally {
						if (pbServiceCallBack != null) {
							pbServiceCallBack.onComplete(state, msg, result);
						}
					}
				}
			});

		} catch (Exception ex) {
			ex.printStackTrace();
			ex.getMessage();
		}
	}

	/**
	 * Takes either a Bitmap or a File, and thePhoto wins when both are given. If both are null or
	 * the file cannot be read, the exception is caught at the end and the callback is never
	 * called.
	 */
	protected void doUploadFile(String path, String fileName, Bitmap thePhoto, File file, final IServiceCallBack iServiceCallBack) {

		try {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			if (thePhoto == null) {
				// 直接从文件中加载图片
				FileInputStream fileInputStream = new FileInputStream(file);
				// Copies the file in 10240-byte chunks until read returns -1 at end of file.
				byte[] buffer = new byte[10240];
				int len = 0;
				while ((len = fileInputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, len);
				}
				fileInputStream.close();
				outputStream.close();
			} else {
				// 用Bitmap即时加载的
				thePhoto.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
				outputStream.close();
			}
			byte[] bytes = outputStream.toByteArray();
			BASE64Encoder coder = new BASE64Encoder();
			// The image travels as Base64 text in a form field, so the body is about four thirds
			// the size of the raw bytes.
			String photo = coder.encode(bytes);

			// 60 * 1000 ms is a one-minute timeout.
			HttpUtils HTTP_UTILS = new HttpUtils(60 * 1000);
			RequestParams params = new RequestParams();
			params.addBodyParameter("picFileName", fileName);
			params.addBodyParameter("photo", photo);
			params.addBodyParameter("platform", "Android");
			HTTP_UTILS.send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<String>() {

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					// 进度值，如果是发送请求方法，则为发送的进度；如果是下载方法，则为下载的进度。

					if (iServiceCallBack != null) {
						iServiceCallBack.onLoading(total, current, isUploading);
					}
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// 上传失败
					if (iServiceCallBack != null) {
						iServiceCallBack.onComplete(-2, null);
					}
				}

				@Override
				public void onSuccess(ResponseInfo<String> result) {
					JSONObject object = null;
					int status = 0;
					try {
						object = new JSONObject(result.result);
						// state is read as a string and then converted, so both "1" and 1 in the
						// reply give 1; a JSON failure leaves status 0.
						status = Integer.valueOf(object.getString("state"));

					} catch (JSONException e) {
						e.printStackTrace();

					} finally {
						if (iServiceCallBack != null) {
							iServiceCallBack.onComplete(status, object);
						}
					}

				}

			});

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	private static String parserString(String orgData) {
		String data = null;
		try {
			data = orgData.replace("</string>", "");
			// Only the first "> counts: for <string a="b">{"state":1}</string> the closing tag is
			// removed and the text after "> is kept, giving {"state":1}. A body with no "> is kept
			// whole apart from the removed closing tag.
			if (data.indexOf("\">") >= 0) {
				int begin = data.indexOf("\">") + 2;
				data = data.substring(begin);
			}
		} catch (Exception e) {
			// A null input fails inside replace and becomes a null return here.
			data = null;
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Reads the whole response body as one string, so each anonymous subclass above gets raw text
	 * in onResponse; as an inner class it can only be created from a BaseService instance.
	 */
	public abstract class MyCallback extends Callback<String> {

		@Override
		public String parseNetworkResponse(Response response) throws IOException {

			return response.body().string();

		}

	}

}
