/*
 * Every server reply that carries an order goes through show(). show() stores the state, the
 * booked minutes and the valid seconds, then calls showState(). showState() relabels the two
 * buttons and the car image by state and restarts tick. tick reposts itself each second only while
 * the state is LEARNING. The buttons never set the state themselves: they call change(), which
 * asks the server to move the order and plays a prompt. The state is assigned only in onCreate and
 * show(), so a change takes effect only when a reply carries the order.
 */
package com.galtenix.cocah.library;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galtenix.cocah.library.model.UserModel;
import com.galtenix.cocah.library.service.IServiceCallBack;
import com.galtenix.cocah.library.service.UserService;

import org.json.JSONObject;

/**
 * The timed study of one order: started with the order code ("order"), the order's state as the
 * list knew it ("auto_state") and the student ("user_id"). It shows the order and its people,
 * starts, pauses, continues and ends the study on the server with voice prompts, and counts the
 * valid time while the study runs.
 */
public class TimerActivity extends Activity {
	/**
	 * Order state codes as the server sends them in OrderState and takes in updateOrderState;
	 * showState() draws any other value as a finished order.
	 */
	public static final int NOT_STARTED = 1001, LEARNING = 1011, PAUSED = 1012, COMPLETED = 1014;

	private TextView text_state, text_ordercode, text_jl_name, text_jl_phone, text_xy_name, text_xy_phone,
			text_start_time, text_duration, text_xy_xk, text_yx_time, text_duration2, text_mid;
	private ImageView image_reload, image_car;
	private LinearLayout ll_xy_name, ll_xy_phone;
	private ProgressBar bar_xs;
	private Button btn_left, btn_right;

