/*
 * Loads the rated items of one order for one student on a background thread and shows each item's
 * name and mastery in a list. getData runs the service call off the main thread and posts the
 * resulting list to the handler. The handler replaces the contents of the shared list, shows or
 * hides the empty-state text and refreshes the adapter. onCreate must attach the adapter to the
 * list view before getData runs, because the handler notifies that adapter.
 */
package com.obnezo.client.train;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obnezo.client.train.Model.TwoStandard;
import com.obnezo.client.train.Service.TwoStandardService;

import java.util.ArrayList;
import java.util.List;

/**
 * 教练评价 in the new form: the items the coach rated for one order with their mastery, read-only.
 * Started from StuStateDetail with the extras CoachEvaluate reads (StuID, StuName, OrderID,
 * PlanDate, ...).
 */
public class CoachEvaluateNew extends BaseActivity {

	/**
	 * Message codes: TRUE when at least one item came back, FALSE for an empty list, a null reply
	 * or a count of zero or below.
	 */
	private static final int GETDATA_TRUE = 1;
	private static final int GETDATA_FALSE = 2;

	private String StuID = "";
	private String OrderID = "";
	private TextView txt_none;
	private ListView listView;
	private AppAdapter mAdapter;
	/**
	 * Backing list of the adapter; it is changed only inside the handler, so on the main thread.
	 */
	public List<TwoStandard> list = new ArrayList<TwoStandard>();
	TwoStandardService service = new TwoStandardService();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		setContentView(R.layout.coachevaluate_new, "教练评价");
		StuID = bundle.getString("StuID");
		OrderID = bundle.getString("OrderID");
		((TextView) findViewById(R.id.tv_pj_stuname)).setText(bundle.getString("StuName"));
		((TextView) findViewById(R.id.tv_pj_date)).setText(bundle.getString("PlanDate"));
		txt_none = (TextView) findViewById(R.id.txt_none);
		listView = (ListView) findViewById(R.id.list_content);
		mAdapter = new AppAdapter();
		listView.setAdapter(mAdapter);
		getData();
	}

	private void getData() {
		showLoading("正在加载数据...", false);
		final String companyId = currentCompanyId();
		new Thread() {
			public void run() {
				List<TwoStandard> mlist = new ArrayList<TwoStandard>();
				// The reply is read as a count in slot 0 and the item list in slot 1. Example: {3,
				// items} keeps the three items and sends GETDATA_TRUE, while {0, ...} or null
				// leaves mlist empty and sends GETDATA_FALSE.
				Object[] obj = service.GET_Order_evaluateContent(StuID, OrderID, companyId);
				if (obj != null && (Integer) obj[0] > 0) {
					mlist = (List<TwoStandard>) obj[1];
				}
				hanler.obtainMessage(mlist.size() > 0 ? GETDATA_TRUE : GETDATA_FALSE, mlist).sendToTarget();
			}
		}.start();
	}

	Handler hanler = new Handler() {
		public void handleMessage(Message msg) {
			// Clearing before adding makes a repeated load replace the items instead of appending
			// to them. The empty list of the FALSE case empties the screen.
			list.clear();
			list.addAll((List<TwoStandard>) msg.obj);
			txt_none.setVisibility(msg.what == GETDATA_TRUE ? View.GONE : View.VISIBLE);
			mAdapter.notifyDataSetChanged();
			dismissLoading();
		}
	};

	class AppAdapter extends BaseAdapter {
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
			if (convertView == null) {
				// Rows are reused: only a null convertView is inflated, and both text views are
				// rewritten on every call, so a recycled row shows no old text.
				convertView = View.inflate(getApplicationContext(), R.layout.coachevaluate_new_item, null);
			}
			TwoStandard ts = list.get(position);
			((TextView) convertView.findViewById(R.id.tv_name)).setText(ts.getName());
			((TextView) convertView.findViewById(R.id.tv_masterdegree)).setText(ts.getMasterdegree());
			return convertView;
		}
	}
}
