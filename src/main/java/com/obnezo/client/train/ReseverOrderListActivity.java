/*
 * Adds both order fragments once, each into its own frame, and switches between them by
 * visibility, so each keeps its loaded list when the tabs change. rType holds the tab currently
 * shown.
 */
package com.obnezo.client.train;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * 计时练车: the student's orders in two tabs, all of them (OrderStartFrament) and the completed
 * ones to rate (OrderEndFrament); rType "2" opens on the second. Both reload on return, so a
 * timed or rated order shows its new state.
 */
public class ReseverOrderListActivity extends BaseActivity {
	private Button btn_start, btn_end;
	private OrderStartFrament startFrament;
	private OrderEndFrament endFrament;
	public int rType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_order_list_fragment, "计时练车");
		// The extra is a string, so a value like "2" is parsed here; a non-numeric value would
		// throw.
		if (getIntent().getExtras() != null && getIntent().getExtras().getString("rType") != null)
			rType = Integer.parseInt(getIntent().getExtras().getString("rType"));

		btn_start = (Button) findViewById(R.id.btn_start);
		btn_end = (Button) findViewById(R.id.btn_end);
		btn_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTab(1);
			}
		});
		btn_end.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTab(2);
			}
		});
		startFrament = new OrderStartFrament();
		endFrament = new OrderEndFrament();
		// The fragments are added only here; showTab never replaces them, it only hides and shows
		// their frames.
		getSupportFragmentManager().beginTransaction().add(R.id.frame_start, startFrament).add(R.id.frame_end, endFrament).commit();
		showTab(rType);
	}

	/**
	 * Any type other than 1 shows the second tab: its frame, the filled background and the white
	 * text all move to btn_end.
	 */
	public void showTab(int type) {
		rType = type;
		findViewById(R.id.frame_start).setVisibility(type == 1 ? View.VISIBLE : View.GONE);
		findViewById(R.id.frame_end).setVisibility(type == 1 ? View.GONE : View.VISIBLE);
		btn_start.setBackgroundResource(type == 1 ? R.drawable.btn_bg_n : R.color.transparent);
		btn_start.setTextColor(getResources().getColor(type == 1 ? R.color.white : R.color.black));
		btn_end.setBackgroundResource(type == 1 ? R.color.transparent : R.drawable.btn_bg_n);
		btn_end.setTextColor(getResources().getColor(type == 1 ? R.color.black : R.color.white));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onRestart is not called on first creation, only after the activity was stopped, so this
		// reload happens only on coming back.
		startFrament.getData();
		endFrament.getData();
	}
}
