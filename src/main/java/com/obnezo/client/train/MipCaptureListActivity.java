/*
 * Lists the current student's check-in records and lets the student add one by scanning a code.
 * loadData fetches the records and fills the list field, which MipAdapter reads on every call. The
 * title bar's right button starts CaptureActivity with request code 2017. Its result reaches
 * onActivityResult, which opens a loading dialog and calls AddData; AddData's callback closes the
 * dialog and calls loadData again. For company id "2" each row also opens TeachPlanEvaluate with
 * request code 2018, and a result code of 3 from that screen reloads the list.
 */
package com.obnezo.client.train;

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
import com.obnezo.client.train.Model.MipCaptureBean;
import com.obnezo.client.train.Service.MipCaptureService;
import com.obnezo.client.train.Util.CalendarUtil;
import com.obnezo.client.train.qr.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 术科理论签到列表
 */
public class MipCaptureListActivity extends BaseActivity {
    ListView mListView;
    MipAdapter adapter;
    TextView txtMsg;
    /**
     * Replaced as a whole on each successful load; the adapter reads this field on every call, so
     * a new list shows only after the adapter is set again or notified.
     */
    List<MipCaptureBean> list = new ArrayList<MipCaptureBean>();//签到记录集合
    MipCaptureService mipService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置主视图和标题栏标题
        setContentView(R.layout.page_mipcapture_list, "术科理论签到");
        mipService = new MipCaptureService();
        init();
    }

    /**
     * 初始化页面控件
     */
    public void init() {
        // A click on this right button arrives in onRightEvent, which opens the scanner.
        setTopRightButton(R.color.transparent, "签到", R.color.title, true);  //设置右边签到按钮
        mListView = (ListView) findViewById(R.id.mipListView);
        txtMsg = (TextView) findViewById(R.id.txtMsg); //提示内容
        loadData();
    }

    @Override
    public void onRightEvent() {
        super.onRightEvent();
        Intent intent = new Intent();
        intent.setClass(MipCaptureListActivity.this,CaptureActivity.class);
        // onActivityResult matches request code 2017 to pass the scanned text on to AddData.
        startActivityForResult(intent,2017);
    }

    /**
     * 加载基础信息
     */
    public void loadData() {
        // The request covers a fixed start up to today's date taken from CalendarUtil.
        String startDate = "2017-01-01";
        CalendarUtil util = new CalendarUtil();
        String endDate= util.getCurrentDate(); //默认结束时间为当前日期

        // The student id is turned into a string before it is sent with the company id and the two
        // dates.
        mipService.GetPeachPlanStuList(currentCompanyId(),startDate,endDate,currentUser().getStuId()+"", new IServiceCallBack() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onComplete(int state, JSONObject result) {
                try {
                    if (state == 1) {
                        if (result.has("result") && !result.isNull("result")) {
                            // The list is replaced first and a new adapter is set after it, so the
                            // ListView reads its counts and rows from the new list.
                            list = mipService.GetPeachPlanStuJsonToList(result.getJSONArray("result"));
                            adapter = new MipAdapter();
                            mListView.setAdapter(adapter);
                            // An empty or null list hides the ListView and shows txtMsg; when the
                            // reply has no non-null result, neither view changes.
                            if (list == null|| list.size() == 0) {
                                txtMsg.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                            } else {
                                txtMsg.setVisibility(View.GONE);
                                mListView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // Any state other than 1 counts as failure, and the reply's msg is shown.
                        ShowMessage(result.getString("msg"));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends a scanned code with the student's id and name. Whatever state comes back, the callback
     * closes the loading dialog opened in onActivityResult, shows the reply's msg and reloads the
     * list so a new record appears. An exception, such as a missing msg key, is dropped after the
     * dialog is closed and skips the reload.
     */
    public void AddData(String code)
    {
        mipService.AddPeachPlanStu(currentCompanyId(),code,currentUser().getStuId()+"",currentUser().getStuName(), new IServiceCallBack() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onComplete(int state, JSONObject result) {
                try {
                    dismissLoading();
                    ShowMessage(result.getString("msg"));
                    loadData();
                }catch (Exception ex){

                }
            }
        });

        }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 with request 2017 carries the scanned text under the result extra. Result
        // code 3 with request 2018 means the evaluation screen has returned, so the list is
        // reloaded to show the new evaluation state.
        if (resultCode == 2) {
            if (requestCode == 2017) {
                // The dialog opened here is closed in AddData's callback, so the two must stay
                // paired.
                showLoading("正在处理数据", false);
                Bundle bundle = data.getExtras();
                String code = bundle.getString("result");
                AddData(code);
            }
        } else if (resultCode == 3) {
             if (requestCode == 2018) {
                 loadData();
            }
        }
    }

    /**
     * Holds one row's views so that a recycled row skips the findViewById lookups.
     */
    public class ViewHolder{
        TextView txtID;
        TextView txtCourse;
        TextView txtDateTime;
        TextView txtLecturer;
        TextView txtClassRoom;
        Button btn_dp;
    }

    /**
     * 数据适配器
     */
    class MipAdapter extends BaseAdapter {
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
            // Row ids come from the record id, not from the position.
            return list.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // 优化布局
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.page_mip_capture_list_item, null);
                viewHolder.txtID = (TextView)convertView.findViewById(R.id.txtID);
                viewHolder.txtCourse = (TextView)convertView.findViewById(R.id.txtCourse);
                viewHolder.txtDateTime = (TextView)convertView.findViewById(R.id.txtDateTime);
                viewHolder.txtLecturer = (TextView)convertView.findViewById(R.id.txtLecturer);
                viewHolder.txtClassRoom = (TextView)convertView.findViewById(R.id.txtClassRoom);
                viewHolder.btn_dp = (Button)convertView.findViewById(R.id.btn_dp);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Declared final so the click listener below can read this row's record.
            final MipCaptureBean bean = list.get(position); //单个实体类
            // Only company id "2" gets the evaluate button; for any other company its visibility
            // stays as the inflated layout sets it. An evaluate value of 0 shows 未评价, and any
            // value above 0, say 3, shows 已评价.
            if(currentCompanyId().equals("2"))
                {
                    viewHolder.btn_dp.setText(bean.getEvaluate()>0?"已评价":"未评价");
                    viewHolder.btn_dp.setVisibility(View.VISIBLE);
                    viewHolder.btn_dp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MipCaptureListActivity.this, TeachPlanEvaluate.class);
                            Bundle b = new Bundle();
                            b.putInt("id", bean.getId());
                            b.putInt("Evaluate", bean.getEvaluate());
                            b.putString("EvaluateRemark", bean.getEvaluateRemark());
                            intent.putExtras(b);
                            // Request code 2018 pairs with result code 3 in onActivityResult to
                            // reload the list after an evaluation.
                            startActivityForResult(intent, 2018);
                        }
                    });
                }

            viewHolder.txtID.setText(bean.getId()+"");
            viewHolder.txtCourse.setText(bean.getCourse());
            // Date and time are joined with one space.
            viewHolder.txtDateTime.setText(bean.getTrainDate()+" "+ bean.getTrainTime());
            viewHolder.txtLecturer.setText(bean.getLecturer());
            viewHolder.txtClassRoom.setText(bean.getClassRoom());
            return convertView;
        }
    }
}
