/*
 * Asks the stub server for outlets near a point, parses the reply's result array into beans, and
 * renders rows with DeptOrganView. It checks the order of the outlets, the distance label and the
 * divider.
 */
package com.obnezo.client.train.Adapter;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.obnezo.client.train.R;
import com.obnezo.client.train.TestServer;
import com.obnezo.client.train.Model.DeptOrganBean;
import com.obnezo.client.train.Service.BasicInfoService;
import com.yin.common.library.IServiceCallBack;

@RunWith(RobolectricTestRunner.class)
public class DeptOrganViewTest {

	@Test
	public void nearbyOutletsComeNearestFirstAndTheRowShowsTheDistance() throws Exception {
		TestServer.start();
		final JSONObject[] reply = { null };
		// As HomeFragment.loadAreaList asks: the school, the phone's position, 5 km.
		new BasicInfoService().GetNearbyDeptList("1", "22.5450", "113.9420", 5, new IServiceCallBack() {
			public void onLoading(long total, long current, boolean isUploading) {
			}

			public void onComplete(int state, JSONObject result) {
				reply[0] = result;
			}
		});
		// The reply arrives on a callback, and the one-element array lets the lambda see it once
		// set.
		TestServer.idleUntil(() -> reply[0] != null);
		List<DeptOrganBean> list = new BasicInfoService().GetDeptOrganJsonToObject(reply[0].getJSONArray("result"));
		// Two outlets are expected back, nearest first.
		assertEquals(2, list.size());
		assertEquals("南山报名点", list.get(0).getOrganName());
		assertEquals("西丽训练场", list.get(1).getOrganName());

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The second argument of getView decides the divider line_px: true shows it and false
		// hides it, as the two rows below check.
		View row = new DeptOrganView(activity, "1").getView(list.get(0), true);
		// The nearest outlet's distance is expected as 距0.56km.
		assertEquals("距0.56km", ((TextView) row.findViewById(R.id.txt_dist)).getText().toString());
		assertEquals("南山报名点", ((TextView) row.findViewById(R.id.txt_curNum)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.line_px).getVisibility());
		assertEquals(View.GONE, new DeptOrganView(activity, "1").getView(list.get(1), false).findViewById(R.id.line_px).getVisibility());
	}
}
