/*
 * Builds a View for a host screen from a Context rather than being a screen itself. texts and img
 * are parallel arrays indexed by grid position. The adapter shows both, and a tap opens
 * WebViewActvity with the cell's title and a bundled asset page numbered from 1.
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

/**
 * The fifth exam page (拿本): six driving tips that open their page, and 更多 for the whole list
 * (MiJiActivity subType 5).
 */
public class MenuGetCar {
	private Context mContext;
	/**
	 * Must stay in the same order as img; getCount uses texts.length, so img needs at least as
	 * many entries.
	 */
	private String[] texts = { "开车十大注意事项", "车辆基本操作", "完美刹车的八大技巧", "行车出现故障如何处理", "特殊情况处理要领", "如何正确停车" };
	private int[] img = { R.drawable.new_getcar_1, R.drawable.new_getcar_2, R.drawable.new_getcar_3,
			R.drawable.new_getcar_4, R.drawable.new_getcar_5, R.drawable.new_getcar_6 };

	public MenuGetCar(Context context) {
		mContext = context;
	}

	protected View GetView() {
		// Inflated with no parent; the caller adds the returned View where it is shown.
		View cview = LayoutInflater.from(mContext).inflate(R.layout.getcar, null);
		GridView gridview = (GridView) cview.findViewById(R.id.gridview);
		gridview.setAdapter(new GridAdapter());
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(mContext, WebViewActvity.class);
				Bundle b = new Bundle();
				b.putString("reportName", texts[position]);
				// Position 0 opens getcar_jiqiao_1.html and position 5 opens getcar_jiqiao_6.html,
				// so assets/www needs a page for each cell.
				b.putString("reportUrl", "file:///android_asset/www/getcar_jiqiao_" + (position + 1) + ".html");
				i.putExtras(b);
				// No FLAG_ACTIVITY_NEW_TASK is set, so the Context passed in should be an
				// Activity.
				mContext.startActivity(i);
			}
		});
		cview.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext, MiJiActivity.class);
				Bundle b = new Bundle();
				b.putInt("subType", 5);
				b.putString("title", "拿本技巧");
				i.putExtras(b);
				mContext.startActivity(i);
			}
		});
		return cview;
	}

	class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return texts.length;
		}

		@Override
		public Object getItem(int position) {
			return texts[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused, and both its image and text are set again for the new
			// position.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.getcar_item, null);
			}
			((ImageView) convertView.findViewById(R.id.img_item)).setImageResource(img[position]);
			((TextView) convertView.findViewById(R.id.tv_item_text)).setText(texts[position]);
			return convertView;
		}
	}
}
