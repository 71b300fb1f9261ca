/*
 * Lists exam goods fetched for the current company and the user's mobile number, and lets the user
 * pay for an item or cancel its order. initView attaches ComboAdapter before getDate runs. On
 * success getDate replaces the list field and notifies the adapter; otherwise it shows the server
 * message in place of the list. Pay opens PayActivity with the selected bean. Cancel asks for
 * confirmation, sends the delete request and, on success, restarts this activity so the list is
 * fetched again.
 */
package com.obnezo.client.train;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yin.common.library.DialogHelper;
import com.yin.common.library.IServiceCallBack;
import com.yin.common.library.UtilHelper;
import com.obnezo.client.train.Model.ExamGoodsBean;
import com.obnezo.client.train.Service.ExamService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyComboListActivity extends BaseActivity {
    ComboAdapter adapter;
    TextView txtMsg;
    ListView mListView;

    /**
     * getDate replaces this list as a whole, and ComboAdapter reads the field on every call.
     */
    List<ExamGoodsBean> list = new ArrayList<ExamGoodsBean>();
    ExamService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_mycombo_list, "我的套餐");
        service = new ExamService();
        initView();
    }

    public void initView() {
        txtMsg = (TextView) findViewById(R.id.txtMsg);
        mListView = (ListView) findViewById(R.id.listView);
        adapter = new ComboAdapter();
        mListView.setAdapter(adapter);
        getDate();
    }

    public void getDate() {
        // A new ExamService is built for this request, while the reply is parsed with the service
        // field; the third argument is passed as 0.
        new ExamService().GetSelectGoodsListByStuId(currentCompanyId(),currentUser().getMobile(),0, new IServiceCallBack() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onComplete(int state, JSONObject result) {
                try {
                    // All three must hold to show the list: state 1, a result key and a non-null
                    // value. Otherwise the list is hidden and the reply's msg is shown, even when
                    // the state is 1.
                    if (state == 1 && result.has("result") && !result.isNull("result")) {
                        list = service.GetExamGoodsListToJson(result.getJSONArray("result"));
                        mListView.setVisibility(View.VISIBLE);
                        txtMsg.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    } else {
                        txtMsg.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                        // If msg is missing, getString throws and the empty catch swallows it,
                        // leaving the views as they were just set.
                        txtMsg.setText(result.getString("msg"));
                    }
                } catch (Exception e) {

                }
            }
        });
    }


    /**
     * Builds the confirmation text in code, with 10dp padding turned into pixels by
     * UtilHelper.dip2px, grey 15sp text and extra line spacing, then shows it in a dialog.
     */
    public void cancelExamOrder(int OrderCode)
    {

        TextView tv=new TextView(context);
        tv.setText("确定取消订单吗?");
        int tvpaddin=UtilHelper.dip2px(context,10);
        tv.setPadding(tvpaddin,tvpaddin,tvpaddin,tvpaddin);
        tv.setTextColor(Color.parseColor("#555555"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        tv.setLineSpacing(5,1.2f);
        // The dialog gets a single listener, which sends DeleteExamGoodsOrder with the given order
        // code; the last argument is null.
        showDialog("系统提示", tv, "取消", "确定", new DialogHelper.OnClickListener() {
            @Override
            public void onClick(DialogHelper dialog, View view) {
                service.DeleteExamGoodsOrder(currentCompanyId(), OrderCode,new IServiceCallBack() {
                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }

                    @Override
                    public void onComplete(int state, JSONObject result) {
                        // State 1 counts as success and reloads the screen through refresh; any
                        // other state only shows a failure message and leaves the list as it is.
                        if(state==1)
                        {
                            ShowMessage("取消成功");
                            refresh();
                        }
                        else
                        {
                            ShowMessage("取消失败");
                        }
                    }
                });
            }
        }, null);
    }



    /**
     * Finishes this instance and starts a new one with FLAG_ACTIVITY_CLEAR_TOP, so onCreate runs
     * again and getDate fetches the list from scratch.
     */
    public void refresh(){
        finish();
        Intent intent = new Intent(this, MyComboListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public class ComboAdapter extends BaseAdapter {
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
            // Row ids are plain positions here, unlike the bean id used when cancelling.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ExamGoodsBean bean=list.get(position);
            try {
                ViewHolder holder = null;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.page_course_exam_result_goods_item, null);
                    holder.mLinButton = (LinearLayout) convertView.findViewById(R.id.linButton);
                    holder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
                    holder.txtContent = (TextView) convertView.findViewById(R.id.txtContent);
                    holder.txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);
                    holder.txtPriceName = (TextView) convertView.findViewById(R.id.txtPriceName);

                    holder.btnPay = (Button) convertView.findViewById(R.id.btnBuy);
                    holder.btnCancel = (Button) convertView.findViewById(R.id.btnCancel);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // Pay type 1 hides the button row and shows the remaining hours, so 12 becomes
                // 12个学时. Any other type shows the buttons and the price, so a price of 99 becomes
                // ￥99.
                if (bean.getPayType() == 1) {
                    holder.mLinButton.setVisibility(View.GONE);
                    holder.txtPriceName.setText("剩余:");
                    holder.txtPrice.setText(bean.getReInHours() + "个学时");
                } else {
                    holder.mLinButton.setVisibility(View.VISIBLE);
                    holder.txtPrice.setText("￥" + bean.getPrice());
                }
                holder.txtTitle.setText(bean.getName());
                holder.txtContent.setText(bean.getContent());

                // The bean is stored as the button's tag, so the click handler reads the bean
                // bound to this row even after the view has been recycled for another position.
                holder.btnPay.setTag(bean);
                holder.btnPay.setVisibility(View.VISIBLE);
                holder.btnPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ExamGoodsBean examBean= (ExamGoodsBean) v.getTag();
                        Intent intent=new Intent(MyComboListActivity.this,PayActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("Goods",examBean);
                        intent.putExtras(bundle);
                        startActivity(intent);

                    }
                });
                holder.btnCancel.setTag(bean);
                holder.btnCancel.setVisibility(View.VISIBLE);
                holder.btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ExamGoodsBean exBean = (ExamGoodsBean) v.getTag();
                        // The bean id is passed as the order code to cancel.
                        cancelExamOrder(exBean.getId());
                    }
                });

            } catch (Exception e) {
                // An exception while binding is printed, and the view is still returned as far as
                // it was bound.
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Caches one row's views; they are set once when the row is inflated and found again through
     * the view's tag.
     */
    public class ViewHolder {
        LinearLayout mLinButton;
        TextView txtTitle;
        TextView txtContent;
        TextView txtReInHours;
        TextView txtPrice;
        TextView txtPriceName;
        Button btnPay, btnCancel;
    }
}
