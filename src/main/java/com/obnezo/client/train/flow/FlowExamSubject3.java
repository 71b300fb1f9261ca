/*
 * Shows the Subject 3 exam-booking guide and adjusts its steps to the signed-in user's company.
 * onCreate sets the layout with a title and calls initView. initView binds the views, wires
 * txt_look to the shared listener, and then runs several company checks that set HTML or plain
 * step texts, hide rows and attach the listener to more views. Only the middle group of checks is
 * chained with else-if, so later checks can overwrite what earlier ones set. The listener maps the
 * clicked view's id to a WebViewObject and opens it in WebViewActivity.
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

public class FlowExamSubject3 extends BaseActivity{
	
	TextView txt_look;
	TextView txt_resever;
	TextView txt_special;
	TextView txtThree;
	TextView txtFive;
	LinearLayout layFour;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView looks up its views in this layout, so the layout has to be set first.
		setContentView(R.layout.flow_subject3_exam, "科目三考试");
		initView();
	}

	
	public void initView(){
		
		txt_look=(TextView)findViewById(R.id.txt_look);
		txt_resever=(TextView)findViewById(R.id.txt_resever);
		txt_special=(TextView)findViewById(R.id.txt_special);
		txt_look.setOnClickListener(listener);
		txtThree=(TextView)findViewById(R.id.txtThree);
		txtFive=(TextView)findViewById(R.id.txtFive);
		layFour=(LinearLayout)findViewById(R.id.layFour);
		
		// Companies in this group get clickable HTML texts for steps 2 and 4. The listeners stay
		// attached even if a later branch replaces the text.
		if(currentUser().getCompany().equals(DrivingUtils.getCompanyId("深港"))
				||currentUser().getCompany().equals(DrivingUtils.getCompanyId("广仁陪驾"))
				||currentUser().getCompany().equals(DrivingUtils.getCompanyId("东莞广仁"))
				||currentUser().getCompany().equals(DrivingUtils.getCompanyId("福华"))
				||currentUser().getCompany().equals(DrivingUtils.getCompanyId("肇庆"))){
			String msg2 = "<html><head><title></title></head><body>";
			msg2 += "2、登录“考生自主预约系统-资格预约情况查询”进行考试详情查询<font color=\"#6D93D2\">【点击查看网址】</font>";
			msg2+="</body></html>";
			txt_resever.setText(Html.fromHtml(msg2));
			txt_resever.setOnClickListener(listener);
			
			String msg1 = "<html><head><title></title></head><body>";
			msg1 += "4、紧急预约操作批复结果公布时间：次日公布<br/><font color=\"#6D93D2\">【点击查看网址】</font>";
			msg1+="</body></html>";
			txt_special.setText(Html.fromHtml(msg1));
			txt_special.setOnClickListener(listener);
		}if(currentUser().getCompany().equals(
				DrivingUtils.getCompanyId("阳江"))){
			// This check is a separate if, not an else of the group above, so it runs whether or
			// not that group matched.
			txt_special.setVisibility(View.GONE);
			txtFive.setVisibility(View.GONE);
		}
		if (currentUser().getCompany().equals(
				DrivingUtils.getCompanyId("重庆凯旋"))) {
			// Only one of these three branches runs, and each one hides or rewrites rows after the
			// checks above.
			txt_resever.setText("2、登录“综合服务平台-在线约考”进行预约考试详情查询");
			txtThree.setText(Html.fromHtml("3、预约考试成功，缴纳考试费（180元）：<font color=\"#6D93D2\">缴费网址</font>"));
			// The fee step becomes clickable only here. For other companies txtThree has no
			// listener, so a click on it does nothing.
			txtThree.setOnClickListener(listener);
			txt_special.setVisibility(View.GONE);
			txtFive.setVisibility(View.GONE);
		}else  if (currentUser().getCompany().equals(
				DrivingUtils.getCompanyId("兰州"))) {
			txt_resever.setText("2、登录甘肃省公安厅交通管理局交通安全综合服务管理平台个人登录后在个人信息中查询");
			txtThree.setText("3、正常预约操作批复结果公布时间：提前5天公布");
			txt_special.setVisibility(View.GONE);
			txtFive.setVisibility(View.GONE);
			layFour.setVisibility(View.VISIBLE);
		}else if (currentUser().getCompany().equals(
				DrivingUtils.getCompanyId("肇庆"))){
			// The key tested here also appears in the first group. So txt_special keeps the
			// emergency-booking listener set above, while its text is replaced with a plain line
			// about arrival time.
			txtThree.setText("3、正常预约操作批复结果公布时间：提前5天公布");
			txt_special.setText("4、根据公布的排序，核对到场时间，不能迟到");
			txtFive.setVisibility(View.GONE);
		}
		
		//若为港安，增加一项
		if(currentUser().getCompany().equals(
				DrivingUtils.getCompanyId("港安"))){
			// This check runs last, so its txtFive text stands. setText does not change
			// visibility, so the text stays hidden if an earlier branch set the row to GONE.
			txtFive.setText("5、紧急预约权限：针对学习证剩余2个月（60日内）过期的学员");
		}
		
		
		
	}
	
	public View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Every case follows one pattern: a new WebViewObject with a title and an address, a
			// Bundle that holds it under obj, and an explicit Intent to WebViewActivity.
			WebViewObject obj=new WebViewObject();
			Intent  intent=null;
			Bundle  bundle=null;
			switch (v.getId()) {
			case R.id.txt_look:
				obj.setTitle("约考结果查询");
				obj.setUrl("http://gd.122.gov.cn");
				intent=new Intent(FlowExamSubject3.this,WebViewActivity.class);
				bundle=new Bundle();
				bundle.putSerializable("obj", obj);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.txt_resever:
				obj.setTitle("考试详情查询");
				obj.setUrl("https://app.stc.gov.cn:8090/kszzyy/specialLogin.jsp");
				intent=new Intent(FlowExamSubject3.this,WebViewActivity.class);
				bundle=new Bundle();
				bundle.putSerializable("obj", obj);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.txt_special:
				obj.setTitle("紧急预约");
				obj.setUrl("https://app.stc.gov.cn:8090/kszzyy/specialLogin.jsp");
				intent=new Intent(FlowExamSubject3.this,WebViewActivity.class);
				bundle=new Bundle();
				bundle.putSerializable("obj", obj);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
				
			case R.id.txtThree:
				obj.setTitle("缴费网址");
				obj.setUrl("http://cqjj.ggjfw.com:9688/Veh/");
				intent=new Intent(FlowExamSubject3.this,WebViewActivity.class);
				bundle=new Bundle();
				bundle.putSerializable("obj", obj);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			}
			
		}
	};
	

}
