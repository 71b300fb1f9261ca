/*
 * Shows one student's teaching journal for a single order. onCreate reads OrderID and StuID from
 * the intent extras, binds the header TextViews and three ListViews, and then calls GetData.
 * GetData fetches CoachEvaluateModel records on a worker thread and splits them by flag into four
 * groups, which it posts to hanler. On the main thread the handler fills the shared lists and sets
 * the header from the first flag-0 record. It then refreshes the three adapters and resizes each
 * list so every row shows inside the scrolling layout.
 */
package com.obnezo.client.train;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.obnezo.client.train.Model.CoachEvaluateModel;
import com.obnezo.client.train.Service.CoachEvaluateService;
import com.obnezo.client.train.Util.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

public class TeachingJournal extends BaseActivity implements View.OnClickListener {


	/**
	 * Message codes for hanler: TRUE carries the four grouped lists, FALSE means a null reply or a
	 * count of zero or less, and ERROR means the fetch or parsing threw.
	 */
	public final static int GETDATA_TRUE = 1;
	public final static int GETDATA_FALSE = 2;
	public final static int GETDATA_ERROR=3;

	// 控件
	// 学员基本信息
	private TextView tv_journal_stuname;
	private TextView tv_journal_xunliandate;
	private TextView tv_journal_stunumber;
	private TextView tv_journal_xsxs;
	private TextView tv_journal_tchdcs;
	private TextView tv_journal_cwljxs;
	private TextView tv_journal_zhjskhxs;
	private TextView tv_journal_ljlc;

	// 数据
	private ListViewForScrollView mListViewdangqiang;
	private ListViewForScrollView mListViewkoufen;
	private ListViewForScrollView mListViewlishi;
	private dangqiangAdapter mAdapterdangqiang;
	private koufenAdapter mAdapterkoufen;
	private lishiAdapter mAdapterlishi;

	/**
	 * Holds the flag-0 records; only its first entry is read, to fill the header TextViews.
	 */
	public List<CoachEvaluateModel> btlist = new ArrayList<CoachEvaluateModel>();
	/**
	 * These three lists back the adapters below and are changed only by GetData (clear) and the
	 * handler (addAll), both on the main thread.
	 */
	public List<CoachEvaluateModel> dangqianglist = new ArrayList<CoachEvaluateModel>();
	public List<CoachEvaluateModel> koufenlist = new ArrayList<CoachEvaluateModel>();
	public List<CoachEvaluateModel> lishilist = new ArrayList<CoachEvaluateModel>();

	CoachEvaluateService service = new CoachEvaluateService();

	private String OrderID;
	private String StuID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The starting intent must carry extras, because getExtras() returns null when there are
		// none and the next line would then throw.
		Bundle bundle = getIntent().getExtras();
		this.OrderID = bundle.getString("OrderID");
		this.StuID = bundle.getString("StuID");
		setContentView(R.layout.teachingjournal_list, "教学日志");

		mListViewdangqiang = (ListViewForScrollView) findViewById(R.id.sw_journal1_listview);
		mListViewdangqiang.setFooterDividersEnabled(false);
		mAdapterdangqiang = new dangqiangAdapter();
		mListViewdangqiang.setAdapter(mAdapterdangqiang);
		mListViewdangqiang.setDivider(new ColorDrawable(R.color.white));
		mListViewdangqiang.setDividerHeight(1);

		mListViewkoufen = (ListViewForScrollView) findViewById(R.id.sw_journal2_listview);
		mListViewkoufen.setFooterDividersEnabled(false);
		mAdapterkoufen = new koufenAdapter();
		mListViewkoufen.setAdapter(mAdapterkoufen);
		mListViewkoufen.setDivider(new ColorDrawable(R.color.white));
		mListViewkoufen.setDividerHeight(1);

