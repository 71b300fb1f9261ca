/*
 * Fetches the current student's orders from OrderPBService, passing "2" as the third argument, and
 * lists them with buttons that lead to evaluation screens. getData empties the shared list, shows
 * the loading dialog and sends the request. The callback converts the JSON into NewOrder objects
 * and posts message 1 (data) or 2 (failure or empty) to the handler. The handler closes the
 * dialog, switches between the list and the message text and attaches a new MyAdapter. onRestart
 * calls getData again, so the list reloads whenever the activity returns to the foreground.
 */
package com.obnezo.client.train;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obnezo.client.train.Model.NewOrder;
import com.obnezo.client.train.Service.IServiceCallBackPB;
import com.obnezo.client.train.Service.OrderPBService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderEvaluateListActivity extends BaseActivity {

    MyAdapter adapter;
    private int stuId = 0;
    List<NewOrder> list;
    OrderPBService service;

    private ListView listView;
    private TextView txt_msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_evaluation_list, "查看评价");

        // The id is read once here for the request; the teacher button reads currentUser() again
        // at click time.
        stuId = currentUser().getStuId();

        list = new ArrayList<NewOrder>();
        service = new OrderPBService();

        // 控件
        txt_msg = (TextView) findViewById(R.id.txt_msg);
        listView = (ListView) findViewById(R.id.listview);

        getData();
    }

    public void getData() {
        // The old adapter is told about the now-empty list so the ListView does not keep drawing
        // stale rows while the request is pending.
        if (list.size() > 0) {
            list.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        showLoading("正在加载数据...", false);
        list.clear();
        service.Stu_get_orderList(currentUser().getCompany(), stuId + "", "2", new IServiceCallBackPB() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onComplete(int state, String messages, JSONObject result) {
                try {
                    // Any state other than 1 counts as failure, and the layout's own message text
                    // is shown; the messages argument is not displayed.
                    if (state != 1) {
                        handler.sendEmptyMessage(2);
                    } else {
                        // If state is 1 but the result is null, no message is sent and the loading
                        // dialog stays open. When parsing throws, the catch shows the empty
                        // text.
                        if (result != null) {
                            List<NewOrder> clist = service.orderListJsonToObject(result);
                            // An empty parse result is reported as failure, so the message text
                            // appears and list stays empty.
                            if (clist.size() == 0) {
                                handler.sendEmptyMessage(2);
                            } else {
                                // The list is replaced before message 1 is posted, so the handler
                                // already sees the new rows when it builds the adapter.
                                list = clist;
                                handler.sendEmptyMessage(1);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                }
            }
        });
    }

    /**
     * A Handler made with the no-argument constructor delivers messages on the looper of the
     * thread that created it, here the thread that constructs the activity, so all view changes
     * below run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    dismissLoading();
                    if (list.size() > 0) {
                        listView.setVisibility(View.VISIBLE);
                        txt_msg.setVisibility(View.GONE);

                        adapter = new MyAdapter(OrderEvaluateListActivity.this);
                        listView.setAdapter(adapter);
                    } else {
                        listView.setVisibility(View.GONE);
                        txt_msg.setVisibility(View.VISIBLE);
                    }
                    break;
                // Covers both failure and an empty result: the list is hidden and the message text
                // is shown.
                case 2:
                    dismissLoading();
                    listView.setVisibility(View.GONE);
                    txt_msg.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    public class ViewHolder {
        TextView txt_ordercode;
        TextView txt_planDate;
        TextView txt_planTime;
        Button btn_student;
        Button btn_teacher;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {

                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.page_evaluation_list_item, null);

                holder.txt_ordercode = (TextView) convertView.findViewById(R.id.txt_ordercode);
                holder.txt_planDate = (TextView) convertView.findViewById(R.id.txt_planDate);
                holder.txt_planTime = (TextView) convertView.findViewById(R.id.txt_planTime);
                holder.btn_student = (Button) convertView.findViewById(R.id.btn_student);
                holder.btn_teacher = (Button) convertView.findViewById(R.id.btn_teacher);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final NewOrder bean = list.get(position);

            holder.txt_ordercode.setText(bean.getOrderCode());

            holder.btn_student.setVisibility(View.GONE);

            holder.txt_planDate.setText(bean.getPlanDate());
            // Start and end times are shown as the server sent them, joined by "-".
            holder.txt_planTime.setText(bean.getStartTime() + "-" + bean.getEndTime());

            holder.btn_student.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderEvaluateListActivity.this, EvaluationActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putString("OrderCode", bean.getOrderCode());
                    bundle.putInt("TypeState", 1);

                    intent.putExtras(bundle);

                    startActivity(intent);
                }
            });

            // The teacher button sends the order code, student id and name, plan date, subject and
            // the getInHours value to CoachEvaluateJD, all as strings, with Type fixed to "1".
            holder.btn_teacher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("OrderID", bean.getOrderCode());
                    bundle.putString("StuID", currentUser().getStuId() + "");
                    bundle.putString("StuName", currentUser().getStuName());
                    bundle.putString("PlanDate", bean.getPlanDate());
                    bundle.putString("Type", "1");
                    bundle.putString("Duration", bean.getInHours() + "");
                    bundle.putString("BzKtypeName", bean.getSubject());
                    Intent intent = new Intent(OrderEvaluateListActivity.this, CoachEvaluateJD.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            return convertView;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from an evaluation screen reloads the orders, so the list reflects any
        // change made there.
        getData();
    }
}
