/*
 * Shows a student's progress as an expandable list of groups. getData fetches rows on a worker
 * thread from TwoStandardService, and the Handler then adds every row to list and the rows of type
 * "1" to groupList on the UI thread before refreshing AppAdapter. AppAdapter draws one item per
 * group and gives each a nested ListView whose ItemAdapter holds the rows whose getfName equals
 * that group's name; tapping the header shows or hides it. ItemAdapter splits each row's name on
 * ";" into up to three text fields, and for order or "详情" entries turns the third field into a
 * link that opens an evaluation screen with the student's id and name.
 */
package com.obnezo.client.train;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obnezo.client.train.Model.TwoStandard;
import com.obnezo.client.train.Service.TwoStandardService;

import java.util.ArrayList;
import java.util.List;

public class StuStateDetail extends BaseActivity {

	private ListView listView;
	private AppAdapter mAdapter;

	private String stuId;
	private String stuName;

	/**
	 * Every fetched row, group headers included; each group's child rows are filtered out of it
	 * again on every getView.
	 */
	public List<TwoStandard> list = new ArrayList<TwoStandard>();
	/**
	 * Only rows of type "1", in fetch order; their order sets the outer list's positions, and each
	 * entry's select flag records whether its nested list is shown.
	 */
	public List<TwoStandard> groupList = new ArrayList<TwoStandard>();

	private static final int GETDATA_TRUE = 1;
	private static final int GETDATA_FALSE = 2;

	TwoStandardService service = new TwoStandardService();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		bundle.getString("titleText");
		// The student id is sent to the service and, with the name, passed on to every evaluation
		// screen opened from a child row.
		stuId = bundle.getString("stuId");
		stuName = bundle.getString("stuName");

