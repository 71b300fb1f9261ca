/*
 * Result screen after a mock exam: it shows the score, a pass/fail image and the time from the
 * intent, then records the attempt right away. commmitData picks the path. With uid "0", no
 * network, or no usable stuid, it saves locally with paper id 0. Otherwise it sends the score to
 * the server, and its callback posts message 1 to the handler. That uploads the paper and saves
 * locally with the returned paper_id (0 on failure). Every close path sets result 2222 so the
 * calling screens also close.
 */
package com.example.examapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.examapp.service.ExamDao;
import com.example.examapp.service.ExamService;
import com.yin.common.library.IServiceCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamScore extends ExamBaseActivity {
	public int score, generate_id;
	private ImageView img_passorerr, img_ck, img_bc;
	private TextView tv_score, tv_time, tv_cy;
	private int subjectType = 1;
	/**
	 * Static, and replaced by a new ExamService on each onCreate.
	 */
	public static ExamService service = null;
	public String uid, mobile, companyid, paperdata, startTime_code,
			endTime_code, useTimeM;
	/**
	 * Created on the main thread, so posting message 1 from a service callback starts
	 * SroreToServer on the main thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				SroreToServer();
				break;

			default:
				break;
			}
		}

	};
	public View.OnClickListener leftClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
				setResult(2222);
				finish();
			} catch (Exception e) {
			}
			
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.examscore, "模拟考试");
		// Rebuilds the whole frame a second time, so the final title bar's left button uses
		// leftClick, which returns 2222 before finishing.
		this.setContentView(R.layout.examscore, "模拟考试", leftClick, null);
		img_passorerr = (ImageView) findViewById(R.id.img_passorerr);
		img_ck = (ImageView) findViewById(R.id.img_ck);
		img_bc = (ImageView) findViewById(R.id.img_bc);
		tv_score = (TextView) findViewById(R.id.tv_score);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_cy = (TextView) findViewById(R.id.tv_cy);
		img_ck.setOnClickListener(click);
		img_bc.setOnClickListener(click);
		service = new ExamService(this);
		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				score = bundle.getInt("score");
				// Below 90 shows the error image; 90 or more keeps the layout's default image.
				if (score < 90) {
					img_passorerr.setImageResource(R.drawable.error);
				}
				tv_score.setText(score + "分");
				tv_time.setText(bundle.getString("time"));
				subjectType = bundle.getInt("subjectType");
				startTime_code = bundle.getString("startTime_code");
				endTime_code = bundle.getString("endTime_code");
				uid = bundle.getString("uid");
				mobile = bundle.getString("mobile");
				companyid = bundle.getString("companyid");
				paperdata = bundle.getString("paperdata");
				useTimeM = bundle.getString("useTimeM");
				generate_id = bundle.getInt("generate_id");
				score = bundle.getInt("score");
				commmitData();
			}
		}
	}

	public void commmitData() {
		// uid "0" means local save only.
		if (uid.equals("0")) {
			saveToSqlite(0);
		} else {
			if(goodNet())
			{
				AddScoreTo181();
			}
			else {
				saveToSqlite(0);
			}
			
		}
	}

	public void AddScoreTo181() {
		// Reads the static user loaded in the base onCreate; a null, "" or "0" stuid is treated as
		// no student record.
		String stuid=user.getStuid();
		if(stuid==null||stuid.equals("")||stuid.equals("0"))
		{
			saveToSqlite(0);
		}
		else {
			service.Add_Exam_Score_new(stuid,subjectType, score, useTimeM, companyid,
					generate_id, new IServiceCallBack() {

						@Override
						public void onLoading(long count, long current, boolean isUploading) {

						}

						@Override
						public void onComplete(int state, JSONObject res) {
							// The state is ignored, so the paper upload runs whether or not the
							// score upload succeeded.
							handler.sendEmptyMessage(1);
						}
					});
		}
		
	}

	public void SroreToServer() {
		service.Sync_putPaper(uid, paperdata, new IServiceCallBack() {

			@Override
			public void onLoading(long count, long current, boolean isUploading) {

			}

			@Override
			public void onComplete(int state, JSONObject res) {
				// State 0 means success; paperid stays 0 if "data" or "paper_id" is missing or
				// malformed.
				if (state == 0) {
					int paperid = 0;
					try {
						JSONObject obj = new JSONObject(res.getString("data"));
						paperid = obj.getInt("paper_id");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					saveToSqlite(paperid);
				} else {
					saveToSqlite(0);
				}
			}
		});
	}

	public void saveToSqlite(final int pid) {
		// The ExamDao write runs on a background thread and reads the fields when it runs.
		new Thread() {
			public void run() {
				ExamDao.saveScore(pid, uid, subjectType, startTime_code,
						endTime_code, score, generate_id, getMobile(),
						paperdata, companyid);
			}
		}.start();
	}

	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// img_ck reopens ExamActivity with Flag 1 and the subject but no uid; img_bc
				// closes with 2222.
				if (v.getId() == R.id.img_ck) {
					Intent intent = new Intent(ExamScore.this,
							ExamActivity.class);
					Bundle bun = new Bundle();
					bun.putInt("Flag", 1);
					bun.putInt("subjectType", subjectType);
					intent.putExtras(bun);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else if (v.getId() == R.id.img_bc) {
					setResult(2222);
					finish();
				}
			} catch (Exception e) {
			}
			

		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			// Only the first back press sets 2222 and finishes; the event still goes to super
			// afterwards.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				setResult(2222);
				finish();
			}
		} catch (Exception e) {
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
