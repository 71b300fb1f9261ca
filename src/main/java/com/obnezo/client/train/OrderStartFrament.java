/*
 * Shows the current student's reservation orders in a list. When the view is created it fetches
 * orders for the current student and company. It then shows either the list or a message view,
 * depending on whether any orders came back, and binds each order to a recycled row. Tapping a row
 * opens the timer screen. Each row's button opens the evaluation screen for completed orders and
 * the timer screen otherwise. The fetch callback and the adapter share the outer list field, so
 * the adapter always reads whichever list was last assigned to it.
 */
package com.obnezo.client.train;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.ReseverOrderBean;
import com.obnezo.client.train.Service.ReseverCoachService;
import com.obnezo.client.train.Util.Util;
import com.galtenix.cocah.library.TimerActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderStartFrament extends BaseFragment {

    private ListView listView;
    private TextView txt_msg;
    /**
     * The fetch callback replaces this list wholesale rather than filling it in place; the adapter
     * reads the field on every call, so it sees the new list once initiatize attaches a fresh
     * adapter.
     */
    List<ReseverOrderBean> list;
    ReseverCoachService service;
    MyAdapter adapter;
    
    @Override
    public View onCreateView(android.view.LayoutInflater inflater,
                                 android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_order_start, container,
                false);
        // Created before getData so that the size check in getData, and initiatize's size check
        // after a failed fetch, never meet a null list.
        list = new ArrayList<ReseverOrderBean>();
        service = new ReseverCoachService();
        // Views must be looked up before getData runs, because the callback and initiatize write
        // to them.
        initiatiz(view);
        getData();
        return view;
    }

    public void initiatiz(View view) {
		listView = (ListView) view.findViewById(R.id.listview);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
    }

    /**
     * Runs from the fetch callback once the list holds the result. A non-empty list gets a new
     * adapter, so the ListView re-reads the count from the replaced list; an empty list hides the
     * ListView and shows the message view, keeping whatever text that view already has.
     */
    public void initiatize() {
        if (list.size() > 0) {
			listView.setVisibility(View.VISIBLE);
            txt_msg.setVisibility(View.GONE);
			adapter = new MyAdapter(getActivity());
			listView.setAdapter(adapter);
		} else {
			listView.setVisibility(View.GONE);
            txt_msg.setVisibility(View.VISIBLE);
		}
        // Runs on both branches and closes the loading indicator opened in getData.
        dismissLoading();
    }

    public void getData() {
        if(list.size()>0){
            list.clear();
        }
        showLoading("正在加载", false);
        // The callback receives a state code: -2 is treated as a failed connection, and any other
        // value as a response whose "result" array is parsed into orders.
        service.getStudentOrderList(currentUser().getStuId() + "", currentCompanyId(), 0, new IServiceCallBack() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onComplete(int state, JSONObject result) {
                try {
                    // On -2 the list is already empty from the start of getData, so the initiatize
                    // call that follows keeps the failure text visible.
                    if(state==-2){
                        listView.setVisibility(View.GONE);
                        txt_msg.setVisibility(View.VISIBLE);
                        txt_msg.setText("连接服务器失败");
                        dismissLoading();
                    }else {
                        // A missing or non-array "result" key throws here and lands in the catch
                        // below, which closes the loading indicator and shows a generic error
                        // message.
                        list = service.getOrderObjectToJson(result.getJSONArray("result"));
                    }
                    initiatize();
                } catch (Exception e) {
                    dismissLoading();
                    ShowMessage("程序异常");
                    e.printStackTrace();
                }
            }
        });
    }

	/**
	 * Row count and items come from the outer list field, and each item id is simply its position.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		/**
		 * Incremented on every getView call, including re-binds of recycled rows, so it counts
		 * bindings rather than rows.
		 */
		public int index = 1;
		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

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
		public View getView(int position, View convertView, ViewGroup parent) {
			DecimalFormat decimalFormat = new DecimalFormat("0");

			DecimalFormat decimalFormat1 = new DecimalFormat("00");
			ViewHolder holder;
			// Only a new row inflates the layout and looks up its child views; a recycled row
			// reuses the holder stored in its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.page_order_list_item,
						null);
				holder.lin_main_item = (LinearLayout) convertView.findViewById(R.id.lin_main_item);
                holder.txt_id = (TextView) convertView.findViewById(R.id.txt_id);
                holder.txt_state = (TextView) convertView.findViewById(R.id.txt_state);
                holder.txt_planDate = (TextView) convertView.findViewById(R.id.txt_planDate);
                holder.txt_planTime = (TextView) convertView.findViewById(R.id.txt_planTime);
                holder.btn_comment = (Button) convertView.findViewById(R.id.btn_comment);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ReseverOrderBean bean = list.get(position);
            // The start time must contain a date part, a space and a time part with the hour
            // before the first colon; a value without them throws here. The duration is divided by
            // 60 with integer division, so a duration of 90 gives 1, and a start hour of 8 then
            // shows as 08:00-09:00 with minutes dropped.
            String[] dateArray = bean.getStartTime().split(" ");
            String[] startTimeArray=dateArray[1].split(":");
            int Duration = bean.getDuration()/60;
            String startTime=dateArray[0];
            int sTime=Integer.parseInt(startTimeArray[0]);
            int endTime=sTime+Duration;
            String[] state_type= Util.getOrderStateName(bean.getOrderState()).split(",");
			// The row number is the one-based position, not an order id.
			holder.txt_id.setText((position + 1) + "");
            holder.txt_id.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // Completed and cancelled orders get the first colour resource; all other states get
            // the third.
            if(bean.getStateStr().equals("已完成")||bean.getStateStr().equals("订单已取消")){
                holder.txt_id.setBackgroundResource(Util.colorIds[0]);
            }else {
                holder.txt_id.setBackgroundResource(Util.colorIds[2]);
            }
			holder.txt_state.setText(bean.getStateStr());
			holder.txt_planDate.setText(startTime);
            holder.txt_planTime.setText(decimalFormat1.format(sTime)+":00-"+decimalFormat1.format(endTime)+":00");
			// Background, text colour, enabled state and listener are set on every bind, because a
			// recycled row may still carry the disabled look or the listener of an earlier order.
			holder.btn_comment.setBackgroundResource(R.drawable.icon_order_item_btn_bg);
			holder.btn_comment.setTextColor(getActivity().getResources().getColor(R.color.white));

            // A completed order labels its button from the comment flag: 0 means not yet
            // evaluated, any other value means evaluated. Other states use the bean's own button
            // text.
            if(bean.getStateStr().equals("已完成")){
                if(bean.getIsComment()==0){
                    holder.btn_comment.setText("未评价");
                }else {
                    holder.btn_comment.setText("已评价");
                }
            }else {
                holder.btn_comment.setText(bean.getBtnText());
            }

			holder.btn_comment.setTag(bean.getBtnTag());
			holder.btn_comment.setVisibility(View.VISIBLE);

            // The button stays active for any order that is neither completed nor cancelled, and
            // also for a completed or cancelled order whose timer value is non-zero.
            if((!bean.getStateStr().equals("已完成")&&!bean.getStateStr().equals("订单已取消"))||bean.getTimer() != 0){
                holder.btn_comment.setEnabled(true);
                holder.btn_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only completed orders open the evaluation screen; an enabled cancelled
                        // order falls through to the timer screen.
                        if(bean.getStateStr().equals("已完成")){
                            Intent intent = new Intent(getActivity(),EvaluationActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("OrderCode", bean.getOrderCode());
                            bundle.putInt("TypeState",0);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }else {
                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setClass(getActivity(), TimerActivity.class);
                            intent.putExtra("order", bean.getOrderCode());
                            intent.putExtra("auto_state", bean.getBtnTag());
                            intent.putExtra("user_id", currentUser().getStuId());
                            startActivity(intent);
                        }
                    }
                });
            }else {
                holder.btn_comment.setEnabled(false);
                holder.btn_comment.setBackgroundResource(R.drawable.icon_order_item_enbtn_bg);
            }

            // Tapping the row opens the timer screen whatever the order state, with the same
            // extras as the button's non-completed path.
            holder.lin_main_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(getActivity(), TimerActivity.class);
                    intent.putExtra("order", bean.getOrderCode());
                    intent.putExtra("auto_state", bean.getBtnTag());
                    intent.putExtra("user_id", currentUser().getStuId());
                    startActivity(intent);
                }
            });
			index++;
			return convertView;
		}

	}

	/**
	 * Caches a row's child views in its tag so that recycled rows skip findViewById.
	 */
	public class ViewHolder {
        LinearLayout lin_main_item;
		TextView txt_id;
		TextView txt_state;
		TextView txt_planDate;
		TextView txt_planTime;
		Button btn_comment;
	}
}
