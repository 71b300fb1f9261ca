/*
 * Shows how one complaint or suggestion was handled. onCreate takes the ComplaintAdviceBean passed
 * under the extra key "Advice", and initView fills in the type and a content line with a styled
 * label. getDate then asks ComplaintAdviceService for the handling detail of that item's CusID.
 * The callback either passes the first detail record to intData, which fills in the handler, time,
 * opinion and remark and shows the result panel, or it shows txtnone and hides the panel. Each
 * branch that changes these two views sets one visible and the other hidden.
 */
package com.obnezo.client.train;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.ComplaintAdviceBean;
import com.obnezo.client.train.Model.ComplaintAdviceDetailBean;
import com.obnezo.client.train.Service.ComplaintAdviceService;
import com.obnezo.client.train.Util.Util;

import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONObject;

/**
 * 投诉建议-->处理详情
 */
public class ComplaintAdviceDispose extends BaseActivity{
	
	RelativeLayout rel_main_result_panel; 
	TextView txt_advice_type,txtContent; //投诉建议
	TextView txtHandleEmpName;//处理人
	TextView txtHandleTime;//处理时间
	TextView txtHandleOpinion; //处理意见
	TextView txtRemark;//备注
	TextView txtnone;//处理状态
	
	ComplaintAdviceService service;
    ComplaintAdviceBean adviceBean = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_complaint_advice_detail, "处理详情");
		service = new ComplaintAdviceService();
		// Extras may be absent, and adviceBean then stays null.
		if(getIntent().getExtras()!=null){
			adviceBean = (ComplaintAdviceBean) getIntent().getExtras().getSerializable("Advice");
		}
		initView();
		// initView must run before getDate, because getDate's callback writes to the views that
		// initView looks up.
		getDate();
	}
	
	public void initView(){
		rel_main_result_panel = (RelativeLayout) findViewById(R.id.rel_main_result_panel);
		txtHandleEmpName = (TextView) findViewById(R.id.txtHandleEmpName);
		txtHandleTime = (TextView) findViewById(R.id.txtHandleTime);
		txtHandleOpinion = (TextView) findViewById(R.id.txtHandleOpinion);
		txtRemark = (TextView) findViewById(R.id.txtRemark);
		txt_advice_type = (TextView) findViewById(R.id.txt_advice_type);
		txtContent = (TextView) findViewById(R.id.txtContent);
		txtnone = (TextView) findViewById(R.id.txtnone);
		String str = "投诉建议: "+adviceBean.getCominfo();
		SpannableString msp = new SpannableString(str);
		// The range 0..5 covers exactly the label "投诉建议:" (four characters plus the colon), so
		// only the label gets the 16dp size and the nav colour. The space and the content after it
		// keep the TextView's own style.
		msp.setSpan(new AbsoluteSizeSpan(Util.dip2px(context, 16f)), 0, 5,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.nav_textcolor_n)), 0, 5,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		txt_advice_type.setText(adviceBean.getComTypeName());
		txtContent.setText(msp);
		// LinkMovementMethod lets clickable spans in the content text receive taps.
		txtContent.setMovementMethod(  LinkMovementMethod.getInstance());
	}
	
	public void getDate(){
        // Without a bean, the request is sent with id 0.
        int cusId = 0;
        if(adviceBean!=null){
        	cusId = adviceBean.getCusID();
        }
		service.GetComplaintAdviceDetail(cusId, new IServiceCallBack() {
			
			public void onLoading(long total, long current, boolean isUploading) {
				
			}
			
			public void onComplete(int state, JSONObject result) {
				try {
					// State 1 is the success code, and any other state shows the no-result view. A
					// success reply without a non-null "result" array changes no view at all.
					if(state==1){
						if(result.has("result")&&!result.isNull("result")){
							List<ComplaintAdviceDetailBean> list = service.getComplaintAdviceDetailJsonToList(result.getJSONArray("result"));
							if(list!=null&&list.size()>0){
								// Only the first record is shown, even if the array holds several.
								ComplaintAdviceDetailBean deBean = list.get(0);
								intData(deBean);
							}else{
								txtnone.setVisibility(View.VISIBLE);
								rel_main_result_panel.setVisibility(View.GONE);
							}
						}
					}else{
						txtnone.setVisibility(View.VISIBLE);
						rel_main_result_panel.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public void intData(ComplaintAdviceDetailBean deBean){
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
		// The handle time comes as text ("yyyy-MM-dd HH:mm:ss"): it is read as a date before it is
		// formatted.
		txtHandleEmpName.setText(deBean.getHandleEmpName());
		txtHandleOpinion.setText(deBean.getHandleOpinion());
		// Parsing from position 0 with the date-only pattern stops after the date part, so any
		// time suffix is ignored. The resulting Date is then printed in the 年/月/日 form.
		txtHandleTime.setText(format.format(new SimpleDateFormat("yyyy-MM-dd").parse(deBean.getHandleTime(), new java.text.ParsePosition(0))));
		txtnone.setVisibility(View.GONE);
		rel_main_result_panel.setVisibility(View.VISIBLE);
		// The label is five characters, two of them full-width spaces, so the same 0..5 span as in
		// initView covers it.
		String str = "备　　注: "+deBean.getRemark();
		SpannableString msp = new SpannableString(str);
		msp.setSpan(new AbsoluteSizeSpan(Util.dip2px(context, 16f)), 0, 5,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.nav_textcolor_n)), 0, 5,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		txtRemark.setText(deBean.getRemark());
		txtRemark.setMovementMethod(  LinkMovementMethod.getInstance());
	}

}
