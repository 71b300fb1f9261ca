/*
 * Runs the account registration screen: a phone number, password, confirmation and SMS code are
 * collected, a code can be requested with a 60‑second resend lock, and the account is created
 * through UserLoginService. When the current company id is "2", extra trainee details (name,
 * township, address, industry, job) are shown and checked, and they are submitted separately after
 * a successful registration. A shared TextWatcher swaps each active button with its inactive twin
 * until the inputs are complete. The township spinner is filled asynchronously by
 * BasicInfoService. A successful registration stores the credentials locally, resets the main
 * pager to its first page and closes the screen.
 */
package com.obnezo.client.train;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.SpinnerDataBean;
import com.obnezo.client.train.Model.UserLoginBean;
import com.obnezo.client.train.Service.BasicInfoService;
import com.obnezo.client.train.Service.UserLoginService;
import com.obnezo.client.train.Util.CustomerSpinner;
import com.obnezo.client.train.Util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 用户注册
 */
public class UserRegisterActivity extends BaseActivity {

    private EditText edtPhone;
    private EditText edtPwd;
    private EditText edtTwoPass;
    private EditText edtCode;

    private Button btnCode;
    private Button btnRegister;
    /**
     * Twin of btnCode with no click listener; the TextWatcher shows it instead of btnCode until
     * the phone field holds 11 characters.
     */
    private Button btnEnCode;
    /**
     * Twin of btnRegister with no click listener; it stays visible until the phone, password and
     * code lengths pass the TextWatcher check.
     */
    private Button btnEnRegister;

    /**
     * Created once in onCreate and restarted on each valid send request, so one instance drives
     * every resend lock.
     */
    private TimeCount time;

    private ImageView imgselect;
    private EditText edtStuName;
    private EditText edtAddress;
    private EditText edtIndustry;
    private EditText edtJobs;

    private CustomerSpinner spr_areaOrganName;

