/*
 * The fields tie getDataPick to getDateTime. getDataPick sets the wheels and minYear, and
 * getDateTime reads them, so it works only after getDataPick has built a panel. Each wheel's item
 * index maps to a value by an offset: year = minYear + index, month and day = index + 1, hour =
 * index. The opening value is taken from the target text only when every part is in range;
 * otherwise the wheels open on now. The day wheel gets a new adapter whenever the chosen year or
 * month has a different number of days.
 */
package com.obnezo.client.train.Util;

import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obnezo.client.train.R;
import com.obnezo.client.train.wheelview.OnWheelChangedListener;
import com.obnezo.client.train.wheelview.WheelAdapter;
import com.obnezo.client.train.wheelview.WheelView;

/**
 * 日期时间选择：a panel of four wheels (year, month, day, hour) for a text "Y年MM月DD日/H点".
 */
public class DateTimeWheelView {

	/**
	 * Matched with find(), so the value can sit anywhere inside longer text. The groups accept
	 * unpadded numbers.
	 */
	private static final Pattern DATE_TIME = Pattern.compile("(\\d+)年(\\d+)月(\\d+)日/(\\d+)点");

	private Context context;
	private WheelView wheelYear, wheelMonth, wheelDay, wheelHour;
	/**
	 * Year wheel index 0 stands for this year. The field is shared by the change listener and
	 * getDateTime.
	 */
	private int minYear;

	public DateTimeWheelView(Context context) {
		this.context = context;
	}

	/**
	 * Builds the panel. The wheels open on the date and hour target shows, or on now. 取消 runs
	 * cancel; 确定 writes the chosen "Y年MM月DD日/H点" into target and then runs cancel too, which
	 * closes the panel.
	 */
	public View getDataPick(final View.OnClickListener cancel, final TextView target) {
		View view = LayoutInflater.from(context).inflate(R.layout.page_datetime_wheel_panel, null);

		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		int month = now.get(Calendar.MONTH) + 1;
		int day = now.get(Calendar.DAY_OF_MONTH);
		int hour = now.get(Calendar.HOUR_OF_DAY);
		Matcher m = DATE_TIME.matcher(target.getText().toString());
		if (m.find()) {
			int y = Integer.parseInt(m.group(1));
			int mo = Integer.parseInt(m.group(2));
			int d = Integer.parseInt(m.group(3));
			int h = Integer.parseInt(m.group(4));
			// If any part is out of range (month 13, day 31 in a 30-day month, hour 24), the
			// parsed value is dropped as a whole and the wheels open on now.
			if (mo >= 1 && mo <= 12 && d >= 1 && d <= getDays(y, mo) && h >= 0 && h <= 23) {
				year = y;
				month = mo;
				day = d;
				hour = h;
			}
		}
		// The range always covers this year and next year, and widens to include the opening year.
		// For example, an opening year two years back gives three years from that one to next
		// year.
		minYear = Math.min(year, now.get(Calendar.YEAR));
		int maxYear = Math.max(year, now.get(Calendar.YEAR) + 1);

		wheelYear = (WheelView) view.findViewById(R.id.wheel_year);
		wheelYear.setAdapter(new NumberAdapter(minYear, maxYear, "%d年"));
		wheelYear.setCurrentItem(year - minYear);

		wheelMonth = (WheelView) view.findViewById(R.id.wheel_month);
		wheelMonth.setAdapter(new NumberAdapter(1, 12, "%02d月"));
		wheelMonth.setCyclic(true);
		wheelMonth.setCurrentItem(month - 1);

		wheelDay = (WheelView) view.findViewById(R.id.wheel_day);
		// The day wheel is first sized for the opening month.
		wheelDay.setAdapter(new NumberAdapter(1, getDays(year, month), "%02d日"));
		wheelDay.setCyclic(true);
		wheelDay.setCurrentItem(day - 1);

		wheelHour = (WheelView) view.findViewById(R.id.wheel_hour);
		wheelHour.setAdapter(new NumberAdapter(0, 23, "%d点"));
		wheelHour.setCyclic(true);
		wheelHour.setCurrentItem(hour);

		// the number of days follows the chosen year and month
		OnWheelChangedListener dateListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Reads both wheels rather than the changed one's newValue, so a change on either
				// wheel yields the days of the current year and month pair.
				int days = getDays(minYear + wheelYear.getCurrentItem(), wheelMonth.getCurrentItem() + 1);
				// The adapter is only rebuilt when the count differs. Moving from month 1 to 3 (31
				// to 31) keeps it; moving to month 4 (30) rebuilds it.
				if (days != wheelDay.getViewAdapter().getItemsCount()) {
					wheelDay.setAdapter(new NumberAdapter(1, days, "%02d日"));
				}
			}
		};
		// The hour wheel has no listener because the hour does not affect the number of days.
		wheelYear.addChangingListener(dateListener);
		wheelMonth.addChangingListener(dateListener);

		TextView txtCancel = (TextView) view.findViewById(R.id.txtCancel);
		txtCancel.setOnClickListener(cancel);
		TextView txtSure = (TextView) view.findViewById(R.id.txtSure);
		txtSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				target.setText(getDateTime());
				// cancel runs after the text is written, so the close handler already sees the new
				// value.
				cancel.onClick(v);
			}
		});
		return view;
	}

	/** the chosen value as "Y年MM月DD日/H点" */
	private String getDateTime() {
		// Month and day are zero-padded to two digits and the hour is not; the DATE_TIME pattern
		// reads both forms back.
		return String.format(Locale.CHINA, "%d年%02d月%02d日/%d点", minYear + wheelYear.getCurrentItem(),
				wheelMonth.getCurrentItem() + 1, wheelDay.getCurrentItem() + 1, wheelHour.getCurrentItem());
	}

	private static int getDays(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// clear() and day 1 leave only the year and month to decide, so today's day (such as 31)
		// cannot roll into the next month. Month 2 of a leap year gives 29.
		calendar.clear();
		calendar.set(year, month - 1, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** the numbers min..max, each written with format */
	private static class NumberAdapter implements WheelAdapter {

		private int min, max;
		private String format;

		NumberAdapter(int min, int max, String format) {
			this.min = min;
			this.max = max;
			this.format = format;
		}

		@Override
		public int getItemsCount() {
			// Inclusive count: 0..23 gives 24 items, 1..12 gives 12.
			return max - min + 1;
		}

		@Override
		public String getItem(int index) {
			return String.format(Locale.CHINA, format, min + index);
		}

		@Override
		public int getMaximumLength() {
			// The labels grow with the number, so the wider of the first and last label is the
			// widest one.
			return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
		}
	}
}
