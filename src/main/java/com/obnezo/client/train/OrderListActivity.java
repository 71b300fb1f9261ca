/*
 * Shows the student's booked training orders on two swipeable pages: orders whose state is zero or
 * more, and orders with a negative state. onCreate may set the starting page from an "rType"
 * extra, then initView inflates both pages and calls getData, which asks OrderPBService for the
 * list. Its callback posts message 1 or 2 to the handler, which runs markList to split the list
 * and initiatize to bind adapters. The tab buttons and page swipes both go through showButton, so
 * rType always matches the visible page. Cancelling goes showRemarkDialog, then deleteData, then
 * handler message 3 or 4, with click deciding whether to dial the coach or reload.
 */
package com.obnezo.client.train;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.yin.common.library.UtilHelper;
import com.obnezo.client.train.Model.NewOrder;
import com.obnezo.client.train.Service.IServiceCallBackPB;
import com.obnezo.client.train.Service.OrderPBService;
import com.obnezo.client.train.Util.CalendarUtil;
import com.obnezo.client.train.Util.DialogThree;
import com.obnezo.client.train.Util.RoundImageView;
import com.obnezo.client.train.Util.Util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class OrderListActivity extends BaseActivity {

    private ListView listView, listView2;
    private Button btn_wait, btn_start, btn_end;
    private TextView txt_msg;
    List<NewOrder> list;

    private String state, msgs;
    /**
     * click is set by the cancel dialog: 1 dials the coach after a successful cancel, 0 reloads
     * the list instead.
     */
    private int typeState = 0, stuId = 0, click = 0;
    /**
     * Server message from deleteData's callback, handed to the handler through this field rather
     * than through the Message object.
     */
    private String returnValue = "";
    /**
     * Selected page, 1 for the first pager page and 2 for the second; showButton keeps it in step
     * with the pager.
     */
    public int rType = 1;
    /**
     * Reassigned for each page in initiatize, so after binding it refers to the adapter of the
     * second page's list.
     */
    MyAdapter adapter;

    ListView listViewStart, listViewEnd;
    TextView txtMsgStart, txtMsgEnd;
    private LinearLayout lin_button;

    List<NewOrder> startList = new ArrayList<NewOrder>();
    List<NewOrder> endList = new ArrayList<NewOrder>();

    ViewPager viewPager;
    private View view1, view2;
    private List<View> viewList;

    int cancelHour = 0;

    OrderPBService service = new OrderPBService();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.page_order_list, "预约订单");
        setTopRightButton(R.color.transparent, "预约\n教练", R.color.nav_textcolor_n, true);

        // The extra is read as a string and parsed, so a non-numeric value throws
        // NumberFormatException here.
        if(getIntent().getExtras()!=null&&getIntent().getExtras().getString("rType")!=null){
            rType = Integer.parseInt(getIntent().getExtras().getString("rType"));
        }

        initView();

    }



    public void initView(){

        stuId = currentUser().getStuId();

        viewList = new ArrayList<>();
        list = new ArrayList<>();

        txt_msg = (TextView) findViewById(R.id.txt_msg);
        lin_button = (LinearLayout) findViewById(R.id.lin_button);

        btn_wait = (Button) findViewById(R.id.btn_wait);
        btn_wait.setOnClickListener(listener);

        btn_start = (Button) findViewById(R.id.btn_start);
        btn_start.setOnClickListener(listener);

        btn_end = (Button) findViewById(R.id.btn_end);
        btn_end.setOnClickListener(listener);

        LayoutInflater inflater = getLayoutInflater();
        view1 = inflater.inflate(R.layout.page_order_start, null);
        listViewStart = (ListView) view1.findViewById(R.id.listview);
        txtMsgStart = (TextView) view1.findViewById(R.id.txt_msg);

        view2 = inflater.inflate(R.layout.page_order_end, null);
        listViewEnd = (ListView) view2.findViewById(R.id.listview);
        txtMsgEnd = (TextView) view2.findViewById(R.id.txt_msg);

        // getData is started before initViewPager assigns viewPager, which markList needs. This
        // works because results arrive through the handler, and its messages are handled only
        // after onCreate returns on the main thread.
        getData();

        viewList.add(view1);
        viewList.add(view2);

        initViewPager();

    }

    @Override
    public void onRightEvent() {

        // Only when the base activity reports 1 may the student open the booking screen; otherwise
        // a notice is shown.
        if(getCureentIsCanSchedual() == 1){
            Intent intent = new Intent(OrderListActivity.this, OrderPBActivity.class);
            startActivity(intent);
        } else{
            ShowMessage("您当前不能预约教练,只有科目二、科目三实操练习才能预约!");
        }

    }

    public View.OnClickListener listener= new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Only the start and end buttons react; btn_wait has this listener but no case here,
            // so tapping it does nothing.
            switch(v.getId()){
                case R.id.btn_start:
                    showButton(1);
                    break;
                case R.id.btn_end:
                    showButton(2);
                    break;
            }
        }
    };

    /**
     * Any type other than 1 is treated as the second page. Both branches highlight the chosen
     * button, clear the other two and move the pager, which in turn fires onPageSelected and calls
     * this again with the same type.
     */
    public void showButton(int type){

        if(type==1){
            rType = 1;

            btn_start.setBackgroundResource(R.drawable.btn_bg_n);
            btn_start.setTextColor(getResources().getColor(R.color.white));
            btn_end.setBackgroundColor(getResources().getColor(R.color.transparent));
            btn_end.setTextColor(getResources().getColor(R.color.black));
            btn_wait.setBackgroundColor(getResources().getColor(R.color.transparent));
            btn_wait.setTextColor(getResources().getColor(R.color.black));

            viewPager.setCurrentItem(0);

        }else{

            rType = 2;

            btn_end.setBackgroundResource(R.drawable.btn_bg_n);
            btn_end.setTextColor(getResources().getColor(R.color.white));
            btn_start.setBackgroundColor(getResources().getColor(R.color.transparent));
            btn_start.setTextColor(getResources().getColor(R.color.black));
            btn_wait.setBackgroundColor(getResources().getColor(R.color.transparent));
            btn_wait.setTextColor(getResources().getColor(R.color.black));
            viewPager.setCurrentItem(1);
        }
    }

    public void initViewPager(){

        // The two page views are inflated once in initView and reused. instantiateItem adds the
        // stored view and returns that same view as the page key, which is why isViewFromObject
        // can compare by identity.
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(viewList.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(viewList.get(position));
                return viewList.get(position);
            }
        };

        viewPager = (ViewPager)findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Swiping keeps the tab buttons and rType in step with the page, just as tapping a
                // button does.
                if(position == 0){
                    showButton(1);
                }else if(position == 1){
                    showButton(2);
                }
            }

            @Override
            public void onPageScrollStateChanged(int scrollState) {
            }
        });

    }

    /**
     * Each page shows its ListView when its list has orders and its own empty-message TextView
     * otherwise. It then reapplies rType so the page chosen before the reload stays selected.
     */
    public void  initiatize(){

            if (startList.size() > 0) {
                listViewStart.setVisibility(View.VISIBLE);
                txtMsgStart.setVisibility(View.GONE);

                adapter = new MyAdapter(OrderListActivity.this, startList);
                listViewStart.setAdapter(adapter);
            }else{
                listViewStart.setVisibility(View.GONE);
                txtMsgStart.setVisibility(View.VISIBLE);
            }

            if (endList.size() > 0) {
                listViewEnd.setVisibility(View.VISIBLE);
                txtMsgEnd.setVisibility(View.GONE);

                adapter = new MyAdapter(OrderListActivity.this, endList);
                listViewEnd.setAdapter(adapter);
            }else{
                listViewEnd.setVisibility(View.GONE);
                txtMsgEnd.setVisibility(View.VISIBLE);
            }

        showButton(rType);
        dismissLoading();
    }
    /**
     * Rebuilds startList and endList from list on every load, so they are cleared first to avoid
     * doubled rows.
     */
    public void  markList(){
        if (startList.size() > 0) {
            startList.clear();
        }
        if (endList.size() > 0) {
            endList.clear();
        }
        // With no orders at all, the tab bar and pager are hidden and only the shared empty
        // message shows; initiatize is then skipped.
        if (list.size() > 0) {
            lin_button.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            txt_msg.setVisibility(View.GONE);

            for (int i = 0; i < list.size(); i++) {
                NewOrder bean = (NewOrder) list.get(i);
                // An order state that is not an integer string throws NumberFormatException here.
                if(Integer.parseInt(bean.getOrderState())<0){
                    endList.add(bean);
                }else{
                    // Inserting at index 0 reverses the server order for this page, so a server
                    // list A, B, C shows as C, B, A. endList keeps the server order.
                    startList.add(0,bean);
                }
            }

            initiatize();
        } else {
            lin_button.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            txt_msg.setVisibility(View.VISIBLE);
        }
    }

    public void getData() {
        if (list.size() > 0) {
            list.clear();
        }
        showLoading("正在加载数据...", false);

        list.clear();
        // The service reply comes back through IServiceCallBackPB, and the UI work is posted to
        // the handler rather than done in the callback.
        service.Stu_get_orderList(currentUser().getCompany(), stuId+"", "1", new IServiceCallBackPB() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onComplete(int state, String messages, JSONObject result) {
                try {
                    // A failed request or an empty parsed list both lead to message 2. There
                    // markList sees the list cleared above and shows the empty message.
                    if (state != 1) {
                        handler.sendEmptyMessage(2);
                    } else {
                        if (result != null) {

                            List<NewOrder> clist = service.orderListJsonToObject(result);
                            if (clist.size() == 0) {
                                handler.sendEmptyMessage(2);
                            } else {
                                // Replaces the list reference instead of copying into it; markList
                                // reads this field when message 1 is handled.
                                list = clist;
                                handler.sendEmptyMessage(1);
                            }
                        }
                    }
                }  catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

    }

    /**
     * Created when the activity is built on the main thread, so handleMessage runs there and may
     * touch views. Messages 1 and 2 show a loaded or empty list, 3 is a successful cancel request
     * and 4 a failed one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    dismissLoading();
                    markList();
                    break;
                case 2:
                    markList();
                    dismissLoading();
                    break;
                case 3:
                    dismissLoading();
                    // Success is decided by comparing the server message with this exact text, not
                    // by the request state alone. A state-1 reply with any other text is just
                    // shown as a message.
                    if ("取消成功".equals(returnValue)) {
                        ShowMessage("取消成功");

                        // When dialing, the list is not reloaded here. onRestart reloads it when
                        // the user comes back to this activity.
                        if(click==1){

                            Intent i_phone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + currentUser().getCoachMobile()));
                            i_phone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i_phone);

                        }else{
                            getData();
                        }
                    } else {
                        ShowMessage(returnValue);
                    }
                    break;
                case 4:
                    ShowMessage(returnValue);
                    dismissLoading();
                    break;
            }
        }
    };


    /**
     * Sends the cancel request for one plan and routes the server message into returnValue.
     * Message 3 is sent on state 1, and message 4 on any other state or on an exception.
     */
    public void deleteData(String planId) {
        showLoading("正在加载数据...", false);

        service.Stu_delete_order(currentUser().getCompany(), planId, stuId + "",new IServiceCallBackPB() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onComplete(int state, String messages, JSONObject result) {
                try {
                    if (state == 1) {
                        returnValue = messages;
                        handler.sendEmptyMessage(3);
                    } else {
                        returnValue = messages;
                        handler.sendEmptyMessage(4);
                    }
                }  catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(4);
                }
            }

        });

    }

    /**
     * Binds one order per row for either page. The activity creates a new instance for each list
     * on every load.
     */
    public class MyAdapter extends BaseAdapter {

        public int index = 1;
        List<NewOrder> mList = new ArrayList<>();
        private LayoutInflater mInflater;

        public MyAdapter(Context context, List<NewOrder> rList) {
            this.mInflater = LayoutInflater.from(context);
            // Keeps a reference to the activity's own list, so later changes to startList or
            // endList show here once the list is redrawn.
            this.mList = rList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DecimalFormat df1 = new DecimalFormat("00");
            DecimalFormat df2 = new DecimalFormat("0");
            final CalendarUtil c = new CalendarUtil();

            // Rows are recycled through the ViewHolder stored as the view's tag, so every field
            // below is set again on each bind to clear values left from an earlier order.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.page_order_list_item, null);

                holder.lin_main_item = (LinearLayout) convertView.findViewById(R.id.lin_main_item);
                holder.txt_id = (TextView) convertView.findViewById(R.id.txt_id);
                holder.txt_state = (TextView) convertView.findViewById(R.id.txt_state);
                holder.txt_planDate = (TextView) convertView.findViewById(R.id.txt_planDate);
                holder.txt_planTime = (TextView) convertView.findViewById(R.id.txt_planTime);
                holder.btn_comment = (Button) convertView.findViewById(R.id.btn_comment);
                holder.btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final NewOrder bean = mList.get(position);
            holder.txt_planDate.setText(bean.getPlanDate());
            holder.txt_state.setVisibility(View.GONE);

            holder.txt_id.setBackgroundResource(Util.colorIds[0]);
            // Row number is 1-based: the first row shows "1".
            holder.txt_id.setText((position + 1) + "");
            holder.txt_id.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder.txt_planTime.setText(bean.getStartTime() + "-" + bean.getEndTime());


            int orderState = Integer.parseInt(bean.getOrderState());

            // Negative-state orders may get a comment button; others get a cancel button. The next
            // check can then hide the comment button again.
            if (orderState < 0) {
                holder.btn_cancel.setVisibility(View.GONE);
                holder.btn_comment.setVisibility(View.VISIBLE);
            } else {
                holder.btn_comment.setVisibility(View.GONE);
                holder.btn_cancel.setVisibility(View.VISIBLE);
            }

            // A Jid of "0" only sets the button text. A negative state with Jid "0" shows the
            // comment button, while any other Jid hides it. For a non-negative order the button
            // stays hidden from the branch above.
            if("0".equals(bean.getJid())){
                holder.btn_comment.setText("未评价");
            }else{
                holder.btn_comment.setVisibility(View.GONE);
            }


            // Listeners are set again on every bind so that each one captures this row's bean and
            // not the order of a recycled row.
            holder.btn_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderListActivity.this, OrderEvaluationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("OrderCode", bean.getOrderCode());
                    bundle.putInt("TypeState", 1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            holder.btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showRemarkDialog(bean.getPlanId(),bean.getPlanDate(),bean.getStartTime());
                }
            });

            return convertView;
        }

    }

    /**
     * Caches the row views of page_order_list_item so getView avoids repeated findViewById
     * lookups.
     */
    public class ViewHolder {
        LinearLayout lin_main_item;
        TextView txt_id, txt_state, txt_planDate, txt_planTime;
        Button btn_comment, btn_cancel;
    }


    public class OrderHolder {
        RoundImageView imageHead;
        TextView txt_orderCode, txt_dateTime, txt_subject, txt_cartype, txt_state;
        RatingBar rgb_level;
        Button btn_selectCoach;
    }
    /**
     * 刷新当前activity
     */
    @Override
    protected void onRestart() {
        // Reloads the list each time the user comes back, for example after an evaluation or a
        // phone call started from here.
        super.onRestart();
        getData();
    }

    /**
     * 底部选择框
     */
    public void showRemarkDialog(final String planId,String planDate,String startTime) {

        TextView tv = new TextView(context);
        // checkTime returns true when the order starts within three hours or its time can't be
        // parsed; then the dialog adds a warning about short-notice cancels.
        boolean b = checkTime(planDate,startTime);
        if(!b){
            tv.setText("您确定取消订单吗?");
        }else{
            tv.setText("您确定取消订单吗(若临时取消，将影响后续约车服务)?");
        }
        int px = UtilHelper.dip2px(context, 10);
        tv.setPadding(px, px, px, px);
        tv.setTextColor(Color.parseColor("#555555"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        tv.setLineSpacing(5, (float) 1.2);

        // 第二个按钮取消后不联系，第三个按钮取消后拨打教练电话
        showDialogThree("系统提示", tv, "否", "是(不联系)", "是(联系)",
                new DialogThree.OnClickListener() {

                    @Override
                    public void onClick(DialogThree dialog, View view) {
                        // click is set after deleteData starts, but this onClick and the handler
                        // both run on the main thread. Message 3 can't be handled before click
                        // holds its new value.
                        deleteData(planId);
                        click = 0;
                    }

                }, new DialogThree.OnClickListener() {

                    @Override
                    public void onClick(DialogThree dialog, View view) {
                        deleteData(planId);
                        click = 1;
                    }
                }, null);
    }

    //时间比较：距预约开始不超过3小时（或解析失败）时返回true
    private boolean checkTime(String planDate,String startTime){

        boolean b = true;
        // The format needs planDate as yyyy-MM-dd and startTime as HH:mm; seconds are appended as
        // ":00".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String str = planDate+" "+startTime+":00";

        try {
            long one = formatter.parse(str).getTime();
            Date date = new Date();
            long two = date.getTime();
            // Milliseconds are reduced to whole minutes by long division before dividing by 60.0
            // hours. A start 5 hours away gives 300 minutes, 5.0 and false. One 3 hours 0 minutes
            // 59 seconds away gives 180 minutes and exactly 3.0, which is not above 3, so it stays
            // true.
            double days  = (one - two) / 1000 / 60 / 60.0;

           if(days>3){
               b =false;
           }
        }catch(Exception e){
            e.printStackTrace();
        }

        return b;

    }

    /**
     * Restarts this activity in place without animation. CLEAR_TOP clears activities above an
     * existing instance in the task, and the current rType is passed along as an int extra.
     */
    private void refresh(){
        finish();
        Intent intent = new Intent(this, OrderListActivity.class);
        intent.putExtra("rType",rType);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for request code 1001 only restore the tab highlight and page for the current
        // rType; the list is not reloaded here.
        if(requestCode == 1001){
            showButton(rType);
        }
    }
}