		setContentView(R.layout.stu_state_detail, "学员状态进度");
		listView = (ListView) findViewById(R.id.stu_state_listView);
		mAdapter = new AppAdapter();
		listView.setAdapter(mAdapter);
		// Called after the adapter is attached, so the handler's notifyDataSetChanged always has
		// an adapter to refresh.
		getData();

	}

	private void getData() {
		// Every path of the worker below ends in a message to the handler, which dismisses this
		// indicator.
		showLoading("", false);
		list.clear();
		new Thread() {
			public void run() {
				try {
					// The result is read as obj[0] = row count and obj[1] = the row list; "2" is
					// passed through as given.
					Object[] obj = service.get_stuStateDetail(stuId, "2");
					if (obj != null) {
						// A count of zero or below is handled like a failure: nothing is added and
						// only the loading indicator is dismissed.
						int count = ((Integer) obj[0]).intValue();
						if (count > 0) {
							List<TwoStandard> mlist = (List<TwoStandard>) obj[1];
							List<TwoStandard> groups = new ArrayList<TwoStandard>();
							for (TwoStandard c : mlist) {
								if ("1".equals(c.getType())) {
									// Group headers start collapsed, so getView hides their nested
									// list until the header is tapped.
									c.setSelect(false);
									groups.add(c);
								}
							}
							// The handler adds the rows and groups to the adapter's lists on the
							// UI thread.
							hanler.obtainMessage(GETDATA_TRUE, new Object[] { mlist, groups }).sendToTarget();
						} else {
							hanler.sendEmptyMessage(GETDATA_FALSE);
						}
					} else
						hanler.sendEmptyMessage(GETDATA_FALSE);

				} catch (Exception e) {
					e.printStackTrace();
					// Any exception, including a failed cast of obj, still sends GETDATA_FALSE so
					// the loading indicator does not stay up.
					hanler.sendEmptyMessage(GETDATA_FALSE);
				}
			};
		}.start();
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread, where the adapter's lists are changed and the adapter is notified.
	 */
	Handler hanler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETDATA_TRUE:
				// The array's order, rows first and groups second, matches the one built in
				// getData.
				list.addAll((List<TwoStandard>) ((Object[]) msg.obj)[0]);
				groupList.addAll((List<TwoStandard>) ((Object[]) msg.obj)[1]);
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			// Runs for every message, success or failure.
			dismissLoading();
		}

	};

	/**
	 * Converts dp to pixels with rounding: 10 dp at density 1.5 gives 10 * 1.5 + 0.5 = 15.5, cast
	 * to 15.
	 */
	private int calculateDpToPx(int padding_in_dp) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (padding_in_dp * scale + 0.5f);
	}

	/**
	 * Outer adapter: one item per entry of groupList.
	 */
	class AppAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return groupList.size();
		}

		@Override
		public Object getItem(int position) {
			return groupList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only a new view is inflated; the ViewHolder constructor stores itself as the view's
			// tag, so the getTag below works for new and recycled views alike.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.stu_state_detail_item, null);
				new ViewHolder(convertView);
			}
			final ViewHolder holder = (ViewHolder) convertView.getTag();
			final TwoStandard ts = groupList.get(position);
			holder.tv_name.setText(ts.getName());
			// A group with isHave "1" gets black text; any other value, null included, gets the
			// lighter colour.
			if ("1".equals(ts.getIsHave())) {
				holder.tv_name.setTextColor(getResources().getColor(
						R.color.black));
			} else {
				holder.tv_name.setTextColor(getResources().getColor(
						R.color.light_title));
			}
			// The flag image follows the state value: "1", "2" and "3" map to jd_k1 to jd_k3, and
			// anything else to jd_k4.
			if ("1".equals(ts.getStuStateValue()))
				holder.image_flag.setBackgroundResource(R.drawable.jd_k1);
			else if ("2".equals(ts.getStuStateValue()))
				holder.image_flag.setBackgroundResource(R.drawable.jd_k2);
			else if ("3".equals(ts.getStuStateValue()))
				holder.image_flag.setBackgroundResource(R.drawable.jd_k3);
			else
				holder.image_flag.setBackgroundResource(R.drawable.jd_k4);

			// Child rows are found by scanning all of list for a getfName equal to this group's
			// name, keeping list order.
			List<TwoStandard> itemList = new ArrayList<TwoStandard>();
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getfName().equals(ts.getName()))
					itemList.add(list.get(i));
			}

			// The expander icon is shown only when the group has at least one child row.
			if (itemList.size() == 0)
				holder.image_xiala.setVisibility(View.GONE);
			else {
				holder.image_xiala.setVisibility(View.VISIBLE);
				holder.image_xiala
						.setBackgroundResource(R.drawable.expander_open_holo_light);
			}

			// The connector strips are white above the first group and below the last, and grey
			// elsewhere; with three groups, position 0 has a white top, position 2 a white bottom
			// and position 1 grey on both.
			if (position == 0)
				holder.layout_shang.setBackgroundColor(Color.WHITE);
			else
				holder.layout_shang.setBackgroundColor(getResources().getColor(
						R.color.jd_grey));

			if (position == groupList.size() - 1)
				holder.layout_xia.setBackgroundColor(Color.WHITE);
			else
				holder.layout_xia.setBackgroundColor(getResources().getColor(
						R.color.jd_grey));

			// A fresh ItemAdapter is built on each bind, holding this group's child rows and the
			// group itself.
			final ItemAdapter adapter = new ItemAdapter(itemList, ts);
			holder.listView.setAdapter(adapter);

			// Visibility is restored from the model because a recycled view may still show another
			// group's expanded state.
			holder.layout_info.setVisibility(ts.isSelect() ? View.VISIBLE : View.GONE);

			// The listener is replaced on each bind and flips the flag on the model, so the
			// expanded state outlives view recycling.
			holder.layout_select.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!ts.isSelect()) {
						holder.layout_info.setVisibility(View.VISIBLE);
						// The nested adapter is set again when expanding, so the nested list is
						// rebuilt as it opens.
						holder.listView.setAdapter(adapter);
						ts.setSelect(true);
					} else {
						holder.layout_info.setVisibility(View.GONE);
						ts.setSelect(false);
					}
				}
			});
			return convertView;
		}

	}

	class ViewHolder {
		TextView tv_name;
		ImageView image_xiala;
		ImageView image_flag;
		LinearLayout layout_select;
		LinearLayout layout_info;
		ListView listView;
		LinearLayout layout_shang;
		LinearLayout layout_xia;

		public ViewHolder(View v) {
			tv_name = (TextView) v.findViewById(R.id.tv_name);
			layout_info = (LinearLayout) v.findViewById(R.id.layout_info);
			layout_select = (LinearLayout) v.findViewById(R.id.layout_select);
			image_xiala = (ImageView) v.findViewById(R.id.image_xiala);
			image_flag = (ImageView) v.findViewById(R.id.image_flag);
			listView = (ListView) v.findViewById(R.id.layout_itemList);
			layout_shang = (LinearLayout) v.findViewById(R.id.layout_shang);
			layout_xia = (LinearLayout) v.findViewById(R.id.layout_xia);
			v.setTag(this);
		}
	}

	/**
	 * Adapter for one group's child rows; Fts is the parent group, whose name decides whether "详情"
	 * parts become links and which subject type is passed on.
	 */
	class ItemAdapter extends BaseAdapter {

		List<TwoStandard> itemList;
		TwoStandard Fts;

		public ItemAdapter(List<TwoStandard> list, TwoStandard Fts) {
			this.itemList = list;
			this.Fts = Fts;
		}

		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public Object getItem(int position) {
			return itemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.stu_state_detail_item_item, null);
				new ItemViewHolder(convertView);
			}
			// The constructor of ItemViewHolder tags the view, as in the outer adapter.
			final ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
			// A recycled view keeps its previous visibility, link and underline, so all three
			// fields are hidden and the link is cleared before being filled.
			holder.tv_one.setVisibility(View.GONE);
			holder.tv_two.setVisibility(View.GONE);
			holder.tv_three.setVisibility(View.GONE);
			holder.tv_three.setOnClickListener(null);
			holder.tv_three.setPaintFlags(holder.tv_three.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
			TwoStandard item = itemList.get(position);
			// A name such as "a;b;c;d;e" gives five parts: the first three fill the three text
			// fields, and parts 3 and 4 are read as "label:value" pairs by the branches below.
			String[] types = item.getName().split(";");
			for (int i = 0; i < types.length; i++) {
				if (i == 0) {
					holder.tv_one.setVisibility(View.VISIBLE);
					holder.tv_one.setText(types[i]);
				}
				if (i == 1) {
					holder.tv_two.setVisibility(View.VISIBLE);
					holder.tv_two.setText(types[i]);
				}
				if (i == 2) {
					holder.tv_three.setVisibility(View.VISIBLE);
					holder.tv_three.setText(types[i]);

				}
				// The loop stops at the first part containing "评价结果"; fields already filled stay
				// visible.
				if (types[i].indexOf("评价结果") >= 0)
					break;
				else if (types[i].indexOf("订单号") >= 0) {
					// The order code is the text after the first ":" of the part containing "订单号".
					final String orderCode = types[i].split(":")[1];
					holder.tv_three.setTextColor(getResources().getColor(
							R.color.tomato));
					// Branch order matters: both values "无" gives plain text, both "有" links to
					// CoachEvaluate, a "旧评价结果" label with "有" also goes to CoachEvaluate, a
					// "新评价结果" label with "有" goes to CoachEvaluateNew, and anything else shows
					// "没有点评".
					String[] two1 = types[3].split(":");
					String[] two2 = types[4].split(":");
					if ("无".equals(two1[1]) && "无".equals(two2[1])) {
						holder.tv_three.setText("没有评价");
						holder.tv_three.setTextColor(getResources().getColor(
								R.color.jd_itemFont));
					} else if ("有".equals(two1[1]) && "有".equals(two2[1])) {
						holder.tv_three.setText("查看点评");
						holder.tv_three.getPaint().setFlags(
								Paint.UNDERLINE_TEXT_FLAG);
						holder.tv_three.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// PlanDate is the row's first part, Type is "3", and the other
								// extras are empty strings.
								Intent i = new Intent(StuStateDetail.this, CoachEvaluate.class);
								Bundle b = new Bundle();
								b.putString("StuID", stuId);
								b.putString("StuName", stuName);
								b.putString("OrderID", orderCode);
								b.putString("BzKtypeName", "");
								b.putString("PlanDate", types[0]);
								b.putString("Duration", "");
								b.putString("HourId", "");
								b.putString("orderFlag", "");
								b.putString("Type", "3");
								i.putExtras(b);
								startActivity(i);
							}

						});
					} else if ("旧评价结果".equals(two1[0]) && "有".equals(two1[1])) {
						holder.tv_three.setText("查看点评");
						holder.tv_three.getPaint().setFlags(
								Paint.UNDERLINE_TEXT_FLAG);
						holder.tv_three.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent i = new Intent(StuStateDetail.this, CoachEvaluate.class);
								Bundle b = new Bundle();
								b.putString("StuID", stuId);
								b.putString("StuName", stuName);
								b.putString("OrderID", orderCode);
								b.putString("BzKtypeName", "");
								b.putString("PlanDate", types[0]);
								b.putString("Duration", "");
								b.putString("HourId", "");
								b.putString("orderFlag", "");
								b.putString("Type", "3");
								i.putExtras(b);
								startActivity(i);
							}

						});
					} else if ("新评价结果".equals(two2[0]) && "有".equals(two2[1])) {
						holder.tv_three.setText("查看点评");
						holder.tv_three.getPaint().setFlags(
								Paint.UNDERLINE_TEXT_FLAG);
						holder.tv_three.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Same extras as the other branches, but the screen opened is
								// CoachEvaluateNew.
								Intent it = new Intent(StuStateDetail.this, CoachEvaluateNew.class);
								Bundle b = new Bundle();
								b.putString("StuID", stuId);
								b.putString("StuName", stuName);
								b.putString("OrderID", orderCode);
								b.putString("BzKtypeName", "");
								b.putString("PlanDate", types[0]);
								b.putString("Duration", "");
								b.putString("HourId", "");
								b.putString("orderFlag", "");
								b.putString("Type", "3");
								it.putExtras(b);
								startActivity(it);
							}

						});
					} else {
						holder.tv_three.setText("没有点评");
					}

				} else if ("详情".equals(types[i])
						&& Fts.getName().indexOf("查课") > 0) {
					// A "详情" part becomes a link only when the parent's name contains "查课" at an
					// index above zero; if that part is at index 3, the loop stops without making
					// a link.
					if (i == 3)
						break;
					holder.tv_three.setTextColor(getResources().getColor(
							R.color.tomato));
					holder.tv_three.setText(types[i]);
					holder.tv_three.getPaint().setFlags(
							Paint.UNDERLINE_TEXT_FLAG);
					holder.tv_three.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Opens LeaderEvaluate with the student's id and name, a subject type
							// taken from the parent's name, and a test date and coach name taken
							// from parts 3 and 4.
							Bundle bundle = new Bundle();
							Intent i = new Intent(StuStateDetail.this,
									LeaderEvaluate.class);
							bundle.putString("stuId", stuId);
							bundle.putString("stuName", stuName);
							String bzkTypeName = "";
							// A parent name containing "科目二查课" sends "5选5", one containing "科目三查课"
							// sends "路考" (checked second, so it wins if both occur), and any other
							// name sends an empty string.
							if (Fts.getName().indexOf("科目二查课") >= 0)
								bzkTypeName = "5选5";
							if (Fts.getName().indexOf("科目三查课") >= 0)
								bzkTypeName = "路考";
							bundle.putString("BzkTypeName", bzkTypeName);
							String testDate = "";
							String coachName = "";
							// Both values are used only when parts 3 and 4 each split into exactly
							// two pieces on ":", such as "x:y"; otherwise both stay empty.
							if (types[3].split(":").length == 2
									&& types[4].split(":").length == 2) {
								testDate = types[3].split(":")[1];
								coachName = types[4].split(":")[1];
							}
							bundle.putString("testDate", testDate);
							bundle.putString("coachName", coachName);
							stuId = bundle.getString("stuId");
							stuName = bundle.getString("stuName");
							bundle.putString("Type", "3");
							i.putExtras(bundle);
							startActivity(i);
						}
					});
				}
			}
			return convertView;
		}

	}

	/**
	 * Holds the three text fields of a child row and stores itself as the view's tag.
	 */
	class ItemViewHolder {
		TextView tv_one;
		TextView tv_two;
		TextView tv_three;

		public ItemViewHolder(View v) {
			tv_one = (TextView) v.findViewById(R.id.tv_one);
			tv_two = (TextView) v.findViewById(R.id.tv_two);
			tv_three = (TextView) v.findViewById(R.id.tv_three);
			v.setTag(this);
		}
	}

}
