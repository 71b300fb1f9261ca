/*
 * Drives the outlets screen against the stub back-end for several companies. The open helper saves
 * the chosen company id, then builds the activity, which loads the outlet list from the server.
 * The tests cover area switching through the title popup, company 2's first township, the
 * placeholder area for company 9, which has no areas, and the phone and navigation buttons of a
 * row.
 */
package com.obnezo.client.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obnezo.client.train.Model.DeptOrganBean;

@RunWith(RobolectricTestRunner.class)
public class ServiceOutletsActivityTest {

	/** Opens the list as HomeFragment's "更多网点" does, for the school chosen before. */
	private static ServiceOutletsActivity open(String companyId) {
		// The proxy must point at the stub before the activity is built, because the screen
		// requests its data during setup.
		TestServer.start();
		// commit writes synchronously, so the company id is already stored when the activity reads
		// it at creation.
		RuntimeEnvironment.getApplication().getSharedPreferences("TraingConfig", Activity.MODE_PRIVATE).edit()
				.putString("companyId", companyId).commit();
		return Robolectric.buildActivity(ServiceOutletsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ServiceOutletsActivity.class)).setup().get();
	}

	private static ListView outlets(ServiceOutletsActivity activity) {
		return (ListView) activity.findViewById(R.id.lv_deptOrganlist);
	}

	/** The area grid of the popup the title's "片区" button opens. */
	private static GridView areaGrid(ServiceOutletsActivity activity) {
		// Clicking the title's right button shows the popup, which Robolectric records as the
		// latest popup window.
		activity.findViewById(R.id.layout_train_framework_titlerightbtn).performClick();
		return (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mygridview);
	}

	private static String name(ListAdapter adapter, int position) {
		return ((DeptOrganBean) adapter.getItem(position)).getOrganName();
	}

	@Test
	public void theOutletsOfTheChosenAreaAreListed() {
		ServiceOutletsActivity activity = open("1");
		// The loop waits until the first load has filled the list, for at most the 10 s limit of
		// idleUntil.
		TestServer.idleUntil(() -> outlets(activity).getAdapter().getCount() > 0);
		assertEquals(2, outlets(activity).getAdapter().getCount());
		assertEquals("南山报名点", name(outlets(activity).getAdapter(), 0));

		GridView grid = areaGrid(activity);
		// getView builds the grid's second cell on its own. For company 1, position 1 is the 福田
		// area.
		Button futian = (Button) grid.getAdapter().getView(1, null, grid).findViewById(R.id.btn_area_item);
		assertEquals("福田片区", futian.getText().toString());
		futian.performClick();
		// The wait ends once the list has reloaded with the single outlet of the chosen area.
		TestServer.idleUntil(() -> outlets(activity).getAdapter().getCount() == 1);
		assertEquals("福田报名点", name(outlets(activity).getAdapter(), 0));
		// After the choice, the title button shows the chosen area's name instead of its default
		// text.
		assertEquals("福田片区", ((TextView) activity.findViewById(R.id.btn_right)).getText().toString());
	}

	@Test
	public void companyTwoListsTheOutletsOfItsFirstTownship() {
		ServiceOutletsActivity activity = open("2");
		TestServer.idleUntil(() -> outlets(activity).getAdapter().getCount() > 0);
		assertEquals("莞城报名点", name(outlets(activity).getAdapter(), 0));
		// The row's bean carries the outlet's phone number as well as its name.
		assertEquals("0769-22000001", ((DeptOrganBean) outlets(activity).getAdapter().getItem(0)).getPhone());
		GridView grid = areaGrid(activity);
		assertEquals(2, grid.getAdapter().getCount());
	}

	@Test
	public void aSchoolWithoutAreasShowsThePlaceholderArea() {
		ServiceOutletsActivity activity = open("9");
		// Company 9 has no outlets, so the list never gets an adapter.
		TestServer.idleUntil(() -> outlets(activity).getAdapter() == null);
		assertNull(outlets(activity).getAdapter());
		GridView grid = areaGrid(activity);
		assertEquals(1, grid.getAdapter().getCount());
		// The single cell is the placeholder text shown when the server returns no areas.
		assertEquals("没有找到数据", ((Button) grid.getAdapter().getView(0, null, grid).findViewById(R.id.btn_area_item)).getText().toString());
	}

	@Test
	public void anOutletRowDialsItsPhoneAndNavigatesThroughTheStore() {
		ServiceOutletsActivity activity = open("1");
		TestServer.idleUntil(() -> outlets(activity).getAdapter().getCount() > 0);
		// Position 1 is the second outlet of company 1; its row is built directly from the
		// adapter.
		View row = outlets(activity).getAdapter().getView(1, null, outlets(activity));
		assertEquals("门店：", ((TextView) row.findViewById(R.id.txtTitleName)).getText().toString());
		assertEquals("西丽训练场", ((TextView) row.findViewById(R.id.txt_curNum)).getText().toString());
		assertEquals("深圳市南山区西丽路8号", ((TextView) row.findViewById(R.id.txtAddress)).getText().toString());

		row.findViewById(R.id.txtTelephone).performClick();
		// getNextStartedActivity removes the intent it returns, so the next call below sees the
		// following start.
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0755-26000002", dial.getDataString());
		// No map app is installed, so 到这去 opens the store page of Baidu Map.
		row.findViewById(R.id.btn_go).performClick();
		// The second recorded start is the market intent for the map app's store page.
		assertEquals("market://details?id=com.baidu.BaiduMap", shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
