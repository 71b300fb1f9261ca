/*
 * Lets the user pick a driving school and store it as the current one. A fixed set of buttons each
 * carries a city, company id and school name. A second path goes through a city grid, then a
 * dialog listing the schools fetched for the chosen city. Both paths store the company id, city
 * and school name through the inherited setters and then finish the activity. In the grid path,
 * getCityList fills cityList for GridViewAdapter, a city tap calls getDrivingSchool, and its reply
 * fills dList and opens the dialog built by selectCoach.
 */
package com.obnezo.client.train;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.DrivingSchoolBean;
import com.obnezo.client.train.Service.BasicInfoService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SelectCityActivity extends BaseActivity {

	GridView gv_city;
	BasicInfoService service;
	List<String> cityList = new ArrayList<String>();

	/**
	 * Static so other code can assign it; selectDriving sends message 1002 to it, so it must be
	 * non-null before any school button is tapped.
	 */
	public static Handler handler;
	GridViewAdapter adapter;
	/**
	 * Set by selectCoach and read later by each school row's click handler, which stores it as the
	 * current city.
	 */
	String cityName = "";
	Button btn_driving_hz;

	Button mBtnDrivingSG;
	Button mBtnDrivingGA;
	Button mBtnDrivingGRPJ;
	Button mBtnDrivingFH;
	Button mBtnDrivingDGGR;
	Button mBtnDrivingZQ;
	Button mBtnDrivingYJ;
	Button mBtnDrivingLZ;
	Button mBtnDrivingKX;
	Button mBtnDrivingYC;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.page_city, "选择所在城市");
		service = new BasicInfoService();
		initView();

	}

	/**
	 * Binds eleven school buttons to the shared listener; each id bound here needs a matching case
	 * in the listener's switch, or its tap does nothing.
	 */
	public void initView() {
		mBtnDrivingSG = (Button) findViewById(R.id.btn_driving_sg);
		mBtnDrivingSG.setOnClickListener(listener);

		mBtnDrivingGA = (Button) findViewById(R.id.btn_driving_ga);
		mBtnDrivingGA.setOnClickListener(listener);

		mBtnDrivingGRPJ = (Button) findViewById(R.id.btn_driving_grpj);
		mBtnDrivingGRPJ.setOnClickListener(listener);

		mBtnDrivingFH = (Button) findViewById(R.id.btn_driving_fh);
		mBtnDrivingFH.setOnClickListener(listener);

		mBtnDrivingDGGR = (Button) findViewById(R.id.btn_driving_dggr);
		mBtnDrivingDGGR.setOnClickListener(listener);

		mBtnDrivingZQ = (Button) findViewById(R.id.btn_driving_zq);
		mBtnDrivingZQ.setOnClickListener(listener);

		mBtnDrivingYJ = (Button) findViewById(R.id.btn_driving_yj);
		mBtnDrivingYJ.setOnClickListener(listener);

		mBtnDrivingLZ = (Button) findViewById(R.id.btn_driving_lz);
		mBtnDrivingLZ.setOnClickListener(listener);

		mBtnDrivingKX = (Button) findViewById(R.id.btn_driving_kx);
		mBtnDrivingKX.setOnClickListener(listener);

		mBtnDrivingYC = (Button) findViewById(R.id.btn_driving_yc);
		mBtnDrivingYC.setOnClickListener(listener);

		btn_driving_hz = (Button) findViewById(R.id.btn_driving_hz);
		btn_driving_hz.setOnClickListener(listener);

	}

	/**
	 * Maps each button id to a fixed city, company id and school name; for example, a tap on
	 * btn_driving_dggr stores company id 2 with city 东莞.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_driving_sg:
				selectDriving("深圳", 1, "示例学车甲");
				break;
			case R.id.btn_driving_ga:
				selectDriving("深圳", 6, "示例学车乙");
				break;
			case R.id.btn_driving_grpj:
				selectDriving("深圳", 7, "示例学车丙");
				break;
			case R.id.btn_driving_fh:
				selectDriving("广州", 9, "示例学车丁");
				break;
			case R.id.btn_driving_dggr:
				selectDriving("东莞", 2, "示例学车戊");
				break;
			case R.id.btn_driving_zq:
				selectDriving("肇庆", 10, "示例学车己");
				break;
			case R.id.btn_driving_yj:
				selectDriving("阳江", 11, "示例学车庚");
				break;
			case R.id.btn_driving_lz:
				selectDriving("兰州", 12, "示例学车辛");
				break;
			case R.id.btn_driving_kx:
				selectDriving("重庆", 14, "示例学车壬");
				break;
			case R.id.btn_driving_yc:
				selectDriving("成都", 15, "示例学车癸");
				break;
			case R.id.btn_driving_hz:
				selectDriving("惠州", 16, "示例学车子");
				break;
			}
		}

	};

	/**
	 * The id is stored as a string by appending an empty string, so 16 becomes "16"; after the
	 * three setters run, message 1002 is sent and the activity closes.
	 */
	public void selectDriving(String cityName, int companyId, String CompanyName) {
		setCurrentCompanyId(companyId + "");
		setCurrentCity(cityName);
		setCurrentDrivingName(CompanyName);
		handler.sendEmptyMessage(1002);
		finish();
	}

	/**
	 * Only when result is 1 and the reply holds a non-null "result" entry is cityList replaced and
	 * the grid told to redraw; a parse error is caught and printed, and the old list stays.
	 */
	public void getCityList() {
		service.GetCityList(new IServiceCallBack() {

			@Override
			public void onLoading(long count, long current, boolean isUploading) {

			}

			@Override
			public void onComplete(int result, JSONObject response) {
				try {
					if (result == 1 && response.has("result")
							&& !response.isNull("result")) {

						// The field is reassigned rather than filled in place, which works because
						// the grid adapter reads the cityList field on every call.
						cityList = service.GetCityJsonToObject(response
								.getJSONArray("result"));
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Reads the cityList field on each call, so a newly assigned list shows after
	 * notifyDataSetChanged.
	 */
	private class GridViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return cityList.size();
		}

		@Override
		public Object getItem(int position) {
			return cityList.get(position);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View view, ViewGroup parent) {
			ViewHolder holder = null;
			View cView = view;

			// A new cell inflates page_city_item and keeps its holder in the view tag; a recycled
			// cell gets its holder back from that tag, so the button lookup runs once per cell.
			if (cView == null) {
				holder = new ViewHolder();
				cView = LayoutInflater.from(context).inflate(
						R.layout.page_city_item, null);
				holder.btn_city_item = (Button) cView
						.findViewById(R.id.btn_city_item);

				cView.setTag(holder);
			} else {
				holder = (ViewHolder) cView.getTag();
			}

			String cityName = cityList.get(pos);
			holder.btn_city_item.setText(cityName);
			// The city is kept on the button's tag so the click handler reads the city this cell
			// shows now, even after the cell has been reused for another position.
			holder.btn_city_item.setTag(cityName);

			holder.btn_city_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String name = (String) v.getTag();
					getDrivingSchool(name);
				}
			});

			return cView;
		}

	}

	public class ViewHolder {
		Button btn_city_item;
	}

	List<DrivingSchoolBean> dList = new ArrayList<DrivingSchoolBean>();
	DrivingAdapter dAdapter;

	/**
	 * On a reply with result 1 and a non-null "result" entry, dList is replaced by the parsed
	 * schools, and the dialog opens only if at least one school came back; an empty list, a null
	 * list or a failed call opens nothing.
	 */
	public void getDrivingSchool(final String cityName) {
		service.GetDrivingSchoolList(cityName, new IServiceCallBack() {

			@Override
			public void onLoading(long count, long current, boolean isUploading) {

			}

			@Override
			public void onComplete(int result, JSONObject response) {
				try {
					if (result == 1 && response.has("result")
							&& !response.isNull("result")) {

						if (dList.size() > 0)
							dList.clear();
						dList = service.GetDrivingJsonToObject(response
								.getJSONArray("result"));
						if (dList != null && dList.size() > 0) {
							selectCoach(cityName);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Builds a fresh single-choice list over dList and shows it in the dialog panel; the city goes
	 * into the field because the row click handler needs it later.
	 */
	public void selectCoach(String cName) {
		cityName = cName;
		View v = LayoutInflater.from(context).inflate(R.layout.page_list, null);
		ListView listview = (ListView) v.findViewById(R.id.listview);

		dAdapter = new DrivingAdapter();
		listview.setAdapter(dAdapter);
		listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		showDialogPanel(v, false, null, null, false, true);
	}

	/**
	 * Reads the dList field on each call, so it always shows the list most recently parsed by
	 * getDrivingSchool.
	 */
	private class DrivingAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dList.size();
		}

		@Override
		public Object getItem(int pos) {
			return dList.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View view, ViewGroup parent) {
			DrivingHolder dHolder = null;
			final DrivingSchoolBean dBean = dList.get(pos);
			if (view == null) {
				dHolder = new DrivingHolder();
				view = LayoutInflater.from(context).inflate(
						R.layout.page_driving_item, null);
				dHolder.txt_name = (TextView) view.findViewById(R.id.txt_name);
				dHolder.txt_id = (TextView) view.findViewById(R.id.txt_id);
				view.setTag(dHolder);
			} else {
				dHolder = (DrivingHolder) view.getTag();
			}

			dHolder.txt_name.setText(dBean.getCompanyName());
			dHolder.txt_id.setText(dBean.getID() + "");
			// The bean rides on the name view's tag so the click handler stores the school this
			// row shows now.
			dHolder.txt_name.setTag(dBean);
			// Tapping a school name stores its id, the saved city and its name, closes the dialog
			// and finishes; this path sends no handler message, and any exception is shown to the
			// user as a message.
			dHolder.txt_name.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						DrivingSchoolBean db = (DrivingSchoolBean) v.getTag();
						setCurrentCompanyId(db.getID() + "");
						setCurrentCity(cityName);
						setCurrentDrivingName(db.getCompanyName());
						dissdialogpanel();
						finish();

					} catch (Exception e) {
						ShowMessage(e.getMessage());
					}
				}
			});

			return view;
		}

	}

	public class DrivingHolder {
		TextView txt_name;
		TextView txt_id;

	}

}
