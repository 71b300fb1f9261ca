package com.obnezo.client.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import com.obnezo.client.train.Model.UserLoginBean;
import com.obnezo.client.train.Service.DBManager;
import com.obnezo.client.train.Service.UserLoginService;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainFrameActivityTest {

	@Before
	public void fresh() {
		AppStart.fresh();
	}

	@After
	public void settle() {
		AppStart.settle();
	}

	static MainFrameActivity open() {
		return AppStart.mainFrame();
	}

	@Test
	public void tabsSwitchPagesAndTheEncyclopediaTabListsTheNews() {
		MainFrameActivity a = open();
		assertEquals(0, MainFrameActivity.viewPager.getCurrentItem());
		a.findViewById(R.id.layout_botton_shop).performClick();
		assertEquals(1, MainFrameActivity.viewPager.getCurrentItem());
		assertEquals("学车百科", ((TextView) a.findViewById(R.id.tv_basemaintitle)).getText().toString());
		TestServer.idleUntil(() -> ((ListView) a.findViewById(R.id.lv_baike)).getCount() > 0);
		ListView news = (ListView) a.findViewById(R.id.lv_baike);
		assertEquals(2, news.getCount());
		a.findViewById(R.id.layout_botton_center).performClick();
		assertEquals(3, MainFrameActivity.viewPager.getCurrentItem());
		assertEquals("我", ((TextView) a.findViewById(R.id.tv_basemaintitle)).getText().toString());
	}

	@Test
	public void messagesAskASignedOutUserToLogIn() {
		MainFrameActivity a = open();
		a.findViewById(R.id.btn_topMessage).performClick();
		IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(UserLoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(1001, login.requestCode);
	}

	@Test
	public void backTwiceLeaves() {
		MainFrameActivity a = open();
		a.onBackPressed();
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}
}
