/*
 * Fetches the complaint types into a spinner when the screen opens, and sends the chosen type with
 * the trimmed text when the user taps commit. Both server calls answer through IServiceCallBack,
 * where state 1 means success. A successful submit sets RESULT_OK and closes the screen; a failure
 * keeps it open for a retry.
 */
package com.obnezo.client.train;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.SpinnerDataBean;
import com.obnezo.client.train.Service.ComplaintAdviceService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 新增投诉建议: pick a type, write the complaint, submit. Started for a result by
 * ComplaintAdviceList, which reloads its list when this screen closes.
 */
public class ComplaintAdviceActivity extends BaseActivity {

	private Spinner spnType;
	private EditText edtContent;
	private Button btnCommit;
	private ComplaintAdviceService service;
	/**
	 * Replaced as a whole by the parsed type list. It starts empty, so the spinner has nothing to
	 * select until loading succeeds.
	 */
	private List<SpinnerDataBean> typeList = new ArrayList<SpinnerDataBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_complaint_advice_add, "新增投诉建议");
		service = new ComplaintAdviceService();
		spnType = (Spinner) findViewById(R.id.spnType);
		edtContent = (EditText) findViewById(R.id.edtContent);
		btnCommit = (Button) findViewById(R.id.btnCommit);
		btnCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addAdvice();
			}
		});
		loadType();
	}

	private void loadType() {
		service.GetComplaintAdviceType(new IServiceCallBack() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onComplete(int state, JSONObject result) {
				try {
					if (state == 1) {
						// The types come from the "result" array of the reply. A parse error lands
						// in the catch before setAdapter runs, which leaves the spinner with no
						// items.
						typeList = service.GetComplaintTypeJsonToList(result.getJSONArray("result"));
						spnType.setAdapter(new ArrayAdapter<SpinnerDataBean>(ComplaintAdviceActivity.this,
								android.R.layout.simple_spinner_dropdown_item, typeList));
					} else {
						ShowMessage("获取投诉类型失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void addAdvice() {
		String content = edtContent.getText().toString().trim();
		// A null selection means the type list is not loaded or is empty, so the submit is
		// refused.
		if (spnType.getSelectedItem() == null) {
			ShowMessage("请选择投诉类型");
			return;
		}
		if (content.equals("")) {
			ShowMessage("请输入投诉内容");
			return;
		}
		// The type id is sent as a number parsed from the bean's text id; for example ID "2"
		// becomes comType 2.
		int comType = Integer.parseInt(((SpinnerDataBean) spnType.getSelectedItem()).getID());
		showLoading("正在提交...", false);
		service.AddComplaintAdvice(currentUser().getStuId(), comType, content, new IServiceCallBack() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onComplete(int state, JSONObject result) {
				// The loading dialog is closed on both outcomes before any message is shown.
				dismissLoading();
				if (state == 1) {
					ShowMessage("提交成功");
					setResult(RESULT_OK);
					finish();
				} else {
					ShowMessage("提交失败，请重试");
				}
			}
		});
	}
}
