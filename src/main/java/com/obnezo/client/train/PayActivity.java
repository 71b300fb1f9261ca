/*
 * Pays for either a package item or a reservation order, chosen by which serializable extra the
 * launching intent carries, by starting a WeChat payment and waiting for a broadcast with the
 * outcome. onCreate reads the extras, builds a summary view for the item being paid, registers the
 * result receiver and asks the service for a total-hours value. When the broadcast reports
 * resultCode 1, the receiver reports the payment to the server for each bean that is present, and
 * the server callbacks then show a success message and open the matching list screen. Any other
 * code shows a failure message and opens that screen directly.
 */
package com.obnezo.client.train;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.ExamGoodsBean;
import com.obnezo.client.train.Model.ReseverOrderBean;
import com.obnezo.client.train.Service.ExamService;
import com.obnezo.client.train.wxapi.WXPayService;

import org.json.JSONObject;

public class PayActivity extends BaseActivity {

	RadioButton rdoWx;
	Button btnPay;
	LinearLayout linView;
	MyReceiver receiver;
	ExamService service;

	String score = "0";
	/**
	 * Both beans can be set if both extras are passed; the summary then shows only the goods,
	 * while a successful payment updates both.
	 */
	ExamGoodsBean bean = null;
    ReseverOrderBean reseveBean = null;
    /**
     * Stays 0 unless the service call in TotalInHours answers with state 1 and a parsable integer.
     */
    int totalInHours = 0;
	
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
		setContentView(R.layout.page_pay,"支付订单");

        service = new ExamService();
		// Each extra is checked for a null bundle first, so starting the activity without extras
		// leaves both beans null.
		if(getIntent().getExtras()!=null && getIntent().getExtras().getSerializable("Goods")!=null){
			bean = (ExamGoodsBean) getIntent().getExtras().getSerializable("Goods");
		}
        if(getIntent().getExtras()!=null && getIntent().getExtras().getSerializable("ReseverBean")!=null){
            reseveBean = (ReseverOrderBean) getIntent().getExtras().getSerializable("ReseverBean");
        }
		initView();
        TotalInHours();
	}
	
	public void initView(){
		rdoWx = (RadioButton) findViewById(R.id.rdoWx);
		btnPay = (Button) findViewById(R.id.btnPay);
		btnPay.setOnClickListener(listener);

		linView = (LinearLayout) findViewById(R.id.linView);

        // With neither bean set, initReseverOrder adds nothing and the summary area stays empty.
        if(bean!=null){
            initGoods();
        }else {
            initReseverOrder();
        }
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.obnezo.client.train.wxapi.WXPayEntryActivity");
		// MyReceiver handles only broadcasts that carry this action.
		registerOwnReceiver(receiver, filter);
	}

    public void TotalInHours(){
        service.TotalInHours(currentCompanyId(),currentUser().getMobile(), new IServiceCallBack() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onComplete(int state, JSONObject result) {
                if(state==1){
                    try {
                        // A non-numeric result is swallowed here and leaves the earlier value in
                        // place.
                        totalInHours = Integer.parseInt(result.getString("result"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

	public void initGoods(){
		if(bean!=null){
			View view = LayoutInflater.from(context).inflate(R.layout.page_course_exam_result_goods_item, null);
			TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
			TextView txtContent = (TextView) view.findViewById(R.id.txtContent);
			TextView txtPrice = (TextView) view.findViewById(R.id.txtPrice);
			txtTitle.setText(bean.getName());
			txtContent.setText(bean.getContent());
			txtPrice.setText("￥"+bean.getPrice());
			linView.addView(view);
		}
	}

    public void initReseverOrder(){
        if(reseveBean!=null){
            View view = LayoutInflater.from(context).inflate(R.layout.page_resever_result_pay_item, null);
            TextView txtOrderCode = (TextView) view.findViewById(R.id.txtOrderCode);
            TextView txtSubName = (TextView) view.findViewById(R.id.txtSubName);
            TextView txtDateTime = (TextView) view.findViewById(R.id.txtDateTime);
            TextView txtAddress = (TextView) view.findViewById(R.id.txtAddress);
            TextView txtPrice = (TextView) view.findViewById(R.id.txtPrice);
            txtOrderCode.setText(reseveBean.getOrderCode());
            txtSubName.setText(reseveBean.getSubjectType());
            // The date-time line is the add time and the start time joined by a space.
            txtDateTime.setText(reseveBean.getAddTime()+" "+reseveBean.getStartTime());
            txtAddress.setText(reseveBean.getAddress());
            txtPrice.setText("￥"+reseveBean.getTotal());

            linView.addView(view);
        }
    }

    /**
     * This screen sends pay state 1 for a reservation payment; only when the server call returns
     * state 1 does the callback show success and open the reservation list.
     */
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
                        Intent intent = new Intent(PayActivity.this,ReseverOrderPJListActivity.class);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
	
	public void UpdatePayState(){
		// Reads bean's id, so this must run only while a goods bean is present, which the receiver
		// checks before calling it.
		service.UpdateOrderPayState(currentCompanyId(),currentUser().getMobile(),bean.getId(), new IServiceCallBack() {
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}
			
			@Override
			public void onComplete(int state, JSONObject result) {
				if(state==1){
					ShowMessage("支付成功");
					Intent it = new Intent(PayActivity.this,MyComboListActivity.class);
					startActivity(it);
				}
			}
		});
	}

    public void invokingWX() {
        int type = 1;
        String orderId = "16122715520318";
        String fastAmount = "0.01";// 支付的总金额
        String body = "示例驾校-购买套餐";// 商品描述
        // For reservation orders only the description changes; type, order id and amount are the
        // same for both purchases.
        if(reseveBean!=null){
            body="示例驾校-预约教练";
        }
        WXPayService weChatPay = new WXPayService(this,type,orderId,body,fastAmount);
        weChatPay.pay();
    }


    private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Bundle.getInt returns 0 for a missing key, so a broadcast without resultCode takes
			// the failure branch.
			int resultCode = intent.getExtras().getInt("resultCode");
			if(resultCode==1){
                if(bean!=null){
                    UpdatePayState();
                }
                if(reseveBean!=null){
                    UpdateReseverOrderPayState(reseveBean.getOrderCode(),1);
                }
			}else{
				ShowMessage("支付失败");
                Intent it = null;
                // On failure, a present goods bean routes to the package list; otherwise the user
                // goes to the reservation list.
                if(bean!=null){
                    it = new Intent(PayActivity.this,MyComboListActivity.class);
                }else {
                    it = new Intent(PayActivity.this,ReseverOrderPJListActivity.class);
                }
                startActivity(it);
			}
		}
	}

}
