/*
 * Loads one question list in onCreate, chosen by Flag from ExamDao or from list_xu_sj, and pages
 * through it with QuestionAdapter. showState redraws the counters, position and favourite mark
 * after every page change, answer and favourite toggle. A tap on an option calls answer(), which
 * marks the SubjectInfro, counts it, updates the wrong-answer store and, in sequential practice,
 * the saved position, then has the pager rebuild its pages. In the mock exam the tick Runnable
 * counts down on the timer Handler, which handIn, finish and onDestroy all clear, and handIn()
 * scores the list and passes the paper to ExamScore.
 */
package com.example.examapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.examapp.model.ScoreInfro;
import com.example.examapp.model.SubjectInfro;
import com.example.examapp.model.SubjectItemInfro;
import com.example.examapp.service.ExamDao;
import com.example.examapp.service.WSUrl;
import com.example.examapp.util.DownImage;
import com.example.examapp.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The question screen, one question per page. Flag picks the questions: 1 mock exam (the next
 * generated paper, timed, ends in ExamScore), 2 sequential, 3 favourites, 4 wrong answers,
 * 5 chapter, 6 random, 7 special topic, 8 a saved paper with its answers, 9 背题 (answers shown).
 * A wrong answer goes into tp_errors; a right one in wrong-answer practice takes it out.
 * Practice returns 6001 (subjectType, currentItem); the mock exam returns 2222 after ExamScore.
 */
public class ExamActivity extends ExamBaseActivity {
	/** The questions of modes 2, 6 and 9, set by the caller before it starts this screen. */
	public static List<SubjectInfro> list_xu_sj = new ArrayList<SubjectInfro>();
	/**
	 * Indexed by Flag for the title: index 0 is empty, and a Flag outside 0 to 9 would throw at
	 * setContentView.
	 */
	private static final String[] TITLES = { "", "模拟考试", "顺序练习", "我的收藏", "错题练习", "章节练习", "随机练习",
			"专项练习", "考试回顾", "背题模式" };
	private List<SubjectInfro> list = new ArrayList<SubjectInfro>();
	private int Flag, subjectType, generate_id;
	private String uid;
	/**
	 * Counts only answers given on this screen; questions marked done by setReply or for Flag 8
	 * and 9 add nothing.
	 */
	private int right = 0, wrong = 0;
	/**
	 * 45 minutes in seconds, 2700; each tick lowers it by one.
	 */
	private int timeLeft = 45 * 60;
	private String startTime_code;
	private ViewPager viewpage_exam;
	private TextView tv_total, tv_show_msg, tv_ok, tv_error, tv_Collection;
	private ImageView img_collect;
	private Handler timer = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getIntent().getExtras();
		Flag = b.getInt("Flag");
		subjectType = b.getInt("subjectType");
		uid = b.getString("uid");
		if (uid == null) {
			// Without a uid extra, the base activity's user id is used, else "0".
			uid = user != null && user.getUsereId() != null ? user.getUsereId() : "0";
		}
		setContentView(R.layout.exam, TITLES[Flag]);
		viewpage_exam = (ViewPager) findViewById(R.id.viewpage_exam);
		tv_total = (TextView) findViewById(R.id.tv_total);
		tv_show_msg = (TextView) findViewById(R.id.tv_show_msg);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		tv_error = (TextView) findViewById(R.id.tv_error);
		tv_Collection = (TextView) findViewById(R.id.tv_Collection);
		img_collect = (ImageView) findViewById(R.id.img_collect);
		findViewById(R.id.linear_collect).setOnClickListener(collectClick);

