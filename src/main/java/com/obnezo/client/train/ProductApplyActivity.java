/*
 * Shows an order form for a class passed in the "ClassBean" extra, prefilling class name, company
 * and price and offering sex and car-type choices. The commit button validates name, ID card and
 * mobile, then submits the application through MyApplyOrderService. On a state of 1 it opens
 * ProductPayActivity with the returned order code, the class price as both expected and actual
 * price, and the class's company id. initiatiz, loadCarType and the success callback all read the
 * class bean, so the extra has to be present.
 */
package com.obnezo.client.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.ClassBean;
import com.obnezo.client.train.Model.SpinnerDataBean;
import com.obnezo.client.train.Service.MyApplyOrderService;
import com.obnezo.client.train.Util.CustomerSpinner;
import com.obnezo.client.train.Util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProductApplyActivity extends BaseActivity {
	private EditText edt_userName;
	private CustomerSpinner spr_sex;
	private CustomerSpinner spr_carType;
	private EditText edt_number;
	private EditText edt_mobile;
	private EditText edt_company;
	private EditText edt_className;
	private EditText edt_classPrice;
	private EditText edt_remark;
	/**
	 * Null unless the intent extras carry a "ClassBean".
	 */
	private ClassBean classBean = null;
	private Button btn_commit;
	private TextView txt_applyLog;
	private TextView txt_service;

	MyApplyOrderService service;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_product_apply, "确认订单");
		service = new MyApplyOrderService();
		if ((getIntent().getExtras() != null)
				&& (getIntent().getExtras().getSerializable("ClassBean") != null)) {
			classBean = (ClassBean) getIntent().getExtras().getSerializable(
					"ClassBean");
		}
		initiatiz();
	}

	/**
	 * 初始化控件
	 */
	public void initiatiz() {
		edt_userName = (EditText) findViewById(R.id.edt_userName);
		spr_sex = (CustomerSpinner) findViewById(R.id.spr_sex);
		spr_carType = (CustomerSpinner) findViewById(R.id.spr_carType);
		edt_number = (EditText) findViewById(R.id.edt_number);
		edt_mobile = (EditText) findViewById(R.id.edt_mobile);
		edt_className = (EditText) findViewById(R.id.edt_className);
		edt_company = (EditText) findViewById(R.id.edt_company);
		edt_classPrice = (EditText) findViewById(R.id.edt_classPrice);
		edt_remark = (EditText) findViewById(R.id.edt_remark);
		// The Chinese and English names are joined with no separator.
		edt_className.setText(classBean.getClassNameCH()
				+ classBean.getClassNameEn());
		edt_company.setText(classBean.getCompanyName());
		// This text only displays the price with currency marks; submission uses the number parsed
		// on the next line, not this text.
		edt_classPrice.setText("￥" + classBean.getPrice() + "元");
		// The price string has to be numeric or parseDouble throws here; for example "128" becomes
		// 128.0.
		mClassPrice = Double.parseDouble(classBean.getPrice());
		btn_commit = (Button) findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AddData();
			}
		});
		// Fills both spinners after the text fields. AddData reads their selections, so both loads
		// have to run first.
		loadSex();
		loadCarType();

	}

	View.OnClickListener listener = new View.OnClickListener() {
		Bundle bundle;
		Intent intent;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 申请记录
			case R.id.txt_applyLog:
				intent = new Intent(ProductApplyActivity.this,
						CarFlowActivity.class);
				bundle = new Bundle();
				bundle.putString("PageType", "3");
				break;
			// 服务指南
			case R.id.txt_service:
				intent = new Intent(ProductApplyActivity.this,
						CarFlowActivity.class);
				bundle = new Bundle();
				bundle.putString("PageType", "2");
				break;
			}
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	/**
	 * 验证数据
	 */
	public boolean CheckData(String stuname, String idnum, String stumobile) {
		// Both Util validators run up front on every call, even for empty input. The checks then
		// go in order: name, ID card, mobile. Only the first failure is shown, and true is
		// returned only when all three pass.
		boolean flag = false;
		boolean isMobile = Util.isMobileNO(stumobile);
		boolean isNumber = Util.isCardNo(idnum);
		if (stuname == null || stuname.equals("")) {
			ShowMessage("学员姓名不能为空!");
		} else if (idnum == null || idnum.equals("") || !isNumber) {
			ShowMessage("身份证号码不合法!");
		} else if (stumobile == null || stumobile.equals("") || !isMobile) {
			ShowMessage("手机号码输入有误!");
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * Parsed class price, reused for the submitted price and for both prices passed to the payment
	 * screen. Its string form uses Double formatting, so 128 is sent as "128.0".
	 */
	double mClassPrice = 0;

	/**
	 * 添加数据
	 */
	public void AddData() {
		// Reads every form value at click time, which is why the spinners need no selection
		// handlers. For each spinner, getName of the selected SpinnerDataBean is sent.
		String stuName = edt_userName.getText().toString();
		String sex = ((SpinnerDataBean) spr_sex.getSelectedItem()).getName();
		String idCard = edt_number.getText().toString();
		String mobile = edt_mobile.getText().toString();
		String companyName = edt_company.getText().toString();
		String className = edt_className.getText().toString();
		edt_classPrice.getText().toString();
		String remark = edt_remark.getText().toString();
		String carType = ((SpinnerDataBean) spr_carType.getSelectedItem())
				.getName();
		if (CheckData(stuName, idCard, mobile)) {
			showLoading("正在提交数据,请稍后...", false);
			String loginName = "";
			// The login name falls back to the user's ID number when the mobile is an empty
			// string.
			if (currentUser().getMobile().equals("")) {
				loginName = currentUser().getIDNumber();
			} else {
				loginName = currentUser().getMobile();
			}
			service.AddPayAppOnlineStudent(stuName, sex, "1", idCard, mobile,
					mobile, className, currentCompanyId(), companyName, "", "",
					"", "", remark, loginName, carType, mClassPrice + "",
					new IServiceCallBack() {

						@Override
						public void onLoading(long count, long current,
								boolean isUploading) {

						}

						@Override
						public void onComplete(int state, JSONObject result) {
							// The loading dialog is dismissed before the state is checked, so it
							// closes on both success and failure.
							dismissLoading();
							try {
								if (state == 1) {
									ShowMessage("报名成功");
									// On success, the "result" field is the new order code. If it
									// is missing, getString throws, the exception is swallowed and
									// no payment screen opens.
									String OrderCode = result
											.getString("result");
									Intent intent = new Intent(
											ProductApplyActivity.this,
											ProductPayActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("OrderCode", OrderCode);
									bundle.putString("ShouldPrice",
											mClassPrice + "");
									bundle.putString("RealPrice", mClassPrice
											+ "");
									bundle.putString("CompanyID",
											classBean.getCompanyId());
									intent.putExtras(bundle);
									startActivity(intent);
								} else {
									// The server message is shown only when present; otherwise the
									// failure is silent.
									if (result != null && result.has("msg")) {
										ShowMessage(result.getString("msg"));
									}
								}
							} catch (Exception e) {
							}
						}
					});
		}

	}

	/**
	 * 加载车型
	 */
	public void loadCarType() {
		// Splits the class's carType on "/" into options, so "C1/C2" gives C1 and C2. A null
		// value, "请选择" or the text "null" each yield a single C1 option.
		List<SpinnerDataBean> carList = new ArrayList<SpinnerDataBean>();
		if ((classBean.getCarType() != null)
				&& !classBean.getCarType().equals("请选择")
				&& !classBean.getCarType().equals("null")) {
			String[] cars = classBean.getCarType().split("/");
			// split drops trailing empty strings, so a value made only of slashes, such as "/",
			// gives an empty array and falls back to C1.
			if (cars.length > 0) {
				for (int i = 0; i < cars.length; i++) {
					SpinnerDataBean s = new SpinnerDataBean(cars[i], cars[i]);
					carList.add(s);
				}
			} else {
				SpinnerDataBean s = new SpinnerDataBean("C1", "C1");
				carList.add(s);
			}
		} else {
			SpinnerDataBean s = new SpinnerDataBean("C1", "C1");
			carList.add(s);
		}

		spr_carType.setList(carList);
		ArrayAdapter<SpinnerDataBean> sexAdapter = new ArrayAdapter<SpinnerDataBean>(
				context, R.layout.page_spinner_item, carList);
		spr_carType.setAdapter(sexAdapter);
		// The selection handlers are empty; AddData reads the current selection directly.
		spr_carType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * 加载性别
	 */
	public void loadSex() {
		// Builds the two fixed sex options with ids "1" and "2".
		List<SpinnerDataBean> sexList = new ArrayList<SpinnerDataBean>();
		SpinnerDataBean s = new SpinnerDataBean("1", "男");
		sexList.add(s);
		SpinnerDataBean s2 = new SpinnerDataBean("2", "女");
		sexList.add(s2);
		spr_sex.setList(sexList);
		ArrayAdapter<SpinnerDataBean> sexAdapter = new ArrayAdapter<SpinnerDataBean>(
				context, R.layout.page_spinner_item, sexList);
		spr_sex.setAdapter(sexAdapter);

		spr_sex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
	}

}
