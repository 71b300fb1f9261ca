/*
 * Binds a list of PromotionBean items to rows of page_promotion_item, showing the title, object
 * text, date range, click count and a picture for each. The picture file lives in a "cache" folder
 * on external storage under a name built from the MD5 of its URL plus the URL's extension. If that
 * file exists, it is decoded at once through ImageDownLoader.ThumbBitmap. If not, a stub image is
 * shown while a DownImage task fetches the file in the background and fills the view when done.
 * Rows are recycled through a ViewHolder kept in the view tag, and tapping a row opens
 * PromotionDetailActivity with the row's bean.
 */
package com.obnezo.client.train.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yin.common.library.UtilHelper;
import com.obnezo.client.train.Model.PromotionBean;
import com.obnezo.client.train.PromotionDetailActivity;
import com.obnezo.client.train.R;
import com.obnezo.client.train.Util.ImageDownLoader;

import java.io.File;
import java.util.List;

@SuppressLint("NewApi")
public class PromotionAdapter extends BaseAdapter {

	/**
	 * The list is held by reference, so changes to it show on the next getCount or getView call.
	 */
	public PromotionAdapter(Context context, List<PromotionBean> list,
			ImageLoader imageLoader) {
		this.mContext = context;
		this.mList = list;
		this.imageLoader = imageLoader;
		//设置照片默认的缓存路径
		cache = new File(Environment.getExternalStorageDirectory(),"cache");
	}

	File cache = null;
	Context mContext;
	List<PromotionBean> mList;
	private ImageLoader imageLoader;
	
	@Override
	public int getCount() {
		Log.i("8023", "进来了   This is number:"+mList.size());		
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mList.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Log.i("8023", "进来了   This is position:"+position);
		
		final PromotionBean bean = mList.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.page_promotion_item, null);
			viewHolder.lin_promotion_item = (LinearLayout) convertView.findViewById(R.id.lin_promotion_item);
			viewHolder.txt_title = (TextView) convertView
					.findViewById(R.id.txt_title);
			viewHolder.txt_object = (TextView) convertView
					.findViewById(R.id.txt_object);
			viewHolder.txt_dateTime = (TextView) convertView
					.findViewById(R.id.txt_dateTime);
			viewHolder.txt_clickCount = (TextView) convertView
					.findViewById(R.id.txt_clickCount);
			viewHolder.imagePath = (ImageView) convertView.findViewById(R.id.imagePath);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.txt_title.setText(bean.getTitle());
		viewHolder.txt_object.setText(bean.getObjectStr());
		// Each "-" in both times becomes "/", and the two are joined with "~" into one "start~end"
		// string.
		viewHolder.txt_dateTime.setText(bean.getStartTime().replace("-", "/")
				+ "~" + bean.getEndTime().replace("-", "/"));
		viewHolder.txt_clickCount.setText(bean.getClickCount() + "");
		// The bean goes into the image view's tag before any download starts, so DownImage can
		// later tell whether this view still shows the same row.
		viewHolder.imagePath.setTag(bean);
		if (bean.getImagePath() != null && !bean.getImagePath().equals("")) {			
			// 本地缓存文件名: 图片地址的MD5 + 原扩展名
			String imagePath = UtilHelper.getMD5(bean.getImagePath().trim())
					+ "" + bean.getImagePath().trim().substring (bean.getImagePath().trim().lastIndexOf("."));		
			File Filepng = new File(cache,imagePath);		
			if(Filepng.exists()){
				Uri uri = Uri.fromFile(Filepng);
				String url = ImageDownLoader.getRealFilePath(mContext, uri);
				Bitmap PromotionPic = ImageDownLoader.ThumbBitmap(url, mContext);
				viewHolder.imagePath.setImageBitmap(PromotionPic);
			}
			else{ 
				viewHolder.imagePath.setImageResource(R.drawable.icon_stub);
				new DownImage(viewHolder.imagePath).execute(bean.getImagePath().trim());
			}
		}else{
			// With no image path, the stub drawable is drawn with corners rounded at a radius of
			// 18.
			Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_stub);
				Bitmap roundBitmap=UtilHelper.getRoundedCornerBitmap(bitmap,18.0F);
			viewHolder.imagePath.setImageBitmap(roundBitmap);				
		}
		
		viewHolder.lin_promotion_item.setTag(bean);
		viewHolder.lin_promotion_item.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// The bean is read back from the tag set just above rather than taken from the
				// captured variable, so a recycled row opens whatever it currently shows.
				PromotionBean _bean = (PromotionBean) v.getTag();
				Intent intent = new Intent(mContext, PromotionDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("PromotionBean", _bean);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
	
	
	public class ViewHolder {
		ImageView imagePath;
		LinearLayout lin_promotion_item;
		TextView txt_title;
		TextView txt_object;
		TextView txt_dateTime;
		TextView txt_clickCount;
	}
	/**
	 * Keyed by image URL; read by setImageView and written through addBitmapToMemoryCache.
	 */
	private LruCache<String, Bitmap> mMemoryCache;
	   
	/**
	 * A memory hit is shown directly; on a miss the stub is shown and a DownImage task loads the
	 * URL.
	 */
	private void setImageView(String imageUrl, ImageView imageView) {
		Bitmap bitmap = getBitmapFromMemoryCache(imageUrl);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}else{
			imageView.setImageResource(R.drawable.icon_stub);
			new DownImage(imageView).execute(imageUrl);
		}
	}

	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		// An existing entry for the key is kept, and the new bitmap is ignored.
		if (getBitmapFromMemoryCache(key) == null) {
			mMemoryCache.put(key, bitmap);
		}
	}

	public Bitmap getBitmapFromMemoryCache(String key) {
		return mMemoryCache.get(key);
	}
	
	/**
	 * The single task parameter is the image URL string, and the result is the local file path as
	 * a String, or "" on failure.
	 */
	public class DownImage extends AsyncTask{
		private ImageView imageView;
		private Object tag;
		
		public DownImage(ImageView imageView){
			this.imageView = imageView;
			// The tag is captured now, so it holds the bean that getView set just before starting
			// this task.
			this.tag = imageView.getTag();
		}
		
		@Override
		protected Object doInBackground(Object... arg0) {
		
			String url = (String)arg0[0];
			String BmPath = "";
			try {
					// The URL is resolved against the cache folder to a Uri, which is then turned
					// into a real file path. Any exception or OutOfMemoryError leaves the empty
					// path to be returned.
					Uri uri = ImageDownLoader.getImageURI_CH(url,cache);
					BmPath = ImageDownLoader.getRealFilePath(mContext, uri);
					return BmPath;
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}	
				return BmPath;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// The tags are compared by identity, so if the view was rebound to another bean while
			// the task ran, the result is dropped and does not overwrite the newer row.
			if (imageView.getTag() != tag) {
				return;
			}
			
			String BmPath = (String)result;
			Bitmap bitmap = ImageDownLoader.ThumbBitmap(BmPath, mContext);
			imageView.setImageBitmap(bitmap);
		}
	}
}
