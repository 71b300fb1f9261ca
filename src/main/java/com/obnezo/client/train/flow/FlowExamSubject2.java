/*
 * Shows the Subject 2 exam-booking guide and tailors it to the signed-in user's company. onCreate
 * sets the layout with a title and calls initView. initView finds the views, always wires txt_look
 * to the shared click listener, and then checks currentUser().getCompany() to rewrite step texts
 * as HTML with a coloured link phrase, hide or show rows, and attach the same listener to more
 * views. The listener turns a click into a WebViewObject with a title and an address, bundles it
 * under the key obj and starts WebViewActivity. A row opens a page only if initView attached the
 * listener to it.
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

public class FlowExamSubject2 extends BaseActivity {

	TextView txt_look;
	TextView txt_resever;
	TextView txt_special;
	TextView txtThree;
	TextView txtFive;
	LinearLayout layFour;
	String examUrl="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because every findViewById call there looks up
		// its view in this layout.
		setContentView(R.layout.flow_subject2_exam, "科目二考试");
		initView();
	}

	public void initView() {
		txt_look = (TextView) findViewById(R.id.txt_look);
		txt_resever = (TextView) findViewById(R.id.txt_resever);
		txt_special = (TextView) findViewById(R.id.txt_special);
		txtThree = (TextView) findViewById(R.id.txtThree);
		txtFive = (TextView) findViewById(R.id.txtFive);
		layFour=(LinearLayout)findViewById(R.id.layFour);
		txt_look.setOnClickListener(listener);

		// This is an if/else-if chain, so a company id that matches one of these literals never
		// reaches the two hiding branches below.
		if (currentUser().getCompany().equals("1")
				|| currentUser().getCompany().equals("2")
				|| currentUser().getCompany().equals("7")
				|| currentUser().getCompany().equals("9")
				|| currentUser().getCompany().equals("6")) {
			txtFive.setVisibility(View.VISIBLE);
			
			
			String msg1 = "<html><head><title></title></head><body>";
			msg1 += "2、登录“考生自主预约系统-资格预约情况查询”进行考试详情查询<font color=\"#6D93D2\">【点击查看网址】</font>" ;
			msg1+="</body></html>";
			// Html.fromHtml turns the font tag into a coloured span. The listener is set on the
			// whole TextView, so a click anywhere on the row opens the page, not just on the
			// coloured phrase.
			txt_resever.setText(Html.fromHtml(msg1));
			txt_resever.setOnClickListener(listener);
			
			String msg2 = "<html><head><title></title></head><body>";
			msg2 += "4、紧急预约操作批复结果公布时间：次日公布<br/><font color=\"#6D93D2\">【点击查看网址】</font>" ;
			msg2+="</body></html>";
			txt_special.setText(Html.fromHtml(msg2));
			txt_special.setOnClickListener(listener);
			

		} else if (currentUser().getCompany().equals(DrivingUtils.getCompanyId("肇庆"))){
			txtFive.setVisibility(View.GONE);
		} else if (currentUser().getCompany().equals(DrivingUtils.getCompanyId("阳江"))
				|| currentUser().getCompany().equals(
						DrivingUtils.getCompanyId("重庆凯旋"))
				|| currentUser().getCompany().equals(DrivingUtils.getCompanyId("兰州"))) {
			txt_special.setVisibility(View.GONE);
			txtFive.setVisibility(View.GONE);
		}

		// These two checks run after the chain above and apart from it, so they can overwrite text
		// or visibility that the chain already set.
		if (currentUser().getCompany().equals(
				DrivingUtils.getCompanyId("重庆凯旋"))) {
			String msg3 = "<html><head><title></title></head><body>";
			msg3 += "3、预约考试成功，缴纳考试费（50元）：<font color=\"#6D93D2\">缴费网址</font>" ;
			msg3+="</body></html>";
			txtThree.setText(Html.fromHtml(msg3));
			txtThree.setOnClickListener(listener);
		}
		
		if (currentUser().getCompany().equals(
				DrivingUtils.getCompanyId("兰州"))) {
			// Plain strings replace any earlier HTML text here. layFour, which no other branch
			// touches, is made visible.
			txt_resever.setText("2、登录甘肃省公安厅交通管理局交通安全综合服务管理平台个人登录后在个人信息中查询");
			txtThree.setText("3、正常预约操作批复结果公布时间：提前5天公布；");
			layFour.setVisibility(View.VISIBLE);
		}
	}

	public View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each case builds the same request: a new WebViewObject, a Bundle that holds it as a
			// Serializable under obj, and an explicit Intent to WebViewActivity. A clicked view
			// whose id is not listed falls through the switch and does nothing.
			WebViewObject obj = new WebViewObject();
			Intent intent = null;
			Bundle bundle = null;
			switch (v.getId()) {
			case R.id.txt_look:
				// 约考结果查看
				obj.setTitle("约考结果查询");
				obj.setUrl("http://gd.122.gov.cn");
				intent = new Intent(FlowExamSubject2.this, WebViewActivity.class);
				bundle = new Bundle();
				bundle.putSerializable("obj", obj);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			// txt_resever and txt_special open the same address and differ only in the page title.
			case R.id.txt_resever:
				// 预约考试详情
				obj.setTitle("考试详情查询");
				obj.setUrl("https://app.stc.gov.cn:8090/kszzyy/specialLogin.jsp");
				intent = new Intent(FlowExamSubject2.this, WebViewActivity.class);
				bundle = new Bundle();
				bundle.putSerializable("obj", obj);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.txt_special:
				obj.setTitle("紧急预约");
				obj.setUrl("https://app.stc.gov.cn:8090/kszzyy/specialLogin.jsp");
				intent = new Intent(FlowExamSubject2.this, WebViewActivity.class);
				bundle = new Bundle();
				bundle.putSerializable("obj", obj);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
				
			case R.id.txtThree:
				obj.setTitle("缴费网址");
				obj.setUrl("http://cqjj.ggjfw.com:9688/Veh/");
				intent = new Intent(FlowExamSubject2.this, WebViewActivity.class);
				bundle = new Bundle();
				bundle.putSerializable("obj", obj);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
				
			}
		}
	};

}
