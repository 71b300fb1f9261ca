/*
 * Static helpers that convert between formatted date strings and epoch timestamps. Each call
 * builds a new SimpleDateFormat in the default time zone. Millisecond values come from getTime and
 * feed getStrTime. Second values come from getTimeCode and feed the two diff methods and the
 * non-13-digit branch of longToDateStr2.
 */
package com.example.examapp.util;

import android.net.ParseException;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

	/**
	 * 日期字符串转换为毫秒时间戳
	 */
	public static String getTime(String user_time) {
		String re_time = null;
		// "HH" is the 24-hour field, so an hour of 12 parses as noon. Text that does not match
		// returns null.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		Date d;
		try {
			d = sdf.parse(user_time);
			// The result is in milliseconds since the epoch, so present-day dates give 13 digits,
			// which longToDateStr2 reads as milliseconds.
			long l = d.getTime();
			String str = String.valueOf(l);
			re_time=str;
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
		return re_time;
	}

	public static String getStrTime(String cc_time) {
		String wf_time = "";
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// cc_time must be in milliseconds. A null or non-numeric value throws
		// NumberFormatException, which is not caught here.
		long lcc_time = Long.valueOf(cc_time);
		wf_time = formatter.format(new Date(lcc_time));
		return wf_time;
	}

	// 获取当前时间
	public static String getNowTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		return str;
	}

	// 获取时间戳
	public static String getTimeCode() {
		// Whole seconds, truncated, which is the unit the diff methods expect.
		long time = System.currentTimeMillis() / 1000;
		String str = String.valueOf(time);
		return str;
	}

	// 来自时间戳的时差计算
		public static String GetDiffForTime(String timeA, String timeB) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");

				// Each input is parsed as an int of seconds, and text outside int range throws an
				// uncaught NumberFormatException. The long literal 1000l makes the product a long,
				// so the multiply cannot overflow.
				String faceofA = sdf.format(new Date(Integer.parseInt(timeA) * 1000l));
				String faceofB = sdf.format(new Date(Integer.parseInt(timeB) * 1000l));
				Date dtA = sdf.parse(faceofA);
				Date dtB = sdf.parse(faceofB);
				long lA = dtA.getTime();
				long lB = dtB.getTime();

				// Example: timeA 1000 and timeB 1125 give t 125, m 2 and s 5, returned as 02:05.
				// Minutes are not wrapped at 60.
				long t = (lB - lA)/1000;
				int m = (int) (t / (60));
				int s = (int) (t%(60));
				String strS ="",strM="";
				strS=s < 10 ? "0" + s : s + "";
				strM = m < 10 ? "0" + m : m + "";
				
				return strM+ ":" + strS;
			} catch (java.text.ParseException e) {
				e.printStackTrace();
			}
			return "";
		}
		// 来自时间戳的时差计算返回分钟
		public static String GetDiffForMu(String timeA, String timeB) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");

				String faceofA = sdf.format(new Date(Integer.parseInt(timeA) * 1000l));
				String faceofB = sdf.format(new Date(Integer.parseInt(timeB) * 1000l));
				Date dtA = sdf.parse(faceofA);
				Date dtB = sdf.parse(faceofB);
				long lA = dtA.getTime();
				long lB = dtB.getTime();

				long t = (lB - lA)/1000;
				int m = (int) (t / (60));
				int s = (int) (t%(60));
				String strS ="",strM="";
				strS=s < 10 ? "0" + s : s + "";
				strM = m < 10 ? "0" + m : m + "";
				
				// Only whole minutes are returned, e.g. a gap of 125 seconds gives "2".
				return m+ "";
			} catch (java.text.ParseException e) {
				e.printStackTrace();
			}
			return "";
		}
	

	// 时间戳（13位为毫秒，否则为秒）转换为标准的时间格式 yyyy-MM-dd HH:mm:ss
	public static String longToDateStr2(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date;
		try {
			// A string of exactly 13 characters is read as milliseconds, any other length as
			// seconds, e.g. "1000" becomes 1000000 ms. A null or unparseable input falls into the
			// catch and yields "".
			if(time.length()==13){
				date = sdf.format(new Date((Long.parseLong(time))));
			}else {
				date = sdf.format(new Date((Integer.parseInt(time)) * 1000l));
			}
		} catch (Exception e) {
			e.printStackTrace();
			date = "";
		}
		return date;
	}

}
