/*
 * Builds a year/month/day editor from select_date with a plus and a minus button for each part,
 * keeping the chosen date in the static field date that every instance shares. The fields are
 * always formatted from that static date, or from the current time before any click, never from
 * per-instance state. Each click reparses the fields, steps one unit, stores the result and calls
 * setValue, which rewrites the three fields and notifies the listener. The constructor's setValue
 * runs before a listener can be set, so the initial values reach no listener.
 */
package com.example.examapp.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.examapp.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DatePicker {
	Context activity;
	View view;
	EditText edt_y, edt_m, edt_d;
	Button btn_yjia, btn_yjian, btn_mjia, btn_mjian, btn_djia, btn_djian;
	/**
	 * Only setValue calls made after this one notify the listener; the constructor's call has
	 * already happened.
	 */
	public void setOnTimeChangeListener(OnTimeChangeListener listener) {
		this.listener = listener;
	}

	OnTimeChangeListener listener;

	public DatePicker(Context activity) {
		this.activity = activity;
		view = LayoutInflater.from(activity).inflate(R.layout.select_date,
				null);
		btn_yjia = (Button) view.findViewById(R.id.btn_yjia);
		btn_yjia.setOnClickListener(click);
		btn_yjian = (Button) view.findViewById(R.id.btn_yjian);
		btn_yjian.setOnClickListener(click);
		btn_mjia = (Button) view.findViewById(R.id.btn_mjia);
		btn_mjia.setOnClickListener(click);
		btn_mjian = (Button) view.findViewById(R.id.btn_mjian);
		btn_mjian.setOnClickListener(click);
		btn_djia = (Button) view.findViewById(R.id.btn_djia);
		btn_djia.setOnClickListener(click);
		btn_djian = (Button) view.findViewById(R.id.btn_djian);
		btn_djian.setOnClickListener(click);
		edt_y = (EditText) view.findViewById(R.id.edt_y);
		edt_m = (EditText) view.findViewById(R.id.edt_m);
		edt_d = (EditText) view.findViewById(R.id.edt_d);
		setValue();
	}
 
	/**
	 * Static, so every DatePicker and the static getCurrentYear, getCurrentMonth and getCurrentDay
	 * read the same value, and a new picker starts from whatever date an earlier one left.
	 */
	static Date date;

	/**
	 * All six buttons share this handler. It reparses the three fields into the shared date, steps
	 * the year, month or day of the tapped button and refreshes them, so typed edits take effect.
	 */
	public View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			GregorianCalendar gc = new GregorianCalendar();
			// Date(String) parses the "y/m/d" text from getTimeStr. Text it cannot parse throws
			// IllegalArgumentException, and the last shared date is stepped instead.
			try {
				gc.setTime(new Date(getTimeStr()));
			} catch (IllegalArgumentException e) {
				if (date != null)
					gc.setTime(date);
			}
			// GregorianCalendar.add carries into larger fields and clamps the day, so adding a
			// month to day 31 lands on the last day of a shorter next month, and stepping past the
			// year's last day moves to the next year.
			if (v == btn_yjia)
				gc.add(Calendar.YEAR, 1);
			else if (v == btn_yjian)
				gc.add(Calendar.YEAR, -1);
			else if (v == btn_mjia)
				gc.add(Calendar.MONTH, 1);
			else if (v == btn_mjian)
				gc.add(Calendar.MONTH, -1);
			else if (v == btn_djia)
				gc.add(Calendar.DAY_OF_MONTH, 1);
			else if (v == btn_djian)
				gc.add(Calendar.DAY_OF_MONTH, -1);
			// Stored before setValue, because setValue formats the static date, not gc.
			date = gc.getTime();
			setValue();
		}
	};

	/**
	 * Month and day are zero-padded by the MM and dd patterns, so month 3 shows as "03".
	 */
	public void setValue() {
		String y = getCurrentYear();
		String m = getCurrentMonth();
		String d = getCurrentDay();		
		edt_y.setText(y);
		edt_m.setText(m);
		edt_d.setText(d);
		if (listener != null)
			listener.onChange(y, m, d);
	}

	/**
	 * Joins the raw field text without validation, so whatever the user typed reaches the Date
	 * parse in click.
	 */
	public String getTimeStr() {
		return edt_y.getText().toString() + "/" + edt_m.getText().toString()
				+ "/" + edt_d.getText().toString();
	}

    /**
     * 获得当前年
     * @return
     */
	public static String getCurrentYear() {
		return getFormatDate("yyyy");
	}

    /**
     * 获得当前月
     * @return
     */
	public static String getCurrentMonth() {
		return getFormatDate("MM");
	}

    /**
     * 获得当前天
     * @return
     */
	public static String getCurrentDay() {
		return getFormatDate("dd");
	}

    /**
     * 按formatString指定的格式化当前日期
     * @param formatString
     * @return
     */
	protected static String getFormatDate(String formatString) {
		// A new formatter per call, using the default locale and time zone.
		SimpleDateFormat format1 = new SimpleDateFormat(formatString);
		String currentDate;
		// date is null until the first click, so the current time fills the fields before then.
		if (date == null) {
			currentDate = format1.format(new Date());
		} else {
			currentDate = format1.format(date);
		}

		return currentDate;
	}

    /**
     * 返回View
     * @return
     */
	public View getView() {
		return view;
	}

    /**
     * 时间改变
     */
	public interface OnTimeChangeListener {
		// 0表示#edt_y 1表示#edt_m 2表示#edt_d
		public void onChange(String y, String m, String d);
	};

}
