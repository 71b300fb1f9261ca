/*
 * Launches the mock exam screen against the stub server with native graphics and checks its exam
 * pager. The pager belongs to the exam module, so its id comes from com.example.examapp.R. The
 * test waits until the pager exists, then counts five pages and reads the exam fragment's static
 * uid.
 */
package com.obnezo.client.train;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MockExamActivityTest {

	@Test
	public void homePagesMockExamShowsTheExamTab() {
		TestServer.start();
		MockExamActivity mock = Robolectric.buildActivity(MockExamActivity.class).setup().get();
		TestServer.idleUntil(() -> mock.findViewById(com.example.examapp.R.id.vp_page) != null);
		assertEquals(5, ((ViewPager) mock.findViewById(com.example.examapp.R.id.vp_page)).getAdapter().getCount());
		assertEquals("0", com.example.examapp.ExamFragmentNew.uid);
	}
}
