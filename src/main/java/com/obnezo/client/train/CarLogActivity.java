/*
 * Loads the current student's driving-school progress log and builds it as numbered rows inside
 * lin_panel. getDate binds the views and starts the service call. When the state is 1, the
 * callback turns the "result" array into StudentLogBean entries and calls initView; when the state
 * is -2, it hides the timeline line and shows an error. initView picks a layout per entry: an
 * entry with more than one sub-item gets an expandable block holding one child row per sub-item,
 * and any other entry gets a single flat row. Because list is replaced inside the callback,
 * initView only sees real data when the callback calls it.
 */
package com.obnezo.client.train;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.StudentLogBean;
import com.obnezo.client.train.Service.BasicInfoService;
import com.obnezo.client.train.Util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CarLogActivity extends BaseActivity {

	private LinearLayout lin_panel;
	private Context mContext;
	private ScrollView scrollview;
	private LinearLayout lin_main_panel;
	private ImageView img_line;
	BasicInfoService service ;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_carlog, "学车进度");
		mContext = this;
		service = new BasicInfoService();
		// Keeps list non-null until the service callback replaces it with the parsed result.
		list = new ArrayList<StudentLogBean>();
		getDate();
	}

	List<StudentLogBean> list;

	private void getDate() {
		// The views are bound here, before the request starts, because the callback reads img_line
		// and initView writes into lin_panel.
		lin_panel = (LinearLayout) findViewById(R.id.lin_panel);
		img_line = (ImageView) findViewById(R.id.img_line);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		lin_main_panel = (LinearLayout) findViewById(R.id.lin_main_panel);
		service.GetStudentLog(currentUser().getStuId() + "",currentCompanyId(),
				new IServiceCallBack() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onComplete(int state, JSONObject result) {
						// Only states -2 and 1 are handled; any other state leaves the page empty
						// with no message.
						if (state == -2) {
							img_line.setVisibility(View.GONE);
							ShowMessage("连接服务器失败");
						}
						else if (state == 1) {
							try {
								list = service
										.GetStudentLogToJson(result
												.getJSONArray("result"));
								// An empty log hides the vertical line; initView then adds no
								// rows.
								if (list.size() == 0) {
									img_line.setVisibility(View.GONE);
								}
								initView();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}
				});
	}

	public void initView() {
		View view = null;
		for (int i = 0; i < list.size(); i++) {
			// getItemList must be non-null for every entry. An entry with exactly one sub-item
			// takes the flat layout, which shows the entry's own date, name and remark rather than
			// the sub-item's.
			if (list.get(i).getItemList().size() > 1) {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.page_carlog_item2, null);
				TextView txt_parentDate = (TextView) view
						.findViewById(R.id.txt_parentDate);
				TextView txt_parentName = (TextView) view
						.findViewById(R.id.txt_parentName); 
				LinearLayout lin_parent = (LinearLayout) view
						.findViewById(R.id.lin_parent);
				LinearLayout lin_image = (LinearLayout) view
						.findViewById(R.id.lin_image);
				ImageView img_btn = (ImageView) view.findViewById(R.id.img_btn);
				LinearLayout lin_son = (LinearLayout) view.findViewById(R.id.lin_son);
				TextView txtNum = (TextView) view.findViewById(R.id.txt_num);
				// Each sub-item becomes a horizontal row of three TextViews, each with width 0 and
				// weight 1. Date, type name and remark therefore each take a third of the width at
				// 12sp, separated by a 5dp bottom margin.
				for (int j = 0; j < list.get(i).getItemList().size(); j++) {
					List<StudentLogBean> itemList = list.get(i).getItemList();
					LinearLayout lin_item = new LinearLayout(mContext);
					LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					params2.setMargins(0, 0, 0, Util.dip2px(mContext, 5));
					lin_item.setLayoutParams(params2);
					// 0 is LinearLayout.HORIZONTAL.
					lin_item.setOrientation(0);

					TextView txt_date = new TextView(mContext);
					LinearLayout.LayoutParams params_text_date = new LinearLayout.LayoutParams(
							0, LayoutParams.WRAP_CONTENT, 1);
					params_text_date.gravity = Gravity.CENTER_VERTICAL;
					txt_date.setLayoutParams(params_text_date);
					txt_date.setGravity(Gravity.LEFT);
					txt_date.setTextColor(mContext.getResources().getColor(R.color.nav_textcolor_n));
					txt_date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					txt_date.setText(itemList.get(j).getTestDate());
					TextView txt_name = new TextView(mContext);
					LinearLayout.LayoutParams params_text_name = new LinearLayout.LayoutParams(
							0, LayoutParams.WRAP_CONTENT, 1);
					params_text_name.gravity = Gravity.CENTER_VERTICAL;
					txt_name.setLayoutParams(params_text_name);
					txt_name.setGravity(Gravity.CENTER);
					txt_name.setTextColor(mContext.getResources().getColor(R.color.nav_textcolor_n));
					txt_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					txt_name.setText(itemList.get(j).getBZKTypeName());

					TextView txt_remark = new TextView(mContext);
					LinearLayout.LayoutParams params_text_remark = new LinearLayout.LayoutParams(
							0, LayoutParams.WRAP_CONTENT, 1);
					params_text_remark.gravity = Gravity.CENTER_VERTICAL;
					txt_remark.setLayoutParams(params_text_remark);
					txt_remark.setGravity(Gravity.CENTER);
					txt_remark.setTextColor(mContext.getResources().getColor(R.color.nav_textcolor_n));
					txt_remark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					txt_remark.setText(itemList.get(j).getRemark());

					lin_item.addView(txt_date);
					lin_item.addView(txt_name);
					lin_item.addView(txt_remark);
					lin_son.addView(lin_item);
				}
				txt_parentDate.setText(list.get(i).getTestDate());
				txt_parentName.setText(list.get(i).getBZKTypeName());
				// Numbering starts at 1: the entry at index 0 shows "1".
				txtNum.setText((i + 1) + "");
				// Tapping the header toggles the child rows. Collapsing fixes lin_parent at 40dp
				// high, hides lin_son and swaps the arrow icon; expanding shows lin_son again and
				// restores the other icon.
				lin_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LinearLayout.LayoutParams params;
						params = new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						// 0 is View.VISIBLE and 8 is View.GONE; a view set to INVISIBLE (4)
						// matches neither branch, so tapping does nothing.
						if (lin_son.getVisibility() == 0) {
							params = new LinearLayout.LayoutParams(
									LayoutParams.MATCH_PARENT,
									Util.dip2px(mContext, 40));
							lin_parent.setLayoutParams(params);
							lin_son.setVisibility(View.GONE);
							img_btn.setBackgroundResource(R.drawable.icon_carlog_item_head_n);
						} else if (lin_son.getVisibility() == 8) {
							params = new LinearLayout.LayoutParams(
									LayoutParams.MATCH_PARENT,
									Util.dip2px(mContext, 35));
							params.setMargins(0, 0, 0,
									Util.dip2px(mContext, 5));
							lin_son.setVisibility(View.VISIBLE);
							img_btn.setBackgroundResource(R.drawable.icon_carlog_item_head);
						}
					}
				});
			} else {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.page_carlog_item, null);
				TextView txtName = (TextView) view.findViewById(R.id.txt_name);
				TextView txtDate = (TextView) view.findViewById(R.id.txt_date);
				TextView txtNum = (TextView) view.findViewById(R.id.txt_num);
				TextView txtRemark = (TextView) view
						.findViewById(R.id.txt_remark);
				txtNum.setText((i + 1) + "");
				txtDate.setText(list.get(i).getTestDate());
				txtName.setText(list.get(i).getBZKTypeName());
				txtRemark.setText(list.get(i).getRemark());
			}
			// Rows are inflated with a null parent, so the layout params on each item's XML root
			// are dropped; addView gives every row lin_panel's default layout params.
			lin_panel.addView(view);
		}
		int leftControl = scrollview.getScrollX();
		int height = scrollview.getChildAt(0).getHeight();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				Util.dip2px(mContext, 1), Util.dip2px(mContext, 10));
	}
}
