/*
 * Shows the details of a serialized PromotionBean from the launch extras and then reports a click
 * on it to the server. Text fields are filled in order, the date range is rewritten into the
 * Chinese date form, and the detail picture comes from a file in the external "cache" folder when
 * one exists, or else is loaded through the image loader. One exception in any step ends the rest
 * of the method, including the click report.
 */
package com.obnezo.client.train;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yin.common.library.UtilHelper;
import com.obnezo.client.train.Model.PromotionBean;
import com.obnezo.client.train.Service.BasicInfoService;
import com.obnezo.client.train.Util.ImageDownLoader;

import java.io.File;
import java.text.SimpleDateFormat;

public class PromotionDetailActivity extends BaseActivity {

	PromotionBean bean;

	TextView txt_theme;
	TextView txt_dateTime;
	TextView txt_object;
	TextView txt_content;
	TextView txt_range;
	TextView txt_title;
	TextView txt_class;
	ImageView imageView;

	File cache = null;

	private String fileName = "main_recommend_head.jpg";

	String imagePath = "http://img4.imgtn.bdimg.com/it/u=3795918328,1317960670&fm=11&gp=0.jpg";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_promotion_detail, "活动详情");

		// Only points at the folder; it is not created here.
		cache = new File(Environment.getExternalStorageDirectory(), "cache");

		// imageLoader配置
		imageLoader = ImageLoader.getInstance();

		if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable("PromotionBean") != null) {
			bean = (PromotionBean) getIntent().getExtras().getSerializable("PromotionBean");
		}
		loadPromotion();
	}

	public void loadPromotion() {
		txt_theme = (TextView) findViewById(R.id.txt_theme);
		txt_dateTime = (TextView) findViewById(R.id.txt_dateTime);
		txt_object = (TextView) findViewById(R.id.txt_object);
		txt_content = (TextView) findViewById(R.id.txt_content);
		txt_range = (TextView) findViewById(R.id.txt_range);
		imageView = (ImageView) findViewById(R.id.imageView);
		txt_class = (TextView) findViewById(R.id.txt_class);

		// Both formats are used together in the date line below: each time string is parsed with
		// dfdes (dash form) and written with dfsrc (year/month/day characters).
		SimpleDateFormat dfsrc = new SimpleDateFormat("yyyy年MM月dd日");
		SimpleDateFormat dfdes = new SimpleDateFormat("yyyy-MM-dd");
		try {
			if (bean != null) {
				txt_class.setText(bean.getClassName());
				txt_theme.setText(bean.getTheme());
				// A time that does not match the dash form throws ParseException, and the catch
				// below leaves the range, content and picture unset and sends no click report.
				txt_dateTime.setText(dfsrc.format(dfdes.parse(bean.getStartTime())) + "--" + dfsrc.format(dfdes.parse(bean.getEndTime())));
				txt_object.setText(bean.getObjectStr());
				txt_range.setText(bean.getRange());
				txt_content.setText(bean.getContent());

				// Same cache name scheme as the product page: MD5 of the trimmed URL plus its
				// extension; a URL with no "." throws and is caught below.
				String fileName = UtilHelper.getMD5(bean.getImageXQ().trim()) + bean.getImageXQ().trim().substring(bean.getImageXQ().trim().lastIndexOf("."));
				File f1 = new File(cache, fileName);

				if (f1.exists()) {
					Uri uri = Uri.fromFile(f1);
					String fileurl = ImageDownLoader.getRealFilePath(context, uri);
					Bitmap bitmap_user = ImageDownLoader.ThumbBitmap(fileurl, context);
					imageView.setImageBitmap(bitmap_user);
				} else {
					// On a cache miss the image loader fetches the URL and sets the view itself.
					imageLoader.displayImage(bean.getImageXQ().trim(), imageView);
				}

				// Reached only when every step above succeeded, so a click is counted only for a
				// fully shown promotion.
				AddClickCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void AddClickCount() {
		BasicInfoService service = new BasicInfoService();
		// A null callback means the server's reply is never read.
		service.UpdatePromotionClickCount(bean.getId(), null);
	}
}
