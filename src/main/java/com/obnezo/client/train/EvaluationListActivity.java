/*
 * Shows the logged-in student's orders that can be evaluated, using two chained service calls.
 * getData loads the order list, and its callback always continues to getCoachDianPianOrder, which
 * loads a list of order codes. That callback then calls loadShowList, which merges both lists into
 * newList. initiatize then shows either the list or the message view. onRestart runs the whole
 * chain again, and MyAdapter reads newList directly, so newList must only be replaced by
 * loadShowList.
 */
package com.obnezo.client.train;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.ReseverOrderBean;
import com.obnezo.client.train.Service.ReseverCoachService;
import com.obnezo.client.train.Util.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EvaluationListActivity extends BaseActivity {
	/**
	 * Raw orders from the first request, which loadShowList filters into newList.
	 */
	List<ReseverOrderBean> list;

	private TextView txt_msg;
    private ListView listView;
	MyAdapter adapter;
	ReseverCoachService service;
    /**
     * Order codes from the second request, checked by checkIsContains.
     */
    List<String> dianList = new ArrayList<String>();
    /**
     * Rows the adapter shows, rebuilt in place on each refresh.
     */
    List<ReseverOrderBean> newList = new ArrayList<ReseverOrderBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_evaluation_list, "查看评价");

		list = new ArrayList<ReseverOrderBean>();
		service = new ReseverCoachService();

        txt_msg = (TextView) findViewById(R.id.txt_msg);
		listView = (ListView) findViewById(R.id.listview);

		getData();

	}

	/**
	 * Builds a new adapter on every non-empty refresh and always closes the loading dialog, which
	 * this request chain opened in getData.
	 */
	public void initiatize() {
		if (newList.size() > 0) {
			listView.setVisibility(View.VISIBLE);
            txt_msg.setVisibility(View.GONE);
            adapter = new MyAdapter(this);
			listView.setAdapter(adapter);
		} else {
			listView.setVisibility(View.GONE);
            txt_msg.setVisibility(View.VISIBLE);
		}

		dismissLoading();
	}

	/**
	 * Clears list first, so a failed request leaves nothing to show. On state -2 the failure text
	 * is set, and the chain still runs through loadShowList with an empty list, so initiatize
	 * keeps the message view visible with that text.
	 */
	public void getData() {
		if (list.size() > 0) {
			list.clear();
		}

		showLoading("正在加载", false);
		// Order-state filter passed to the order request.
		int isState = 1;
		service.getStudentOrderList(currentUser().getStuId() + "",
				currentCompanyId(), isState, new IServiceCallBack() {

					@Override
					public void onLoading(long count, long progress,
							boolean downloadOrUpload) {

					}

					@Override
					public void onComplete(int state, JSONObject result) {
						try {
							if (state == -2) {
                                listView.setVisibility(View.GONE);
                                txt_msg.setVisibility(View.VISIBLE);
                                txt_msg.setText("连接服务器失败");

                                dismissLoading();
                            } else {
								JSONArray json = result.getJSONArray("result");
								list = service.getOrderObjectToJson(json);

							}

                            // Runs after both branches so the second request and the final redraw
                            // happen even when the first request fails.
                            getCoachDianPianOrder();

						} catch (Exception e) {
							dismissLoading();
							ShowMessage("程序异常");
							e.printStackTrace();

						}

					}
				});
	}

    //Get Coach Dianpian Order
    public void getCoachDianPianOrder() {
        if (dianList.size() > 0) {
            dianList.clear();
        }

        service.getStudentDianPianOrderList(currentUser().getStuId() + "", currentUser().getCompany(), new IServiceCallBack() {

            @Override
            public void onLoading(long count, long progress,
                                  boolean downloadOrUpload) {

            }

            @Override
            public void onComplete(int state, JSONObject json) {
                try {
                    if (state == 1) {
                        if (json.has("result") && !json.isNull("result")){
                            JSONArray jsonArray = json.getJSONArray("result");
                            dianList = service
                                    .getStudentDianPianOrderToJson(jsonArray);
                        }
                    }

                    loadShowList ();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //Load ContentList
    public void loadShowList () {
        // An order is kept when getIsComment() is 1 or its code appears in dianList. For example,
        // an order with isComment 0 whose code is in dianList is kept.
        if (newList.size()>0) {
            newList.clear();
        }

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIsComment() == 1 || checkIsContains(list.get(i).getOrderCode())) {
                newList.add(list.get(i));
            }
        }

        initiatize();
    }

    //Check Is Contains
    public boolean checkIsContains (String orderCode) {
        boolean isFlag = false;
        for (int i = 0; i < dianList.size(); i++) {
            if (dianList.contains(orderCode)) {
                isFlag = true;
                break;
            }
        }

        return isFlag;
    }

	@Override
	protected void onRestart() {
		super.onRestart();
		getData();

	}

	public class ViewHolder {
		TextView txt_ordercode, txt_planDate, txt_planTime;
		Button btn_student, btn_teacher;
	}

	public class MyAdapter extends BaseAdapter {
		public int index = 1;
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {

			this.mInflater = LayoutInflater.from(context);
		}

		public int getCount() {

			return newList.size();
		}

		public Object getItem(int position) {

			return newList.get(position);
		}

		public long getItemId(int position) {

			return position;
		}

		/**
		 * Expects getStartTime() as a date, a space, then a time. The hour becomes a one-hour
		 * slot: a time part of 08:30 gives hour 8 and shows "08:00-09:00".
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			DecimalFormat df = new DecimalFormat("00");
			DecimalFormat fy = new DecimalFormat("0");
			ViewHolder holder = null;
			if (convertView == null) {

				holder = new ViewHolder();

				convertView = mInflater.inflate(
						R.layout.page_evaluation_list_item, null);
				holder.txt_ordercode = (TextView) convertView
						.findViewById(R.id.txt_ordercode);
				holder.txt_planDate = (TextView) convertView
						.findViewById(R.id.txt_planDate);
				holder.txt_planTime = (TextView) convertView
						.findViewById(R.id.txt_planTime);
				holder.btn_student = (Button) convertView
						.findViewById(R.id.btn_student);
				holder.btn_teacher = (Button) convertView
						.findViewById(R.id.btn_teacher);
				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();

			}

			final ReseverOrderBean bean = newList.get(position);
			String[] str = bean.getStartTime().split(" ");
			String[] strTime_array = str[1].split(":");
			final String planDate = str[0];

			int planStartTime = Integer.parseInt(strTime_array[0]);
			int planEndTime = planStartTime + 1;
			String[] orderStateStr = Util.getOrderStateName(
					bean.getOrderState()).split(",");

			holder.txt_ordercode.setText(bean.getOrderCode());
			holder.txt_planDate.setText(planDate);
			holder.txt_planTime.setText(df.format(planStartTime) + ":00-"
					+ df.format(planEndTime) + ":00");

			// Opens EvaluationActivity for this order, with TypeState 1.
			holder.btn_student.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(EvaluationListActivity.this,
							EvaluationActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("OrderCode", bean.getOrderCode());
					bundle.putInt("TypeState", 1);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});

			// A subject type ending in the two characters "强化" opens TeachingJournal with the
			// order, student and plan date. Any other type adds Type "1", Duration and the subject
			// name, then opens CoachEvaluateJD.
			holder.btn_teacher.setOnClickListener(new View.OnClickListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("OrderID", bean.getOrderCode());
					bundle.putString("StuID", currentUser().getStuId() + "");
					bundle.putString("StuName", currentUser().getStuName());
					bundle.putString("PlanDate", planDate);
					Intent intent;
					if (bean.getSubjectType()
							.substring(bean.getSubjectType().length() - 2)
							.equals("强化")) {
						intent = new Intent(context, TeachingJournal.class);
					} else {
						bundle.putString("Type", "1");
						bundle.putString("Duration", bean.getDuration() + "");
						bundle.putString("BzKtypeName", bean.getSubjectType());
						intent = new Intent(EvaluationListActivity.this,
								CoachEvaluateJD.class);
					}
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
}
