/*
 * getView inflates a fresh row on every call and fills it from one PromotionBean; nothing is
 * cached or reused. The bean is stored in the row's tag, and the click listener reads it back from
 * the tapped view. It then passes the bean as a Serializable extra to PromotionDetailActivity.
 */
package com.obnezo.client.train.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnezo.client.train.Model.PromotionBean;
import com.obnezo.client.train.PromotionDetailActivity;
import com.obnezo.client.train.R;

/**
 * Builds one standalone promotion row from page_promotion_item for the home tab, as
 * PromotionAdapter does for the list. A tap opens the promotion's detail page.
 */
public class PromotionView {
	Context mContext;

	public PromotionView(Context ctx) {
		this.mContext = ctx;
	}

	/**
	 * isShowLine shows the line_px divider; false removes it with GONE.
	 */
	public View getView(PromotionBean bean, boolean isShowLine) {
		View convertView = LayoutInflater.from(mContext).inflate(R.layout.page_promotion_item, null);
		LinearLayout lin_promotion_item = (LinearLayout) convertView.findViewById(R.id.lin_promotion_item);
		TextView txt_title = (TextView) convertView.findViewById(R.id.txt_title);
		TextView txt_object = (TextView) convertView.findViewById(R.id.txt_object);
		TextView txt_dateTime = (TextView) convertView.findViewById(R.id.txt_dateTime);
		TextView txt_clickCount = (TextView) convertView.findViewById(R.id.txt_clickCount);
		ImageView imagePath = (ImageView) convertView.findViewById(R.id.imagePath);
		View line_px = convertView.findViewById(R.id.line_px);

		line_px.setVisibility(isShowLine ? View.VISIBLE : View.GONE);
		txt_title.setText(bean.getTitle());
		txt_object.setText(bean.getObjectStr());
		// Both times must be non-null. Each dash becomes a slash, and the two times are joined as
		// start~end.
		txt_dateTime.setText(bean.getStartTime().replace("-", "/") + "~" + bean.getEndTime().replace("-", "/"));
		txt_clickCount.setText(bean.getClickCount() + "");
		// The image loads only for a non-empty path, trimmed first; otherwise the layout's own
		// image stays.
		if (bean.getImagePath() != null && !bean.getImagePath().equals("")) {
			ImageLoader.getInstance().displayImage(bean.getImagePath().trim(), imagePath);
		}

		lin_promotion_item.setTag(bean);
		lin_promotion_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PromotionDetailActivity.class);
				Bundle bundle = new Bundle();
				// The bean comes from the tag of the tapped view, which getView set just before
				// wiring this listener.
				bundle.putSerializable("PromotionBean", (PromotionBean) v.getTag());
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
}
