/*
 * Shows service outlets on a map around the user's live position and lets the user dial or
 * navigate to them. onCreate sets up the map, location client, orientation sensor and click
 * listeners, then getData fetches the outlets and addInfosOverlay places one marker per outlet,
 * each carrying its bean. Location fixes and compass readings both write the shared fields for
 * latitude, longitude, accuracy and direction and push them to the map's location layer. Tapping a
 * marker opens an info window built by showLocation; onStart and onStop start and stop the
 * location client and sensor.
 */
package com.obnezo.client.train;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.DeptOrganBean;
import com.obnezo.client.train.Service.BasicInfoService;
import com.obnezo.client.train.Util.LocationUtil;
import com.obnezo.client.train.map.MyOrientationListener;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeptOrganActivity extends BaseActivity {
	MapView mMapView = null;
	BaiduMap mBaiduMap;
	Context mContext;
	private int mXDirection;
	private double mCurrentLantitude;
	private double mCurrentLongitude;
	private float mCurrentAccracy;
	private BitmapDescriptor mIconMaker;
	private MyOrientationListener myOrientationListener;
	private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
	public LocationClient mLocationClient;
	MyLocationListener myListener;
	public MyLocationListener mMyLocationListener;
	BasicInfoService service;
	private BitmapDescriptor bitmap;
	/**
	 * Volatile flag, true until the first location fix has centred the map and opened the info
	 * window.
	 */
	private volatile boolean isFristLocation = true;
	private InfoWindow mInfoWindow;
	/**
	 * Invisible marker placed at the first fix; tapping the location dot opens an info window for
	 * it.
	 */
	Marker currMarker = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			SDKInitializer.initialize(getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}

		setContentView(R.layout.page_depteorgan_map, "服务网点");
		mContext = this;
		service = new BasicInfoService();
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mIconMaker = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_map_more_point);
		// Starts at zoom level 19; the first fix later moves the centre without changing the zoom.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(19.0f);
		mBaiduMap.setMapStatus(msu);
		// Removes whichever child view sits at index 1 of the map view.
		mMapView.removeViewAt(1);
		setTopRightButton(R.color.transparent, "定位", R.color.nav_textcolor_n,
				true);
		// These must all run before onStart, which uses mLocationClient and myOrientationListener
		// without a null check.
		initMyLocation();
		initOritationListener();
		initMarkerClickEvent();
		initMapClickEvent();
		getData();
	}

	@Override
	public void onRightEvent() {
		center2myLoc();
	}

	/**
	 * Pans to the last raw fix. Before any fix arrives both fields are still 0.0, so the map pans
	 * to latitude 0, longitude 0.
	 */
	private void center2myLoc() {
		LatLng ll = new LatLng(mCurrentLantitude, mCurrentLongitude);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		mBaiduMap.animateMapStatus(u);
	}

	private void initMarkerClickEvent() {
		// 对Marker的点击
		mBaiduMap
				.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
					@Override
					public boolean onMarkerClick(Marker marker) {
						showLocation(marker);
						return true;
					}
				});

		mBaiduMap.setOnMyLocationClickListener(new BaiduMap.OnMyLocationClickListener() {
			@Override
			public boolean onMyLocationClick() {
				if (currMarker != null) {
					showLocation(currMarker);
				}
				// Returning false leaves the tap unconsumed, so the map's own handling still runs.
				return false;
			}

		});

	}

	private void initMapClickEvent() {
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}

			@Override
			public void onMapClick(LatLng arg0) {
				mBaiduMap.hideInfoWindow();
			}
		});
	}

	private void initOritationListener() {
		myOrientationListener = new MyOrientationListener(
				getApplicationContext());
		myOrientationListener
				.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
					@Override
					public void onOrientationChanged(float x) {
						mXDirection = (int) x;

						// 构造定位数据
						MyLocationData locData = new MyLocationData.Builder()
								.accuracy(mCurrentAccracy)
								// 此处设置开发者获取到的方向信息，顺时针0-360
								.direction(mXDirection)
								.latitude(mCurrentLantitude)
								.longitude(mCurrentLongitude).build();
						// 设置定位数据
						mBaiduMap.setMyLocationData(locData);
						// 设置自定义图标
						BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
								.fromResource(R.drawable.navi_map_gps_locked);
						MyLocationConfiguration config = new MyLocationConfiguration(
								mCurrentMode, true, mCurrentMarker);
						mBaiduMap.setMyLocationConfigeration(config);
					}
				});
	}

	/**
	 * Fetches every outlet for the current company; areaId is always "0" here.
	 */
	public void getData() {
		showLoading("正在加载数据..", false);
		String companyId = currentCompanyId();
		String areaId = "0";
		service.GetDeptOrganDetail(companyId, areaId, new IServiceCallBack() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onComplete(int state, JSONObject result) {
				List<DeptOrganBean> list = new ArrayList<DeptOrganBean>();
				dismissLoading();
				try {
					if (result != null) {
						// State 1 means success and the outlets are under "result"; any other
						// state shows the server's "msg". A null result does nothing beyond hiding
						// the loading indicator.
						if (state == 1) {
							list = service.GetDeptOrganJsonToObject(result
									.getJSONArray("result"));
							addInfosOverlay(list);
						} else {
							ShowMessage(result.getString("msg"));
						}
					}
				} catch (Exception err) {
					err.printStackTrace();
				}
			}

		});

	}

	/**
	 * Replaces all overlays on the map with one marker per outlet. Coordinates go through
	 * LocationUtil.CovertLatLngToMBaidu before plotting.
	 */
	public void addInfosOverlay(List<DeptOrganBean> infos) {
		mBaiduMap.clear();
		for (DeptOrganBean info : infos) {
			LatLng oldLatLng = new LatLng(info.getLat(), info.getLng());
			LatLng latLng = LocationUtil.CovertLatLngToMBaidu(oldLatLng);
			// Names containing the substring "训练场" get the current-point icon and all others the
			// more-point icon, so "东区训练场" gets the first and "东区网点" the second. mIconMaker is
			// overwritten each pass and holds the last icon afterwards.
			if (info.getOrganName().indexOf("训练场") >= 0) {
				mIconMaker = BitmapDescriptorFactory
						.fromResource(R.drawable.icon_map_current_point);
			} else {
				mIconMaker = BitmapDescriptorFactory
						.fromResource(R.drawable.icon_map_more_point);
			}
			OverlayOptions overlayOptions = new MarkerOptions()
					.position(latLng).icon(mIconMaker).zIndex(5);
			Marker marker = (Marker) (mBaiduMap.addOverlay(overlayOptions));
			// showLocation reads the outlet back from this bundle under the same "deptBean" key.
			Bundle bundle = new Bundle();
			bundle.putSerializable("deptBean", info);
			marker.setExtraInfo(bundle);
		}

	}

	/**
	 * Configures a client that reports a fix every 1000 ms in bd09ll coordinates, which the map
	 * uses directly. Reporting starts only when onStart calls start().
	 */
	private void initMyLocation() {
		mLocationClient = new LocationClient(this); // 声明LocationClient类
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);

		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);

		mLocationClient.setLocOption(option);
	}

	/**
	 * Builds and shows the info window for one marker from the DeptOrganBean in its extra info.
	 * Any exception raised while reading the bean or building the view is printed and no window is
	 * shown.
	 */
	private void showLocation(Marker marker) {
		double latitude = marker.getPosition().latitude;
		double longitude = marker.getPosition().longitude;
		LatLng oldLatLng = new LatLng(latitude, longitude);
		LatLng newLatLng = LocationUtil.CovertLatLngToMBaidu(oldLatLng);
		double latitude1 = newLatLng.latitude;
		double longitude1 = newLatLng.longitude;
		try {
			final DeptOrganBean bean = (DeptOrganBean) marker.getExtraInfo()
					.getSerializable("deptBean");

			View view = LayoutInflater.from(this).inflate(
					R.layout.page_map_marker_item, null);
			TextView txt_address = (TextView) view
					.findViewById(R.id.txt_address);
			txt_address.setText(bean.getAddress());
			TextView txt_name = (TextView) view.findViewById(R.id.txt_name);
			txt_name.setText(bean.getOrganName());
			TextView txt_phone = (TextView) view.findViewById(R.id.txt_phone);
			txt_phone.setText(bean.getPhone());
			TextView txt_phone2 = (TextView) view.findViewById(R.id.txt_phone2);
			Button btn_navigation = (Button) view
					.findViewById(R.id.btn_navigation);
			// With a null or empty outlet name the navigation button is hidden and gets no
			// listener.
			if (bean.getOrganName() == null || bean.getOrganName().equals("")) {
				btn_navigation.setVisibility(View.GONE);
			} else {
				btn_navigation.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						try {
							LatLng oldLatLng = new LatLng(bean.getLat(),
									bean.getLng());
							LatLng newLatLng = LocationUtil
									.CovertLatLngToMBaidu(oldLatLng);
							// Tries the Baidu Map app first, then the app with package
							// "com.autonavi.minimap", and otherwise opens the Baidu Map store
							// page. The destination is the bean's coordinates after conversion.
							if (LocationUtil.isAvilible(mContext,
									"com.baidu.BaiduMap")) {
								openBaiDuMap(bean.getOrganName(),
										newLatLng.latitude, newLatLng.longitude);
							} else if (LocationUtil.isAvilible(mContext,
									"com.autonavi.minimap")) {
								openGaoDeMap(bean.getOrganName(),
										newLatLng.latitude, newLatLng.longitude);
							} else {
								Uri uri = Uri
										.parse("market://details?id=com.baidu.BaiduMap");
								Intent it = new Intent(Intent.ACTION_VIEW, uri);
								startActivity(it);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}

			// The phone field may hold several numbers joined by commas. For "111,222" the two
			// views show and dial 111 and 222, and any third number is ignored. For a single "111"
			// the first view keeps the whole string set above and dials it.
			final String[] tels = bean.getPhone().split(",");
			if (tels.length > 1) {
				txt_phone.setText(tels[0]);
				txt_phone.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						callTelPhone(tels[0]);
					}
				});
				txt_phone2.setText(tels[1]);
				txt_phone2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						callTelPhone(tels[1]);
					}
				});
			} else {
				txt_phone.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						callTelPhone(bean.getPhone());
					}
				});
			}

			// Converts the marker position to a screen point and back, so the window anchors at
			// the marker's position with no offset.
			LatLng ll = marker.getPosition();
			Point p = mBaiduMap.getProjection().toScreenLocation(ll);
			LatLng cenpt = mBaiduMap.getProjection().fromScreenLocation(p);
			mInfoWindow = new InfoWindow(view, cenpt, 0);
			mBaiduMap.showInfoWindow(mInfoWindow);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Launches driving directions from the last raw fix, labelled "我的位置", to the given name and
	 * coordinates. Intent.getIntent parses the intent: URI, and the scheme and package parts go to
	 * the Baidu Map app.
	 */
	private void openBaiDuMap(String name, double lat, double lng) {
		try {
			String url = "intent://map/direction?"
					+ 
					"origin=latlng:"
					+ mCurrentLantitude + "," + mCurrentLongitude + "|name:我的位置"
					+ "&destination=name:"+name+"|latlng:" + lat + "," + lng;
			url += "&mode=driving"
					+ "&src=thirdapp.navi.yourCompanyName.yourAppName#Intent;";
			Intent intent = Intent.getIntent(url + "scheme=bdapp;"
					+ "package=com.baidu.BaiduMap;" + "end");
			startActivity(intent);

		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the map app at the given point, with name as the label; a malformed URI is only
	 * printed.
	 */
	private void openGaoDeMap(String name, double lat, double lng) {
		try {
			String url = "androidamap://viewMap?" 
			+ "sourceApplication=我的位置" 
			+ "&poiname="+name
			+ "&lat="+lat+"&lon="+lng+"&dev=0";

			Intent intent = Intent.getIntent(url);
			startActivity(intent);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		mBaiduMap.setMyLocationEnabled(true);
		// The isStarted check keeps a restart after onStop or a repeated onStart from calling
		// start() twice.
		if (!mLocationClient.isStarted())
			mLocationClient.start();
		// 开启方向传感器
		myOrientationListener.start();
		super.onStart();
	}

	@Override
	protected void onStop() {
		mLocationClient.stop();
		// 关闭方向传感器
		myOrientationListener.stop();
		super.onStop();
	}

	/**
	 * The map view is destroyed and then nulled, which makes MyLocationListener ignore any fix
	 * that arrives late. Only the bitmap last held by mIconMaker is recycled.
	 */
	protected void onDestroy() {
		super.onDestroy();
		mLocationClient.unRegisterLocationListener(mMyLocationListener);
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mIconMaker.recycle();
		mMapView = null;

	}

	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	/**
	 * Handles each fix from the location client. It draws the location dot and caches the fix, and
	 * on the first fix it centres the map and opens a window.
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// 如果不显示定位精度圈，将accuracy赋值为0即可
			if (location == null || mMapView == null)
				return;
			LatLng ll = new LatLng(location.getLatitude(), location
					.getLongitude());
			// The point drawn as the dot is the fix moved 47 screen pixels up at the current zoom.
			// The cached latitude and longitude keep the unshifted fix, and center2myLoc and
			// openBaiDuMap use those.
			Point p = mBaiduMap.getProjection().toScreenLocation(ll);
			// 将定位点在屏幕上上移47像素
			p.y -= 47;
			LatLng cenpt = mBaiduMap.getProjection().fromScreenLocation(p);

			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(mXDirection).latitude(cenpt.latitude)
					.longitude(cenpt.longitude).build();
			mCurrentAccracy = location.getRadius();
			mBaiduMap.setMyLocationData(locData);
			mCurrentLantitude = location.getLatitude();
			mCurrentLongitude = location.getLongitude();
			// 设置自定义图标
			BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
					.fromResource(R.drawable.navi_map_gps_locked);
			MyLocationConfiguration config = new MyLocationConfiguration(
					mCurrentMode, true, mCurrentMarker);
			mBaiduMap.setMyLocationConfigeration(config);
			// Runs once: centres on the shifted point, then drops an icon_null_bg marker at the
			// raw fix as currMarker and opens its window.
			if (isFristLocation) {
				isFristLocation = false;
				LatLng ll1 = cenpt;
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll1);
				mBaiduMap.animateMapStatus(u);
				mBaiduMap.setMapStatus(u);
				mIconMaker = BitmapDescriptorFactory
						.fromResource(R.drawable.icon_null_bg);
				OverlayOptions overlayOptions = new MarkerOptions()
						.position(ll).icon(mIconMaker);
				currMarker = (Marker) (mBaiduMap.addOverlay(overlayOptions));
				showLocation(currMarker);
			}
		}

	}

	/**
	 * ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
	 * call.
	 */
	public void callTelPhone(String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL);
		Uri data = Uri.parse("tel:" + phone);
		intent.setData(data);
		startActivity(intent);
	}
}
