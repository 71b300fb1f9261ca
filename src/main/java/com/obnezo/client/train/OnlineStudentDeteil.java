/*
 * Shows one online application. onCreate binds the ten text views and calls GetData with the "id"
 * extra. GetData asks BasicInfoService for the detail, and when the call completes InitData copies
 * the first bean of the parsed list into the views. A failed state shows the reply's msg, and a
 * reply that cannot be parsed leaves the screen blank.
 */
package com.obnezo.client.train;

import android.os.Bundle;
import android.widget.TextView;

import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.OnlineStudentBean;
import com.obnezo.client.train.Service.BasicInfoService;

import java.util.List;

import org.json.JSONObject;

/**
 * The detail of one online application, opened with its "id".
 */
public class OnlineStudentDeteil extends BaseActivity {
	private TextView tv_name, tv_sex, tv_mobile, tv_idnumber, tv_company, tv_area, tv_dept, tv_remark,
			tv_applytype, tv_applytime;
	private BasicInfoService service;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_online_student_deteil, "报名详情");
		service = new BasicInfoService();
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_mobile = (TextView) findViewById(R.id.tv_mobile);
		tv_idnumber = (TextView) findViewById(R.id.tv_idnumber);
		tv_company = (TextView) findViewById(R.id.tv_company);
		tv_area = (TextView) findViewById(R.id.tv_area);
		tv_dept = (TextView) findViewById(R.id.tv_dept);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
		tv_applytype = (TextView) findViewById(R.id.tv_applytype);
		tv_applytime = (TextView) findViewById(R.id.tv_applytime);
		// The intent must carry an extras bundle with an "id"; if getExtras() returns null, this
		// line throws a NullPointerException before anything loads.
		GetData(getIntent().getExtras().getString("id"));
	}

	private void GetData(String id) {
		showLoading("正在加载数据..", false);
		service.Get_OnlineStudent_Deteil(id, new IServiceCallBack() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onComplete(int state, JSONObject result) {
				dismissLoading();
				try {
					if (state == 1) {
						List<OnlineStudentBean> list = service.GetOnlineDeteilJsonToObject(result.getJSONArray("result"));
						// An empty result list leaves every field as laid out, and no message is
						// shown.
						if (list.size() > 0) {
							InitData(list.get(0));
						}
					} else if (result != null) {
						// A reply without msg makes getString throw, and the catch below only
						// prints the exception.
						ShowMessage(result.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void InitData(OnlineStudentBean bean) {
		tv_name.setText(bean.getStuName());
		tv_sex.setText(bean.getSex());
		tv_mobile.setText(bean.getMobile());
		tv_idnumber.setText(bean.getIdNumber());
		tv_company.setText(bean.getCompanyName());
		tv_area.setText(bean.getAreaOragnName());
		tv_dept.setText(bean.getDeptOragnName());
		tv_remark.setText(bean.getRemark());
		tv_applytype.setText(bean.getApplyType());
		// Only an application that became an enrolment has an apply time.
		tv_applytime.setText(bean.getApplyTime() == null ? "" : bean.getApplyTime());
	}
}
