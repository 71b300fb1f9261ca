/*
 * Bridge object that holds a context and an ExamBaseActivity; its getters return "" and its two
 * message methods have empty bodies, so no call changes any state.
 */
package com.example.examapp;

import android.content.Context;

public class JavaScriptInterface {
	private ExamBaseActivity activity;
	private Context context;

	public JavaScriptInterface(Context context,ExamBaseActivity activity) {
		this.context = context;
		this.activity=activity;
	}

	public String getCoachId() {
		return "";

	}

	public String getCoachName() {
		return "";
	}

	public void alert(String value) {
		
	}

	public void ShowMessage(final String value) {
	}

}
