/*
 * Shows the steps for booking the civility exam, tailored to each driving school. initView
 * compares the user's company with ids from DrivingUtils.getCompanyId through a chain of
 * independent if blocks. They run in order, so a later block can override the text or visibility
 * set by an earlier one. A shared listener opens WebViewActivity for whichever link line was
 * tapped.
 */
package com.obnezo.client.train.flow;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnezo.client.train.BaseActivity;
import com.obnezo.client.train.Model.WebViewObject;
import com.obnezo.client.train.R;
import com.obnezo.client.train.Util.DrivingUtils;
import com.obnezo.client.train.WebViewActivity;

public class FlowCultureAbout extends BaseActivity {

	TextView txt_answer, txt_look, txt_resever, txt_special, txtThree, txtFive;
	LinearLayout layThree;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_culture_about, "文明约考");
		initView();
	}

	/**
	 * The txt_resever and txt_special cases load the same address and differ only in the title
	 * passed in the "obj" extra.
	 */
	public View.OnClickListener listener = new View.OnClickListener() {

		public void onClick(View v) {
			WebViewObject obj = new WebViewObject();
			switch (v.getId()) {
			case R.id.txt_look:
				obj.setTitle("约考详情查询");
				obj.setUrl("http://gd.122.gov.cn");
				Intent intent = new Intent(FlowCultureAbout.this,
						WebViewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("obj", obj);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.txt_resever:
				obj.setTitle("考试详情查询");
				obj.setUrl("https://app.stc.gov.cn:8090/kszzyy/specialLogin.jsp");
				Intent intent1 = new Intent(FlowCultureAbout.this,
						WebViewActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putSerializable("obj", obj);
				intent1.putExtras(bundle1);
				startActivity(intent1);

				break;
			case R.id.txt_special:
				obj.setTitle("紧急预约");
				obj.setUrl("https://app.stc.gov.cn:8090/kszzyy/specialLogin.jsp");
				Intent intent2 = new Intent(FlowCultureAbout.this,
						WebViewActivity.class);
				Bundle bundle2 = new Bundle();
				bundle2.putSerializable("obj", obj);
				intent2.putExtras(bundle2);
				startActivity(intent2);
				break;
			}
		}
	};

	public void initView() {
		txt_answer = (TextView) findViewById(R.id.txt_answer);
		txt_look = (TextView) findViewById(R.id.txt_look);
		txt_resever = (TextView) findViewById(R.id.txt_resever);
		txt_special = (TextView) findViewById(R.id.txt_special);
		txtThree = (TextView) findViewById(R.id.txtThree);
		txtFive = (TextView) findViewById(R.id.txtFive);
		layThree = (LinearLayout) findViewById(R.id.layThree);

		// Only txt_look is always tappable. The other lines get the listener only inside the first
		// company block.
		txt_look.setOnClickListener(listener);

		// For these four companies, the second and fourth lines become HTML with coloured link
		// text and are made clickable. For every other company, those lines keep the layout's text
		// and get no listener.
		if (currentUser().getCompany()
				.equals(DrivingUtils.getCompanyId("深港"))
				|| currentUser().getCompany().equals(
						DrivingUtils.getCompanyId("广仁陪驾"))
				|| currentUser().getCompany().equals(
						DrivingUtils.getCompanyId("东莞广仁"))
				|| currentUser().getCompany().equals(
						DrivingUtils.getCompanyId("福华"))) {
			String resever = "<html><head><title></title></head><body>";
			resever += "2、登录“考生自主预约系统-资格预约情况查询”进行考试详情查询<font color=\"#6D93D2\">【点击查看网址】</font>";
			resever += "</body></html>";
			txt_resever.setText(Html.fromHtml(resever));
			txt_resever.setOnClickListener(listener);

			String special = "<html><head><title></title></head><body>";
			special += "4、紧急预约操作批复结果公布时间：次日公布<br/><font color=\"#6D93D2\">【点击查看网址】</font>";
			special += "</body></html>";
			txt_special.setText(Html.fromHtml(special));
			txt_special.setOnClickListener(listener);

		}

		if (currentUser().getCompany().equals(DrivingUtils.getCompanyId("港安"))) {
			String five = "5、紧急预约权限：针对学习证剩余2个月（60日内）过期的学员";
			txtFive.setText(five);
		}
		// This company gets its own third and fourth lines and hides the fifth. Its fourth line
		// reuses txt_special as plain text, with no listener.
		if (currentUser().getCompany().equals(DrivingUtils.getCompanyId("肇庆"))) {
			String three = "3、正常预约操作批复结果公布时间：提前5天公布";
			txtThree.setText(three);

			String four = "4、根据公布的名单排序编号，确认到场时间";
			txt_special.setText(four);

			txtFive.setVisibility(View.GONE);
		}

		if (currentUser().getCompany().equals(DrivingUtils.getCompanyId("阳江")))
		{
			txt_special.setVisibility(View.GONE);
			txtFive.setVisibility(View.GONE);
		}

		// The replacement text for this company is plain and has no listener, because this company
		// is not in the first block. Its lines four and five are hidden.
		if (currentUser().getCompany().equals(DrivingUtils.getCompanyId("重庆凯旋"))) {
			String three = "2、登录“综合服务平台-在线约考”进行预约考试详情查询";
			txt_resever.setText(three);

			String five = "3、预约考试成功无需缴纳考试费";
			txtThree.setText(five);
			txt_special.setVisibility(View.GONE);
			txtFive.setVisibility(View.GONE);
		}
		// This block rewrites the first two lines and hides every later line. That includes
		// txtThree, which is otherwise left visible.
		if (currentUser().getCompany().equals(DrivingUtils.getCompanyId("兰州"))) {
			String answer = "1、初考学员科三考完第二天进行文明考试";
			txt_answer.setText(answer);
			String resever = "2、补考学员间隔10天后本人携带身份证原件前往车管所约考大厅进行文明约考或由驾校代约考试时间";
			txt_resever.setText(resever);
			txtThree.setVisibility(View.GONE);
			txt_special.setVisibility(View.GONE);
			txtFive.setVisibility(View.GONE);
		}

		// The layout controls layThree's visibility for companies not listed here. One of these
		// companies also appears in the first block, so both sets of changes apply to it.
		if (currentUser().getCompany().equals(DrivingUtils.getCompanyId("港安"))
				|| currentUser().getCompany()
						.equals(DrivingUtils.getCompanyId("福华"))
				|| currentUser().getCompany()
						.equals(DrivingUtils.getCompanyId("肇庆"))
				|| currentUser().getCompany()
						.equals(DrivingUtils.getCompanyId("阳江"))
				|| currentUser().getCompany().equals(
						DrivingUtils.getCompanyId("重庆凯旋"))) {
			layThree.setVisibility(View.VISIBLE);
		}
	}
}
