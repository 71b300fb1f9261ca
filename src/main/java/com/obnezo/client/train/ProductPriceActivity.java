/*
 * Lists the current company's product classes, grouped in sections headed by company name. getData
 * fetches the class list, caches the raw JSON and parses it. initData then groups the beans,
 * rewrites their image paths into URLs and inflates one row per class. Each row's thumbnail comes
 * from the external cache folder when a file named by the URL's MD5 exists, or is otherwise
 * downloaded by DownImage. Tapping any part of a row opens ProductPriceDetailsActivity with that
 * ClassBean.
 */
package com.obnezo.client.train;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yin.common.library.IServiceCallBack;
import com.yin.common.library.UtilHelper;
import com.obnezo.client.train.Model.ClassBean;
import com.obnezo.client.train.Service.BasicInfoService;
import com.obnezo.client.train.Service.LocalCacheService;
import com.obnezo.client.train.Service.WSUrl;
import com.obnezo.client.train.Util.ImageDownLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ProductPriceActivity extends BaseActivity {
	List<ClassBean> list = new ArrayList<ClassBean>();
	/**
	 * Keyed by company name; because it is a HashMap, the section order on screen does not follow
	 * the order of the server list.
	 */
	Map<String, List<ClassBean>> map = new HashMap<String, List<ClassBean>>();
	private LinearLayout lin_main_view;
	BasicInfoService service;
	private ListView list_class;
	private ImageLoader imageLoader;
	LocalCacheService cacheService;
	File cache;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_product_price, "产品列表");
		service = new BasicInfoService();
		imageLoader = ImageLoader.getInstance();
		cacheService = new LocalCacheService();
		CreateFileCache();
		initView();
		getData();
	}
	/**
	 * The external-storage cache folder that initData checks for existing thumbnails and that
	 * DownImage downloads into.
	 */
	public void CreateFileCache(){
		
		cache = new File(Environment.getExternalStorageDirectory(),"cache");
		if(!cache.exists()){
			cache.mkdirs();
		}
	}
	public void initView(){
		lin_main_view = (LinearLayout) findViewById(R.id.lin_main_view);
	}
	/**
	 * On success, initData dismisses the loading indicator. Every other outcome falls through to
	 * the failure message below: a state other than 1, a missing or null result, or an exception
	 * such as a non-numeric company id in parseInt.
	 */
	public void getData() {
		showLoading("正在加载数据", false);
		String companyId = currentCompanyId();
		service.GetProductClassList(companyId, new IServiceCallBack() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			@Override
			public void onComplete(int state, JSONObject result) {
				try {
					if (state == 1) {
						if (result.has("result")) {
							if (!result.isNull("result")) {
								list = service.GetProductClassJsonToObject(result.getJSONArray("result"));
								// The raw result JSON is cached under the numeric company id.
								cacheService.AddClass(Integer.parseInt(ProductPriceActivity.this
										.currentCompanyId()), result.getString("result"));
								if (list.size() == 0) {
									ProductPriceActivity.this
											.ShowMessage("暂无产品");
								}
								initData();
								// Returning here skips the failure message; an empty list still
								// reaches initData, which then adds no sections.
								return;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				ProductPriceActivity.this.dismissLoading();
				ProductPriceActivity.this.ShowMessage("加载数据失败");
			}
		});
	}
	public void initData(){
		if(list.size()>0){
			for (int i = 0; i < list.size(); i++) {
				ClassBean bean = list.get(i);
				if (map.containsKey(bean.getCompanyName())) {
					List<ClassBean> itemList = map.get(bean.getCompanyName());
					itemList.add(bean);
					map.put(bean.getCompanyName(), itemList);
				} else {
					List<ClassBean> itemList = new ArrayList<ClassBean>();
					itemList.add(bean);
					map.put(bean.getCompanyName(), itemList);
				}
			}
			Set<String> set = map.keySet();
			for (String key : set) {
				List<ClassBean> mapList = map.get(key);
				View view = LayoutInflater.from(context).inflate(R.layout.page_product_price_item, null);
				TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
				LinearLayout lin_class_list = (LinearLayout) view.findViewById(R.id.lin_class_lsit);
				txt_title.setText(key);
				for (int j = 0; j < mapList.size(); j++) {
					final ClassBean cb = mapList.get(j);
					// Strips every "../" and prefixes the server path; for example, "../img/a.jpg"
					// becomes CarManagerPath + "img/a.jpg". The content image is prefixed only
					// when it is non-empty, so an empty value stays empty.
					cb.setImage(cb.getImage().replace("../", ""));
					cb.setImage(WSUrl.CarManagerPath + cb.getImage());
					cb.setContentImage(cb.getContentImage().replace("../", ""));
					if(!cb.getContentImage().equals("")){
						cb.setContentImage(WSUrl.CarManagerPath + cb.getContentImage());
					}else{
						cb.setContentImage("");
					}

					View itemView = LayoutInflater.from(context).inflate(R.layout.page_product_price_class_school_item,
							null);
					TextView txtClassName = (TextView) itemView.findViewById(R.id.txtClassName);
					TextView txtRemark = (TextView) itemView.findViewById(R.id.txtRemark);
					TextView txtPrice = (TextView) itemView.findViewById(R.id.txtPrice);
					final ImageView imageView = (ImageView)itemView.findViewById(R.id.imageView);
					final LinearLayout linText = (LinearLayout) itemView.findViewById(R.id.linText);
					
					txtClassName.setText(cb.getClassNameCH() + cb.getClassNameEn());
					txtRemark.setText(cb.getTitle());
					txtPrice.setText("￥" + cb.getPrice() + "/人");
					try {
						// The cache file name is the MD5 of the image URL plus the extension after
						// the last dot, for example md5 + ".jpg". A URL with no dot makes
						// substring(-1) throw; the exception is caught below and leaves the view
						// without an image.
						String name = UtilHelper.getMD5(cb.getImage())+cb.getImage().trim().substring(cb.getImage().trim().lastIndexOf("."));
						File file = new File(cache,name);
						if(file.exists()){
							Uri uri = Uri.fromFile(file);
							String imgPath = ImageDownLoader.getRealFilePath(context, uri);
							Bitmap bitmap = ImageDownLoader.ThumbBitmap(imgPath, context);
							imageView.setImageBitmap(bitmap);
						}else{
							new DownImage(imageView).execute(cb.getImage().trim());
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					// The tag carries the bean so the click listener can read it; the text views
					// forward their clicks through performClick, so the whole row opens the same
					// details page.
					imageView.setTag(cb);
					imageView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ClassBean cc = (ClassBean) v.getTag();
							Intent intent = new Intent(context,ProductPriceDetailsActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("ClassBean", cc);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
					
					linText.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							imageView.performClick();
						}
					});
					
					txtRemark.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							imageView.performClick();
						}
					});
					txtPrice.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							imageView.performClick();
						}
					});
					lin_class_list.addView(itemView);
				}
				lin_main_view.addView(view);
			}
		}
		dismissLoading();
	}
	/**
	 * Downloads an image into the cache folder off the main thread and shows it once done; if the
	 * download throws, the result is null and the view is left unchanged.
	 */
	public class DownImage extends AsyncTask<String, Integer, Uri>{
		ImageView mImageView;
		public DownImage(ImageView imageView){
			this.mImageView = imageView;
		}
		@Override
		protected Uri doInBackground(String... params) {
			Uri imageURI = null;
			try {
				imageURI = ImageDownLoader.getImageURI(params[0], cache);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return imageURI;
		}
		
		@Override
		protected void onPostExecute(Uri result) {
			super.onPostExecute(result);
			if(mImageView != null && result != null){
				mImageView.setImageURI(result);
			}
		}
	}
}
