/*
 * Checks the price-list and package-detail screens against the stub server's data. The list test
 * waits for ProductPriceActivity to add one block per school to lin_main_view, reads the second
 * class row of that block, and taps its price to reach ProductPriceDetailsActivity with a
 * ClassBean extra. The detail test builds its ClassBean by hand, clears the stored user, dials the
 * school, and follows the order button through a login screen started for a result, signing in
 * only before that result is handed back.
 */
package com.obnezo.client.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import com.obnezo.client.train.Model.ClassBean;
import com.obnezo.client.train.Service.WSUrl;
import com.obnezo.client.train.Util.CompanyPhone;

/** Packages and prices (from the home tab) and one package's detail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductPriceActivityTest {

	@After
	public void settle() {
		AppStart.settle();
	}

	/** The company's packages are listed under the school's name; a tap opens the detail of that package. */
	@Test
	public void packagesAreListedByTheirSchoolAndOpenTheirDetail() {
		// No setUp here, so each test starts its own stub server.
		TestServer.start();
		ProductPriceActivity a = Robolectric.buildActivity(ProductPriceActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ProductPriceActivity.class)).setup().get();
		LinearLayout main = (LinearLayout) a.findViewById(R.id.lin_main_view);
		TestServer.idleUntil(() -> main.getChildCount() > 0);
		// The stub data has a single school, so exactly one block is added.
		assertEquals(1, main.getChildCount());
		assertEquals("蓝天学车中心", ((TextView) main.getChildAt(0).findViewById(R.id.txt_title)).getText().toString());
		ViewGroup classes = (ViewGroup) main.getChildAt(0).findViewById(R.id.lin_class_lsit);
		// Two classes are listed; the one at index 1 is the VIP class.
		assertEquals(2, classes.getChildCount());
		TextView price = (TextView) classes.getChildAt(1).findViewById(R.id.txtPrice);
		assertEquals("VIP班C2", ((TextView) classes.getChildAt(1).findViewById(R.id.txtClassName)).getText().toString());
		// Price text is built as ￥, the price and /人, so 6800 shows as ￥6800/人.
		assertEquals("￥6800/人", price.getText().toString());
		price.performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(ProductPriceDetailsActivity.class.getName(), detail.getComponent().getClassName());
		ClassBean bean = (ClassBean) detail.getSerializableExtra("ClassBean");
		assertEquals("VIP班", bean.getClassNameCH());
		// The detail image is the server's relative upload path prefixed with
		// WSUrl.CarManagerPath.
		assertEquals(WSUrl.CarManagerPath + "upload/class_vip_detail.png", bean.getContentImage());
	}

	/** A guest who orders signs in first and then goes on to the order form; the phone button dials the school. */
	@Test
	public void detailOrdersAfterSigningInAndDialsTheSchool() {
		TestServer.start();
		// With the stored user forgotten, the order button asks for login instead of going
		// straight to the order form.
		LocalDb.forget();
		ClassBean bean = new ClassBean();
		bean.setClassNameCH("普通班");
		bean.setClassNameEn("C1");
		bean.setCompanyId("1");
		bean.setPrice("3800");
		bean.setImage(WSUrl.CarManagerPath + "upload/class_c1.png");
		bean.setContentImage("");
		bean.setClassDesc("含科目一至科目四培训");
		Bundle b = new Bundle();
		b.putSerializable("ClassBean", bean);
		ProductPriceDetailsActivity a = Robolectric.buildActivity(ProductPriceDetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ProductPriceDetailsActivity.class).putExtras(b)).setup().get();
		assertEquals("含科目一至科目四培训", Student.text(a, R.id.txt_remark));
		ImageView image = (ImageView) a.findViewById(R.id.imageView);
		// The image is loaded from the bean's URL after setup, so the test waits for a drawable.
		TestServer.idleUntil(() -> image.getDrawable() != null);
		assertNotNull(image.getDrawable());

		a.findViewById(R.id.btnPhone).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dialled number comes from CompanyPhone.GetPhone for the bean's company id "1".
		assertEquals("tel:" + CompanyPhone.GetPhone("1"), dial.getData().toString());

		a.findViewById(R.id.btn_apply).performClick();
		ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(UserLoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// Signing in before the OK result is delivered leaves the state a real login would; on
		// that result the activity starts ProductApplyActivity with the same bean.
		Student.signIn("13800000003");
		shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, null);
		Intent apply = shadowOf(a).getNextStartedActivity();
		assertEquals(ProductApplyActivity.class.getName(), apply.getComponent().getClassName());
		assertEquals("普通班", ((ClassBean) apply.getSerializableExtra("ClassBean")).getClassNameCH());
	}
}