    private LinearLayout linMore;
    private LinearLayout linExpand;
    private LinearLayout linMoreExpand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_user_register, "用户注册");

        // 60000 ms total with 1000 ms ticks gives roughly sixty onTick updates before onFinish
        // frees the button.
        time = new TimeCount(60000, 1000);

        // init registers listeners that use time, so the timer is built first.
        init();
    }

    public void init() {
        // The spinner stays empty until loadTownship's asynchronous callback calls initAreaOrgan.
        spr_areaOrganName = (CustomerSpinner) findViewById(R.id.spr_areaOrganName);

        imgselect = (ImageView) findViewById(R.id.imgselect);

        edtPhone = (EditText) findViewById(R.id.edtLoginPhone);
        // The same watcher is attached to the phone, password, confirmation and code fields, so
        // any edit re-evaluates both button pairs.
        edtPhone.addTextChangedListener(textWatcher);

        edtPwd = (EditText) findViewById(R.id.edtLoginPwd);
        edtPwd.addTextChangedListener(textWatcher);

        edtTwoPass = (EditText) findViewById(R.id.edtLoginTwoPwd);
        edtTwoPass.addTextChangedListener(textWatcher);

        edtCode = (EditText) findViewById(R.id.edtCode);
        edtCode.addTextChangedListener(textWatcher);

        edtAddress = (EditText) findViewById(R.id.edtAddress);
        edtIndustry = (EditText) findViewById(R.id.edtIndustry);
        edtStuName = (EditText) findViewById(R.id.edtStuName);
        edtJobs = (EditText) findViewById(R.id.edtJobs);

        btnRegister = (Button) findViewById(R.id.btnRegister);
        btnRegister.setOnClickListener(listener);

        btnEnRegister = (Button) findViewById(R.id.btnEnRegister);

        btnCode = (Button) findViewById(R.id.btnCode);
        btnCode.setOnClickListener(listener);

        btnEnCode = (Button) findViewById(R.id.btnEnCode);

        linMore = (LinearLayout) findViewById(R.id.linMore);
        linMore.setOnClickListener(listener);

        linExpand = (LinearLayout) findViewById(R.id.linExpand);
        // The optional detail section starts collapsed; linMore toggles it.
        linExpand.setVisibility(View.GONE);

        linMoreExpand = (LinearLayout) findViewById(R.id.linMoreExpand);
        // The trainee detail block exists only for company "2"; UserRegister branches on the same
        // id to decide whether to validate and submit those details.
        if (currentCompanyId().equals("2")) {
            linMoreExpand.setVisibility(View.VISIBLE);
        } else {
            linMoreExpand.setVisibility(View.GONE);
        }

        loadTownship();
    }


    private View.OnClickListener listener = new View.OnClickListener() {
        Intent intent;

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.layout_train_framework_titleleftbtn:
                    finish();
                    break;
                case R.id.btnCode:
                    SendSMSCode();
                    break;
                case R.id.btnRegister:
                    UserRegister();
                    break;
                // Toggles the collapsible section and swaps the arrow icon so the icon always
                // matches the section's visibility.
                case R.id.linMore:
                    if (linExpand.getVisibility() == View.GONE) {
                        linExpand.setVisibility(View.VISIBLE);
                        imgselect.setImageResource(R.drawable.icon_select_top);
                    } else {
                        linExpand.setVisibility(View.GONE);
                        imgselect.setImageResource(R.drawable.icon_carlog_item_head_n);
                    }
                    break;
            }
        }
    };


    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            //参数依次为总时长,和计时的时间间隔
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            btnCode.setText("获取验证码");
            btnCode.setClickable(true);
            btnCode.setBackgroundResource(R.drawable.btn_bg_selector);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            btnCode.setBackgroundResource(R.drawable.radius_grey_share);
            btnCode.setClickable(false);
            // Integer division truncates, so 59,500 ms left reads as 59 seconds.
            btnCode.setText("(" + millisUntilFinished / 1000 + ") 秒后可重新发送");
        }
    }

    String str;

    private void SendSMSCode() {
        String companyid = currentCompanyId();

        String mobile = edtPhone.getText().toString();

        // The countdown starts before the server answers, so the button stays locked for the full
        // minute even if sending then fails.
        if (Util.isMobileNO(mobile)) {
            time.start();
            new UserLoginService().SendUserCode(mobile, companyid, new IServiceCallBack() {
                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onComplete(int state, JSONObject result) {
                    try {
                        // Success needs both state 1 and a non-null result; anything else is
                        // reported as a failed send.
                        if (state == 1 && result != null) {
                            ShowMessage("发送成功");
                        } else {
                            ShowMessage("发送失败");
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            ShowMessage("手机号码不合法");
        }
    }

    /**
     * Holds the outcome of the latest validation; it is overwritten on every register attempt
     * before it is read.
     */
    boolean isAdd = false;

    private void UserRegister() {

        final String userPhone = edtPhone.getText().toString();
        final String userPass = edtPwd.getText().toString();
        final String userTwoPass = edtTwoPass.getText().toString();
        final String code = edtCode.getText().toString();
        final String stuName = edtStuName.getText().toString();
        // The spinner must already hold items, because getSelectedItem is cast and read here;
        // index 0 is the placeholder with id "0".
        final String areaOrganId = ((SpinnerDataBean) spr_areaOrganName.getSelectedItem()).getID();
        final String areaOrganName = ((SpinnerDataBean) spr_areaOrganName.getSelectedItem()).getName();
        final String address = edtAddress.getText().toString();
        final String industry = edtIndustry.getText().toString();
        final String jobs = edtJobs.getText().toString();

        // For company "2" the placeholder township blocks registration before the passwords are
        // even compared.
        if (currentCompanyId().equals("2") && areaOrganId.equals("0")) {
            ShowMessage("请选择镇区");
        } else if (userPass.equals(userTwoPass)) {
            if (currentCompanyId().equals("2")) {
                // Other companies skip the trainee-detail check entirely and go straight to the
                // server call.
                isAdd = CheckUserSign(stuName, areaOrganId, address, industry, jobs);
            } else {
                isAdd = true;
            }
            if (isAdd) {
                showLoading("正在注册,请稍后.", false);
                new UserLoginService().UserRegister(userPhone, code, userPass, currentCompanyId(), new IServiceCallBack() {
                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    @Override
                    public void onComplete(int state, JSONObject result) {
                        // The loading dialog is closed first so that every branch below, including
                        // the exception path, leaves no dialog open.
                        dismissLoading();
                        try {
                            if (state == 1 && result != null) {
                                if (currentCompanyId().equals("2")) {
                                    // Sent only after the account exists, and its reply is
                                    // ignored, so a failure here does not undo or report on the
                                    // registration.
                                    addUserSign(stuName, areaOrganId, areaOrganName, address, industry, jobs);
                                }

                                //注册成功以后，保存用户账号密码到本地
                                UserLoginBean user = new UserLoginBean();
                                user.setMobile(userPhone);
                                user.setLoginPass(userPass);
                                // The saved record uses data flag 2 and company "0" regardless of
                                // the current company id.
                                user.setDataFlag(2);
                                user.setCompany("0");
                                new UserLoginService().addUser(user);

                                ShowMessage("欢迎用户" + currentUser().getMobile());
                                exit();
                            } else if (result != null) {
                                // On a rejection the server's "msg" text is shown; a missing key
                                // throws and falls into the catch below.
                                ShowMessage(result.getString("msg").toString());
                            } else {
                                ShowMessage("注册失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Runs after the dismiss at the top of onComplete, so the dialog is
                            // dismissed twice on this path.
                            dismissLoading();
                        }
                    }
                });
            }
        } else {
            ShowMessage("两次输入的密码不一致");
        }
    }

    /**
     * 验证数据是否为空
     *
     * @param stuName
     * @param areaOrganId
     * @param address
     * @param industry
     * @param jobs
     * @return
     */
    public boolean CheckUserSign(String stuName, String areaOrganId, String address, String industry, String jobs) {
        // Returns true when every detail is blank or the trainee name is filled; only a blank name
        // alongside some other entered detail returns false and shows a message.
        boolean isAdd = true;
        // areaOrganId must parse as an integer here; the spinner's placeholder gives "0".
        if (Integer.parseInt(areaOrganId) == 0 && address.equals("") && industry.equals("") && stuName.equals("") && jobs.equals("")) {

        } else if (stuName.equals("")) {
            ShowMessage("学员姓名不能为空");
            isAdd = false;
        }
        return isAdd;
    }

    /**
     * 添加用户信息
     *
     * @param stuName
     * @param areaOrganId
     * @param areaOrganName
     * @param address
     * @param industry
     * @param jobs
     */
    public void addUserSign(String stuName, String areaOrganId, String areaOrganName, String address, String industry, String jobs) {
        // The township id is accepted but only the township name is passed to the service.
        new UserLoginService().UserRegisterSign(stuName, areaOrganName, address, industry, jobs, new IServiceCallBack() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onComplete(int state, JSONObject result) {

            }
        });
    }

    /**
     * 获取镇区
     */
    public void loadTownship() {
        new BasicInfoService().GetTownShipList(new IServiceCallBack() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onComplete(int state, JSONObject result) {
                // The placeholder with id "0" is always first, so a failed or empty response still
                // leaves one selectable item.
                List<SpinnerDataBean> townList = new ArrayList<SpinnerDataBean>();

                SpinnerDataBean bean = new SpinnerDataBean("0", "请选择镇区");
                townList.add(bean);

                if (result != null) {
                    try {
                        // Expects the rows under result.ds; a missing key or malformed JSON is
                        // caught and leaves only the placeholder.
                        List<SpinnerDataBean> list = new BasicInfoService().GetTownShipJsonToObject(result.getJSONObject("result").getJSONArray("ds"));
                        if (list.size() > 0) {
                            for (SpinnerDataBean sb : list) {
                                townList.add(sb);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (townList == null || townList.size() <= 0) {
                    townList = new ArrayList<SpinnerDataBean>();
                    SpinnerDataBean bean1 = new SpinnerDataBean("0", "请选择镇区");
                    townList.add(bean1);
                }

                // Runs on every outcome, so the spinner is always given a list.
                initAreaOrgan(townList);
            }
        });
    }

    public void initAreaOrgan(List<SpinnerDataBean> areaList) {
        spr_areaOrganName.setList(areaList);
        // Each item's label comes from the ArrayAdapter calling toString on the SpinnerDataBean.
        ArrayAdapter<SpinnerDataBean> sexAdapter = new ArrayAdapter<SpinnerDataBean>(context, R.layout.page_spinner_item, areaList);
        spr_areaOrganName.setAdapter(sexAdapter);
        // Selecting index 0 starts the spinner on the placeholder, which UserRegister treats as no
        // township chosen for company "2".
        spr_areaOrganName.setSelection(0);
        spr_areaOrganName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }


    private TextWatcher textWatcher = new TextWatcher() {

        /* (non-Javadoc)
         * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
         */
        @Override
        public void afterTextChanged(Editable s) {
            Log.d("TAG", "afterTextChanged--------------->");
        }

        /* (non-Javadoc)
         * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.d("TAG", "beforeTextChanged--------------->");
        }

        /* (non-Javadoc)
         * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.d("TAG", "onTextChanged--------------->");
            String regName, regPass, regCode;
            regName = edtPhone.getText().toString();
            regPass = edtPwd.getText().toString();
            regCode = edtCode.getText().toString();

            // Exactly 11 trimmed characters enable the send button; for example 13800000000
            // passes, while 10 or 12 characters show the inactive twin.
            if (regName.trim().length() == 11) {
                btnEnCode.setVisibility(View.GONE);
                btnCode.setVisibility(View.VISIBLE);
            } else {
                btnEnCode.setVisibility(View.VISIBLE);
                btnCode.setVisibility(View.GONE);
            }


            // The register button needs at least 3 phone characters, at least 6 password
            // characters and a code of exactly 6; for example "abc123" with code "123456" passes,
            // but a 5-character code does not. The confirmation field is not measured here;
            // UserRegister compares it against the password.
            if (regName.trim().length() < 3 || regPass.trim().length() < 6 || regCode.trim().length() != 6) {
                btnRegister.setVisibility(View.GONE);
                btnEnRegister.setVisibility(View.VISIBLE);
            } else {
                btnRegister.setVisibility(View.VISIBLE);
                btnEnRegister.setVisibility(View.GONE);

            }
        }
    };

    protected void exit() {
        // Uses the static pager on MainFrameActivity to return to its first page before this
        // screen closes.
        MainFrameActivity.viewPager.setCurrentItem(0);
        this.finish();
    }

}
