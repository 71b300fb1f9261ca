/*
 * Checks that the news detail screen first shows the article handed over in the intent, then
 * replaces it with the server's copy of the article with the same id.
 */
package com.obnezo.client.train;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.obnezo.client.train.Model.NewsBean;

@RunWith(RobolectricTestRunner.class)
public class CarMessageDetailActivityTest {

	/** The article handed on from the news list shows at once, then the server's copy of it replaces it. */
	@Test
	public void newsDetailShowsTheServersCopyOfTheArticle() {
		TestServer.start();
		NewsBean news = new NewsBean();
		news.setId(2);
		news.setTitle("新手上路");
		news.setContent("保持车距");
		news.setAddTime("2016-07-01");
		Bundle bundle = new Bundle();
		bundle.putSerializable("news", news);
		// Only create() is run, so the first title check sees the bundled article before any
		// server reply has been handled.
		CarMessageDetailActivity a = Robolectric.buildActivity(CarMessageDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CarMessageDetailActivity.class).putExtras(bundle)).create().get();
		assertEquals("新手上路", Student.text(a, R.id.txt_msgTitle));
		// The title changing away from the bundled one marks that the server's reply has been
		// applied.
		TestServer.idleUntil(() -> !Student.text(a, R.id.txt_msgTitle).equals("新手上路"));
		assertEquals("新手上路注意事项", Student.text(a, R.id.txt_msgTitle));
		// The content is trimmed before comparing, so surrounding whitespace in the shown text
		// does not matter.
		assertEquals("保持车距，提前观察路口，不要频繁变道。", Student.text(a, R.id.txt_msgContent).trim());
		assertEquals("2016-07-02", Student.text(a, R.id.txt_msgTime));
	}
}
