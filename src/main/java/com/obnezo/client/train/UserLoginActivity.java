/*
 * Runs the login screen: a password login through UserLoginService, plus QQ and WeChat sign-in,
 * which both end in a binding check. The two input fields share one watcher, which shows the
 * enabled login button only when the name and password are long enough. A successful login writes
 * the user profile through the base-activity setters, TimerConfig and ExamFragmentNew, then closes
 * with result code 80011. QQ returns an openid through BaseUiListener, while WeChat returns a code
 * by broadcast that GetWXOpenID exchanges for an openid. Both paths reach CheckQQWeiXinBind, which
 * logs in a bound account or opens UserBindActivity. A screen receiver turns push back on whenever
 * the screen comes on or the device is unlocked.
 */
package com.obnezo.client.train;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.examapp.ExamFragmentNew;
import com.igexin.sdk.PushManager;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.UserLoginBean;
import com.obnezo.client.train.Service.BasicInfoService;
import com.obnezo.client.train.Service.TencentService;
import com.obnezo.client.train.Service.UserLoginService;
import com.obnezo.client.train.Util.DeviceUtil;
import com.obnezo.client.train.Util.ObservableWebView;
import com.obnezo.client.train.Util.SaveUtil;
import com.obnezo.client.train.Util.WebViewUtils;
import com.obnezo.client.train.wxapi.APIDefineConst;
import com.galtenix.cocah.library.TimerConfig;
import com.galtenix.cocah.library.model.UserModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginActivity extends BaseActivity {

	private Button btnLogin,btnEnLogin;//登陆按钮
	private Button btnLoginQQ,btnLoginWX;//QQ,微信登录按钮
	private EditText etLoginName,etLoginPwd;
	private TextView btnRegister,btnForgetPass;//用户信息设置按钮
	private Tencent mTencent;
	private IWXAPI wx_api;
	private int currentLoginState = 1;
	String TAG = "UserLoginActivity";
	private ScreenBroadcastReceiver mScreenReceiver;
	private Context context;
	ObservableWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_user_login, "用户登录"); 
        // context must be set before init(), because init registers the screen receiver through
        // context and the click listener builds its intents with it.
        context = this;
        init();
    }
    
    public void init(){
    	webView = (ObservableWebView) findViewById(R.id.webView);
    	etLoginName = (EditText) findViewById(R.id.etLoginName);
    	etLoginName.addTextChangedListener(textWatcher);
    	etLoginPwd = (EditText) findViewById(R.id.etLoginPwd);
    	etLoginPwd.addTextChangedListener(textWatcher);
    	btnLogin = (Button) findViewById(R.id.btnLogin);
    	btnLogin.setOnClickListener(listener);
    	btnEnLogin = (Button) findViewById(R.id.btnEnLogin);
    	btnRegister = (TextView) findViewById(R.id.btnRegister);
    	btnRegister.setOnClickListener(listener);
    	btnForgetPass = (TextView) findViewById(R.id.btnForgetPass);
    	btnForgetPass.setOnClickListener(listener);
    	btnLoginQQ = (Button) findViewById(R.id.login_QQ);
    	btnLoginQQ.setOnClickListener(listener);
    	btnLoginWX = (Button) findViewById(R.id.login_WX);
    	btnLoginWX.setOnClickListener(listener);
        
        // This applies the same rule as the text watcher, but only once at start-up, since the
        // watcher fires only on edits: the trimmed name needs at least 3 characters and the
        // trimmed password at least 6.
        if(etLoginName.getText().toString().trim().length()>=3 && etLoginPwd.getText().toString().trim().length()>=6){
    		btnLogin.setVisibility(View.VISIBLE);
    		btnEnLogin.setVisibility(View.GONE);
    	}else{
    		btnLogin.setVisibility(View.GONE);
    		btnEnLogin.setVisibility(View.VISIBLE);
    	}
        // Prefilling the stored login name calls setText, which fires the text watcher, so button
        // visibility is checked again after this runs.
        if(this.getCurrentLoginName()!=null && this.getCurrentLoginName()!=""){
        	etLoginName.setText(this.getCurrentLoginName());
        }
    	// The WeChat receiver is registered up front, so the code broadcast is already being
    	// listened for before any WeChat request is sent.
    	initWXBroad();
        // The receiver is created before registerListener(), which registers mScreenReceiver and
        // would otherwise pass null.
        mScreenReceiver = new ScreenBroadcastReceiver();
		registerListener();
    }
    
	/**
	 * WeChat authorisation does not return to openWX; the result comes back as a broadcast
	 * carrying a "WxCode" extra, which is stored in wxCode and handed to GetWXOpenID.
	 */
	public void initWXBroad(){
		BroadcastReceiver mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// This closes the spinner from openWX; GetWXOpenID then shows its own.
				dismissLoading();
				wxCode = intent.getExtras().getString("WxCode");
				GetWXOpenID(wxCode);
			}
		};

		IntentFilter intentFilter = new IntentFilter(APIDefineConst.BROADCAST_ACTION_WEIXIN_TOKEN);
		registerReceiver(mReceiver, intentFilter);
	}
	
	/**
	 * The QQ result arrives asynchronously in BaseUiListener, which dismisses the spinner started
	 * here on every outcome.
	 */
	private void openQQ() {
		showLoading("正在唤起QQ",true);
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		mTencent.login(UserLoginActivity.this, "all", new BaseUiListener());
		
	}

	private void openWX() {
		showLoading("正在唤起微信",true);
		wx_api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		wx_api.registerApp("YOUR_WX_APP_ID");

		// When WeChat is not installed, the spinner is closed and no request is sent, so no code
		// broadcast will follow.
		if (!wx_api.isWXAppInstalled()) {
			dismissLoading();
			ShowMessage("请先安装微信");
			return;
		}

		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "Moke";
		wx_api.sendReq(req);
	}
    
    /**
     * The raw field text is sent without trimming, even though the button check uses trimmed
     * lengths.
     */
    private void login(){
    	showLoading("正在登录",true);
    	final String userName = etLoginName.getText().toString();
    	final String userPass = etLoginPwd.getText().toString();
    	String deviceId = DeviceUtil.getDeviceId(context);
    	new UserLoginService().GetUserLogin(userName,userPass,"0",deviceId,"0", new IServiceCallBack() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}
			
			@Override
			public void onComplete(int state, JSONObject result) {
				dismissLoading();
				try{
					// State 1 with a non-null "result" array is a known student record; state 1
					// without it is treated as a plain user and stored locally with company "0".
					if(state == 1){
						if (result.has("result") && !result.isNull("result")) {
							JSONArray jsonArray = result.getJSONArray("result");
							// SavaUserLogin builds the bean from the array and the typed password;
							// a null bean is treated the same as an unregistered account, and the
							// local user is deleted.
							UserLoginBean bean =  new UserLoginService().SavaUserLogin(userPass,jsonArray);
							if(bean!=null){
								//保存用户信息
								if(bean.getCompany().equals("6") || bean.getCompany().equals("7")){
									new UserLoginService().deleteUser();
									ShowMessage("帐号不存在，您还未属于蓝海驾训学员");
								}else{
									// Company "2" skips TimerConfig setup but still gets every
									// setting below.
									if(!bean.getCompany().equals("2")){
										UserModel user = new UserModel();
                						user.setUserID(bean.getStuId());
                						user.setUserType(1);
                						user.setDataFlag(bean.getDataFlag());
                						// A company string that is not numeric throws
                						// NumberFormatException, which the JSONException handler
                						// below does not catch.
                						user.setCompanyID(Integer.parseInt(bean.getCompany()));
                						TimerConfig.initConfig(user, context);
									}
	        						SaveUtil.setCurrentAreaOrganId(bean.getAreaOrganID(),context);
	        						//判断用户是否可预约
	                				setCurrentIsCanSchedual(bean.getIsCanSchedu());
									setCurrentCompanyId(bean.getCompany());
									ShowMessage("欢迎学员 "+currentUser().getStuName());
									setCurrentLoginName(bean.getMobile());
									setCurrentCity(bean.getCity());
									setCurrentDrivingName(bean.getCompanyName());
									bean.getMobile();
									//开始保存信息
									try{
										ExamFragmentNew.SaveuserInfro(bean.getStuId(),bean.getStuName(),bean.getMobile(),bean.getCompany());
									}catch(Exception e){
									}
									UserLoginActivity.this.exit();
								}
							} else {
								//该用户未注册
								new UserLoginService().deleteUser();
								ShowMessage("帐号不存在，您还未属于蓝海驾训学员");
							}
						} else { //未注册的用户直接保存登录信息
							// The input's length decides which field it fills: for example, an
							// 11-character name is stored as the mobile, while an 18-character one
							// is stored as the ID number.
							UserLoginBean user = new UserLoginBean();
	    					if(userName.length()>11){
	    						user.setIDNumber(userName);
	    					}else{
	    						user.setMobile(userName);
	    					}
							user.setLoginPass(userPass);
							// DataFlag 2 and company "0" here match the UserModel below, which is
							// given user ID 1 and company 0.
							user.setDataFlag(2);
			    			user.setCompany("0");
			    			new UserLoginService().addUser(user);
							ShowMessage("欢迎用户"+userName);
							setCurrentLoginName(userName);
							//开始保存信息
    						try{
    							UserModel u = new UserModel();
        						u.setUserID(1);
        						u.setUserType(1);
        						u.setDataFlag(2);
        						u.setCompanyID(0);
        						TimerConfig.initConfig(u, context);
    						}catch(Exception e){
    						}
    						try{
								ExamFragmentNew.SaveuserInfro(0,userName,userName,"0");
							}catch(Exception e){
						}
    						UserLoginActivity.this.exit();
						}
					}else if (state == -4) {
						ShowMessage(result.getString("msg"));
					}else{
						// Any other state shows the server's "msg" when there is one, or a fixed
						// failure text otherwise.
						if(result!=null && result.has("msg")){
							String res = result.getString("msg");
							ShowMessage(res);
						}else{
							ShowMessage("登录失败");
						}
					}
					
				}catch(JSONException e){
					// JSON failures are written to the log file with a fixed tag before the error
					// message is shown.
					dismissLoading();
					new BasicInfoService().WriteLogFile(e.getMessage(), "登录结果",null);
					e.printStackTrace();
					ShowMessage("登录异常");
				}
			}
		});
    }
    
	String str;
    /**
     * One listener serves every clickable view and dispatches on the view id. Registration is
     * started for result with request 1008, which onActivityResult handles.
     */
    private View.OnClickListener listener=new View.OnClickListener() {
        // This single Intent field is reassigned on each click that opens another screen.
        Intent intent;
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_train_framework_titleleftbtn:
                    finish();
                    break;
                case R.id.btnRegister:
                    intent = new Intent(context,UserRegisterActivity.class);
                    startActivityForResult(intent, 1008);
                    break;
                case R.id.btnForgetPass:
                    intent = new Intent(context,UserForgetPassActivity.class);
                    startActivity(intent);
                    break;
                case R.id.btnLogin:
                	login();
                    break;
                case R.id.login_QQ:
                	openQQ();
                    break;
                case R.id.login_WX:
                    openWX();
                    break;
                default:
                    break;
            }
        }
    };
    
    /**
     * Cancel and error only close the spinner; a completed login is expected to carry a JSONObject
     * with an "openid", which is checked with type "1".
     */
    private class BaseUiListener implements IUiListener {

		@Override
		public void onCancel() {
			dismissLoading();
		}

		@Override
		public void onError(UiError error) {
			dismissLoading();
			ShowMessage(error.errorMessage);
		}

		@Override
		public void onComplete(Object response) {
			try {
				dismissLoading();
				Log.e(TAG, "-------------" + response.toString());
				// If "openid" is missing, the JSONException is only printed, so the user stays on
				// the login screen with no message.
				JSONObject object = ((JSONObject) response);
				
				String openidString = object.getString("openid");
				Log.e(TAG, "-------------" + openidString);
				
				CheckQQWeiXinBind("1",openidString);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

    }
    
    /**
	 * 文本框输入信息监听
	 */
	private TextWatcher textWatcher = new TextWatcher(){
		// Both EditTexts share this watcher, so every change re-reads both fields rather than
		// using the edited text s.
		String loginName;
	    String loginPass;
	    
		@Override
		public void afterTextChanged(Editable s) {
			Log.d("TAG", "afterTextChanged--------------->");
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			Log.d("TAG", "beforeTextChanged--------------->");
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Log.d("TAG", "onTextChanged--------------->");
			loginName = etLoginName.getText().toString();
		    loginPass = etLoginPwd.getText().toString();
			// For example, name "ab" with password "123456" shows the disabled button, while name
			// "abc" with the same password shows the enabled one.
			if(loginName.trim().length()>=3 && loginPass.trim().length()>=6){
	    		btnLogin.setVisibility(View.VISIBLE);
	    		btnEnLogin.setVisibility(View.GONE);
	    	}else{
	    		btnLogin.setVisibility(View.GONE);
	    		btnEnLogin.setVisibility(View.VISIBLE);
	    	}
		}
	};
    
    /**
	 * 判断QQ，微信是否绑定过登录
	 * @param type('1':qq,'2':微信)
	 * @param openId
	 */
	public void CheckQQWeiXinBind(String type,final String openId){
		// State 1 stores a local user built from the first result entry. State 2 carries a full
		// student record, handled like a password login. Any other state sends the openid to the
		// bind screen. Every exception, including a missing result array, ends in the
		// binding-error message.
		showLoading("正在授权...",true);
		new UserLoginService().CheckQQWeiXinBind(type,openId, new IServiceCallBack() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}
			
			@Override
			public void onComplete(int state, JSONObject result) {
				dismissLoading();
				try{
					if(state == 1){
						String number = "";
						String numberPhone = "";
						String phone = "";
						// optJSONArray returns null when "result" is absent; the next line then
						// throws NullPointerException, which the generic catch handles.
						JSONArray abs = result.optJSONArray("result");
						number = abs.getJSONObject(0).getString("Idnumber");
						phone = abs.getJSONObject(0).getString("phone");
						UserLoginBean user = new UserLoginBean();
    					// The ID number takes precedence over the phone; when both are empty,
    					// neither is set and the login name becomes "".
    					if(number!=null&&!number.equals("")){
    						user.setIDNumber(number);
    						numberPhone = number;
    					}else if(phone!=null&&!phone.equals("")){
    						user.setMobile(phone);
    						numberPhone = phone;
    					}
    					user.setDataFlag(2);
		    			user.setCompany(currentCompanyId());
		    			new UserLoginService().addUser(user);
						setCurrentLoginName(numberPhone);
		    			try{
							ExamFragmentNew.SaveuserInfro(0,number,phone,currentCompanyId());
						}catch(Exception e){
					}
						UserLoginActivity.this.exit();
						ShowMessage("欢迎用户"+numberPhone);
						UserLoginActivity.this.exit();
					}else if(state == 2){
						if (result.has("result") && !result.isNull("result")) {
							JSONArray jsonArray = result.getJSONArray("result");
							// An empty password is passed because third-party logins have none.
							UserLoginBean bean =  new UserLoginService().SavaUserLogin("",jsonArray);
							if(bean!=null){
								//保存用户信息
								if(bean.getCompany().equals("6") || bean.getCompany().equals("7")){
									new UserLoginService().deleteUser();
									ShowMessage("帐号不存在，您还未属于蓝海驾训学员");
								}else{
							// Unlike the password path, this initialises TimerConfig for every
							// accepted company, including "2", and sets neither DataFlag nor the
							// area organ id.
							UserModel user = new UserModel();
	        						user.setUserID(bean.getStuId());
		    						user.setUserType(1);
		    						user.setCompanyID(Integer.parseInt(bean.getCompany()));
		    						TimerConfig.initConfig(user, context);
	        						setCurrentCompanyId(bean.getCompany());
	        						//判断用户是否可预约
	                				setCurrentIsCanSchedual(bean.getIsCanSchedu());
									setCurrentLoginName(bean.getMobile());
									setCurrentCity(bean.getCity());
									setCurrentDrivingName(bean.getCompanyName());
									try{
										ExamFragmentNew.SaveuserInfro(bean.getStuId(),bean.getStuName(),bean.getMobile(),bean.getCompany());
									}catch(Exception e){
									}
									UserLoginActivity.this.exit();
	        						ShowMessage("欢迎学员 "+currentUser().getStuName());
	        						UserLoginActivity.this.exit();
	        					}
							} else {
								//该用户未注册
								new UserLoginService().deleteUser();
								ShowMessage("帐号不存在，您还未属于蓝海驾训学员");
							}
						}
					}else{
						dismissLoading();
						// A state other than 1 or 2 means the openid is not linked to an account
						// yet.
						BindOpenId(openId,type);
					}
				}catch(Exception e){
					dismissLoading();
					e.printStackTrace();
					ShowMessage("绑定异常");
				}
			}
		});
	}
	
	String wxCode = "";//验证码
	/**
	 * 获取微信openId
	 * @param Code，微信登录image的code值
	 */
	public void GetWXOpenID(String Code){
		// This clears the spinner from the broadcast step before showing the authorising one.
		dismissLoading();
		showLoading("正在授权...",true);
		new TencentService().GetWXOpenID(Code, new IServiceCallBack() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}
			
			@Override
			public void onComplete(int state, JSONObject result) {
				dismissLoading();
				// Only state 1 continues; other states just close the spinner with no message.
				if(state == 1){
					try{
						String openId = result.getString("openid");
						CheckQQWeiXinBind("2",openId);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	/**
	 * 跳转到绑定界面去绑定账号
	 */
	public void BindOpenId(String openid,String type){
		// The openid and the type ("1" for QQ, "2" for WeChat, as passed by the callers) travel as
		// extras. This activity then exits, so going back from the bind screen does not return
		// here.
		Intent intent = new Intent(UserLoginActivity.this,UserBindActivity.class);
		intent.putExtra("openid", openid);
		intent.putExtra("appType", type);
		startActivity(intent);
		exit();
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever the result code, returning from registration closes this screen, and the main
        // pager switches to its first page only when a user is now stored.
        if (requestCode == 1008) {
            if (currentUser() != null) {
                MainFrameActivity.viewPager.setCurrentItem(0);
            }
            exit();
        }
    }
    
	protected void exitActivity() {
		finishAnim();
	}
    
    protected void exit()
	{
		// Every exit path in this activity finishes with result code 80011, whether or not a user
		// ended up logged in.
		setResult(80011);
		finish();
	}
    
    /**
     * 开启屏幕监听
     */
    private void registerListener() {
    	// Screen-off is registered but ignored by the receiver.
    	IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		context.registerReceiver(mScreenReceiver, filter);
	}
    private class ScreenBroadcastReceiver extends BroadcastReceiver {	
		private String action = null;		
		@Override		
		public void onReceive(Context context, Intent intent) {			
			action = intent.getAction();			
			// Push is turned on again whenever the screen comes on or the user unlocks the device.
			if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) { // 开屏或解锁
				PushManager.getInstance().turnOnPush(context);  
			}		
		}	
	}
    /**
     * 初始化webview
     */
    public void initWebView(String url, String loginName, String showName, int loginType){
    	// WebViewUtils is applied first, and the settings below then adjust the view: 25% initial
    	// scale, wide viewport, overview mode, JavaScript, geolocation and DOM storage, before
    	// loadData starts the page.
    	new WebViewUtils(context, webView, url);
    	webView.requestFocus();//必须获取焦点才能操作touch事件
    	webView.setInitialScale(25);
    	webView.getSettings().setUseWideViewPort(true); 
        webView.getSettings().setLoadWithOverviewMode(true); 
      //接下代码，开启webview对JavaScript的支持

		WebSettings webSettings = webView.getSettings();

		webSettings.setBuiltInZoomControls(false);//设置WebView是否支持多点触摸缩放
		webSettings.setJavaScriptEnabled(true);

		//设置是否启用地理定位
		webSettings.setGeolocationEnabled(true);
	        //设置H5的缓存打开,默认关闭
	    webSettings.setDomStorageEnabled(true);
	    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
	    webView.setWebChromeClient(new WCClient());
		
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        
        loadData(url,loginName,showName,loginType);

		webView.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback(){
			@Override
			public void onScroll(int dx, int dy) {
			}
		});
    }
    
    /**
     * 加载页面
     */
    public void loadData(String url, final String loginName, final String showName, final int loginType){
    	if(webView!=null){
			webView.loadUrl(url);
			
			// Every navigation stays inside the WebView. The first page to finish loading shows
			// showName followed by loginName, then closes the activity, so later pages are never
			// shown here.
			webView.setWebViewClient(new WebViewClient(){
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url){
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					dismissLoading();
					ShowMessage(showName+loginName);
					UserLoginActivity.this.exit();
				}
			});
		}
    }
    
    /**
     * 自动授予网页定位权限
     */
    private class WCClient extends WebChromeClient{
		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			super.onGeolocationPermissionsShowPrompt(origin, callback);
			// 设置地理位置权限，true表示给予授权
			callback.invoke(origin, true, false);
		}
	}
    
    @Override
    protected void onResume() {
        super.onResume();
        dissdialogpanel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        dissdialogpanel();
    }
    
}
