/*
 * Runs the splash screen: it compares the server's version code with the installed one, then
 * either offers a market update or moves on to the first-run pager or the main frame. Version
 * results arrive through a service callback and end by posting message 1 to handlerNew, whose
 * toMain starts the next activity and finishes this one. Location comes either from the Baidu
 * LocationClient set up in initMyLocation and started in onStart, or, without network, from
 * GpsService broadcasts caught by MyReceiver and geocoded in getCity. Both location paths store
 * the city and coordinates and post message 123 to handler.
 */
package com.obnezo.client.train;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.DrivingSchoolBean;
import com.obnezo.client.train.Model.VersionBean;
import com.obnezo.client.train.Service.BasicInfoService;
import com.obnezo.client.train.Service.CheckLogService;
import com.obnezo.client.train.Service.DBManager;
import com.obnezo.client.train.Service.GpsService;
import com.obnezo.client.train.Service.LocalConfigService;
import com.obnezo.client.train.Util.Dialog;
import com.obnezo.client.train.Util.GpsUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONObject;

public class WelComeActivity extends BaseActivity
{
	DBManager dbManager;
	int time = 0;
	int maxtime = 1;
	/**
	 * Set by message 123 on handler, and checktrue by message 184614 or the offline branch of
	 * onCreate; handler calls toMain from whichever of the two messages arrives second.
	 */
	boolean timertrue = false;
	boolean checktrue = false;
	TextView tv_mes;
	LinearLayout layout_welcome;
	ImageView iv_logo;
	Timer timer;

