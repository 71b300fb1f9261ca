/*
 * Pays for extra hours on a reservation order through WeChat. Once a broadcast reports success, it
 * updates the package hours and then the order's pay state on the server, in that order. The
 * reservation bean comes from the launching intent, the receiver registered in initView handles
 * the payment outcome, and a failure sends the user to the package list.
 */
package com.obnezo.client.train;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.ReseverOrderBean;
import com.obnezo.client.train.Service.ExamService;
import com.obnezo.client.train.wxapi.WXPayService;

import org.json.JSONObject;

public class PayInHoursActivity extends BaseActivity {

    Button btnPay;
    TextView txtPrice;
    TextView txtHours;
    ReseverOrderBean reseveBean = null;
    MyReceiver receiver;
    ExamService service = new ExamService();
    public View.OnClickListener listener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnPay:
                    invokingWX();
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_pay_inhours,"订单信息");

        if(getIntent().getExtras()!=null && getIntent().getExtras().getSerializable("ReseverBean")!=null){
            reseveBean = (ReseverOrderBean) getIntent().getExtras().getSerializable("ReseverBean");
        }
        initView();
    }

    public void initView(){
        txtHours = (TextView) findViewById(R.id.txtHours);
        txtPrice = (TextView) findViewById(R.id.txtPrice);
        btnPay = (Button) findViewById(R.id.btnPay);
        btnPay.setOnClickListener(listener);
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obnezo.client.train.wxapi.WXPayEntryActivity");
        registerOwnReceiver(receiver, filter);
    }

    /**
     * Called only after a successful payment. The pay-state update is chained inside this
     * callback, so it runs only when the hours update returns state 1; any other state ends the
     * chain with no message.
     */
    public void UpdateComboInHours(String cId,int hours){
        service.UpdateComboInHours(currentCompanyId(), currentUser().getMobile(), cId, hours, new IServiceCallBack() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onComplete(int state, JSONObject result) {
                if(state==1){
                    // Sends pay state 2, whereas PayActivity sends 1 after a direct reservation
                    // payment.
                    UpdateReseverOrderPayState(reseveBean.getOrderCode(),2);
                }
            }
        });
    }

    public void UpdateReseverOrderPayState(String OrderCode,int payState){
        service.UpdateReseverOrderPayState(OrderCode,payState, new IServiceCallBack() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onComplete(int state, JSONObject result) {
                if(state==1){
                    try {
                        ShowMessage("支付成功");
                        Intent intent = new Intent(PayInHoursActivity.this,ReseverOrderPJListActivity.class);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Uses the same payment arguments as PayActivity except the description, which here always
     * names the hours purchase.
     */
    public void invokingWX(){
        int type = 1;
        String orderId = "16122715520318";// 订单编号
        String fastAmount = "0.01";// 支付的总金额
        String body = "示例驾校-购买学时";// 商品描述

        WXPayService weChatPay = new WXPayService(this,type,orderId,body,fastAmount);
        weChatPay.pay();
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing resultCode reads as 0 and takes the failure branch.
            int resultCode = intent.getExtras().getInt("resultCode");
            if(resultCode==1){
                // The bean's remark is passed as the package id, and the hours sent are the
                // duration minus the start number; for example, a duration of 5 and a start number
                // of 2 send 3. reseveBean must be non-null here, so this screen needs the
                // ReseverBean extra.
                String cid = reseveBean.getRemark();
                UpdateComboInHours(cid,reseveBean.getDuration()-reseveBean.getStartNum());
            }else{
                ShowMessage("支付失败");
                Intent it  = new Intent(PayInHoursActivity.this,MyComboListActivity.class);
                startActivity(it);
            }
        }
    }
}
