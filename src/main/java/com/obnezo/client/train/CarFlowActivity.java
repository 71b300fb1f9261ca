/*
 * Shows one of four fixed information pages in a single ImageView, chosen by the "PageType" extra
 * and defaulting to page 1. Pages 2 and 3 show bundled drawables, while pages 1 and 4 go through
 * getData, which uses a cached JSON record if it is fresh enough and otherwise asks
 * BasicInfoService and stores the reply. In both paths the first record's image path becomes a
 * URL, and the MD5 of that URL names a file in the external "cache" folder. An existing file is
 * decoded straight away; otherwise DownImage fetches it in the background and sets the bitmap when
 * it finishes.
 */
package com.obnezo.client.train;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import com.yin.common.library.IServiceCallBack;
import com.yin.common.library.UtilHelper;
import com.obnezo.client.train.Model.LocalCacheBean;
import com.obnezo.client.train.Service.BasicInfoService;
import com.obnezo.client.train.Service.LocalCacheService;
import com.obnezo.client.train.Service.WSUrl;
import com.obnezo.client.train.Util.CalendarUtil;
import com.obnezo.client.train.Util.ImageDownLoader;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarFlowActivity extends BaseActivity {

	ImageView imageView;
	Bitmap bp;
	float scaleWidth, scaleHeight;
	boolean num = false;
	LocalCacheService cacheService;
	/**
	 * Folder on external storage where image files are looked up by the MD5 of their URL; it is
	 * set in onCreate before showPage runs, and getData depends on that.
	 */
	File cache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_carflow, "学车流程");
		imageView = (ImageView) findViewById(R.id.imageView);
		cacheService = new LocalCacheService();
		cache = new File(Environment.getExternalStorageDirectory(), "cache");

		// The extra is read as a string and parsed, so a value that is not an integer makes
		// parseInt throw here.
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().getString("PageType") != null) {
			showPage(Integer.parseInt(getIntent().getExtras().getString(
					"PageType")));
		} else {
			showPage(1);
		}

	}

	/**
	 * Page 1 asks the server for type 2 and page 4 for type 1. Any number outside 1 to 4 leaves
	 * the image unchanged and sets an empty title.
	 */
	public void showPage(int type) {
		String title = "";
		if (type == 1) {
			title = "学车流程";
			getData(2);
		} else if (type == 2) {
			imageView.setImageResource(R.drawable.img_service);
			title = "服务承诺";
		} else if (type == 3) {
			imageView.setImageResource(R.drawable.img_apply);
			title = "报名须知";
		} else if (type == 4) {
			title = "教学质量";
			getData(1);
		}
		setTitleText(title);
	}

	public void getData(int type) {
		showLoading("正在加载数据", false);
		LocalCacheBean bean = cacheService.GetCarFlowJson(
				currentCompanyId(), type);
		// hours keeps the value 0 when no key date is stored, so cached content without a date
		// passes the freshness check below.
		long hours = 0;
		if (bean != null && bean.getKeyDate() != null
				&& !bean.getKeyDate().equals("")) {
			CalendarUtil calendar = new CalendarUtil();
			hours = calendar.getCompareHour(bean.getKeyDate(),
					new CalendarUtil().getCurrentTime());
		}
		if (bean != null && bean.getKeyContent() != null
				&& !bean.getKeyContent().equals("") && hours < 24) {
			JSONArray jsonArray;
			try {
				// 读取缓存信息
				dismissLoading();
				jsonArray = new JSONArray(bean.getKeyContent());
				JSONObject JsonObject = jsonArray.getJSONObject(0);
				// Removes every "../" so the server's relative path can be appended to the base.
				// For example, "../upload/a.jpg" becomes "upload/a.jpg".
				String image = JsonObject.getString("image").replace("../","");
				String imagePath = WSUrl.CarManagerPath + image;
				// 判断存不存在这个文件
				String name = UtilHelper.getMD5(imagePath);
				File file = new File(cache, name);
				if (file.exists()) {
					Uri uri = Uri.fromFile(file);
					String imgPath = ImageDownLoader.getRealFilePath(context, uri);
					Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
					imageView.setImageBitmap(bitmap);
				} else {
					new DownImage(imageView).execute(imagePath);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// 缓存为空或已过期，重新读取数据
			BasicInfoService service = new BasicInfoService();
			// The page type is sent as a string; the reply's "result" array is what the cache
			// branch above parses later.
			service.GetTeachQualitySearchApp(currentCompanyId(), type + "",
					new IServiceCallBack() {
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						public void onComplete(int state, JSONObject result) {
							dismissLoading();
							try {

								String imgPath = result.optJSONArray("result")
										.getJSONObject(0).getString("url");
								String image = result.optJSONArray("result")
										.getJSONObject(0).getString("image").replace("../","");
								String imagePath = WSUrl.CarManagerPath + image;
								// The whole "result" array is cached under the company id, parsed
								// to int. A non-numeric id or a missing key throws, and the catch
								// below leaves the image unset.
								cacheService.AddCarFlowAndTeach(
										Integer.parseInt(currentCompanyId()),
										result.getString("result"), type);
								String name = UtilHelper.getMD5(imagePath);
								File file = new File(cache, name);
								if (file.exists()) {
									Uri uri = Uri.fromFile(file);
									String url = ImageDownLoader
											.getRealFilePath(context, uri);
									Bitmap bitmap = BitmapFactory
											.decodeFile(url);
									imageView.setImageBitmap(bitmap);
								} else {
									new DownImage(imageView).execute(imagePath);
								}
							} catch (Exception err) {

							}
						}
					});
		}
	}

	/**
	 * Raw AsyncTask: its single parameter is the image URL string, and its result is a local file
	 * path string.
	 */
	public class DownImage extends AsyncTask {
		private ImageView imageView;

		public DownImage(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected Object doInBackground(Object... arg0) {
			String url = (String) arg0[0];
			String imgPath = "";
			try {
				Uri uri = ImageDownLoader.getImageURI_CH(url, cache);
				imgPath = ImageDownLoader.getRealFilePath(context, uri);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If the download throws, the empty path is returned; BitmapFactory.decodeFile then
			// yields null, and the image view is cleared.
			return imgPath;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			String imgPath = (String) result;
			Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
			imageView.setImageBitmap(bitmap);
		}

	}

}
