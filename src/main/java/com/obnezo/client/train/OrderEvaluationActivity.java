/*
 * Shows an evaluation form for one order: it fetches evaluation items for the current user's
 * company and splits them by type into rated items and tip texts. The rated items are shown in a
 * list, and the tips are joined into one text block. Network callbacks never touch views directly.
 * They post GET_/ADD_ codes to the handler, which dismisses the loading dialog and then builds the
 * views or reports the submit result. Row widgets write each item's level back into the same
 * OrderBean objects. AddEvaluation later checks those levels, serializes them with Gson and posts
 * them through addData.
 */
package com.obnezo.client.train;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obnezo.client.train.Model.OrderBean;
import com.obnezo.client.train.Model.OrderItemBean;
import com.obnezo.client.train.Service.IServiceCallBackPB;
import com.obnezo.client.train.Service.LocalCacheService;
import com.obnezo.client.train.Service.OrderEvaluateService;
import com.obnezo.client.train.Util.ListViewAutoHeight;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OrderEvaluationActivity extends BaseActivity {
	/**
	 * Read from the "OrderCode" extra; stays "" when the intent carries no extras.
	 */
	String OrderCode = "";
	/**
	 * Sent back as the evaluation's type string, so 0 becomes "0" when no extras were given.
	 */
	private int TypeState = 0;
	private int Satisfaction = 1;
	private ListView listview_item;
	private Button btn_query;
	private Context mContext;
	private OrderEvaluateService service;
	private LocalCacheService cacheService;
	/**
	 * Items of type "1"; their start level is changed by the row widgets and read again on submit.
	 */
	private List<OrderBean> list = new ArrayList<OrderBean>();
	/**
	 * Items of any other type, shown only as numbered tip text.
	 */
	private List<OrderBean> list_tip = new ArrayList<OrderBean>();
	private EditText et_message;
	private LinearLayout layout_message;
	/**
	 * Codes the service callbacks post to the handler so that UI work happens in handleMessage.
	 */
	private static final int GET_TRUE = 1;
	private static final int GET_FALSE = 2;
	private static final int ADD_TRUE = 3;
	private static final int ADD_FALSE = 4;
	private ItemAdapter appAdapter;
	/**
	 * Filled by the addData callback before ADD_TRUE is posted; the handler reads both to decide
	 * what to show.
	 */
	private String state;
	private String message;
	private TextView tv_tipContent;

	/**
	 * Created with the no-argument constructor while the activity is being built, so it is bound
	 * to that thread's looper, and messages from network callbacks are handled there.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_TRUE:
				dismissLoading();
				initView();
				break;
			case GET_FALSE:
				dismissLoading();
				break;
			case ADD_TRUE:
				dismissLoading();
				// State "1" closes the screen after a success toast; state "2" keeps it open and
				// shows the server's message.
				if ("1".equals(state)) {
					ShowMessage("评价成功", 0);
					finish();
				} else {
					ShowMessage(message, 0);
				}
				break;
			case ADD_FALSE:
				dismissLoading();
				ShowMessage("评价失败", 0);
				break;
			}
		}
	};
	Map<String, String> map = new HashMap<String, String>();
	Map<String, String> pMap = new HashMap<String, String>();
	private TextView txtContents;
	private EditText edtText;
	String str;
	private String value;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the form first opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.page_evaluation_new, "学员评价");
		service = new OrderEvaluateService();
		cacheService = new LocalCacheService();
		mContext = OrderEvaluationActivity.this;
		if (getIntent().getExtras() != null) {
			OrderCode = getIntent().getExtras().getString("OrderCode");
			TypeState = getIntent().getExtras().getInt("TypeState");
		}

		layout_message = (LinearLayout) findViewById(R.id.layout_message);
		et_message = (EditText) findViewById(R.id.et_message);

		btn_query = (Button) findViewById(R.id.btn_query);
		btn_query.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AddEvaluation();

			}
		});

		// Loading starts immediately; the list and tips are only drawn once GET_TRUE arrives.
		getData();

	}

	public void getData() {
		showLoading("正在加载数据...", false);
		// Empties the rated list before refilling it from the response.
		list.clear();
		service.Stu_GetEvaluationList(currentUser().getCompany(), new IServiceCallBackPB() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onComplete(int state, String messages, JSONObject result) {
				try {
					if (state == 1) {
						if (result != null) {
							List<OrderBean> clist = service.orderListJsonToObject(result);
							// An empty response posts GET_FALSE, so initView never runs and no
							// rows are drawn.
							if (clist.size() == 0) {
								handler.sendEmptyMessage(GET_FALSE);
								return;
							}
							if (clist != null) {
								for (OrderBean ob : clist) {
									// Every item starts at "0", the value AddEvaluation treats as
									// unrated for star items and as "no" for the "廉政问题" item.
									ob.setStartLevel("0");
									// Only type "1" becomes a rated row; any other value,
									// including null, goes to the tips.
									if ("1".equals(ob.getType())) {
										list.add(ob);
									} else {
										list_tip.add(ob);
									}
								}

							}
							handler.sendEmptyMessage(GET_TRUE);
						}

					} else {
						handler.sendEmptyMessage(GET_FALSE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(GET_FALSE);
				}
			}
		});
	}

	public void addData(String json) {
		showLoading("正在加载数据...", false);
		service.Stu_add_Evaluate(currentUser().getCompany(), json, new IServiceCallBackPB() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onComplete(int states, String messages, JSONObject result) {
				try {
					// Both 1 and 2 count as an answer from the server; the handler tells them
					// apart through state.
					if (states == 1 || states == 2) {
						message = messages;
						// Stored as text, e.g. 2 becomes "2", to match the string comparison in
						// the handler.
						state = states + "";
						handler.sendEmptyMessage(ADD_TRUE);

					} else {
						handler.sendEmptyMessage(ADD_FALSE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void initView() {
		// Views are looked up and bound only after the data has arrived, so the adapter sees the
		// filled list.
		listview_item = (ListView) findViewById(R.id.listView_item);
		appAdapter = new ItemAdapter();
		listview_item.setAdapter(appAdapter);
		ListViewAutoHeight.setListViewHeight(listview_item);
		tv_tipContent = (TextView) findViewById(R.id.tv_tipContent);
		String tip = "";
		// Numbers the tips from 1, e.g. contents "A" and "B" give "1:A\n\n2:B\n\n".
		for (int i = 0; i < list_tip.size(); i++) {
			tip += (i + 1) + ":" + list_tip.get(i).getContent() + "\n\n";
		}
		tv_tipContent.setText(tip);
	}

	/**
	 * 添加评价
	 */
	public void AddEvaluation() {

		// Stops at the first item that fails, so only one problem is reported per tap.
		for (int i = 0; i < list.size(); i++) {
			// A star item still at "0" means no rating was chosen, e.g. title X yields "X未选择星级".
			if (!"廉政问题".equals(list.get(i).getTitle().trim()) && "0".equals(list.get(i).getStartLevel())) {
				ShowMessage(list.get(i).getTitle() + "未选择星级", 0);
				return;
			}
			// Level "1" on the "廉政问题" item is set by the yes image and requires a non-blank
			// message.
			if ("廉政问题".equals(list.get(i).getTitle().trim()) && "1".equals(list.get(i).getStartLevel())) {
				String message = et_message.getText().toString();
				if (message.trim().length() <= 0) {
					ShowMessage("留言不能为空", 0);
					return;
				}
			}
		}

		OrderBean jsonBean = new OrderBean();
		jsonBean.setOrderCode(OrderCode);
		jsonBean.setMessage(et_message.getText().toString());
		// The company id is fixed to "1", while loading uses currentUser().getCompany().
		jsonBean.setCompanyId("1");
		jsonBean.setStuId(currentUser().getStuId() + "");
		jsonBean.setStuName(currentUser().getStuName());
		jsonBean.setStuState(currentUser().getStuState());
		jsonBean.setType(TypeState + "");
		DecimalFormat decimalFormat = new DecimalFormat(".0");
		List<OrderItemBean> addList = new ArrayList<OrderItemBean>();
		OrderItemBean item = null;
		OrderBean bean = null;
		// Sends one OrderItemBean per rated item, copying only its id and level; tip items are
		// never sent.
		for (int i = 0; i < list.size(); i++) {
			bean = list.get(i);
			item = new OrderItemBean();
			item.setItemID(bean.getItemID());
			item.setStartLevel(bean.getStartLevel());
			addList.add(item);
		}
		Gson gson = new Gson();
		jsonBean.setItemList(addList);
		// Gson writes the whole bean, including itemList, as the request body passed to addData.
		String json = gson.toJson(jsonBean);
		addData(json);

	}

	/**
	 * Reads the activity's list directly, so level changes made by rows are visible to
	 * AddEvaluation without any copying.
	 */
	class ItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {

			return list.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Inflates a row only when no recycled view is offered; the holder stored in the tag
			// caches the child views.
			if (convertView == null) {
				ViewHolder newHolder = new ViewHolder();
				convertView = LayoutInflater.from(OrderEvaluationActivity.this).inflate(
						R.layout.page_evaluation_new_item, null);
				newHolder.txt_parentname = (TextView) convertView.findViewById(R.id.txt_parentname);
				newHolder.rgb_level = (RatingBar) convertView.findViewById(R.id.rgb_level);
				newHolder.image_flag = (ImageView) convertView.findViewById(R.id.image_flag);
				newHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				newHolder.layout_select_but = (LinearLayout) convertView.findViewById(R.id.layout_select_but);
				newHolder.layout_select_star = (LinearLayout) convertView.findViewById(R.id.layout_select_star);
				newHolder.image_yes = (ImageView) convertView.findViewById(R.id.image_yes);
				newHolder.image_no = (ImageView) convertView.findViewById(R.id.image_no);
				convertView.setTag(newHolder);
			}
			final ViewHolder holder = (ViewHolder) convertView.getTag();
			OrderBean stu = list.get(position);
			holder.txt_parentname.setText(stu.getTitle());
			holder.tv_content.setText(stu.getContent());
			// The icon is chosen from images by row position, so row 0 gets the first drawable.
			holder.image_flag.setBackgroundResource(images[position]);
			// Visibility is set on every bind because a recycled row may have shown the other mode
			// before.
			if ("廉政问题".equals(stu.getTitle().trim())) {
				holder.layout_select_but.setVisibility(View.VISIBLE);
				holder.layout_select_star.setVisibility(View.GONE);
			} else {
				holder.layout_select_but.setVisibility(View.GONE);
				holder.layout_select_star.setVisibility(View.VISIBLE);
			}

			// A new listener is attached on each bind so that it writes to the item at the current
			// position. The cast drops fractions, e.g. 3.5 becomes "3".
			holder.rgb_level.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

				@Override
				public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
					list.get(position).setStartLevel((int) rating + "");

				}
			});
			holder.image_yes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Highlights yes, reveals the message field and marks the item "1", which
					// makes a message required on submit.
					holder.image_yes.setBackgroundResource(R.drawable.new_eva_p);
					holder.image_no.setBackgroundResource(R.drawable.new_eva_n);
					layout_message.setVisibility(View.VISIBLE);
					list.get(position).setStartLevel("1");

				}
			});
			holder.image_no.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Highlights no, hides the message field and resets the item to "0", so no
					// message is required.
					holder.image_yes.setBackgroundResource(R.drawable.new_eva_n);
					holder.image_no.setBackgroundResource(R.drawable.new_eva_p);
					layout_message.setVisibility(View.GONE);
					list.get(position).setStartLevel("0");
				}
			});
			return convertView;
		}

	}

	class ViewHolder {
		TextView txt_parentname;
		RatingBar rgb_level;
		ImageView image_flag;
		TextView tv_content;
		LinearLayout layout_select_but;
		ImageView image_yes;
		ImageView image_no;
		LinearLayout layout_select_star;
	}

	/**
	 * Renders one row per tip item, showing only its content.
	 */
	class TipAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list_tip.size();
		}

		@Override
		public Object getItem(int position) {

			return list_tip.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolderTip holder;
			if (convertView == null) {
				holder = new ViewHolderTip();
				convertView = LayoutInflater.from(OrderEvaluationActivity.this).inflate(
						R.layout.page_evaluate_tip_item, null);
				holder.tv_tip = (TextView) convertView.findViewById(R.id.tv_tip);
				convertView.setTag(holder);
			}
			// Reads the holder from the tag for both new and recycled rows.
			holder = (ViewHolderTip) convertView.getTag();
			OrderBean stu = list_tip.get(position);
			holder.tv_tip.setText(stu.getContent());

			return convertView;
		}

	}

	class ViewHolderTip {
		TextView tv_tip;
	}

	/**
	 * Logs each edit phase; onTextChanged also copies edtText's text into txtContents on every
	 * change.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			Log.d("TAG", "afterTextChanged--------------->");
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			Log.d("TAG", "beforeTextChanged--------------->");
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Log.d("TAG", "onTextChanged--------------->");
			// 正在输入
			txtContents.setText(edtText.getText());

		}
	};

	/**
	 * Row icon drawables, indexed by list position in ItemAdapter.getView.
	 */
	int[] images = new int[] { R.drawable.icon_evaluation_chekuang, R.drawable.icon_evaluation_kecheng,
			R.drawable.icon_evaluation_server, R.drawable.icon_evaluation_jiaoxue };

}
