/*
 * Robolectric tests for three audio screens: the road-test prompt grid, the lighting prompt grid,
 * and the custom-order screen that saves, reloads and deletes orders on the stub server. Before
 * each test every clip the shadow MediaPlayer opens is given a one-second length, so a prompt can
 * be played to its end by advancing the main looper. The helpers gif and tap reach grid cells
 * through the grid's laid-out children, so they only work for cells the grid has drawn. The server
 * test copies the exam_audio table first and puts it back in a finally block, so later tests see
 * the same rows.
 */
package com.example.examapp;

import static com.example.examapp.ExamActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obnezo.client.train.AppStart;
import com.obnezo.client.train.TestServer;

import java.time.Duration;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The road-test voice prompts, the lighting prompts and the custom voice order. */
@RunWith(RobolectricTestRunner.class)
public class AudioSystemTest {

	/**
	 * Runs after every test, whether it passed or failed.
	 */
	@After
	public void settle() {
		AppStart.settle();
	}

	@Before
	public void clipsLastOneSecond() {
		// MediaInfo(1000, 0) means a 1000 ms duration and no preparation delay, so the 2-second
		// idle further down is enough for a clip to finish by itself.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/**
	 * getChildAt counts laid-out children, not adapter positions, so cell matches a position only
	 * while the grid shows its first rows.
	 */
	static int gif(GridView grid, int cell) {
		return grid.getChildAt(cell).findViewById(R.id.audio_gif).getVisibility();
	}

	/**
	 * Passes the cell as both the position and the row id, along with the cell's own view.
	 */
	static void tap(GridView grid, int cell) {
		grid.performItemClick(grid.getChildAt(cell), cell, cell);
	}

	@Test
	public void voicePromptPlaysUntilTappedAgainAndTheLastCellOpensTheCustomOrder() {
		ExamStart.tab();
		Activity audio = Robolectric.buildActivity(AudioSystem.class, new Intent(ExamStart.host, AudioSystem.class)).setup().get();
		GridView grid = (GridView) audio.findViewById(R.id.audio_gd_data);
		// 27 prompts; the last one, at index 26, is not a prompt and opens the custom-order screen
		// instead.
		assertEquals(27, grid.getAdapter().getCount());
		assertEquals("开始", text(grid.getChildAt(0), R.id.audio_item_tv));
		tap(grid, 0);
		assertEquals(View.VISIBLE, gif(grid, 0));
		// A second tap on the playing cell stops it and hides its animation.
		tap(grid, 0);
		assertEquals(View.GONE, gif(grid, 0));
		tap(grid, 1);
		assertEquals(View.VISIBLE, gif(grid, 1));
		// Two seconds of looper time is longer than the one-second clip set up before the test, so
		// playback ends on its own and the animation hides.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.GONE, gif(grid, 1));

		// The view is null because cell 26 need not be laid out; the item listener has to work
		// from the position alone.
		grid.performItemClick(null, 26, 26);
		assertEquals(MyAudioSystemActivity.class.getName(), shadowOf(audio).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void lightingPromptSwitchesToTheCellTapped() {
		ExamStart.tab(0, "", "");
		Activity light = Robolectric.buildActivity(AudioLightingSystem.class, new Intent(ExamStart.host, AudioLightingSystem.class)).setup().get();
		GridView grid = (GridView) light.findViewById(R.id.audio_gd_data);
		assertEquals("请开启前照灯", text(grid.getChildAt(0), R.id.audio_item_tv));
		tap(grid, 0);
		// Tapping cell 4 while cell 0 plays moves the animation: cell 0 hides and cell 4 shows.
		tap(grid, 4);
		assertEquals(View.GONE, gif(grid, 0));
		assertEquals(View.VISIBLE, gif(grid, 4));
	}

	@Test
	public void customOrderIsSavedLoadedAndDeletedThroughTheServer() {
		StubServer server = TestServer.start();
		// A deep copy, so rows the test adds or deletes do not change what is restored at the end.
		JsonArray saved = server.table("exam_audio").deepCopy();
		try {
			ExamStart.tab();
			Activity mine = Robolectric.buildActivity(MyAudioSystemActivity.class, new Intent(ExamStart.host, MyAudioSystemActivity.class)).setup().get();
			View root = mine.getWindow().getDecorView();
			// The stored orders load after setup; the label reads as below once they have arrived.
			TestServer.idleUntil(() -> text(root, R.id.myaudio_tv_spinner).equals("储存列表"));
			GridView grid = (GridView) mine.findViewById(R.id.myaudio_gd_data);
			ViewGroup strip = (ViewGroup) mine.findViewById(R.id.linear_myaudio_item_select);
			for (int cell : new int[] { 0, 1, 2, 3 })
				grid.getChildAt(cell).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// The first save press shows a dialog, and the four picked prompts are still in the
			// strip.
			mine.findViewById(R.id.myaudio_tv_save).performClick();
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			assertEquals(4, strip.getChildCount());
			// Of these two taps only one adds an entry: the strip goes from 4 to 5, and the new
			// last entry is cell 7's prompt.
			grid.getChildAt(1).performClick();
			grid.getChildAt(7).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(5, strip.getChildCount());
			assertEquals("直行通过路口", text(strip.getChildAt(4), R.id.myaudio_select_tv));

			mine.findViewById(R.id.myaudio_tv_save).performClick();
			// The second save press asks for a name; the dialog's view is the EditText that takes
			// it.
			AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) shadowOf(name).getView()).setText("练车顺序");
			name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// One row existed before, so the new order is the row at index 1.
			TestServer.idleUntil(() -> server.table("exam_audio").size() == 2);
			JsonObject row = server.table("exam_audio").get(1).getAsJsonObject();
			assertEquals("练车顺序", row.get("audioname").getAsString());
			// The sequence is the strip's prompt texts joined by commas, in strip order.
			assertEquals("开始,起步,靠边停车,靠边停车完成,直行通过路口", row.get("sequence").getAsString());

			// the list is read again after the save
			TestServer.idleUntil(() -> ReflectionHelpers.<java.util.List<?>> getField(mine, "mlist").size() == 2);
			mine.findViewById(R.id.myaudio_tv_spinner).performClick();
			PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			ListView orders = (ListView) pop.getContentView().findViewById(R.id.listview);
			assertEquals(2, orders.getAdapter().getCount());
			// Picking row 0 loads the order that was there before: the spinner label changes, and
			// so does the fifth strip entry.
			orders.performItemClick(null, 0, 0);
			assertEquals("我的顺序", text(root, R.id.myaudio_tv_spinner));
			assertEquals("考试结束", text(strip.getChildAt(4), R.id.myaudio_select_tv));

			mine.findViewById(R.id.myaudio_tv_spinner).performClick();
			pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			orders = (ListView) pop.getContentView().findViewById(R.id.listview);
			// Builds row 1's view straight from the adapter, rather than looking for a laid-out
			// child, and presses its delete control.
			orders.getAdapter().getView(1, null, orders).findViewById(R.id.textdelete).performClick();
			TestServer.idleUntil(() -> server.table("exam_audio").size() == 1);
			assertEquals("我的顺序", server.table("exam_audio").get(0).getAsJsonObject().get("audioname").getAsString());
		} finally {
			// JsonObject.add replaces the existing exam_audio member, so the table goes back to
			// its copy even if an assertion failed.
			server.data.add("exam_audio", saved);
		}
	}
}