	private UserService service = new UserService();
	private Handler handler = new Handler();
	private String orderCode;
	private int userId, userType = 1;
	private int state;
	/** minutes booked */
	private int duration;
	/** valid seconds at the last reply, and when that reply came */
	private int validSeconds;
	private long validAt;
	/**
	 * Set once the ten-minute prompt has played, so tick plays it at most once for this screen.
	 */
	private boolean tenPlayed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_timer);
		orderCode = getIntent().getStringExtra("order");
		userId = getIntent().getIntExtra("user_id", 0);
		// userType stays 1 unless TimerConfig holds a signed-in user, whose type then goes with
		// every state change.
		UserModel user = TimerConfig.getUser(this);
		if (user != null)
			userType = user.getUserType();
		try {
			// auto_state comes as a string; a missing or non-numeric extra makes parseInt throw,
			// so the screen starts as NOT_STARTED until the first reply sets the real state.
			state = Integer.parseInt(getIntent().getStringExtra("auto_state"));
		} catch (Exception e) {
			state = NOT_STARTED;
		}

		text_state = (TextView) findViewById(R.id.text_state);
		image_reload = (ImageView) findViewById(R.id.image_reload);
		text_ordercode = (TextView) findViewById(R.id.text_ordercode);
		text_jl_name = (TextView) findViewById(R.id.text_jl_name);
		text_jl_phone = (TextView) findViewById(R.id.text_jl_phone);
		ll_xy_name = (LinearLayout) findViewById(R.id.ll_xy_name);
		text_xy_name = (TextView) findViewById(R.id.text_xy_name);
		ll_xy_phone = (LinearLayout) findViewById(R.id.ll_xy_phone);
		text_xy_phone = (TextView) findViewById(R.id.text_xy_phone);
		text_start_time = (TextView) findViewById(R.id.text_start_time);
		text_duration = (TextView) findViewById(R.id.text_duration);
		text_xy_xk = (TextView) findViewById(R.id.text_xy_xk);
		text_yx_time = (TextView) findViewById(R.id.text_yx_time);
		image_car = (ImageView) findViewById(R.id.image_car);
		bar_xs = (ProgressBar) findViewById(R.id.bar_xs);
		text_duration2 = (TextView) findViewById(R.id.text_duration2);
		btn_left = (Button) findViewById(R.id.btn_left);
		text_mid = (TextView) findViewById(R.id.text_mid);
		btn_right = (Button) findViewById(R.id.btn_right);

		text_ordercode.setText(orderCode);
		image_reload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				load();
			}
		});
		findViewById(R.id.ll_jl_phone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The coach phone is empty until show() fills it, so a tap before the first reply
				// does nothing; ACTION_DIAL opens the dialer without placing the call.
				String phone = text_jl_phone.getText().toString();
				if (phone.length() > 0)
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
			}
		});
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request prompt plays at once, before the server answers; the prompt for the
				// answer comes from change(). A finished order hides this button, so no branch is
				// needed for it.
				if (state == NOT_STARTED) {
					play(R.raw.start);
					change(LEARNING);
				} else if (state == LEARNING) {
					play(R.raw.pausestudy);
					change(PAUSED);
				} else if (state == PAUSED) {
					play(R.raw.continuerequest);
					change(LEARNING);
				}
			}
		});
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A not-started or finished order has nothing to end, so this button just leaves
				// the screen.
				if (state == LEARNING || state == PAUSED)
					change(COMPLETED);
				else
					finish();
			}
		});
		// Draws the controls for the state from the intent, keeping the layout's state label,
		// until load() brings the real order.
		showState("");
		load();
	}

	/** Loads the order from the server. */
	private void load() {
		image_reload.startAnimation(AnimationUtils.loadAnimation(this, R.anim.reload_rotate));
		service.getOrderTimer(orderCode, userId, new IServiceCallBack() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onComplete(int s, JSONObject result) {
				// The rotation stops on every outcome; a null result means there was no parsable
				// reply.
				image_reload.clearAnimation();
				if (s == 1)
					show(result.optJSONObject("result"));
				else
					toast(result == null ? "连接服务器失败" : result.optString("msg"));
			}
		});
	}

	/** Asks the server for the next state; the prompt tells whether it was agreed. */
	private void change(final int target) {
		// Both buttons stay disabled until the reply arrives, so a second tap cannot send a second
		// change.
		btn_left.setEnabled(false);
		btn_right.setEnabled(false);
		service.updateOrderState(orderCode, userId, userType, target, new IServiceCallBack() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onComplete(int s, JSONObject result) {
				btn_left.setEnabled(true);
				btn_right.setEnabled(true);
				if (result == null) {
					toast("连接服务器失败");
					return;
				}
				// Prompts are chosen on the old state, since show() has not run yet. For example,
				// state PAUSED with target LEARNING and s 1 plays continuestudy, while state
				// NOT_STARTED plays agreestart.
				if (s == 1) {
					if (target == PAUSED)
						play(R.raw.agreepause);
					else if (target == COMPLETED)
						play(R.raw.finish);
					else if (state == PAUSED)
						play(R.raw.continuestudy);
					else
						play(R.raw.agreestart);
				} else {
					// Only a refused start has its own voice prompt; other refusals show just the
					// server's msg.
					if (target == LEARNING && state == NOT_STARTED)
						play(R.raw.noagreestart);
					toast(result.optString("msg"));
				}
				// An order in the reply is shown even after a refusal, so the screen takes the
				// server's current state.
				if (result.optJSONObject("result") != null)
					show(result.optJSONObject("result"));
			}
		});
	}

	private void show(JSONObject order) {
		// A missing OrderState keeps the current state, while Duration and ValidSeconds fall back
		// to 0. validAt records when validSeconds held, so tick can add the time since.
		state = order.optInt("OrderState", state);
		duration = order.optInt("Duration");
		validSeconds = order.optInt("ValidSeconds");
		validAt = System.currentTimeMillis();
		text_ordercode.setText(order.optString("OrderCode"));
		text_jl_name.setText(order.optString("CoachName"));
		text_jl_phone.setText(order.optString("CoachPhone"));
		text_xy_name.setText(order.optString("StuName"));
		text_xy_phone.setText(order.optString("StuPhone"));
		// The student rows are hidden while the reply has no student name or phone.
		ll_xy_name.setVisibility(order.optString("StuName").length() > 0 ? View.VISIBLE : View.GONE);
		ll_xy_phone.setVisibility(order.optString("StuPhone").length() > 0 ? View.VISIBLE : View.GONE);
		text_start_time.setText(order.optString("StartTime"));
		text_duration.setText(duration + "分钟");
		text_xy_xk.setText(order.optString("Subject"));
		showState(order.optString("StateText"));
	}

	private void showState(String stateText) {
		// An empty stateText keeps the label already shown.
		if (stateText.length() > 0)
			text_state.setText(stateText);
		// The pending tick is removed first because the tick.run() at the end starts a new chain;
		// without this, each call would add another once-a-second chain.
		handler.removeCallbacks(tick);
		image_car.clearAnimation();
		btn_left.setVisibility(View.VISIBLE);
		if (state == NOT_STARTED) {
			btn_left.setText("开始学车");
			btn_right.setText("返回");
			text_mid.setText("未开始");
			image_car.setImageResource(R.drawable.icon_car_b);
		} else if (state == LEARNING) {
			btn_left.setText("暂停");
			btn_right.setText("结束");
			image_car.setImageResource(R.drawable.icon_car_r);
			image_car.startAnimation(AnimationUtils.loadAnimation(this, R.anim.ani_car));
		} else if (state == PAUSED) {
			btn_left.setText("继续");
			btn_right.setText("结束");
			text_mid.setText("已暂停");
			image_car.setImageResource(R.drawable.icon_car_b);
		} else {
			btn_left.setVisibility(View.GONE);
			btn_right.setText("返回");
			// The finished screen repeats the state label in the middle.
			text_mid.setText(text_state.getText());
			image_car.setImageResource(R.drawable.icon_order_over);
		}
		// Runs once to draw the time now; it reposts itself only in LEARNING.
		tick.run();
	}

	/** Valid time so far; it runs on while the study runs. */
	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			int seconds = validSeconds;
			// While running, adds the whole seconds since the last reply. For example,
			// validSeconds 3000 and 7.5 s later gives 3007, shown as 00:50:07.
			if (state == LEARNING)
				seconds += (int) ((System.currentTimeMillis() - validAt) / 1000);
			String time = String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
			text_yx_time.setText(time);
			text_duration2.setText(seconds / 60 + "/" + duration + "分钟");
			// Percent of the booked seconds, capped at 100: 3007 s of 60 minutes gives 300700 /
			// 3600 = 83. A duration of 0 shows 0 instead of dividing by zero.
			bar_xs.setProgress(duration > 0 ? Math.min(100, seconds * 100 / (duration * 60)) : 0);
			if (state == LEARNING) {
				text_mid.setText(time);
				// Plays once when at most 600 seconds remain, and only for bookings over ten
				// minutes; with duration 60 it fires from second 3000 on.
				if (!tenPlayed && duration > 10 && duration * 60 - seconds <= 600) {
					tenPlayed = true;
					play(R.raw.ten);
				}
				handler.postDelayed(this, 1000);
			}
		}
	};

	private void play(int sound) {
		// create returns null when the sound cannot be loaded; each player releases itself when it
		// finishes, so sounds may overlap.
		MediaPlayer player = MediaPlayer.create(this, sound);
		if (player == null)
			return;
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		player.start();
	}

	private void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		// Stops the tick chain so it does not keep posting after the screen is gone.
		handler.removeCallbacks(tick);
		super.onDestroy();
	}
}
