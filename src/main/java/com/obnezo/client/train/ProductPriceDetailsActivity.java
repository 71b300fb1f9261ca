/*
 * Shows one product's detail picture and description, taken from a serialized ClassBean in the
 * launch extras, with a button to apply for it and a button to dial the company. onCreate must
 * call CreateFileCache before initView, because initView names the image's cache file inside that
 * directory. The picture comes from a cached file under external storage when one exists;
 * otherwise the DownImage task downloads it into the same directory and shows it when done. The
 * apply button opens the login screen with request code 9001 when nobody is logged in, and
 * onActivityResult then opens the apply screen if a user now exists.
 */
package com.obnezo.client.train;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yin.common.library.UtilHelper;
import com.obnezo.client.train.Model.ClassBean;
import com.obnezo.client.train.Util.CompanyPhone;
import com.obnezo.client.train.Util.ImageDownLoader;

import java.io.File;

public class ProductPriceDetailsActivity  extends BaseActivity{

	private TextView txt_remark;
	private Button btn_apply;
	private Button btnPhone;

	/**
	 * Stays null when the extras carry no "ClassBean", and initView reads it without a check.
	 */
	private ClassBean classBean = null;

	private ImageView imageView;
	/**
	 * Directory shared by the cache lookup in initView and the download in DownImage.
	 */
	File cache;
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_product_price_details, "产品详情");

		// imageLoader配置
		imageLoader = ImageLoader.getInstance();

		if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable("ClassBean") != null) {
			classBean = (ClassBean) getIntent().getExtras().getSerializable("ClassBean");
		}

		CreateFileCache();
		initView();
	}
	
	/**
	 * Makes the "cache" folder under external storage if it is missing.
	 */
	public void CreateFileCache(){
		cache = new File(Environment.getExternalStorageDirectory(), "cache");
		if (!cache.exists()) {
			cache.mkdirs();// 创建文件夹
		}
	}

	public void initView() {

		imageView = (ImageView) findViewById(R.id.imageView);
		String imgPath = "";
		// An empty content image falls back to the product's main image.
		if (classBean.getContentImage().equals("")) {
			imgPath = classBean.getImage();
		} else {
			imgPath = classBean.getContentImage();
		}

		try {
			// The cache name is the MD5 of the path plus its extension, so "x/y.png" maps to the
			// hash followed by ".png". A path with no "." gives lastIndexOf -1, so substring
			// throws and the catch below leaves the image empty.
			String fileName = UtilHelper.getMD5(imgPath) + imgPath.substring(imgPath.trim().lastIndexOf("."));
			File f1 = new File(cache, fileName);
			// A cache hit is decoded straight to a thumbnail on the UI thread, with no network
			// call.
			if (f1.exists()) {
				Uri uri = Uri.fromFile(f1);
				String fileurl = ImageDownLoader.getRealFilePath(context, uri);
				Bitmap bitmap_user = ImageDownLoader.ThumbBitmap(fileurl, context);
				imageView.setImageBitmap(bitmap_user);
			} else {
				DownImage task = new DownImage(imageView);
				task.execute(imgPath.trim());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		txt_remark = (TextView) findViewById(R.id.txt_remark);
		// Guards against the literal text "null" as well as a null value, so neither is shown as a
		// description.
		if (classBean.getClassDesc() != null && !classBean.getClassDesc().equals("null")) {
			txt_remark.setText(classBean.getClassDesc());
		}

		btn_apply = (Button) findViewById(R.id.btn_apply);
		btn_apply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (currentUser() == null) {
					Intent loginIntent = new Intent(context, UserLoginActivity.class);
					// Request code 9001 is the one onActivityResult checks to continue to the
					// apply screen after login.
					startActivityForResult(loginIntent, 9001);
				} else {
					Intent intent = new Intent(context, ProductApplyActivity.class);
					Bundle bunder = new Bundle();
					bunder.putSerializable("ClassBean", classBean);
					intent.putExtras(bunder);
					startActivity(intent);
				}
			}
		});

        btnPhone = (Button) findViewById(R.id.btnPhone);
        // The number is looked up once, when the view is built, and is then fixed in the listener.
        btnPhone.setOnClickListener(new Onclics(CompanyPhone.GetPhone(currentCompanyId())));
	}

    class Onclics implements android.view.View.OnClickListener {

        private String mobiles;

        public Onclics(String phone) {
        	mobiles = phone;
        }

        public void onClick(View view) {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            Intent localIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + mobiles));
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(localIntent);
        }
    }

	public class DownImage extends AsyncTask {
		private ImageView imageView;

		public DownImage(ImageView imageView) {
			this.imageView = imageView;
		}

		/**
		 * Runs off the UI thread; if the download fails, the empty path is still passed on to
		 * onPostExecute.
		 */
		protected Object doInBackground(Object... params) {
			String imgUrl = (String) params[0];
			String filePath = "";
			try {
				// 文件下载
				Uri imgUri = ImageDownLoader.getImageURI_CH(imgUrl, cache);
				filePath = ImageDownLoader.getRealFilePath(context, imgUri);

			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return filePath;
		}

		/**
		 * Runs on the UI thread, which is why the bitmap is set on the view here and not in
		 * doInBackground.
		 */
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			String filePath = (String) result;
			Bitmap bitmap_user = ImageDownLoader.ThumbBitmap(filePath, context);
			// 设置网络图片
			imageView.setImageBitmap(bitmap_user);
		}

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked; only whether a user exists after the login screen closes.
		if (requestCode == 9001) {
			if (currentUser() != null) {
				Intent intent = new Intent(context, ProductApplyActivity.class);
				Bundle bunder = new Bundle();
				bunder.putSerializable("ClassBean", classBean);
				intent.putExtras(bunder);
				startActivity(intent);
			}
		}
	}
}
