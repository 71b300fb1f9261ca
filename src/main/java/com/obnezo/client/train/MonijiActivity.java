/*
 * Shows the current student's simulator practice records in a list. init attaches MipAdapter to
 * the ListView before loadData runs, so the list starts empty. It fills when the service callback
 * replaces the list field and notifies the adapter. Each row shows a name, the date and time
 * joined by a space, the simulator name and the student name.
 */
package com.obnezo.client.train;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.MoniJiBean;
import com.obnezo.client.train.Service.MipCaptureService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *  模拟机练习信息列表
 */
public class MonijiActivity extends BaseActivity {
    ListView mListView;
    MipAdapter adapter;
    TextView txtMsg;
    /**
     * loadData swaps this list as a whole. MipAdapter reads the field on every call, so the new
     * list shows once notifyDataSetChanged runs.
     */
    List<MoniJiBean> list = new ArrayList<MoniJiBean>();//模拟机集合
    MipCaptureService mipService;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置主视图和标题栏标题
        setContentView(R.layout.page_moniji_list, "模拟机练习");
        mipService = new MipCaptureService();
        init();
    }

    /**
     * 初始化页面控件
     */
    public void init() {
        mListView = (ListView)findViewById(R.id.mipListView);
        txtMsg = (TextView)findViewById(R.id.txtMsg); //提示内容
        // The adapter is set before loading, so the ListView has a source even when the request
        // fails and simply shows nothing.
        adapter = new MipAdapter();
        mListView.setAdapter(adapter);
        loadData();
    }

    /**
     * 加载基础信息
     */
    public void loadData() {
        // Sends the student id as a string together with the company id; the same service turns
        // the reply's result array into beans.
        mipService.Moniji_search_app(currentUser().getStuId()+"",currentCompanyId(), new IServiceCallBack() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onComplete(int state, JSONObject result) {
                try {
                    if (state == 1) {
                        // A missing or null result makes getJSONArray throw. The exception is
                        // printed and the old list stays on screen, because the adapter is
                        // notified only after the swap.
                        list = mipService.getMoniJiBean(result.getJSONArray("result"));
                        adapter.notifyDataSetChanged();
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
     * Holds one row's views, stored as the row's tag, so recycled rows skip the lookups.
     */
    public class ViewHolder{
        TextView txtName;
        TextView txtDateTime;
        TextView txtMonijiName;
        TextView txtStuname;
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
                convertView = LayoutInflater.from(context).inflate(R.layout.page_monini_list_item, null);
                viewHolder.txtName = (TextView)convertView.findViewById(R.id.txtName);
                viewHolder.txtDateTime = (TextView)convertView.findViewById(R.id.txtDateTime);
                viewHolder.txtMonijiName = (TextView)convertView.findViewById(R.id.txtMonijiName);
                viewHolder.txtStuname = (TextView)convertView.findViewById(R.id.txtStuname);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            MoniJiBean bean = list.get(position); //单个实体类

            viewHolder.txtName.setText(bean.getName());
            viewHolder.txtDateTime.setText(bean.getDate()+" "+ bean.getTimes());
            viewHolder.txtMonijiName.setText(bean.getMNQname());
            viewHolder.txtStuname.setText(bean.getStuName());

            return convertView;
        }
    }
}
