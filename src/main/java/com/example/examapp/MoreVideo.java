/*
 * Shows a grid of subject-two or subject-three videos, chosen by the videotype extra. Each cell
 * shows a title and a thumbnail fetched by DownImage from WSUrl.ImagePath plus the item's thumb
 * path. Tapping a cell opens MediaWebActivity with that video's link, title, description and click
 * count.
 */
package com.example.examapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.examapp.model.MediaBean;
import com.example.examapp.service.WSUrl;
import com.example.examapp.util.DownImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: MoreVideo
 * @Description:科目二，科目三，视频界面
 * 
 */
public class MoreVideo extends ExamBaseActivity {
	private GridView gd_m;
	private VideoAdapter videoAdapter;
	private GridView gd_video;
	private int videotype;
	private List<MediaBean> mlist=new ArrayList<MediaBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				videotype= bundle.getInt("videotype");
			}
		}
		// Only videotype 1 selects the subject-two title and list. Any other value, including 0
		// when the extra is missing, selects subject three.
		setContentView(R.layout.morevideo, videotype==1?"科目二视频":"科目三视频");
		
		gd_video = (GridView) findViewById(R.id.gd_video);
		videoAdapter = new VideoAdapter(context);
		gd_video.setAdapter(videoAdapter);
		// mlist is pointed at MenuSubjectTwoThree's static list after setAdapter. The adapter
		// reads the field on each call, so it still sees the assigned list.
		if(videotype==1)
		{
			mlist=MenuSubjectTwoThree.mlist_2;
		}else
		{
			mlist=MenuSubjectTwoThree.mlist_3;	
		}
		gd_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped item is kept in the bean field, so that field always holds the most
				// recently tapped video.
				bean = mlist.get(position);
				Intent i = new Intent();
				i.setClass(context, MediaWebActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("mediaUrl", bean.getLink());
				bundle.putString("mediaTitle", bean.getTitle());
				bundle.putString("mediaContent", bean.getDescription());
				bundle.putInt("mediaClick", bean.getClick());
				i.putExtras(bundle);
				context.startActivity(i);
			}
		});
	}
	private MediaBean bean;
	
	
	
	public class VideoAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context mContext;
		public String conName;
		public VideoAdapter(Context c) {
			mContext = c;
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return mlist.size();
		}

		public Object getItem(int position) {
			return mlist.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.exam_gridview_item, null);
				holder.item_iv = (ImageView) convertView.findViewById(R.id.exam_item_iv);
				holder.item_tv = (TextView) convertView.findViewById(R.id.exam_item_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				holder.item_iv = (ImageView) convertView.findViewById(R.id.exam_item_iv);
			}
			 MediaBean bean = mlist.get(position);
			holder.item_tv.setText(bean.getTitle());
			// Thumb is a path relative to WSUrl.ImagePath. The whole URL is trimmed before it is
			// handed to DownImage.
			String url = WSUrl.ImagePath + bean.getThumb();
			// A new download task starts on every bind, including when a recycled cell is bound
			// again.
			new DownImage(holder.item_iv).execute(url.trim());
			holder.item_iv.setScaleType(ImageView.ScaleType.FIT_XY);
			return convertView;
		}

		class ViewHolder {
			ImageView item_iv;
			TextView item_tv;
		}

	}
}