	MyReceiver receiver;
	/**
	 * Copied from each Baidu fix in MyLocationListener before being saved as strings with
	 * setCurrentLocation.
	 */
	private double mCurrentLantitude;
	private double mCurrentLongitude;
	// 定位相关
	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	/**
	 * Supplies the first-start flag that toMain uses to pick the next screen.
	 */
	LocalConfigService lcs = new LocalConfigService();
	CheckLogService service = new CheckLogService();
	VersionBean bean = new VersionBean();
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		dbManager = new DBManager(this);
			setContentView(R.layout.page_welcome);
			// Offline, the version check is skipped: checktrue is set and message 1 is posted so
			// the splash moves straight on.
			if(goodNet())
			{
				service.Versions_search("1", new IServiceCallBack()
				{
					
					@Override
					public void onLoading(long total, long current, boolean isUploading)
					{
						
					}
					
					@Override
					public void onComplete(int state, JSONObject result)
					{
						dismissLoading();
						try
						{
							if(result != null)
							{
								// Only state 1 is parsed; any other state shows the server's msg
								// field and then proceeds to the main screen.
								if(state == 1)
								{
									bean = service.VersionJsonToObject(result.getJSONArray("result"));
									if(bean != null)
									{
										// getVerCode() gives -1 when the package lookup fails, so
										// any server version then counts as newer. A non-numeric
										// server code throws here and lands in the catch below,
										// which moves on to the main screen.
										if(getVerCode() < Integer.valueOf(bean.getVerCode()))
										{
											String msg = "温馨提示：尊敬的学员，您好！有新版本更新，为了您能及时体验新功能，点周“确定”到“应用宝”应用市场下载最新版本";
											// For levels "1", dismissing the dialog opens the
											// market and nothing posts message 1, so the splash is
											// not left; for other levels a click opens the market
											// and dismissal continues to the main screen. Example:
											// installed versionCode 5, server "6", levels "1"
											// gives the dialog, and dismissing it opens the market
											// page.
											if (bean.getLevels().equals("1"))
											{
												showDialog(msg, new Dialog.OnDismissListener()
												{

													@Override
													public void onDismiss()
													{
														intit_getClick();
													}
												});
											} else
											{
												showDialog(msg, click, disListener);
											}
										}else{
											handlerNew.sendEmptyMessage(1);
										}

									}
								}else{
									ShowMessage(result.getString("msg"));
									handlerNew.sendEmptyMessage(1);
								}
							}else{
								handlerNew.sendEmptyMessage(1);
							}
						} catch (Exception e)
						{
							e.printStackTrace();
							handlerNew.sendEmptyMessage(1);
						}
					}
				});
			}else{
				ShowMessage("网络连接失败,请检查您的网络");
				checktrue = true;
				handlerNew.sendEmptyMessage(1);
			}
	}

	/**
	 * Reads the versionCode of this app's own package from PackageManager, for the comparison in
	 * onCreate.
	 */
	protected int getVerCode()
	{
		// 获取版本号(内部识别号)
		int verCode = -1;
		try
		{
			verCode = this.getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e)
		{

		}
		return verCode;
	}

	/**
	 * Opens this app's page inside the market app when that market package is installed; otherwise
	 * shows a notice and opens a web page for the app through an ACTION_VIEW intent.
	 */
	private void intit_getClick()
	{
		if (isAvilible(this, "com.tencent.android.qqdownloader") == true)
		{
			launchAppDetail(getApplicationContext(), "com.obnezo.client.train", "com.tencent.android.qqdownloader");
		} else
		{
			showDialog("因您没有下载应用宝,会先下载应用宝,再下载APP");
			Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.obnezo.client.train");
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		}
	}

	public static void launchAppDetail(Context ctx, String appPkg, String marketPkg)
	{
		try
		{
			if (TextUtils.isEmpty(appPkg))
				return;

			Uri uri = Uri.parse("market://details?id=" + appPkg);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			if (!TextUtils.isEmpty(marketPkg))
				intent.setPackage(marketPkg);

			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Linear scan over the names of all packages returned by getInstalledPackages; a null list
	 * gives false.
	 */
	public static boolean isAvilible(Context context, String packageName)
	{
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
		// 从pinfo中将包名字逐一取出，压入pName list中
		if (pinfo != null)
		{
			for (int i = 0; i < pinfo.size(); i++)
			{
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
	}

	/**
	 * Binds tv_mes and posts 123 at once, so the location step counts as done.
	 */
	public void init()
	{
		tv_mes = (TextView) findViewById(R.id.tv_mes);
		handler.sendEmptyMessage(123);
	}
	
	/**
	 * Joins two signals: 123 sets timertrue and cancels any timer, 184614 sets checktrue. Each
	 * case calls toMain only when the other flag is already set, so 184614 followed by 123 reaches
	 * toMain on the 123.
	 */
	public Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 123:
					timertrue = true;
					if (timer != null)
					{
						timer.cancel();
					}
					timer = null;
					if (checktrue)
					{
						toMain();
					}
					break;
				case 184614:
					checktrue = true;
					if (timertrue)
					{
						toMain();
					}
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Message 1 goes straight to toMain with no flag check; the version-check outcomes and
	 * disListener use it.
	 */
	public Handler handlerNew = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:
					toMain();
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Handles message 201711, whose Bundle carries cityName, lat and lng as strings; an empty or
	 * missing city falls back to 深圳, and a 市 suffix is stripped, as in getCity.
	 */
	Handler gpsHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 201711:
					Bundle bundle = msg.getData();
					String latLongString = bundle.getString("cityName");
					String lat = bundle.getString("lat");
					String lng = bundle.getString("lng");
					if (latLongString != null && !latLongString.equals(""))
					{
						latLongString = latLongString.replace("市", "");
					} else
					{
						latLongString = "深圳";
					}
					if (!latLongString.equals(""))
					{
						setCurrentCity(latLongString);
						setCurrentLocation(lat + "", lng + "");
					}
					handler.sendEmptyMessage(123);
					break;
				default:
					break;
			}
		};
	};

	/**
	 * GetIsFristStart returning 1 opens ViewPagerActivity, any other value MainFrameActivity.
	 * finish removes the splash from the back stack, and the transition override follows
	 * startActivity and finish so it applies to this switch.
	 */
	public void toMain()
	{
		Intent intent;
		if(lcs.GetIsFristStart() == 1)
		{
			intent = new Intent(this, ViewPagerActivity.class);
		}else{
			intent = new Intent(this, MainFrameActivity.class);
		}
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.activity_zoomin, R.anim.activity_zoomout);
	}

	/**
	 * Stores the newest intent so later getIntent calls return it rather than the one that first
	 * started the activity.
	 */
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		setIntent(intent);
	}

	/**
	 * With GPS off, shows a message and opens the location settings screen instead of locating.
	 * With network it uses the Baidu client; without, it starts GpsService and registers
	 * MyReceiver for that service's broadcast action.
	 */
	public void loadLoaction()
	{
		try
		{
			if (!GpsUtil.isGpsEnabled((LocationManager) getSystemService(Context.LOCATION_SERVICE)))
			{// 判断GPS是否正常启动
				ShowMessage("GSP当前已禁用，请在您的系统设置屏幕启动。");
				Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(callGPSSettingIntent);
			} else
			{
				if (goodNet())
				{
					try
					{
						initMyLocation();// 初始化定位
					} catch (Exception e)
					{
						ShowMessage("用户拒绝");
					}
				} else
				{
					startService(new Intent(this, GpsService.class));

					receiver = new MyReceiver();
					IntentFilter filter = new IntentFilter();
					filter.addAction("com.obnezo.client.train.Service.GpsService");
					registerReceiver(receiver, filter);
				}
			}
		} catch (Exception e)
		{

		}
	}

	/**
	 * Both coordinates 0 count as a failed fix: only a message is shown and the receiver and
	 * service are left running, while geocoding still runs below. Otherwise the receiver is
	 * unregistered, ignoring errors such as an earlier unregister, and GpsService is stopped.
	 */
	public void getCity(double lng, double lat)
	{
		if (lat == 0 && lng == 0)
		{
			ShowMessage("定位失败,请打开您的GPS!");
		} else
		{

			if (receiver != null)
			{
				try
				{
					unregisterReceiver(receiver);
				} catch (Exception e)
				{
				}

			}
			stopService(new Intent(context, GpsService.class));

		}
		// 通过地理编码获取城市名
		try
		{
			String latLongString = null;
			Geocoder ge = new Geocoder(this);
			List<Address> addList = null;
			try
			{
				addList = ge.getFromLocation(lat, lng, 1);
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			if (addList != null && addList.size() > 0)
			{
				// getFromLocation was asked for at most one result, so the locality taken here is
				// that single address's.
				for (int i = 0; i < addList.size(); i++)
				{
					Address ad = (Address) addList.get(i);
					latLongString = ad.getLocality();
				}
			}
			if (latLongString != null && !latLongString.equals(""))
			{
				latLongString = latLongString.replace("市", "");
			} else
			{
				latLongString = "深圳";
			}
			if (!latLongString.equals(""))
			{
				setCurrentCity(latLongString);
				setCurrentLocation(lat + "", lng + "");
			}
			// Marks the location step done on handler, whatever city was chosen.
			handler.sendEmptyMessage(123);
		} catch (Exception e)
		{

		}

	}

	/**
	 * Reads lon and lat doubles from the broadcast extras; a missing key reads as 0.0, and two
	 * zeros make getCity report failure.
	 */
	private class MyReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			Bundle bundle = intent.getExtras();
			try
			{
				double lng = bundle.getDouble("lon");
				double lat = bundle.getDouble("lat");
				getCity(lng, lat);
			} catch (Exception e)
			{

			}
		}

	}

	/**
	 * Starts the client only if initMyLocation created it and it is not running; offline it stays
	 * stopped.
	 */
	@Override
	protected void onStart()
	{
		if (goodNet())
		{
			if (mLocationClient != null && !mLocationClient.isStarted())
			{
				mLocationClient.start();
			}
		}
		super.onStart();
	}

	private BDLocation mLocation = null;

	/**
	 * 初始化定位
	 */
	private void initMyLocation()
	{
		// 声明LocationClient类
		mLocationClient = new LocationClient(this);
		// 注册监听函数
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		// 配置定位SDK各配置参数，比如定位模式、定位时间间隔、坐标系类型等
		LocationClientOption option = new LocationClientOption(); // 使用默认地位参数

		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000); // 设置定位模式，小于1秒则一次定位;大于等于1秒则定时定位
		option.setAddrType("all"); // 返回的定位结果包含地址信息
		option.setIsNeedAddress(true);// 设置是否需要地址信息，默认为无地址
		option.setOpenGps(true); // 设置是否打开gps
		option.setLocationNotify(true); // 设置是否当gps有效时按照1S1次频率输出GPS结果
		option.setIsNeedLocationDescribe(true); // 设置是否需要位置语义化结果，可以在BDLocation
		option.setIsNeedLocationPoiList(true); // 设置是否需要POI结果，可以在BDLocation
		option.setIgnoreKillProcess(false); // 默认杀死
		option.SetIgnoreCacheException(false); // 设置是否收集CRASH信息，默认收集
		option.setEnableSimulateGps(false); // 设置是否需要过滤GPS仿真结果，默认需要
		mLocationClient.setLocOption(option);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	public Dialog.OnClickListener click = new Dialog.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			intit_getClick();
		}
	};
	/**
	 * Used for the non-forced update dialog, so dismissing it continues to the main screen.
	 */
	public Dialog.OnDismissListener disListener = new Dialog.OnDismissListener()
	{
		@Override
		public void onDismiss()
		{
			handlerNew.sendEmptyMessage(1);
		}
	};
	protected void onResume()
	{
		super.onResume();
	}

	/**
	 * Saves the fix's coordinates and city with 市 stripped; a fix without a city shows a message
	 * and reuses the saved city, or 深圳 if none. It then stops the client so the 1000 ms scan span
	 * does not keep reporting, requests driving schools for the city and posts 123.
	 */
	public class MyLocationListener implements BDLocationListener
	{
		@Override
		public void onReceiveLocation(BDLocation location)
		{
			if (goodNet() && location == null)
			{
				return;
			}
			mLocation = location;
			mCurrentLantitude = mLocation.getLatitude();
			mCurrentLongitude = mLocation.getLongitude();
			String city = null;
			if (location.getCity() != null)
			{
				city = location.getCity().replace("市", "");
			} else
			{
				ShowMessage("您已禁用定位功能，为了正常使用请开启定位.");
				city = getCurrentCity();
				if (city == null || city.equals(""))
				{
					city = "深圳";
				}
			}
			setCurrentCity(city);
			setCurrentLocation(mCurrentLantitude + "", mCurrentLongitude + "");
			if (mLocationClient != null && mLocationClient.isStarted())
			{
				mLocationClient.stop();
			}
			getDrivingSchool(city);
			handler.sendEmptyMessage(123);
		}
	}

	/**
	 * 根据城市获取驾校
	 * 
	 * @param cityName
	 *            城市名
	 */
	public void getDrivingSchool(final String cityName)
	{
		BasicInfoService service = new BasicInfoService();
		service.GetDrivingSchoolList(cityName, new IServiceCallBack()
		{
			@Override
			public void onLoading(long total, long current, boolean isUploading)
			{

			}

			@Override
			public void onComplete(int state, JSONObject result)
			{
				try
				{

					// Only state 1 with a non-null result array is used; the first school becomes
					// the current company id and driving school name along with the city, and an
					// empty list leaves stored values unchanged.
					if (state == 1)
					{
						if (result.has("result") && !result.isNull("result"))
						{
							BasicInfoService service = new BasicInfoService();
							List<DrivingSchoolBean> dList = service.GetDrivingJsonToObject(result.getJSONArray("result"));
							if (dList != null && dList.size() > 0)
							{
								DrivingSchoolBean db = dList.get(0);
								setCurrentCompanyId(db.getID() + "");
								setCurrentCity(cityName);
								setCurrentDrivingName(db.getCompanyName());
							}
						}

					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		});
	}
}
