/*
 * Shared base for the app's fragments: onCreate binds the private preferences file "TraingConfig",
 * a DBManager and the ImageLoader singleton, and records a daily login on create and again on each
 * resume. Most other members are typed getters and setters over that one preferences file; the
 * rest are helpers for a spinning loading dialog, alert boxes, a custom toast and a panel dialog.
 * BaseFragmentActivity opens the same file, so values it writes there, such as companyId or the
 * ZJAPP_LAT/ZJAPP_LNG pair, are what the getters here read. Preference methods need onCreate to
 * have run first, because sharedPreferences is null until then.
 */
package com.obnezo.client.train;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnezo.client.train.Model.UserLoginBean;
import com.obnezo.client.train.Service.DBManager;
import com.obnezo.client.train.Service.UserLoginService;
import com.obnezo.client.train.Util.Util;

import java.util.Calendar;

public class BaseFragment extends Fragment {
    /**
     * Assigned in onCreate and null before that, so preference helpers called earlier throw,
     * except currentCompanyId, which falls back to "1".
     */
    protected SharedPreferences sharedPreferences = null;
    /**
     * BaseFragmentActivity uses the same file name, so both classes read and write one shared set
     * of keys.
     */
    private String ShareName = "TraingConfig";
    public boolean BaiKe_FirstTime = true;// 标记一下百科 当前tab是否是第一次打开
    public boolean Exam_FirstTime = true;// 标记一下考试 当前tab是否是第一次打开
    /**
     * Holds only the most recent loading dialog; each showLoading call replaces it.
     */
    private Dialog loadingDialog;
    /**
     * Shared by showDialogPanel and showDialogView, so it always refers to whichever of the two
     * opened a dialog last.
     */
    private Dialog alertDialog;
    ImageLoader imageLoader;
    DBManager db;
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getActivity().getSharedPreferences(ShareName, getActivity().MODE_PRIVATE);
        context = getActivity();
        db = new DBManager(getActivity());
        imageLoader = ImageLoader.getInstance();
        // On first start this call and the one in onResume both run, but the second finds today
        // already stored and sends nothing. Any exception, including one from the login service,
        // is swallowed so that creating the fragment does not fail.
        try {
            saveLoginDate();
        } catch (Exception e) {
        }
    }

    /**
     * Sends at most one login log per calendar day for a logged-in user. With no stored date,
     * today is only stored; a stored date that differs from today triggers AddLoginLog and then
     * stores today; the same date does nothing. With no current user, nothing is read or written.
     */
    public void saveLoginDate() {
        Calendar cal = Calendar.getInstance();
        // Month and day are not zero padded: a Calendar month index of 2 is written as "3" and not
        // "03". The dash separators still keep each day's string distinct.
        String today = new StringBuilder().append(cal.get(Calendar.YEAR)).append("-").append(cal.get(Calendar.MONTH) + 1) // 由于初始值为0
                .append("-").append(cal.get(Calendar.DAY_OF_MONTH)).toString();
        String lastLoginDate = sharedPreferences.getString("lastLoginDate", "");
        UserLoginBean user = currentUser();
        if (user != null) {
            if (lastLoginDate != null && lastLoginDate != "") {
                if (!today.equals(lastLoginDate)) {
                    // 每天首次登录时就像服务器提交用户登录
                    new UserLoginService().AddLoginLog(user.getMobile(), null);
                    // Today is stored only after AddLoginLog returns. If that call throws, the old
                    // date stays and the log is tried again on the next create or resume.
                    saveLastLoginDate(today);
                }
            } else {
                saveLastLoginDate(today);
            }
        }
    }

    public void saveLastLoginDate(String today) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("lastLoginDate", today);
        edit.commit();
    }

    /**
     * Writes key userHeadPath, which no getter in this class reads.
     */
    public void savaUserHeadPath(String imagePath) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("userHeadPath", imagePath);
        editor.commit();
    }

    /**
     * Pairs with getUserHeadName, because both use key userHeadName.
     */
    public void savaUserHeadLocation(String headName) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("userHeadName", headName);
        editor.commit();
    }

    public String getUserHeadName() {
        String headName = sharedPreferences.getString("userHeadName", "");
        // Gives "" when nothing was saved, so callers never get null.
        if (headName == null || headName.equals("")) {
            headName = "";
        }
        return headName;
    }

    // 当前用户驾校id
    protected String currentCompanyId() {
        String companyId;
        // getString throws ClassCastException if companyId was stored with another type, and
        // sharedPreferences is null before onCreate. Both cases, like a missing or empty value,
        // yield "1".
        try {
            companyId = sharedPreferences.getString("companyId", "");
            if (companyId == null || companyId.length() == 0) {
                companyId = "1";
            }
        } catch (Exception e) {
            companyId = "1";
        }
        return companyId;
    }

    // 设置当前是否可排
    protected void setCurrentIsCanSchedual(int isCanSchedual) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("SG_IsCanSchedual", isCanSchedual);
        editor.commit();
    }

    // 当前是否可排
    protected int getCureentIsCanSchedual() {
        // Defaults to 0 when setCurrentIsCanSchedual has never been called.
        int isCanSchedual = sharedPreferences.getInt("SG_IsCanSchedual", 0);
        return isCanSchedual;
    }

    // 当前选择城市
    protected String getCurrentCity() {
        String loginName = sharedPreferences.getString("CityName", "");
        return loginName;
    }

    // 当前选择驾校名称
    protected void setCurrentDrivingName(String name) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("DrivingName", name);
        editor.commit();
    }

    // 当前选择驾校名称
    protected String getCurrentDrivingName() {
        String loginName = sharedPreferences.getString("DrivingName", "");
        return loginName;
    }

    // 当前选择城市
    protected void setCurrentCity(String cityName) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("CityName", cityName);
        editor.commit();
    }

    // 当前纬度
    protected String getCurrentLat() {
        // Latitude and longitude are written together by BaseFragmentActivity.setCurrentLocation;
        // an empty string means no location has been stored.
        String lat = sharedPreferences.getString("ZJAPP_LAT", "");
        return lat;
    }

    // 当前经度
    protected String getCurrentLng() {
        String lng = sharedPreferences.getString("ZJAPP_LNG", "");
        return lng;
    }

    // 当前用户
    protected UserLoginBean currentUser() {
        // A new UserLoginService is asked on each call. saveLoginDate treats a null result as
        // nobody logged in.
        UserLoginBean user = new UserLoginService().getCurrentUser();
        return user;
    }

    // 显示信息
    protected void ShowMessage(String message) {
        // Passing 0 selects the default toast_bg background.
        ShowMessage(message, 0);
    }

    public void onResume() {
        super.onResume();
        try {
            saveLoginDate();
        } catch (Exception e) {
        }
    }

    // 等待动画
    protected void showLoading(String message, boolean isBack) {
        // Every call closes any earlier dialog, then creates a new one and overwrites loadingDialog.
        // dismissLoading only closes the latest one, so calls must be paired one to one.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        View mainview = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_loading, null);
        ImageView iv_loading = (ImageView) mainview.findViewById(R.id.iv_loading);
        TextView tv_loading = (TextView) mainview.findViewById(R.id.tv_loading);
        tv_loading.setText(message);
        iv_loading.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.pro_rotate));
        loadingDialog = new Dialog(getActivity(), R.style.loading_dialog);
        // isBack decides whether the back key may close the loading dialog.
        loadingDialog.setCancelable(isBack);
        loadingDialog.setContentView(mainview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        loadingDialog.show();
    }

    protected void dismissLoading() {
        // The null check makes this do nothing when showLoading has never run.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    // 提示框
    protected void showDialog(String message) {
        // One-button alert with the fixed title 系统提示 and only the 确定 label; the null arguments
        // leave out the cancel label and all listeners.
        new com.obnezo.client.train.Util.Dialog(getActivity()).show("系统提示", message, null, null, "确定", null, null, null);
    }

    // 提示框
    protected void showDialog(String message, com.obnezo.client.train.Util.Dialog.OnClickListener leftClick, com.obnezo.client.train.Util.Dialog.OnClickListener rightClick, com.obnezo.client.train.Util.Dialog.OnDismissListener dismissListener) {
        // Two-button alert with the labels 取消 and 确定, and leftClick and rightClick passed in that
        // same order.
        new com.obnezo.client.train.Util.Dialog(getActivity()).show("系统提示", message, null, "取消", "确定", leftClick, rightClick, dismissListener);
    }

    // 提示框
    protected void showDialog(String message, com.obnezo.client.train.Util.Dialog.OnClickListener rightClick, com.obnezo.client.train.Util.Dialog.OnDismissListener dismissListener) {
        // Same as the four-argument form, except that 取消 has no listener.
        new com.obnezo.client.train.Util.Dialog(getActivity()).show("系统提示", message, null, "取消", "确定", null, rightClick, dismissListener);
    }

    // 一般提示框
    protected void ShowMessage(String message, int BgResourcce) {
        Context context = getActivity();
        final Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
        LinearLayout toastView = new LinearLayout(context);
        toastView.setGravity(Gravity.CENTER);
        toastView.removeAllViews();
        TextView tv = new TextView(context);
        tv.setTextColor(Util.ConvertColorToInt("#ffffff"));
        // Text size is the dip2px result for 10, capped at 14. If it returns 20, 14 is used; if it
        // returns 10, it stays 10. setTextSize reads the number as sp.
        int size = Util.dip2px(context, 10);
        if (size > 14) {
            size = 14;
        }
        tv.setTextSize(size);
        tv.setText(message);
        toastView.addView(tv);
        // A value of 0 means the default background; any other value is used as a drawable
        // resource id.
        if (BgResourcce == 0) {
            toastView.setBackgroundResource(R.drawable.toast_bg);
        } else {
            toastView.setBackgroundResource(BgResourcce);
        }
        toastView.setPadding(Util.dip2px(context, 15), Util.dip2px(context, 0), Util.dip2px(context, 15), Util.dip2px(context, 5));
        toast.setView(toastView);
        // The toast sits bottom-centred, lifted by the pixel value dip2px gives for 90.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, Util.dip2px(context, 90));
        toast.show();
        // new Handler() binds to the calling thread's Looper, so this method must run on the main
        // thread. After 2000 ms the toast is cancelled explicitly.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                toast.cancel();
            }
        }, 2000);
    }

    // dialog panel
    public void showDialogPanel(View view, final com.obnezo.client.train.Util.Dialog.OnDismissListener dismiss) {
        // The caller's view goes into lin_comtent of dialog_panel. It must not have a parent yet:
        // otherwise addView throws IllegalStateException, which is caught here, and no dialog
        // appears. The cancel button closes the panel through dissdialogpanel, and that still
        // fires dismiss.
        try {
            View mainView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_panel, null);
            LinearLayout lin_comtent = (LinearLayout) mainView.findViewById(R.id.lin_comtent);
            lin_comtent.addView(view);
            Button btn_cancel = (Button) mainView.findViewById(R.id.btn_cancel);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dissdialogpanel();
                }
            });
            alertDialog = new Dialog(getActivity(), R.style.loading_dialog);
            // The listener runs however the dialog closes: cancel button, back key or
            // dissdialogpanel.
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (dismiss != null) {
                        dismiss.onDismiss();
                    }
                }
            });
            // The back key closes the panel, but touches outside it do not.
            alertDialog.setCancelable(true);
            alertDialog.setContentView(mainView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like showDialogPanel, but the view itself becomes the whole content and there is no cancel
     * button. isCanceled decides whether an outside touch closes the dialog. It replaces
     * alertDialog, so a later dissdialogpanel targets this dialog.
     */
    public void showDialogView(View view, final com.obnezo.client.train.Util.Dialog.OnDismissListener dismiss, boolean isCanceled) {
        try {
            alertDialog = new Dialog(getActivity(), R.style.loading_dialog);
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (dismiss != null) {
                        dismiss.onDismiss();
                    }
                }
            });
            alertDialog.setCancelable(true);
            alertDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
            alertDialog.setCanceledOnTouchOutside(isCanceled);
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 消失
    public void dissdialogpanel() {
        // Acts only on alertDialog, the dialog from the latest showDialogPanel or showDialogView
        // call.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }
}
