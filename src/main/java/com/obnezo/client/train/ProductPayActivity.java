/*
 * Lets the user pay for an order with WeChat or Alipay, using the order code and prices passed in
 * the launching intent's extras. Tapping a payment row sets `type` and shows that row's radio
 * button. The pay button, shown only while the checkbox is checked, then starts the matching flow.
 * The WeChat result comes back as a broadcast to MyReceiver. The Alipay flow goes from pay()
 * through handlerPay, a background PayTask and mHandler. Both success paths end in
 * UpdateOrderState, which reports the payment to the server and, if the server accepts it, moves
 * on to the order list.
 */
package com.obnezo.client.train;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Service.MyApplyOrderService;
import com.obnezo.client.train.Service.PayService;
import com.obnezo.client.train.alipayapi.PayResult;
import com.obnezo.client.train.wxapi.WXPayService;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductPayActivity extends BaseActivity {
	private static final int SDK_AUTH_FLAG = 2;
	/**
	 * Used as the `what` value in both handlerPay and mHandler; it differs from CREATE_ORDER_ERROR
	 * so mHandler can tell a payment result from an order-creation failure.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int CREATE_ORDER_ERROR = 3;
	public LinearLayout line_wx;
	public LinearLayout line_ali;
	public String orderInfo;
	String orderCode = "";
	String shouldPrice = "";
	String realPrice = "";
	String companyId = "1";
	Button btnPay;
	CheckBox chk_sel;
	Button btnEnPay;
	LinearLayout linView;
	RadioButton rdoWx;
	RadioButton rdoali;
	MyReceiver receiver;
	/**
	 * 1 selects WeChat and 2 selects Alipay; it starts at 1, so paying goes to WeChat until the
	 * Alipay row is tapped.
	 */
	int type = 1;
	MyApplyOrderService service;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_pay, "支付订单");
		service = new MyApplyOrderService();
		// When a Bundle exists, its values replace the field defaults; a key missing from it
		// leaves that field null rather than its initial value.
		if (getIntent().getExtras() != null) {
			orderCode = getIntent().getExtras().getString("OrderCode");
			shouldPrice = getIntent().getExtras().getString("ShouldPrice");
			realPrice = getIntent().getExtras().getString("RealPrice");
			companyId = getIntent().getExtras().getString("CompanyID");
		}
		initView();
	}
	
	public void initView() {
		rdoWx = (RadioButton) findViewById(R.id.rdoWx);
		btnPay = (Button) findViewById(R.id.btnPay);
		btnPay.setOnClickListener(listener);
		btnEnPay = (Button) findViewById(R.id.btnEnPay);
		linView = (LinearLayout) findViewById(R.id.linView);
		chk_sel = (CheckBox) findViewById(R.id.chk_sel);
		// btnPay and btnEnPay swap visibility so that only one shows at a time; only btnPay has
		// the click listener, so payment can start only while the box is checked.
		chk_sel.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					btnPay.setVisibility(View.VISIBLE);
					btnEnPay.setVisibility(View.GONE);
				} else {
					btnPay.setVisibility(View.GONE);
					btnEnPay.setVisibility(View.VISIBLE);
				}
			}
		});
		
		line_wx = (LinearLayout) findViewById(R.id.line_wx);
		line_ali = (LinearLayout) findViewById(R.id.line_ali);
		rdoWx = (RadioButton) findViewById(R.id.rdoWx);
		rdoali = (RadioButton) findViewById(R.id.rdoali);
		line_wx.setOnClickListener(listener);
		line_ali.setOnClickListener(listener);
		
		// Registered here so the broadcast sent after a WeChat payment reaches MyReceiver, which
		// ends the loading state started in invokingWX.
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.obnezo.client.train.wxapi.WXPayEntryActivity");
		registerOwnReceiver(receiver, filter);
		
		
	}
	
	public OnClickListener listener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.line_wx:
				rdoali.setVisibility(View.GONE);
				rdoWx.setVisibility(View.VISIBLE);
				type = 1;
				break;
			case R.id.line_ali:
				rdoali.setVisibility(View.VISIBLE);
				rdoWx.setVisibility(View.GONE);
				type = 2;
				break;
			case R.id.btnPay:
				// Any other value of type makes the pay button do nothing.
				if(type == 1){
					invokingWX();
				}else if(type == 2){
					invokingAlipay();
				}
				break;
			default:
				break;
			}
		}
		
	};
	
	public void invokingWX(){
		if(isWeixinAvilible(context)){
			try{
				showLoading("正在调起微信支付", true);
				// This local type shadows the field and is always 1 when passed to WXPayService,
				// whichever row is selected.
				int type = 1;
				String orderId = orderCode;
				String fastAmount = realPrice;
				String body = getString(R.string.app_name) +"-在线报名支付";
				WXPayService weChatPay = new WXPayService(context, type, orderId, body,fastAmount);
				// The loading indicator stays up until MyReceiver handles the payment broadcast,
				// or until pay() throws and the catch below dismisses it.
				weChatPay.pay();
			}catch(Exception e){
				ShowMessage("支付错误");
				dismissLoading();
			}
			
		}else{
			ShowMessage("请先安装微信");
			goToMarket(context, "com.tencent.mm");
		}
		
	}
	/**
	 * Scans every installed package for an exact match on the WeChat package name; a null list
	 * counts as not installed.
	 */
	public static boolean isWeixinAvilible(Context context) {
	    final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
	    List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
	    if (pinfo != null) {
	        for (int i = 0; i < pinfo.size(); i++) {
	            String pn = pinfo.get(i).packageName;
	            if (pn.equals("com.tencent.mm")) {
	                return true;
	            }
	        }
	    }
	    return false;
	}
	
	
	
	 /**
     * 判断是否有安装支付宝应用
     */
    public static boolean checkAliPayInstalled(Context context) {
        // Alipay counts as installed if any activity can handle a view intent for the alipays:
        // scheme URI.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context
                .getPackageManager());
        return componentName != null;
    }
	
	public void invokingAlipay(){
		if(checkAliPayInstalled(context)){
			try{
				pay();
			}catch(Exception e){
				ShowMessage("支付错误");
				dismissLoading();
			}
			
		}else{
			// Unlike the WeChat path, no store page is opened here.
			ShowMessage("请先安装支付宝");
		}
	}
	
	 /**
	  * Receives SDK_PAY_FLAG from pay()'s callback once orderInfo is set, and runs the Alipay
	  * PayTask on a new thread because payV2 blocks until the user finishes paying.
	  */
	 @SuppressLint("HandlerLeak")
		public Handler handlerPay = new Handler() {
		
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SDK_PAY_FLAG: {
					Runnable payRunnable = new Runnable() {

						@Override
						public void run() {
							orderInfo = orderInfo.replace("&amp;", "&");// 还原被转义的&
							PayTask alipay = new PayTask(ProductPayActivity.this);
							Map<String, String> result = alipay.payV2(orderInfo, true);
							Log.i("msp", result.toString());
							
							Message msg = new Message();
							msg.what = SDK_PAY_FLAG;
							msg.obj = result;
							// The result map goes to mHandler so it is handled on the main thread,
							// where toasts and UpdateOrderState can run.
							mHandler.sendMessage(msg);
						}
					};

					Thread payThread = new Thread(payRunnable);
					payThread.start();
					break;
				}

				default:
					break;
				}
			}
		};

		@SuppressLint("HandlerLeak")
		public Handler mHandler = new Handler() {
			@SuppressWarnings("unused")
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SDK_PAY_FLAG: {
					@SuppressWarnings("unchecked")
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					/**
					 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
					 */
					String resultInfo = payResult.getResult();
					/**
					 * 同步获取的支付结果
					 */
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						// Only status "9000" reports the order to the server; any other status
						// just shows the failure toast.
						Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
						UpdateOrderState();
					} else {
						// 该笔订单真实的支付结果，需要依赖服务端的异步通知。
						Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
					}
					break;
				}
				case CREATE_ORDER_ERROR:
					Toast.makeText(context, "生成支付订单失败", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				dismissLoading();
			};
		};
		
		/**
		 * Asks the server to create an Alipay order string for the current user's company. When
		 * the state is 1, the string is stored in orderInfo before handlerPay is signalled,
		 * because the pay thread reads it. A missing "result" key raises a JSONException and sends
		 * CREATE_ORDER_ERROR; any other state sends nothing.
		 */
		public void pay(){
			
			PayService service = new PayService();
			service.Alipay_CreateOrder(currentUser().getCompany(), new IServiceCallBack() {
				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					
				}
				@Override
				public void onComplete(int state, JSONObject result) {
					if (state == 1) {
						try {
							
							orderInfo = result.getString("result").toString();
							handlerPay.sendEmptyMessage(SDK_PAY_FLAG);
							
						} catch (JSONException e) {
							mHandler.sendEmptyMessage(CREATE_ORDER_ERROR);
						}
						
					}
				}
			});

		}
		/**
		 * Opens the store page for the given package; if no app handles market: URIs, the
		 * exception is only printed and the user sees nothing.
		 */
		public static void  goToMarket(Context context, String packageName) {
			Uri uri = Uri.parse("market://details?id=" + packageName);
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			try {
				context.startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Sends orderCode, shouldPrice and realPrice to the server. When the state is 1, it opens
		 * MyOrderActivity with menuType 2 and finishes this activity, so Back does not return to
		 * the paid order.
		 */
		public void UpdateOrderState() {
			
			service.UpdateApplyOrderPayState(orderCode , shouldPrice , realPrice,new IServiceCallBack() {
				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}
				@Override
				public void onComplete(int state, JSONObject result) {
					try {
						if (state == 1) {
							
							ProductPayActivity.this
									.ShowMessage("支付成功");
							Intent intent = new Intent(context,MyOrderActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("menuType", 2);
							intent.putExtras(bundle);
							startActivity(intent);
							finish();
							
						} else {
							ProductPayActivity.this
									.ShowMessage("支付失败");
						}

					} catch (Exception e) {
						e.printStackTrace();
					} 
				}
			});
		}
	 
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Reads resultCode from the WeChat payment broadcast: 1 means paid and updates the order, -2
	 * means the user cancelled, and any other value shows the retry message. It expects the intent
	 * to carry extras.
	 */
	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			dismissLoading();
			int resultCode = intent.getExtras().getInt("resultCode");
			if(resultCode == 1){		//支付成功
				UpdateOrderState();
			}else if(resultCode == -2){
				ShowMessage("您已取消支付");
			}else{
				ShowMessage("请求调用微信失败，点击重试");
			}

		}
	}
}
