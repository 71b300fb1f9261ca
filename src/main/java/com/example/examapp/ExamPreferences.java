/*
 * Static helpers over the same "examConfig" preferences that ExamBaseActivity uses. They keep
 * cached, comma-separated generate ID lists per subject, per-mobile history strings and an integer
 * version. SetGenerate fills the two ID lists from ExamDao on a background thread, and only when
 * either list is empty; ClearGenerate empties both so the next SetGenerate reloads them. The
 * getters return "" (or 0 for the version) when nothing is stored. A read right after SetGenerate
 * can therefore still see "" until that thread commits.
 */
package com.example.examapp;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.examapp.model.GrnerateMode;
import com.example.examapp.service.ExamDao;

import java.util.List;

public class ExamPreferences {
	private static String ShareName = "examConfig";
	//	保存考试题目号的ID
	public static void SetGenerate(Context mContext) {
		// Runs on a new thread so the ExamDao query stays off the caller's thread; the method
		// returns at once.
		new Thread() {
			public void run() {
				SharedPreferences spf = mContext.getSharedPreferences(ShareName,Context.MODE_PRIVATE);
				
				String generate1 = spf.getString("generate1", "");
				String generate2 = spf.getString("generate2", "");
				// If either list is empty, both are rebuilt from scratch.
				if (generate1.length() == 0 || generate2.length() == 0) {
					List<GrnerateMode> list = ExamDao.GetAllGrnerate();
					generate1 = "";
					generate2 = "";
					list.size();
					for (GrnerateMode grnerateMode : list) {

						String subject = grnerateMode.getSubject();
						// Subject "1" goes to generate1 and every other subject to generate2; e.g.
						// ids 5 (subject 1), 7 (subject 2), 9 (subject 1) give "5,9" and "7".
						if (subject.equals("1")) {
							generate1 += grnerateMode.getId() + ",";
						} else {
							generate2 += grnerateMode.getId() + ",";
						}
					}
					// Strips the trailing comma; an empty group stays "".
					if (generate1.length() > 0)
						generate1 = generate1.substring(0,
								generate1.length() - 1);
					if (generate2.length() > 0)
						generate2 = generate2.substring(0,
								generate2.length() - 1);
					SharedPreferences.Editor editor = spf.edit();
					editor.putString("generate1", generate1);
					editor.putString("generate2", generate2);
					// commit blocks this background thread until the values are written.
					editor.commit();

					generate1 = spf.getString("generate1", "");
					generate2 = spf.getString("generate2", "");
				}
			}
		}.start();
	}

	public static void ClearGenerate(Context mContext) {
		SharedPreferences spf = mContext.getSharedPreferences(ShareName,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spf.edit();
		editor.putString("generate1", "");
		editor.putString("generate2", "");
		editor.commit();
	}

	public static String GetSubject1Generate(Context mContext) {
		SharedPreferences spf = mContext.getSharedPreferences(ShareName,Context.MODE_PRIVATE);
		String generate1 = spf.getString("generate1", "");
		return generate1;
	}

	public static String GetSubject2Generate(Context mContext) {
		SharedPreferences spf = mContext.getSharedPreferences(ShareName,Context.MODE_PRIVATE);
		String generate2 = spf.getString("generate2", "");
		return generate2;
	}

	
	/**
	 * The key is mobile + "_sub1", so each mobile number keeps its own subject-1 history.
	 */
	private static final String tag="_sub1";
	public static String GetUserLastTimeSubject1(Context mContext,String mobile) {
		SharedPreferences spf = mContext.getSharedPreferences(ShareName,Context.MODE_PRIVATE);
		String sub1 = spf.getString(mobile+tag, "");
		return sub1;
	}
	private static final String tag2="_sub2";
	public static String GetUserLastTimeSubject2(Context mContext,String mobile) {
		SharedPreferences spf = mContext.getSharedPreferences(ShareName,Context.MODE_PRIVATE);
		String sub2 = spf.getString(mobile+tag2, "");
		return sub2;
	}
	/**
	 * isClear replaces the stored value with gid; otherwise ","+gid is appended. E.g. stored "3"
	 * plus "12" gives "3,12", while an empty store gives ",12".
	 */
	public static void AddUserLastTimeSubject1(Context mContext,String mobile,String gid,boolean isClear) {
		SharedPreferences spf = mContext.getSharedPreferences(ShareName,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spf.edit();
		if(isClear)
		{
			editor.putString(mobile+tag, gid);
		}
		else
		{
			String sub1 = spf.getString(mobile+tag, "");
			editor.putString(mobile+tag, sub1+","+gid);
		}
		editor.commit();
		
	}

	/**
	 * Same as the subject-1 version, but under the mobile + "_sub2" key.
	 */
	public static void AddUserLastTimeSubject2(Context mContext,String mobile,String gid,boolean isClear) {
		SharedPreferences spf = mContext.getSharedPreferences(ShareName,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spf.edit();
		
		if(isClear)
		{
			editor.putString(mobile+tag2, gid);
		}
		else
		{
			String sub2 = spf.getString(mobile+tag2, "");
			editor.putString(mobile+tag2, sub2+","+gid);
		}
		editor.commit();
		
	}
	private static String tag_version="examversion";
	/**
	 * Returns 0 until AddVersion has stored a value.
	 */
	public static int GetVersion(Context mContext){
		SharedPreferences spf = mContext.getSharedPreferences(ShareName,Context.MODE_PRIVATE);
		int version=spf.getInt(tag_version, 0);
		return version;
	}
	public static void AddVersion(Context mContext,int ver){
		SharedPreferences spf = mContext.getSharedPreferences(ShareName,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=spf.edit();
		editor.putInt(tag_version, ver);
		editor.commit();
	}
}
