/*
 * Shows the exam total received in the "Score" extra, records it through ExamService, and then
 * offers a goods item linked to that score. onCreate reads the score and initView starts
 * AddExamResult. GetExamGoods runs only when that call returns state 1 and its "msg" matches the
 * expected success text. The first goods item returned is rendered and kept in examBean. The
 * shared click listener restarts the exam, opens ExperienceActivity, or calls AddPayCombo, which
 * registers the goods and then opens PayActivity.
 */
package com.obnezo.client.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.ExamGoodsBean;
import com.obnezo.client.train.Service.ExamService;

import java.util.List;

import org.json.JSONObject;

public class CourseExamResultActivity extends BaseActivity {

	/**
	 * Stays "0" when the activity is started without extras.
	 */
	String score = "0";
	TextView txtScore, txtExperience;
	private Button btnExam, btnBuy;
	ExamService service;
	private LinearLayout linGoods;
	/**
	 * Starts as a fresh bean, so it is non-null before GetExamGoods replaces it with the first
	 * loaded item.
	 */
	ExamGoodsBean examBean = new ExamGoodsBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_course_exam_result, "测试结果");
		service = new ExamService();

		if (getIntent().getExtras() != null)
			score = getIntent().getExtras().getString("Score");

		initView();
	}

	public void initView() {
		btnExam = (Button) findViewById(R.id.btnExam);
		btnExam.setOnClickListener(listener);
		btnBuy = (Button) findViewById(R.id.btnBuy);
		btnBuy.setOnClickListener(listener);
		linGoods = (LinearLayout) findViewById(R.id.linGoods);
		txtScore = (TextView) findViewById(R.id.txtScore);
		txtScore.setText(score + "分");
		txtExperience = (TextView) findViewById(R.id.txtExperience);
		txtExperience.setOnClickListener(listener);

		AddExamResult();
	}

	// 提交测试记录
	public void AddExamResult() {
		service.AddExamScore(currentCompanyId(), currentUser().getMobile(), score, new IServiceCallBack() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onComplete(int state, JSONObject result) {
				try {
					// Goods are requested only after the score has been recorded; failures and
					// exceptions are silently ignored.
					if (state == 1)
						if (result.getString("msg").equals("成功"))
							GetExamGoods();
				} catch (Exception e) {
				}
			}
		});
	}

	// 查询商品列表
	public void GetExamGoods() {
		// Sends the same score string that was recorded by AddExamResult.
		service.GetExamGoodsList(currentCompanyId(), score, new IServiceCallBack() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onComplete(int state, JSONObject result) {
				try {
					if (state == 1)
						if (result.has("result") && !result.isNull("result")) {
							List<ExamGoodsBean> list = service.GetExamGoodsListToJson(result.getJSONArray("result"));
							// Only the first item is shown and kept; any further items are
							// ignored.
							if (list.size() > 0) {
								initGoods(list.get(0));
								examBean = list.get(0);
							}
						}
				} catch (Exception e) {
				}
			}
		});
	}

	public void initGoods(ExamGoodsBean bean) {
		if (bean != null) {
			View view = LayoutInflater.from(context).inflate(R.layout.page_course_exam_result_goods_item, null);
			TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
			TextView txtContent = (TextView) view.findViewById(R.id.txtContent);
			TextView txtPrice = (TextView) view.findViewById(R.id.txtPrice);
			txtTitle.setText(bean.getName());
			txtContent.setText(bean.getContent());
			txtPrice.setText("￥" + bean.getPrice());

			// Each successful load appends one more row to linGoods.
			linGoods.addView(view);
		}
	}

	public View.OnClickListener listener = new View.OnClickListener() {

		// A single Intent field is reused, and each click replaces it.
		Intent intent;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnExam:
				intent = new Intent(CourseExamResultActivity.this, CourseExamActivity.class);
				startActivity(intent);
				break;
			case R.id.btnBuy:
				AddPayCombo();
				break;
			case R.id.txtExperience:
				intent = new Intent(CourseExamResultActivity.this, ExperienceActivity.class);
				startActivity(intent);
				break;
			}
		}
	};

	// 立即开通
	public void AddPayCombo() {
		try {
			if (examBean != null) {
				showLoading("请稍后...", false);
				// The goods id and hours are sent as strings built by concatenation.
				service.AddExamGoods(currentCompanyId(), currentUser().getMobile(), examBean.getId() + "", examBean.getInHours() + "", new IServiceCallBack() {

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}

					@Override
					public void onComplete(int state, JSONObject result) {
						dismissLoading();
						// PayActivity opens only on state 1; any other state just dismisses the
						// loading indicator.
						if (state == 1)
							try {
								Intent intent = new Intent(CourseExamResultActivity.this, PayActivity.class);
								Bundle bundle = new Bundle();
								// Passed whole through the Bundle, which requires ExamGoodsBean to
								// be Serializable.
								bundle.putSerializable("Goods", examBean);
								intent.putExtras(bundle);
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
