/*
 * Loads the exam questions for the current company, shows one row per question, and scores each
 * answer as the user taps it. getData fetches the list from ExamService and always calls initTopic
 * when no exception is thrown. initTopic sizes the examScore and isCheck arrays to the list and
 * wires option listeners that write into those arrays by question index. submitData needs every
 * question to have been tapped, then sums examScore and opens CourseExamResultActivity with the
 * total. The arrays exist only after initTopic runs, so submitData depends on that order; the
 * submit button stays hidden until then.
 */
package com.obnezo.client.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.ExamTopicBean;
import com.obnezo.client.train.Service.ExamService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CourseExamActivity extends BaseActivity {

	/**
	 * Container for the question rows, which initTopic appends in list order.
	 */
	private LinearLayout laymain;

	/**
	 * Starts empty, so initTopic still runs cleanly when the load fails or returns no "result"
	 * array.
	 */
	List<ExamTopicBean> list = new ArrayList<ExamTopicBean>();
	Button btnSubmit;
	ExamService service;
	/**
	 * Per-question score, indexed like list: a single-choice row stores the tapped option's score,
	 * and a multi-choice row recomputes it from all checked boxes on every tap.
	 */
	int[] examScore;
	/**
	 * Per-question answered flag, set on any tap within that row; submitData counts these to
	 * decide whether the exam can be submitted.
	 */
	boolean[] isCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_course_exam, "课程掌握程度测试");
		service = new ExamService();
		initView();
	}

	private void initView() {
		laymain = (LinearLayout) findViewById(R.id.layMain);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		// Hidden until initTopic finds at least one question.
		btnSubmit.setVisibility(View.GONE);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitData();
			}
		});
		getData();
	}

	private void getData() {
		showLoading("正在加载试题,请稍后", false);
		service.GetExamTopicList(currentCompanyId(), new IServiceCallBack() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onComplete(int state, JSONObject result) {
				// Dismissed before parsing, so the spinner clears even if parsing throws.
				dismissLoading();
				try {
					// Only state 1 with a present, non-null "result" array replaces the list; any
					// other response keeps the empty list.
					if (state == 1)
						if (result != null && result.has("result") && !result.isNull("result"))
							list = service.GetExamTopicListToJson(result.getJSONArray("result"));
					// This call sits outside both ifs, so it runs for any state. After a failed or
					// empty load the list is empty, both arrays get length 0, and the submit
					// button stays hidden.
					initTopic();
				} catch (Exception e) {
					// An exception here skips initTopic, so the arrays stay null and the submit
					// button stays hidden.
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Counts the answered flags, and submits only when that count equals the number of questions.
	 * Example: with 5 questions and 4 tapped, checkCount is 4, which is not 5, so the message is
	 * shown instead.
	 */
	public void submitData() {
		int checkCount = 0;
		for (int i = 0; i < isCheck.length; i++)
			if (isCheck[i])
				checkCount++;
		if (checkCount == isCheck.length) {
			// Sums the per-question scores. Example: scores 2, 0, 3 give a total of 5, which is
			// sent as the string "5".
			int allScroe = 0;
			for (int i = 0; i < examScore.length; i++)
				allScroe += examScore[i];
			Intent intent = new Intent(this, CourseExamResultActivity.class);
			Bundle bundle = new Bundle();
			// Sent as a string; the result activity reads it back with getString("Score") and also
			// forwards it unchanged to its service calls.
			bundle.putString("Score", allScroe + "");
			intent.putExtras(bundle);
			startActivity(intent);
		} else
			ShowMessage("您还有题没有做完,不能提交!");
	}

	public void initTopic() {
		// The submit button is shown only when there is at least one question.
		btnSubmit.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);

		// Both arrays are recreated at the list's size, which drops any earlier answers and keeps
		// their indexes aligned with list.
		examScore = new int[list.size()];
		isCheck = new boolean[list.size()];

		if (list.size() > 0)
			for (int i = 0; i < list.size(); i++) {
				// A final copy of the index, so the listeners created in this pass write to this
				// question's slots.
				final int item = i;
				final ExamTopicBean bean = list.get(i);

				// Inflated with no parent; the row is attached to laymain at the end of the pass.
				View view = LayoutInflater.from(context).inflate(R.layout.page_exam_topic_item, null);
				LinearLayout linRadio = (LinearLayout) view.findViewById(R.id.linRadio);
				LinearLayout linCheckBox = (LinearLayout) view.findViewById(R.id.linCheckbox);
				TextView txtNum = (TextView) view.findViewById(R.id.txtNum);
				TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);

				// Numbering starts at 1, so index 0 is shown as "1、".
				txtNum.setText(i + 1 + "、");
				String typeName = "";
				// A type of 1 selects the radio layout; every other type value falls to the
				// checkbox branch below.
				if (bean.getType() == 1) {
					typeName = "[单选]";
					linRadio.setVisibility(View.VISIBLE);
					linCheckBox.setVisibility(View.GONE);
					final RadioButton rbA = (RadioButton) view.findViewById(R.id.rg_1_A);
					final RadioButton rbB = (RadioButton) view.findViewById(R.id.rg_1_B);
					final RadioButton rbC = (RadioButton) view.findViewById(R.id.rg_1_C);
					final RadioButton rbD = (RadioButton) view.findViewById(R.id.rg_1_D);
					final RadioButton rbE = (RadioButton) view.findViewById(R.id.rg_1_E);

					rbA.setText(" " + bean.getAContent());
					rbB.setText(" " + bean.getBContent());
					rbC.setText(" " + bean.getCContent());
					rbD.setText(" " + bean.getDContent());
					rbE.setText(" " + bean.getEContent());

					// Options C to E are hidden when their content is null, empty, or the literal
					// text "null"; A and B are shown here without that check.
					if (bean.getCContent() == null || bean.getCContent().equals("") || bean.getCContent().equals("null"))
						rbC.setVisibility(View.GONE);
					if (bean.getDContent() == null || bean.getDContent().equals("") || bean.getDContent().equals("null"))
						rbD.setVisibility(View.GONE);
					if (bean.getEContent() == null || bean.getEContent().equals("") || bean.getEContent().equals("null"))
						rbE.setVisibility(View.GONE);

					// Each tag holds that option's score. The listeners read it back as a String
					// and pass it to Integer.parseInt, so it must be a numeric string.
					rbA.setTag(bean.getAScore());
					rbB.setTag(bean.getBScore());
					rbC.setTag(bean.getCScore());
					rbD.setTag(bean.getDScore());
					rbE.setTag(bean.getEScore());

					// For the question at index 4, option B is hidden and D is forced visible,
					// taking over B's text (without the leading space) and B's score in place of
					// its own.
					if (i == 4) {// 隐藏选项
						rbB.setVisibility(View.GONE);
						rbD.setVisibility(View.VISIBLE);
						rbD.setTag(bean.getBScore());
						rbD.setText(bean.getBContent());
					}

					// Each radio listener stores its own option's score and unchecks the other
					// four, so only the tapped option stays checked in this row.
					rbA.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String score = (String) v.getTag();
							examScore[item] = Integer.parseInt(score);
							rbB.setChecked(false);
							rbC.setChecked(false);
							rbD.setChecked(false);
							rbE.setChecked(false);

							isCheck[item] = true;
						}
					});
					rbB.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String score = (String) v.getTag();
							examScore[item] = Integer.parseInt(score);
							rbA.setChecked(false);
							rbC.setChecked(false);
							rbD.setChecked(false);
							rbE.setChecked(false);

							isCheck[item] = true;
						}
					});
					rbC.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String score = (String) v.getTag();
							examScore[item] = Integer.parseInt(score);
							rbB.setChecked(false);
							rbA.setChecked(false);
							rbD.setChecked(false);
							rbE.setChecked(false);

							isCheck[item] = true;
						}
					});
					rbD.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String score = (String) v.getTag();
							examScore[item] = Integer.parseInt(score);
							rbB.setChecked(false);
							rbC.setChecked(false);
							rbA.setChecked(false);
							rbE.setChecked(false);

							isCheck[item] = true;
						}
					});
					rbE.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String score = (String) v.getTag();
							examScore[item] = Integer.parseInt(score);
							rbB.setChecked(false);
							rbC.setChecked(false);
							rbD.setChecked(false);
							rbA.setChecked(false);

							isCheck[item] = true;
						}
					});

				} else {
					// The checkbox branch shows the same five options as checkboxes.
					typeName = "[多选]";
					final CheckBox chbA = (CheckBox) view.findViewById(R.id.chb_A);
					final CheckBox chbB = (CheckBox) view.findViewById(R.id.chb_B);
					final CheckBox chbC = (CheckBox) view.findViewById(R.id.chb_C);
					final CheckBox chbD = (CheckBox) view.findViewById(R.id.chb_D);
					final CheckBox chbE = (CheckBox) view.findViewById(R.id.chb_E);
					linRadio.setVisibility(View.GONE);
					linCheckBox.setVisibility(View.VISIBLE);

					chbA.setText(" " + bean.getAContent());
					chbB.setText(" " + bean.getBContent());
					chbC.setText(" " + bean.getCContent());
					chbD.setText(" " + bean.getDContent());
					chbE.setText(" " + bean.getEContent());

					// These score tags are read back the same way as the radio tags, as numeric
					// strings for Integer.parseInt.
					chbA.setTag(bean.getAScore());
					chbB.setTag(bean.getBScore());
					chbC.setTag(bean.getCScore());
					chbD.setTag(bean.getDScore());
					chbE.setTag(bean.getEScore());

					// Uses the same hiding rule as the radio options.
					if (bean.getCContent() == null || bean.getCContent().equals("") || bean.getCContent().equals("null"))
						chbC.setVisibility(View.GONE);
					if (bean.getDContent() == null || bean.getDContent().equals("") || bean.getDContent().equals("null"))
						chbD.setVisibility(View.GONE);
					if (bean.getEContent() == null || bean.getEContent().equals("") || bean.getEContent().equals("null"))
						chbE.setVisibility(View.GONE);

					// Every tap recomputes the whole question from all five boxes. If any checked
					// box has the score "0", the question scores 0; otherwise the checked scores
					// are added. Example: A "2" plus C "3" gives 5, and also checking B "0" drops
					// it to 0. The answered flag is set even when the tap leaves no box checked,
					// which gives a counted answer worth 0.
					chbA.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							isCheck[item] = true;
							int score = 0;
							boolean isCon = true;
							if (chbA.isChecked()) {
								String av = (String) chbA.getTag();
								if (!av.toString().equals("0"))
									score += Integer.parseInt(av);
								else
									isCon = false;
							}
							if (chbB.isChecked()) {
								String bv = (String) chbB.getTag();
								if (!bv.equals("0"))
									score += Integer.parseInt(bv);
								else
									isCon = false;
							}
							if (chbC.isChecked()) {
								String cv = (String) chbC.getTag();
								if (!cv.equals("0"))
									score += Integer.parseInt(cv);
								else
									isCon = false;
							}
							if (chbD.isChecked()) {
								String dv = (String) chbD.getTag();
								if (!dv.equals("0"))
									score += Integer.parseInt(dv);
								else
									isCon = false;
							}
							if (chbE.isChecked()) {
								String ev = (String) chbE.getTag();
								if (!ev.equals("0"))
									score += Integer.parseInt(ev);
								else
									isCon = false;
							}
							// A single checked zero-score option cancels the points from all the
							// other checked boxes.
							if (!isCon)
								examScore[item] = 0;
							else
								examScore[item] = score;
						}
					});

					// Repeats the computation in chbA's listener. All five listeners must stay
					// identical, because any one box can trigger the recalculation.
					chbB.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							isCheck[item] = true;
							int score = 0;
							boolean isCon = true;
							if (chbA.isChecked()) {
								String av = (String) chbA.getTag();
								if (!av.toString().equals("0"))
									score += Integer.parseInt(av);
								else
									isCon = false;
							}
							if (chbB.isChecked()) {
								String bv = (String) chbB.getTag();
								if (!bv.equals("0"))
									score += Integer.parseInt(bv);
								else
									isCon = false;
							}
							if (chbC.isChecked()) {
								String cv = (String) chbC.getTag();
								if (!cv.equals("0"))
									score += Integer.parseInt(cv);
								else
									isCon = false;
							}
							if (chbD.isChecked()) {
								String dv = (String) chbD.getTag();
								if (!dv.equals("0"))
									score += Integer.parseInt(dv);
								else
									isCon = false;
							}
							if (chbE.isChecked()) {
								String ev = (String) chbE.getTag();
								if (!ev.equals("0"))
									score += Integer.parseInt(ev);
								else
									isCon = false;
							}
							if (!isCon)
								examScore[item] = 0;
							else
								examScore[item] = score;
						}
					});

					// Same recalculation as the listeners above, triggered by C.
					chbC.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							isCheck[item] = true;
							int score = 0;
							boolean isCon = true;
							if (chbA.isChecked()) {
								String av = (String) chbA.getTag();
								if (!av.toString().equals("0"))
									score += Integer.parseInt(av);
								else
									isCon = false;
							}
							if (chbB.isChecked()) {
								String bv = (String) chbB.getTag();
								if (!bv.equals("0"))
									score += Integer.parseInt(bv);
								else
									isCon = false;
							}
							if (chbC.isChecked()) {
								String cv = (String) chbC.getTag();
								if (!cv.equals("0"))
									score += Integer.parseInt(cv);
								else
									isCon = false;
							}
							if (chbD.isChecked()) {
								String dv = (String) chbD.getTag();
								if (!dv.equals("0"))
									score += Integer.parseInt(dv);
								else
									isCon = false;
							}
							if (chbE.isChecked()) {
								String ev = (String) chbE.getTag();
								if (!ev.equals("0"))
									score += Integer.parseInt(ev);
								else
									isCon = false;
							}
							if (!isCon)
								examScore[item] = 0;
							else
								examScore[item] = score;
						}
					});

					// Same recalculation as the listeners above, triggered by D.
					chbD.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							isCheck[item] = true;
							int score = 0;
							boolean isCon = true;
							if (chbA.isChecked()) {
								String av = (String) chbA.getTag();
								if (!av.toString().equals("0"))
									score += Integer.parseInt(av);
								else
									isCon = false;
							}
							if (chbB.isChecked()) {
								String bv = (String) chbB.getTag();
								if (!bv.equals("0"))
									score += Integer.parseInt(bv);
								else
									isCon = false;
							}
							if (chbC.isChecked()) {
								String cv = (String) chbC.getTag();
								if (!cv.equals("0"))
									score += Integer.parseInt(cv);
								else
									isCon = false;
							}
							if (chbD.isChecked()) {
								String dv = (String) chbD.getTag();
								if (!dv.equals("0"))
									score += Integer.parseInt(dv);
								else
									isCon = false;
							}
							if (chbE.isChecked()) {
								String ev = (String) chbE.getTag();
								if (!ev.equals("0"))
									score += Integer.parseInt(ev);
								else
									isCon = false;
							}
							if (!isCon)
								examScore[item] = 0;
							else
								examScore[item] = score;
						}
					});
					// Same recalculation as the listeners above, triggered by E.
					chbE.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							isCheck[item] = true;
							int score = 0;
							boolean isCon = true;
							if (chbA.isChecked()) {
								String av = (String) chbA.getTag();
								if (!av.toString().equals("0"))
									score += Integer.parseInt(av);
								else
									isCon = false;
							}
							if (chbB.isChecked()) {
								String bv = (String) chbB.getTag();
								if (!bv.equals("0"))
									score += Integer.parseInt(bv);
								else
									isCon = false;
							}
							if (chbC.isChecked()) {
								String cv = (String) chbC.getTag();
								if (!cv.equals("0"))
									score += Integer.parseInt(cv);
								else
									isCon = false;
							}
							if (chbD.isChecked()) {
								String dv = (String) chbD.getTag();
								if (!dv.equals("0"))
									score += Integer.parseInt(dv);
								else
									isCon = false;
							}
							if (chbE.isChecked()) {
								String ev = (String) chbE.getTag();
								if (!ev.equals("0"))
									score += Integer.parseInt(ev);
								else
									isCon = false;
							}
							if (!isCon)
								examScore[item] = 0;
							else
								examScore[item] = score;
						}
					});

				}
				// The question title is followed by its type label.
				txtTitle.setText(bean.getTitle() + "" + typeName);

				laymain.addView(view);
			}
	}
}
