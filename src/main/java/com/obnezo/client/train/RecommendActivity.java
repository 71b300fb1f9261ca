/*
 * Runs a referral form that sends a friend's name, phone, sex and area to the server. onCreate
 * binds the views, loads the header image and the rule link, then starts two asynchronous loads:
 * the area list for the spinner (through loadCompany) and the rule text (through getRule).
 * AddRecommendPrize validates the form and serialises a RecommendPrizeBean with Gson for
 * MessageService. On success, refresh clears the form and reloads the areas. RecommendRule is
 * shared between getRule's callback, which fills it, and showRule, which reads it.
 */
package com.obnezo.client.train;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.RecommendPrizeBean;
import com.obnezo.client.train.Model.SpinnerDataBean;
import com.obnezo.client.train.Service.BasicInfoService;
import com.obnezo.client.train.Service.MessageService;
import com.obnezo.client.train.Service.WSUrl;
import com.obnezo.client.train.Util.CustomerSpinner;
import com.obnezo.client.train.Util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RecommendActivity extends BaseActivity {

	/**
	 * Appended to WSUrl.TestPath plus "image/" to build the header image URL in loadImage.
	 */
	private String fileName = "main_recommend_head.png";
	private ImageLoader imageLoader;
	private ImageView imageView;
	private TextView txt_rule;
	private RadioButton rdo_main;
	private RadioButton rdo_women;
	private EditText edt_friendName;
	private EditText edt_friendPhone;
	private TextView txtCompanyName;
	private CustomerSpinner spr_areaOrganName;
	private Button btn_commit;

	MessageService msgService;
	Context mContext;
	BasicInfoService service;
	/**
	 * Stays empty until getRule's callback succeeds, so tapping the rule link before then shows
	 * the not-configured message from showRule.
	 */
	public String RecommendRule = "";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.page_main_recommend, "推荐有奖");
		mContext = this;
		msgService = new MessageService();
		service = new BasicInfoService();
		imageLoader = ImageLoader.getInstance();
		// Must follow setContentView, since loadImage looks up the image and rule views in the
		// inflated layout.
		loadImage();
		rdo_main = (RadioButton) this.findViewById(R.id.rdo_man);
		rdo_women = (RadioButton) this.findViewById(R.id.rdo_women);
		edt_friendName = (EditText) this.findViewById(R.id.edt_friendName);
		edt_friendPhone = (EditText) this.findViewById(R.id.edt_friendPhone);
		txtCompanyName = (TextView) this.findViewById(R.id.txtCompanyName);
		spr_areaOrganName = (CustomerSpinner) this
				.findViewById(R.id.spr_areaOrganName);
		btn_commit = (Button) this.findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddRecommendPrize();
			}
		});
		// The area spinner stays empty until the asynchronous area request completes; a submit
		// before that falls back to the placeholder area.
		loadCompany();
		getRule();
	}

	public void loadImage() {
		String imagePath = WSUrl.TestPath + "image/" + fileName;
		imageView = (ImageView) findViewById(R.id.imageView);
		imageLoader.displayImage(imagePath, imageView);
		txt_rule = (TextView) this.findViewById(R.id.txt_rule);
		// The underline makes the rule text read as a tappable link; the click opens the rule
		// through showRule.
		txt_rule.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txt_rule.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showRule();
			}
		});

	}
	
	
	public void getRule(){
		msgService.GetTuiJianGuiZe(currentCompanyId(), new IServiceCallBack() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {}
			@Override
			public void onComplete(int state, JSONObject result) {
				try {
					// Takes the content of the first element of the result array. An empty array
					// makes optJSONObject return null, and the resulting exception is caught and
					// printed, leaving the rule empty.
					if(state == 1&&result.has("result") && !result.isNull("result")){
						RecommendRule = result.getJSONArray("result")
								.optJSONObject(0).getString("content");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	// 提交
	public void AddRecommendPrize() {
		String friendName = edt_friendName.getText().toString();
		String friendPhone = edt_friendPhone.getText().toString();
		String companyId = currentUser().getCompany();
		String companyName = currentUser().getCompanyName();

		// Until loadAreaOrgan fills the spinner there is no selected item, so the same placeholder
		// it uses is taken; the placeholder's ID "0" parses to area 0.
		SpinnerDataBean selectedArea = (SpinnerDataBean) spr_areaOrganName
				.getSelectedItem();
		if (selectedArea == null) {
			selectedArea = new SpinnerDataBean("0", "请选择片区");
		}
		String areaOrganId = selectedArea.getID();
		String areaOrganName = selectedArea.getName();

		// The sex depends only on the first radio button. Any other state, including neither
		// button checked, yields the second value.
		String friendSex = "";
		if (rdo_main.isChecked()) {
			friendSex = "男";
		} else {
			friendSex = "女";
		}
		// The checks run in order and only the first failing one shows its message. For example,
		// an empty name is reported even when the phone is also invalid.
		boolean isMobile = Util.isMobileNO(friendPhone);
		if (friendName == null || friendName.equals("")) {
			ShowMessage("推荐人姓名不能为空");
		} else if(Util.isNumber(friendName)){
			ShowMessage("推荐人姓名不合法");
		} else if (friendPhone == null || friendPhone.equals("") || !isMobile) {
			ShowMessage("手机号码输入有误");
		} else {
			this.showLoading("正在提交,请稍后...", true);
			RecommendPrizeBean bean = new RecommendPrizeBean();
			bean.setFriendName(friendName);
			bean.setFriendPhone(friendPhone);
			// The company ID comes from the current user, and the area ID from the selected
			// spinner item. With the placeholder area, this gives area 0.
			bean.setCompanyID(Integer.parseInt(companyId));
			bean.setCompanyName(companyName);
			bean.setFriendSex(friendSex);
			bean.setAreaOrganID(Integer.parseInt(areaOrganId));
			bean.setAreaOrganName(areaOrganName);
			bean.setStudentID(currentUser().getStuId());

			Gson gson = new Gson();
			String json = gson.toJson(bean);
			// The loading indicator is dismissed first, so it is already gone even if reading
			// "msg" throws. State 1 shows the server message and resets the form. State 0 shows
			// the message only, and any other state shows a generic server error.
			msgService.AddRecommendPrize(json, new IServiceCallBack() {

				@Override
				public void onLoading(long total, long current,
						boolean isUploading) {
				}

				@Override
				public void onComplete(int state, JSONObject result) {
					try {
						dismissLoading();
						if (state == 1) {
							ShowMessage(result.getString("msg"));
							refresh();
						} else if (state == 0) {
							ShowMessage(result.getString("msg"));
						} else {
							ShowMessage("服务器错误");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	public void refresh() {
		edt_friendName.setText("");
		edt_friendPhone.setText("");
		// Resets the sex to the first option. loadCompany then re-fetches the area list, which
		// rebuilds the spinner and its selection.
		rdo_main.setChecked(true);
		loadCompany();
	}

	public void showRule() {
		if (RecommendRule != null && !RecommendRule.equals("")) {
			showDialogMsg(RecommendRule);
		} else {
			ShowMessage("该驾校未配置推荐规则信息");
		}
		
	}

	public void loadCompany() {
		txtCompanyName.setText(getCurrentDrivingName());
		loadAreaOrgan();
	}
	
	

	public void loadAreaOrgan() {
		// "1" is used as the company only when there is no current user.
		String companyId = "1";
		if (currentUser() != null)
			companyId = currentUser().getCompany();
		service.GetAreaOrganList(companyId, new IServiceCallBack() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {}
			@Override
			public void onComplete(int state, JSONObject result) {
				List<SpinnerDataBean> areaList = new ArrayList<SpinnerDataBean>();
				try {
					// When the result is missing or parsing throws, areaList stays empty. The
					// block below then adds a single placeholder with ID "0", so the spinner gets
					// at least that one item.
					if (result != null&&result.has("result") && !result.isNull("result")) 
					{
						areaList = service.GetAreaOrganJsonToObject(result
								.getJSONArray("result"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (areaList == null || areaList.size() == 0) {
					SpinnerDataBean bean = new SpinnerDataBean("0", "请选择片区");
					areaList.add(bean);
				}
				initAreaOrgan(areaList);
			}
		});
	}

	public void initAreaOrgan(List<SpinnerDataBean> areaList) {
		// The same list instance is given to both the CustomerSpinner and the adapter.
		spr_areaOrganName.setList(areaList);
		ArrayAdapter<SpinnerDataBean> sexAdapter = new ArrayAdapter<SpinnerDataBean>(
				mContext, R.layout.page_spinner_item, areaList);
		spr_areaOrganName.setAdapter(sexAdapter);
		// The listener ignores selections; the chosen area is read only at submit time through
		// getSelectedItem.
		spr_areaOrganName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		if (areaList.size() > 0) {
			areaList.get(0).getID();
		}
	}
}
