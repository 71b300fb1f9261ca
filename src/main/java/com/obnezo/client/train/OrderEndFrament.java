/*
 * Loads the current student's orders for the current company through ReseverCoachService, converts
 * the JSON "result" array into ReseverOrderBean objects and shows them in a ListView, or shows the
 * message text when nothing is returned. onCreateView creates the shared list and service, binds
 * the two views and then starts the request. The service callback replaces the list and calls
 * initiatize, which attaches a fresh MyAdapter and closes the loading dialog. Each row shows its
 * number, state text, date and a whole-hour time range, and clicks open TimerActivity or
 * EvaluationActivity depending on the order's state text.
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

/**
 * Fragment listing the student's completed orders (requested with state 1). A row opens the timer screen, or
 * the evaluation page once the order is finished.
 */
public class OrderEndFrament extends BaseFragment {

    MyAdapter adapter;
    /**
     * Shared by getData, initiatize and MyAdapter; the adapter reads this field on every call, so
     * after the callback swaps the reference it sees the new list.
     */
    List<ReseverOrderBean> list;
    ReseverCoachService service;

    private ListView listView;
    private TextView txt_msg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_order_start, container,
                false);

        // Created before getData runs so the size checks in getData and initiatize never see a
        // null list.
        list = new ArrayList<>();
        service = new ReseverCoachService();

        // Views must be bound before the request starts, because the callback writes to listView
        // and txt_msg.
        initiatiz(view);
        getData();
        return view;
    }

    public void initiatiz(View view) {

        listView = (ListView) view.findViewById(R.id.listview);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
    }

    /**
     * Runs after the callback has set list; builds a new adapter each time instead of notifying an
     * old one, and closes the loading dialog that getData opened.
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
        dismissLoading();
    }

    public void getData() {
        // Drops rows from a previous load, so the list is empty if the request fails.
        if (list.size() > 0) {
            list.clear();
        }
        showLoading("正在加载", false);
        int isState = 1;
        // The student id is turned into a String by concatenation with an empty string before it
        // is passed to the service.
        service.getStudentOrderList(currentUser().getStuId() + "", currentCompanyId(), isState, new IServiceCallBack() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onComplete(int state, JSONObject result) {
                try {
                    // A state of -2 is treated as a connection failure. The list was emptied
                    // above, so the initiatize call that follows takes its empty branch and keeps
                    // the failure text visible.
                    if (state == -2) {
                        listView.setVisibility(View.GONE);
                        txt_msg.setVisibility(View.VISIBLE);
                        txt_msg.setText("连接服务器失败");
                        dismissLoading();
                    } else {
                        // Every other state counts as success; a null result or a missing "result"
                        // key throws and is handled by the catch.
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

    public class ViewHolder {
        LinearLayout lin_main_item;
        TextView txt_id;
        TextView txt_state;
        TextView txt_planDate;
        TextView txt_planTime;

        Button btn_comment;
    }

    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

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

        @SuppressWarnings("deprecation")
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder;

            // The "00" pattern pads hours to two digits, e.g. 9 becomes "09".
            DecimalFormat decimalFormat = new DecimalFormat("00");// 格式化设置
            DecimalFormat decimalFormat1 = new DecimalFormat("0");// 格式化设置

            // A row view is inflated and its child lookups cached in a ViewHolder only when the
            // ListView has no recycled view to reuse.
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.page_order_list_item,
                        null);

                holder.lin_main_item = (LinearLayout) convertView
                        .findViewById(R.id.lin_main_item);
                holder.txt_id = (TextView) convertView.findViewById(R.id.txt_id);
                holder.txt_state = (TextView) convertView
                        .findViewById(R.id.txt_state);
                holder.txt_planDate = (TextView) convertView
                        .findViewById(R.id.txt_planDate);
                holder.txt_planTime = (TextView) convertView
                        .findViewById(R.id.txt_planTime);

                holder.btn_comment = (Button) convertView
                        .findViewById(R.id.btn_comment);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ReseverOrderBean bean = list.get(position);
            // startTime must hold a date and a time separated by one space, with the hour before
            // the first colon; with no space, index 1 does not exist and the call throws.
            String[] dateTime = bean.getStartTime().split(" ");
            String[] time = dateTime[1].split(":");

            // Integer division of the minute count, e.g. a 90-minute order gives 1, so a start at
            // 09:30 is shown as "09:00-10:00"; start minutes and leftover minutes are dropped.
            int temp = bean.getDuration() / 60;// 计算时间小时数

            String planDate = dateTime[0];
            int startTime = Integer.parseInt(time[0]);
            int endTime = startTime + temp;
            String[] stateNames = Util.getOrderStateName(bean.getOrderState()).split(",");

            // Row numbers start at 1, e.g. position 0 shows "1".
            holder.txt_id.setText(position + 1 + "");

            holder.txt_id.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // The number's background comes from Util.colorIds: index 0 for "已完成" or "订单已取消",
            // index 2 for any other state text.
            if (bean.getStateStr().equals("已完成") || bean.getStateStr().equals("订单已取消")) {
                holder.txt_id.setBackgroundResource(Util.colorIds[0]);
            } else {
                holder.txt_id.setBackgroundResource(Util.colorIds[2]);
            }
            holder.txt_state.setText(bean.getStateStr());
            holder.txt_planDate.setText(planDate);
            holder.txt_planTime.setText(decimalFormat.format(startTime)
                    + ":00-" + decimalFormat.format(endTime) + ":00");

            // Background and text color are reset on every bind because a recycled row may still
            // carry the disabled background from an earlier order.
            holder.btn_comment.setBackgroundResource(R.drawable.icon_order_item_btn_bg);
            holder.btn_comment.setTextColor(getActivity().getResources().getColor(R.color.white));
            // For "已完成" orders the label depends on isComment: 0 gives "未评价" and any other value
            // "已评价"; other states use the bean's own button text.
            if (bean.getStateStr().equals("已完成")) {
                if (bean.getIsComment() == 0) {
                    holder.btn_comment.setText("未评价");
                } else {
                    holder.btn_comment.setText("已评价");
                }
            } else {
                holder.btn_comment.setText(bean.getBtnText());
            }
            // The same btnTag value is sent to TimerActivity as "auto_state".
            holder.btn_comment.setTag(bean.getBtnTag());
            holder.btn_comment.setVisibility(View.VISIBLE);
            // The button is disabled only for finished or cancelled orders whose timer value is 0;
            // all other rows get an enabled button with a listener.
            if ((bean.getStateStr().equals("已完成") || bean.getStateStr().equals("订单已取消")) && bean.getTimer() == 0) {
                holder.btn_comment.setEnabled(false);
                holder.btn_comment.setBackgroundResource(R.drawable.icon_order_item_enbtn_bg);
            } else {
                holder.btn_comment.setEnabled(true);
                holder.btn_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A finished order that reaches this listener opens EvaluationActivity
                        // with TypeState 0; every other state opens TimerActivity.
                        if (bean.getStateStr().equals("已完成")) {
                            Intent intent = new Intent(getActivity(), EvaluationActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("OrderCode", bean.getOrderCode());
                            bundle.putInt("TypeState", 0);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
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
            }

            // A tap on the row body opens TimerActivity with the same extras no matter what the
            // state is, including rows whose button is disabled.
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

}
