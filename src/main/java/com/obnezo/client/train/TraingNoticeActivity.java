/*
 * Shows the booking rules screen. It asks ReseverCoachService for the cancellation deadline of the
 * current company and writes it into txtHour. The hour value comes from the first object of the
 * reply's "result" array.
 */
package com.obnezo.client.train;

import android.os.Bundle;
import android.widget.TextView;

import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Service.ReseverCoachService;

import org.json.JSONObject;

public class TraingNoticeActivity extends  BaseActivity {

	/**
	 * Stays 0 when the call fails or the reply lacks the value, and that 0 is then displayed.
	 */
	private int cancelHour = 0;
	TextView txtHour;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_traing_notice, "约车须知");

		txtHour=(TextView) findViewById(R.id.txtHour);

		loadCancelOrderHour();

	}


	public void loadCancelOrderHour() {
		ReseverCoachService service = new ReseverCoachService();
		service.getCancelOrderHour(currentCompanyId(),  new IServiceCallBack() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			@Override
			public void onComplete(int state, JSONObject result) {
				try {

					if (state == 1) {
						if (result != null) {
							if (result.has("result") && !result.isNull("result")) {
								// An empty array gives a null object, so getInt throws and the
								// catch leaves cancelHour unchanged.
								JSONObject j = result.getJSONArray("result").optJSONObject(0);
								cancelHour = j.getInt("value");
							}

						}
					}
				} catch (Exception e) {
				}
				// Set once the reply is in, so the hours shown are the server's.
				txtHour.setText("练车前"+cancelHour+"小时可正常取消约车，否则属于违约行为，取消订单只能由学员操作");
			}
		});

	}


}
