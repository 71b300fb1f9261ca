/*
 * Shows the steps for booking the first-subject exam, with text chosen by the user's company code
 * and student state. initView writes each line and decides which lines can be tapped. A single
 * shared listener then opens WebViewActivity with a title and URL that depend on which view was
 * tapped. The listener reads examUrl at click time, so changes initView makes to that field take
 * effect.
 */
package com.obnezo.client.train.flow;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.obnezo.client.train.BaseActivity;
import com.obnezo.client.train.Model.WebViewObject;
import com.obnezo.client.train.R;
import com.obnezo.client.train.WebViewActivity;

public class FlowAboutSubject1 extends BaseActivity {

	TextView txt_look, txt_resever, txt_answer, txt_three;

	/**
	 * This is a default only. initView overwrites it for company "12" and again for student state
	 * "14". The state check runs last, so it wins when both apply.
	 */
	public String examUrl = "http://gd.122.gov.cn";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_subject1_about_test, "科目一约考");
		initView();
	}

	/**
	 * Each case builds a new WebViewObject and passes it as the serializable extra "obj", which is
	 * how WebViewActivity receives the page to show. Only the txt_look case uses examUrl; the
	 * other cases use fixed addresses.
	 */
	public View.OnClickListener listener = new View.OnClickListener() {

		public void onClick(View v) {
			WebViewObject obj = new WebViewObject();
			switch (v.getId()) {
			case R.id.txt_look:
				obj.setTitle("约考详情查询");
				obj.setUrl(examUrl);
				Intent intent = new Intent(FlowAboutSubject1.this,
						WebViewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("obj", obj);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.txt_resever:
				obj.setTitle("考试详情查询");
				obj.setUrl("https://app.stc.gov.cn:8090/kszzyy/specialLogin.jsp");
				Intent intent1 = new Intent(FlowAboutSubject1.this,
						WebViewActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putSerializable("obj", obj);
				intent1.putExtras(bundle1);
				startActivity(intent1);

				break;
			case R.id.txt_three:
				obj.setTitle("缴费网址");
				obj.setUrl("http://cqjj.ggjfw.com:9688/Veh/");
				Intent intent2 = new Intent(FlowAboutSubject1.this,
						WebViewActivity.class);
				Bundle bundle2 = new Bundle();
				bundle2.putSerializable("obj", obj);
				intent2.putExtras(bundle2);
				startActivity(intent2);
			}
		}
	};

	public void initView() {
		txt_look = (TextView) findViewById(R.id.txt_look);
		txt_resever = (TextView) findViewById(R.id.txt_resever);
		txt_answer = (TextView) findViewById(R.id.txt_answer);
		txt_three = (TextView) findViewById(R.id.txt_three);
		// Only txt_look always gets the listener. txt_resever and txt_three get it only in the
		// branches below, so tapping them otherwise does nothing.
		txt_look.setOnClickListener(listener);

		// Nothing here checks for null. currentUser(), its company and its student state must all
		// be non-null, or the equals calls throw.
		String txtOneText = "1、车管所统一以短信方式推送至学员手机处";
		if (currentUser().getCompany().equals("6")) {
			txtOneText += "(短信仅供参考); 登录省公安厅预约网站查询批复日期";
		}
		txt_answer.setText(txtOneText);
		// For these company codes, the second line becomes HTML with a coloured link and is made
		// tappable. Code "12" gets plain text with no listener. Any other code keeps the layout's
		// text.
		if ((currentUser().getCompany().equals("1"))
				|| (currentUser().getCompany().equals("2"))
				|| (currentUser().getCompany().equals("7"))
				|| (currentUser().getCompany().equals("9"))
				|| (currentUser().getCompany().equals("10"))
				|| currentUser().getCompany().equals("11")) {

			String examText = "<html><head><title></title></head><body>";
			examText += "2、登录“考生自主预约系统-资格预约情况查询”进行考试详情查询";

			if (currentUser().getCompany().equals("6")) {
				examText += "（批复日期和考试时间）";
			}
			examText += "<font color=\"#6D93D2\">【点击查看】</font></body></html>";

			txt_resever.setText(Html.fromHtml(examText));
			txt_resever.setOnClickListener(listener);
		} else if (currentUser().getCompany().equals("12")) {
			String txtThree = "2、登录甘肃省公安厅交通管理局交通安全综合服务管理平台个人登录后在个人信息中查询";
			txt_resever.setText(txtThree);
		}

		String threes = "3、正常预约操作批复结果公布时间：";

		// Only the number of days announced in advance varies: 3 for code "10", 5 for "12", and 7
		// for every other code. Code "12" also moves the link target.
		if (currentUser().getCompany().equals("10")) {
			threes += "提前3天公布";
		} else if (currentUser().getCompany().equals("12")) {
			examUrl = "http://gs.122.gov.cn/";
			threes += "提前5天公布";
		} else {
			threes += "提前7天公布";
		}

		txt_three.setText(threes);
		// This runs after the company branches, so it overwrites the second line's text. It keeps
		// that line's listener if one was attached above. It also turns the third line into a
		// tappable payment link.
		if (currentUser().getStuState().equals("14")) {
			examUrl = "http://cq.122.gov.cn/";
			String threeText = "2、登录“综合服务平台-在线约考”进行预约考试详情查询";
			txt_resever.setText(threeText);
			threeText = "<html><head><title></title></head><body>";
			threeText += "预约考试成功，缴纳考试费（50元）：<font color=\"#6D93D2\">缴费网址</font></body></html>";
			txt_three.setText(Html.fromHtml(threeText));
			txt_three.setOnClickListener(listener);
		}
	}
}