		mListViewlishi = (ListViewForScrollView) findViewById(R.id.sw_journal3_listview);
		mListViewlishi.setFooterDividersEnabled(false);
		mAdapterlishi = new lishiAdapter();
		mListViewlishi.setAdapter(mAdapterlishi);
		mListViewlishi.setDivider(new ColorDrawable(R.color.white));
		mListViewlishi.setDividerHeight(1);

		tv_journal_stuname = (TextView) findViewById(R.id.tv_journal_stuname);
		tv_journal_xunliandate = (TextView) findViewById(R.id.tv_journal_xunliandate);
		tv_journal_stunumber = (TextView) findViewById(R.id.tv_journal_stunumber);
		tv_journal_xsxs = (TextView) findViewById(R.id.tv_journal_xsxs);
		tv_journal_tchdcs = (TextView) findViewById(R.id.tv_journal_tchdcs);
		tv_journal_cwljxs = (TextView) findViewById(R.id.tv_journal_cwljxs);
		tv_journal_zhjskhxs = (TextView) findViewById(R.id.tv_journal_zhjskhxs);
		tv_journal_ljlc = (TextView) findViewById(R.id.tv_journal_ljlc);

		// Runs last because the handler writes to the views and adapters found above.
		this.GetData();
	}

	/**
	 * 重新计算ListView的高度，解决ScrollView和ListView嵌套显示不全的问题。
	 *
	 * @param listView
	 */
	private void setListViewHeightBasedOnChildren(ListViewForScrollView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter there are no rows to measure, so the height is left as it is.
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		// Each row is built fresh (convertView null) and measured with 0 specs, which are
		// UNSPECIFIED, so it reports its natural height.
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Divider gaps sit only between rows. For example, 3 rows of 40px each with a 1px divider
		// give 120 + 1 × 2 = 122.
		params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * Loads the journal asynchronously. The lists are cleared here, and results come back only
	 * through hanler, so callers must not read the lists right after this returns.
	 */
	public void GetData() {
		this.showLoading("正在加载数据...", false);
		// All four lists are emptied before each load so a reload replaces results instead of
		// appending, and an empty or missing reply leaves them empty. The handler refills them on
		// the main thread, where the adapters read them.
		btlist.clear();
		dangqianglist.clear();
		koufenlist.clear();
		lishilist.clear();
		// The service call runs off the main thread, so it must not touch views or the shared
		// lists; it only builds local lists and sends messages.
		new Thread() {
			@Override
			public void run() {
				try {
					// The reply's first element is a record count and its second is the record
					// list.
					Object[] obj = service.Get_TeachingJournalList(OrderID, StuID, currentCompanyId());
					if(obj!=null){
						// The count is unboxed from Object; a wrong type throws here and is
						// reported as GETDATA_ERROR.
						int count=(int) obj[0];
						if(count>0){
							List<CoachEvaluateModel> mlist = (List<CoachEvaluateModel>) obj[1];
							List<CoachEvaluateModel> bt = new ArrayList<CoachEvaluateModel>(), dangqiang = new ArrayList<CoachEvaluateModel>(),
									koufen = new ArrayList<CoachEvaluateModel>(), lishi = new ArrayList<CoachEvaluateModel>();
							for (CoachEvaluateModel c : mlist) {
								switch (c.getFlag()) {
								// 0：本次训练信息
								// 1：当前教学日志
								// 2：扣分
								// 3：以往的教学
								case 0:
									bt.add(c);
									break;
								case 1:
									dangqiang.add(c);
									break;
								case 2:
									koufen.add(c);
									break;
								case 3:
									lishi.add(c);
									break;
								// Records whose flag is outside 0–3 are dropped.
								default:
									break;
								}
							}
							// The array order is a contract with the handler, which reads index 0
							// as the header records and indexes 1–3 as the three list groups.
							hanler.obtainMessage(GETDATA_TRUE, new Object[] { bt, dangqiang, koufen, lishi }).sendToTarget();
						}else{
							hanler.sendEmptyMessage(GETDATA_FALSE);
						}
					}else{
						hanler.sendEmptyMessage(GETDATA_FALSE);
					}
				} catch (Exception e) {
					hanler.sendEmptyMessage(GETDATA_ERROR);
				}
			}
		}.start();
		this.dismissLoading();
	}

	/**
	 * Created in a field initializer on the main thread, so the no-argument Handler is bound to
	 * the main looper and handleMessage runs where views may be touched.
	 */
	Handler hanler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETDATA_TRUE:
				// Appends to lists that GetData emptied, so the screen shows only this load's
				// records.
				btlist.addAll((List<CoachEvaluateModel>) ((Object[]) msg.obj)[0]);
				dangqianglist.addAll((List<CoachEvaluateModel>) ((Object[]) msg.obj)[1]);
				koufenlist.addAll((List<CoachEvaluateModel>) ((Object[]) msg.obj)[2]);
				lishilist.addAll((List<CoachEvaluateModel>) ((Object[]) msg.obj)[3]);
				// When no flag-0 record arrived, the header keeps whatever text it already had.
				if(btlist.size()>0){
					CoachEvaluateModel ce=btlist.get(0);
					tv_journal_stuname.setText(ce.getStuName());
					tv_journal_xunliandate.setText(ce.getPlanDate());
					tv_journal_stunumber.setText(ce.getStuID());
					tv_journal_xsxs.setText(ce.getHours());
					tv_journal_tchdcs.setText(ce.getFuDong());
					tv_journal_cwljxs.setText(ce.getWaiXueShi());
					tv_journal_zhjskhxs.setText(ce.getKaoXueshi());
					tv_journal_ljlc.setText(ce.getCarJuLi());
				}
				break;
			case GETDATA_FALSE:
				ShowMessage("数据异常，请重新操作!");
				break;
			case GETDATA_ERROR:
				ShowMessage("数据异常，请重新操作!");
				break;
			default:
				break;
			}
			// Runs for every message, including failures, so lists emptied by GetData are redrawn
			// empty rather than left stale.
			mAdapterdangqiang.notifyDataSetChanged();
			mAdapterkoufen.notifyDataSetChanged();
			mAdapterlishi.notifyDataSetChanged();
			// Must come after notifyDataSetChanged so the measuring getView calls see the new
			// data.
			setListViewHeightBasedOnChildren(mListViewdangqiang);
			setListViewHeightBasedOnChildren(mListViewkoufen);
			setListViewHeightBasedOnChildren(mListViewlishi);
			super.handleMessage(msg);
			dismissLoading();
		}

	};

	@Override
	public void onClick(View v) {

	}

	/**
	 * Renders the flag-1 records, mapping four getters to the four TextViews of its row layout.
	 */
	class dangqiangAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return dangqianglist.size();
		}

		@Override
		public Object getItem(int position) {
			return dangqianglist.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable id, so the position serves as one.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// The ViewHolder constructor stores itself as the view's tag, so the getTag below
			// works for both new and recycled views.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.teachingjournal_dangqianitem, null);
				viewHolder = new ViewHolder(convertView);
			}
			try {
				viewHolder = (ViewHolder) convertView.getTag();
				CoachEvaluateModel cl = dangqianglist.get(position);
				viewHolder.tv_jxrz_xmmc.setText(cl.getStuID());
				viewHolder.tv_jxrz_lxcc.setText(cl.getStuName());
				viewHolder.tv_jxrz_hg.setText(cl.getHours());
				viewHolder.tv_jxrz_jgl.setText(cl.getCarJuLi());
			} catch (Exception e) {
				// Any failure while binding shows a long toast and returns the row with whatever
				// text it already held.
				Toast.makeText(context, "数据加载错误，请重新操作!", 1).show();
			}
			return convertView;
		}

		class ViewHolder {
			TextView tv_jxrz_xmmc;
			TextView tv_jxrz_lxcc;
			TextView tv_jxrz_hg;
			TextView tv_jxrz_jgl;

			public ViewHolder(View view) {
				tv_jxrz_xmmc = (TextView) view.findViewById(R.id.tv_jxrz_xmmc);
				tv_jxrz_lxcc = (TextView) view.findViewById(R.id.tv_jxrz_lxcc);
				tv_jxrz_hg = (TextView) view.findViewById(R.id.tv_jxrz_hg);
				tv_jxrz_jgl = (TextView) view.findViewById(R.id.tv_jxrz_jgl);
				view.setTag(this);
			}
		}
	}

	/**
	 * Renders the flag-2 records with the same pattern: a new row gets a ViewHolder tag, and each
	 * bind reads it back.
	 */
	class koufenAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return koufenlist.size();
		}

		@Override
		public Object getItem(int position) {
			return koufenlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.teachingjournal_koufenitem, null);
				viewHolder = new ViewHolder(convertView);
			}
			try {
				viewHolder = (ViewHolder) convertView.getTag();
				CoachEvaluateModel cm = koufenlist.get(position);
				viewHolder.tv_jxrz_nrxmcc.setText(cm.getStuID());
				viewHolder.tv_jxrz_nrkfnr.setText(cm.getStuName());
				viewHolder.tv_jxrz_nrkfcs.setText(cm.getHours());
				viewHolder.tv_jxrz_nrkf.setText(cm.getCarJuLi());
			} catch (Exception e) {
				Toast.makeText(context, "数据加载错误，请重新操作!", 1).show();
			}
			return convertView;
		}

		class ViewHolder {
			TextView tv_jxrz_nrxmcc;
			TextView tv_jxrz_nrkfnr;
			TextView tv_jxrz_nrkfcs;
			TextView tv_jxrz_nrkf;

			public ViewHolder(View view) {
				tv_jxrz_nrxmcc = (TextView) view.findViewById(R.id.tv_jxrz_nrxmcc);
				tv_jxrz_nrkfnr = (TextView) view.findViewById(R.id.tv_jxrz_nrkfnr);
				tv_jxrz_nrkfcs = (TextView) view.findViewById(R.id.tv_jxrz_nrkfcs);
				tv_jxrz_nrkf = (TextView) view.findViewById(R.id.tv_jxrz_nrkf);
				view.setTag(this);
			}
		}
	}

	/**
	 * Renders the flag-3 records. It reads getWaiXueShi where the other two adapters read
	 * getCarJuLi.
	 */
	class lishiAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return lishilist.size();
		}

		@Override
		public Object getItem(int position) {
			return lishilist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.teachingjournal_lishiitem, null);
				viewHolder = new ViewHolder(convertView);
			}
			try {
				viewHolder = (ViewHolder) convertView.getTag();
				CoachEvaluateModel stu = lishilist.get(position);
				viewHolder.tv_jxrz_lsjl.setText(stu.getStuName());
				viewHolder.tv_jxrz_lsxs.setText(stu.getWaiXueShi());
				viewHolder.tv_jxrz_lsxmcc.setText(stu.getStuID());
				viewHolder.tv_jxrz_lslxcs.setText(stu.getHours());
			} catch (Exception e) {
				Toast.makeText(context, "数据加载错误，请重新操作!", 1).show();
			}
			return convertView;
		}

		class ViewHolder {
			TextView tv_jxrz_lsjl;
			TextView tv_jxrz_lsxs;
			TextView tv_jxrz_lsxmcc;
			TextView tv_jxrz_lslxcs;

			public ViewHolder(View view) {
				tv_jxrz_lsjl = (TextView) view.findViewById(R.id.tv_jxrz_lsjl);
				tv_jxrz_lsxs = (TextView) view.findViewById(R.id.tv_jxrz_lsxs);
				tv_jxrz_lsxmcc = (TextView) view.findViewById(R.id.tv_jxrz_lsxmcc);
				tv_jxrz_lslxcs = (TextView) view.findViewById(R.id.tv_jxrz_lslxcs);
				view.setTag(this);
			}
		}
	}

}
