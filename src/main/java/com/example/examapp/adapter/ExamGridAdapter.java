/*
 * Feeds a grid of MediaBean items, with each cell showing a thumbnail and a title. getView reuses
 * cells through a ViewHolder tag. A bean whose thumb is "examuser" gets a local drawable. Any
 * other thumb is appended to WSUrl.ImagePath and fetched by DownImage into that cell's ImageView.
 */
package com.example.examapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.examapp.R;
import com.example.examapp.model.MediaBean;
import com.example.examapp.service.WSUrl;
import com.example.examapp.util.DownImage;

import java.util.List;

public class ExamGridAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private List<MediaBean> list;
	public String conName;

	public ExamGridAdapter(List<MediaBean> list,Context context) {
		this.list = list;
		this.mContext = context;
		// The string "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE, so this
		// yields the context's LayoutInflater.
		inflater=(LayoutInflater) mContext.getSystemService("layout_inflater");
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder=new ViewHolder();
			convertView = inflater.inflate(R.layout.exam_gridview_item,
					null);
			holder.item_iv=(ImageView)convertView.findViewById(R.id.exam_item_iv);
			holder.item_tv=(TextView)convertView.findViewById(R.id.exam_item_tv);
			convertView.setTag(holder);
		}else{
		
			holder=(ViewHolder)convertView.getTag();
			holder.item_iv=(ImageView)convertView.findViewById(R.id.exam_item_iv);
		}

		MediaBean bean=list.get(position);
		// Each bean needs a non-null thumb, since equals is called on it.
		if(bean.getThumb().equals("examuser")){
			
			holder.item_iv.setImageResource(R.drawable.light_playing_dr);
			holder.item_iv.setScaleType(ImageView.ScaleType.CENTER);
		}else{
			// For example, a thumb of "a.jpg" becomes ImagePath + "a.jpg", trimmed before the
			// download.
			String imgUrl = WSUrl.ImagePath+bean.getThumb();
			new DownImage(holder.item_iv).execute(imgUrl.trim());
			// Remote images are stretched to fill the cell, while the local drawable above is
			// centred without scaling.
			holder.item_iv.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		holder.item_tv.setText(bean.getTitle());
		return convertView;
	}

	class ViewHolder {

		ImageView item_iv;
		TextView item_tv;
	}


}
