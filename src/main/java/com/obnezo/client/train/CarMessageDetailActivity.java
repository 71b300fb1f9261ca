/*
 * Shows one news article. A NewsBean passed as the "news" extra is drawn at once by initView, then
 * getDate fetches the detail by the bean's id and overwrites the title, content and time. The
 * content is HTML rendered through MxgsaTagHandler, which turns text inside mxgsa tags into a span
 * that opens MainActivity when tapped. Without the extra, the views stay blank and no request is
 * made.
 */
package com.obnezo.client.train;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.NewsBean;
import com.obnezo.client.train.Service.BasicInfoService;

import org.json.JSONObject;
import org.xml.sax.XMLReader;

public class CarMessageDetailActivity extends BaseActivity {

	NewsBean bean;
	TextView mTxtTitle, mTxtContent, mTxtTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_carmsg_detail, "学车百科");
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().getSerializable("news") != null) {
			bean = (NewsBean) getIntent().getExtras().getSerializable("news");
		}
		// Views must be bound before getDate, because its callback writes to them.
		initView();
		if (bean != null) {
			getDate(bean.getId());
		}
	}

	public void getDate(int bid) {
		BasicInfoService infoService = new BasicInfoService();
		infoService.GetNewsSearchDetail(bid, new IServiceCallBack() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onComplete(int state, JSONObject result) {
				try {
					// The fetched bean replaces the one from the intent. A reply without a
					// "result" object is caught and printed, and the text already shown stays.
					bean = new BasicInfoService().GetNewsJsonToModel(result
							.getJSONObject("result"));
					if (bean != null) {
						mTxtTitle.setText(bean.getTitle());
						mTxtContent.setText(Html.fromHtml(bean.getContent(), null,
								new MxgsaTagHandler(context)));
						mTxtTime.setText(bean.getAddTime());
					}
				} catch (Exception err) {
					err.printStackTrace();
				}
			}
		});
	}

	public void initView() {
		mTxtTitle = (TextView) findViewById(R.id.txt_msgTitle);
		mTxtContent = (TextView) findViewById(R.id.txt_msgContent);
		// LinkMovementMethod is what makes the clickable mxgsa spans respond to taps.
		mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());
		mTxtTime = (TextView) findViewById(R.id.txt_msgTime);
		if (bean != null) {
			mTxtTitle.setText(bean.getTitle());
			mTxtContent.setText(Html.fromHtml(bean.getContent(), null,
					new MxgsaTagHandler(context)));
			mTxtTime.setText(bean.getAddTime());
		}
	}

	public class MxgsaTagHandler implements Html.TagHandler {

		private final Context mContext;
		/**
		 * Character offsets into the output text at the open tag and close tag. For example, "Hi
		 * <mxgsa>abc</mxgsa>" gives 3 and 6, so the span covers "abc". A nested open tag
		 * overwrites the outer start.
		 */
		private int sIndex = 0;
		private int eIndex = 0;

		public MxgsaTagHandler(Context context) {
			mContext = context;
		}

		private class MxgsaSpan extends ClickableSpan implements
				View.OnClickListener {
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, MainActivity.class));
			}
		}

		@Override
		public void handleTag(boolean opening, String tag, Editable output,
				XMLReader xmlReader) {
			// The tag name is compared case-insensitively; every other unknown tag is ignored.
			if (tag.toLowerCase().equals("mxgsa")) {
				if (opening) {
					sIndex = output.length();
				} else {
					eIndex = output.length();
					// EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge out of the
					// clickable range.
					output.setSpan(new MxgsaSpan(), sIndex, eIndex,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}

	}
}
