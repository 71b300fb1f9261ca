/*
 * Shows a full-screen page with no title bar. The phone icon opens the dialer with a fixed number
 * filled in but not yet called, and the left button closes the page.
 */
package com.obnezo.client.train;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ExperienceActivity extends BaseActivity {

	ImageView btnCallPhone;

	LinearLayout lay_leftbtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_experience,"体验");
		this.hideTitle(true);

		btnCallPhone = (ImageView) findViewById(R.id.btnCallPhone);
		btnCallPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("android.intent.action.DIAL",
						Uri.parse("tel:" + "13800000000"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});


        lay_leftbtn = (LinearLayout) findViewById(R.id.lay_leftbtn);
        lay_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

	}

}