		if (Flag == 1) {
			// Takes the next generated paper for this uid and subject and stores its id under
			// subject 1, or under subject 4 for any other subjectType.
			generate_id = ExamDao.getNextGenerate_id(uid, subjectType);
			list = ExamDao.getGrnerate(generate_id);
			if (subjectType == 1) {
				ExamDao.saveGenerate_id_subject1(uid, generate_id + "");
			} else {
				ExamDao.saveGenerate_id_subject4(uid, generate_id + "");
			}
			startTime_code = TimeUtils.getTimeCode();
			View commit = findViewById(R.id.tv_commit);
			commit.setVisibility(View.VISIBLE);
			commit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDialog("确定交卷吗？", new com.example.examapp.util.Dialog.OnClickListener() {
						@Override
						public void onClick(View v) {
							handIn();
						}
					}, null);
				}
			});
			// The first tick runs at once and shows 45:00.
			timer.post(tick);
		} else if (Flag == 3) {
			list = ExamDao.getCollection(uid);
		} else if (Flag == 4) {
			list = ExamDao.getError(uid);
		} else if (Flag == 5) {
			list = ExamDao.getChapterQuestion(b.getInt("chapter_id"), subjectType);
		} else if (Flag == 7) {
			list = ExamDao.getSpecialById(b.getString("question_id"));
		} else if (Flag == 8) {
			list = ExamDao.getGrnerate(Integer.parseInt(b.getString("generate_id")));
			setReply(b.getString("replay"));
		} else {
			list = list_xu_sj;
		}
		if (Flag == 8 || Flag == 9) {
			// nothing to answer: the answers are shown
			for (SubjectInfro infro : list) {
				// Marked as done, the questions ignore taps in answer() and the adapter draws
				// their marks and analysis.
				infro.setIsDo(true);
			}
		}

		viewpage_exam.setAdapter(new QuestionAdapter());
		viewpage_exam.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showState();
			}
		});
		if (Flag == 2 && list.size() > 0) {
			int index = subjectType == 1 ? ExamDao.SelectSunxuIndex(uid) : ExamDao.SelectSunxuIndex4(uid);
			// answer() saves position + 1, so this resumes at the question after the last one
			// answered; a stored index past the end is clamped, e.g. 150 with 100 questions gives
			// page 99.
			viewpage_exam.setCurrentItem(Math.min(index, list.size() - 1));
		}
		showState();
	}

	/** Marks the answers of a saved paper: "qid:answer_id" pairs joined by commas, as handIn writes them. */
	private void setReply(String replay) {
		try {
			// a paper saved here keeps the whole upload, the answers are its "reply"
			replay = new JSONObject(replay).getString("reply");
		} catch (Exception e) {
		}
		// String.valueOf turns a null into "null", which has no ':' and so matches nothing.
		for (String pair : String.valueOf(replay).split(",")) {
			String[] qa = pair.split(":");
			for (SubjectInfro infro : list) {
				// String.split drops trailing empty strings, so an unanswered entry such as "13:"
				// splits to one part and is skipped, leaving that question without a user answer.
				if (qa.length == 2 && infro.getQuestion_id().equals(qa[0])) {
					infro.setIsDo(true);
					infro.setAnswerUser(qa[1]);
					for (SubjectItemInfro item : infro.itemList) {
						if (item.getAnswer_id().equals(qa[1])) {
							// Right or wrong comes from the chosen option's correct flag being
							// "1"; an answer id matching no option leaves isDoOk as it was.
							infro.setIsDoOk("1".equals(item.getCorrect()));
						}
					}
				}
			}
		}
	}

	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			// At zero the paper is handed in and no further tick is posted.
			if (timeLeft <= 0) {
				handIn();
				return;
			}
			// 2700 shows 45:00, 61 shows 01:01.
			tv_show_msg.setText(String.format("剩余 %02d:%02d", timeLeft / 60, timeLeft % 60));
			timeLeft--;
			timer.postDelayed(this, 1000);
		}
	};

	/** The counts, the position and the favourite mark of the current question. */
	private void showState() {
		int pos = viewpage_exam.getCurrentItem();
		// Shows the 1-based page, e.g. 3/100; an empty list shows 0/0.
		tv_total.setText((list.isEmpty() ? 0 : pos + 1) + "/" + list.size());
		tv_ok.setText("答对" + right);
		tv_error.setText("答错" + wrong);
		boolean collected = !list.isEmpty()
				&& ("," + ExamDao.Collect_select(uid) + ",").contains("," + list.get(pos).getQuestion_id() + ",");
		tv_Collection.setText(collected ? "已收藏" : "收藏");
		img_collect.setImageResource(collected ? R.drawable.collect_select : R.drawable.collect_btn);
	}

	private View.OnClickListener collectClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (list.isEmpty()) {
				return;
			}
			String qid = list.get(viewpage_exam.getCurrentItem()).getQuestion_id();
			// Whether it removes or adds follows the label showState set, so the label must match
			// the store; showState then redraws it from the store.
			if (tv_Collection.getText().toString().equals("已收藏")) {
				ExamDao.Collect_del(qid, uid, getMobile());
			} else {
				ExamDao.Collect_Add(qid, uid, getMobile());
			}
			showState();
		}
	};

	private void answer(SubjectInfro infro, SubjectItemInfro item, int position) {
		// Each question takes one answer; later taps on it are ignored.
		if (infro.isIsDo()) {
			return;
		}
		infro.setIsDo(true);
		infro.setAnswerUser(item.getAnswer_id());
		infro.setIsDoOk("1".equals(item.getCorrect()));
		if (infro.isIsDoOk()) {
			right++;
			if (Flag == 4) {
				// In wrong-answer practice a right answer takes the question out of the store.
				ExamDao.Error_del(uid, infro.getQuestion_id());
			}
		} else {
			wrong++;
			// Deleting first keeps a question in the store once, however often it is answered
			// wrongly.
			ExamDao.Error_del(uid, infro.getQuestion_id());
			ExamDao.Error_Add(uid, infro.getQuestion_id(), ExamFragmentNew.stuname);
		}
		if (Flag == 2) {
			if (subjectType == 1) {
				// Only sequential practice saves its place, as the page after the answered one.
				ExamDao.UpdateSunxuIndex((position + 1) + "", uid);
			} else {
				ExamDao.UpdateSunxuIndex4((position + 1) + "", uid);
			}
		}
		// Because getItemPosition returns POSITION_NONE, this rebuilds the pages so the marks
		// appear on the answered one.
		viewpage_exam.getAdapter().notifyDataSetChanged();
		showState();
	}

	/** Scores the paper (each wrong or unanswered question costs 1 point in subject one, 2 in subject four) and shows ExamScore. */
	private void handIn() {
		// Stopped first so a pending tick cannot call handIn a second time.
		timer.removeCallbacks(tick);
		String endTime_code = TimeUtils.getTimeCode();
		// Each question not answered right costs points: 100 questions with 90 right in subject 1
		// give 90, 50 with 40 right in subject 4 give 80, and the result never drops below 0.
		int score = Math.max(0, 100 - (list.size() - right) * (subjectType == 1 ? 1 : 2));
		String reply = "";
		for (SubjectInfro infro : list) {
			// Builds "qid:answer" pairs, with an unanswered question ending in ':', e.g.
			// "12:45,13:"; setReply reads this format back.
			reply += (reply.equals("") ? "" : ",") + infro.getQuestion_id() + ":"
					+ (infro.getAnswerUser() == null ? "" : infro.getAnswerUser());
		}
		ScoreInfro paper = new ScoreInfro();
		paper.setPaper_sub(subjectType + "");
		paper.setUser_id(uid);
		paper.setStartTime(startTime_code);
		paper.setEndTime(endTime_code);
		paper.setScore(score + "");
		paper.setGenerate_id(generate_id + "");
		paper.setReply(reply);
		paper.setUser_mobile(getMobile());
		paper.setUser_school(getCompanyid());

		Intent intent = new Intent(this, ExamScore.class);
		Bundle bun = new Bundle();
		bun.putInt("score", score);
		bun.putString("time", TimeUtils.GetDiffForTime(startTime_code, endTime_code));
		bun.putInt("subjectType", subjectType);
		bun.putString("startTime_code", startTime_code);
		bun.putString("endTime_code", endTime_code);
		bun.putString("uid", uid);
		bun.putString("mobile", getMobile());
		bun.putString("companyid", getCompanyid());
		bun.putString("paperdata", ExamFragmentNew.GetPaperdata(paper));
		bun.putString("useTimeM", TimeUtils.GetDiffForMu(startTime_code, endTime_code));
		bun.putInt("generate_id", generate_id);
		intent.putExtras(bun);
		// ExamScore's result code 2222 closes this screen too, see onActivityResult.
		startActivityForResult(intent, 2222);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Checks the result code, not the request code.
		if (resultCode == 2222) {
			setResult(2222);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		timer.removeCallbacks(tick);
		// The mock exam sets no 6001 result here, so a 2222 set in onActivityResult just before
		// finish is kept.
		if (Flag != 1) {
			Intent data = new Intent();
			data.putExtra("subjectType", subjectType + "");
			data.putExtra("currentItem", viewpage_exam.getCurrentItem() + "");
			setResult(6001, data);
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		timer.removeCallbacks(tick);
		super.onDestroy();
	}

	/** One page per question: type, stem, picture, the options and, once answered, the right answer and analysis. */
	class QuestionAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// Every page counts as changed, so notifyDataSetChanged rebuilds them all from the
			// current list.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			final SubjectInfro infro = list.get(position);
			LayoutInflater inflater = LayoutInflater.from(context);
			View page = inflater.inflate(R.layout.viewpage_item, null);
			String type = infro.getTopic_type();
			((TextView) page.findViewById(R.id.tv_subjectType))
					.setText("1".equals(type) ? "判断题" : "3".equals(type) ? "多选题" : "单选题");
			((TextView) page.findViewById(R.id.textView1)).setText((position + 1) + ". " + infro.getStem());
			ImageView sub_img = (ImageView) page.findViewById(R.id.sub_img);
			// The picture is shown and fetched from WSUrl.ImagePath plus the name only when the
			// stem has an image name.
			if (!infro.getStem_image().equals("")) {
				sub_img.setVisibility(View.VISIBLE);
				new DownImage(sub_img).execute(WSUrl.ImagePath + infro.getStem_image());
			}
			LinearLayout options = (LinearLayout) page.findViewById(R.id.linear_main);
			String okText = "";
			String userText = "";
			for (final SubjectItemInfro item : infro.itemList) {
				View row = inflater.inflate(R.layout.viewpage_item_subjectitem, null);
				((TextView) row.findViewById(R.id.tv_item_text)).setText(item.getIndexName() + ". " + item.getAnswer());
				boolean ok = "1".equals(item.getCorrect());
				if (ok) {
					// Collects the index names of all right options, e.g. "AC" for a multiple
					// choice.
					okText += item.getIndexName();
				}
				if (item.getAnswer_id().equals(infro.getAnswerUser())) {
					userText = item.getIndexName();
				}
				// After an answer, right options get the right mark and the user's wrong pick gets
				// the wrong mark; other options stay unmarked.
				if (infro.isIsDo() && (ok || item.getAnswer_id().equals(infro.getAnswerUser()))) {
					((ImageView) row.findViewById(R.id.img_item)).setImageResource(ok ? R.drawable.right : R.drawable.wrong);
				}
				row.findViewById(R.id.linear_subject_item).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Taps go to answer(), which ignores questions already done.
						answer(infro, item, position);
					}
				});
				options.addView(row);
			}
			// During the mock exam answers are marked, but the correct answer and the analysis
			// stay hidden.
			if (infro.isIsDo() && Flag != 1) {
				page.findViewById(R.id.linear_why).setVisibility(View.VISIBLE);
				((TextView) page.findViewById(R.id.tv_answer_user))
						.setText("正确答案：" + okText + (infro.getAnswerUser() == null ? "" : "　您的答案：" + userText));
				((TextView) page.findViewById(R.id.tv_why)).setText(infro.getAnalysis());
			}
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
