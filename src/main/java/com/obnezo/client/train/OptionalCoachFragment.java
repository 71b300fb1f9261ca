/*
 * Lets the user narrow a coach search by car type, course, area and brand, then asks the server
 * for a matching coach and opens the confirmation screen. onCreateView builds the views and
 * requests the four option lists. When the lists arrive, each one is shown in its own GridView
 * through a GridViewCarTypeAdapter, which also writes the selected item's name into the header
 * TextView above that grid. Tapping a header switches its grid between the first three items and
 * the whole list, rebuilding the adapter while keeping the last tapped position. The commit button
 * checks that all four headers have text, gets coordinates (geocoding mAddress when lng or lat is
 * zero), and sends the header text with the static date, hour and location fields to
 * getAutomaticCoach.
 */
package com.obnezo.client.train;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.CoachBean;
import com.obnezo.client.train.Model.SpinnerDataBean;
import com.obnezo.client.train.Service.BasicInfoService;
import com.obnezo.client.train.Service.ReseverCoachService;
import com.obnezo.client.train.Util.MapUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可选择的教练信息
 */
public class OptionalCoachFragment extends BaseFragment {

    /**
     * These are static, so their values are shared by every instance; getXYPoint and getCoachInfo
     * read them when the commit button is pressed.
     */
    public static String mAddress = "";            // 定位上车地址
    /**
     * getCoachInfo expects date text using 年, 月 and 日, then "/" and an hour ending in 点, and
     * rewrites this field in place to a dash-separated form.
     */
    public static String mDateTime = "";   // 下单日期
    /**
     * A number of hours followed by H, as in "2H"; getCoachInfo adds it to the start hour and then
     * strips the H from this field.
     */
    public static String mDateTimeHour = "";   // 时间,(2H)
    /**
     * A zero in either lng or lat makes getXYPoint geocode mAddress instead of using these
     * coordinates.
     */
    public static double lng = 0;   //下单地址 经度
    public static double lat = 0;   //下单地址 纬度

    /**
     * Each field points at the adapter most recently built by initGridView, and the item click
     * listeners reach the adapter through the field.
     */
    private GridViewCarTypeAdapter carTypeAdapter;   //反应车型
    private GridViewCarTypeAdapter subjectAdapter;   //反应课程
    private GridViewCarTypeAdapter areaAdapter;   //反应片区
    private GridViewCarTypeAdapter brandAdapter;   //反应品牌

    private GridView gdCarType; // 车辆类型
    private GridView gdSubject; // 所设课程
    private GridView gdArea; // 所属片区
    private GridView gdCarBrand; // 所以车辆品牌

    /**
     * Besides toggling their grids, these headers hold the chosen values as text; SubmitDate
     * checks that text and getCoachInfo sends it.
     */
    private TextView txtSelectCarTypeName; // 选择了车型
    private TextView txtSelectSubjectName; // 选择了课程
    private TextView txtSelectAreaName; // 选择了片区
    private TextView txtSelectBrandName; // 选择了品牌

    private Button btn_cancel;   //取消按钮
    private Button btn_commit;   //确定按钮

    /**
     * The last tapped position in each grid, or -1 when none; it is passed into each new adapter
     * so that a rebuild keeps the highlight.
     */
    public int typeClick = -1;
    public int subClick = -1;
    public int areaClick = -1;
    public int brandClick = -1;

    /**
     * True while the matching grid shows the whole list, false while it shows at most three items;
     * each header click flips it.
     */
    boolean typeBool = false;
    boolean subBool = false;
    boolean areaBool = false;
    boolean brandBool = false;

    BasicInfoService service;
    ReseverCoachService coachService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_optional_coach_fragment,
                null);
        service = new BasicInfoService();
        coachService = new ReseverCoachService();
        initView(view);

        // Called after initView because its callback fills the grids and headers created there.
        getDateList();

        return view;
    }

    public void initView(View view) {
        gdCarType = (GridView) view.findViewById(R.id.gdCarType);
        gdSubject = (GridView) view.findViewById(R.id.gdSubject);
        gdArea = (GridView) view.findViewById(R.id.gdArea);
        gdCarBrand = (GridView) view.findViewById(R.id.gdCarBrand);

        txtSelectCarTypeName = (TextView) view
                .findViewById(R.id.txtSelectCarTypeName);
        txtSelectSubjectName = (TextView) view
                .findViewById(R.id.txtSelectSubjectName);
        txtSelectAreaName = (TextView) view.findViewById(R.id.txtSelectAreaName);
        txtSelectBrandName = (TextView) view.findViewById(R.id.txtSelectBrandName);
        txtSelectCarTypeName.setOnClickListener(listener);
        txtSelectSubjectName.setOnClickListener(listener);
        txtSelectAreaName.setOnClickListener(listener);
        txtSelectBrandName.setOnClickListener(listener);

        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(listener);

        btn_commit = (Button) view.findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(listener);
    }


    /**
     * A negative argument leaves that grid untouched, zero shows the whole list, and a positive
     * value caps the item count. Each grid built here gets a fresh adapter holding the current
     * list field, so lists replaced by getDateList appear only after this runs again.
     */
    public void initGridView(int type, int sub, int area, int brand) {
        if (type >= 0) {
            carTypeAdapter = new GridViewCarTypeAdapter(getActivity(), carList, txtSelectCarTypeName, type, typeClick);
            gdCarType.setAdapter(carTypeAdapter);
            gdCarType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Cleared so that getView applies the tap toggle instead of forcing the stored
                    // position to show as selected.
                    isClickAll = false;
                    // setSeclection records the toggle, and notifyDataSetChanged makes getView
                    // restyle the items and rewrite the header text.
                    carTypeAdapter.setSeclection(position);
                    carTypeAdapter.notifyDataSetChanged();
                    typeClick = position;
                }
            });
            // Consuming ACTION_MOVE keeps drag events from reaching the GridView, so it does not
            // scroll on its own; taps still pass through.
            gdCarType.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return MotionEvent.ACTION_MOVE == event.getAction();
                }
            });
        }
        if (sub >= 0) {
            subjectAdapter = new GridViewCarTypeAdapter(getActivity(), courseList, txtSelectSubjectName, sub, subClick);
            // Courses are laid out two per row; this method sets no column count for the other
            // grids.
            gdSubject.setNumColumns(2); // 设置每行列数
            gdSubject.setAdapter(subjectAdapter);
            gdSubject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    isClickAll = false;
                    subjectAdapter.setSeclection(position);
                    subjectAdapter.notifyDataSetChanged();
                    subClick = position;
                }
            });
            gdSubject.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return MotionEvent.ACTION_MOVE == event.getAction();
                }
            });
        }
        if (area >= 0) {
            areaAdapter = new GridViewCarTypeAdapter(getActivity(), areaList, txtSelectAreaName, area, areaClick);
            gdArea.setAdapter(areaAdapter);
            gdArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    isClickAll = false;
                    areaAdapter.setSeclection(position);
                    areaAdapter.notifyDataSetChanged();
                    areaClick = position;
                }
            });
            gdArea.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (MotionEvent.ACTION_MOVE == event.getAction()) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }

        if (brand >= 0) {
            brandAdapter = new GridViewCarTypeAdapter(getActivity(), brandList, txtSelectBrandName, brand, brandClick);
            gdCarBrand.setAdapter(brandAdapter);
            gdCarBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    isClickAll = false;
                    brandAdapter.setSeclection(position);
                    brandAdapter.notifyDataSetChanged();
                    brandClick = position;
                }
            });
            gdCarBrand.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return MotionEvent.ACTION_MOVE == event.getAction();
                }
            });
        }


    }

    /**
     * isShow true puts icon_select at the right of the header, and false puts icon_select_top
     * there. setBounds is needed because setCompoundDrawables draws a drawable only when its
     * bounds are already set.
     */
    public void gridSelectAll(boolean isShow, TextView txt) {
        Drawable drawable = null;
        if (isShow) {
            drawable = getResources().getDrawable(R.drawable.icon_select);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            txt.setCompoundDrawables(null, null, drawable, null);
        } else {
            drawable = getResources().getDrawable(R.drawable.icon_select_top);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            txt.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * Caches an item's child views in the convertView tag so that recycled views skip
     * findViewById.
     */
    public class ViewHolder {
        TextView mTextName;      // 名称
        TextView mTextImage;   // 徽记
        LinearLayout mLinMain;
    }

    /**
     * Adapter for one option grid. It shows the first rowNum items of list, highlights the item at
     * clickTemp, and while drawing that item writes its name, or "全部" when it was untapped, into
     * txtView.
     */
    public class GridViewCarTypeAdapter extends BaseAdapter {
        List<SpinnerDataBean> list;
        Context mContext;
        TextView txtView;
        /**
         * The position shown as selected, or -1 for none.
         */
        private int clickTemp = -1;
        /**
         * True when the selected position was tapped again and is therefore drawn as unselected.
         */
        private boolean cleared = false;
        private int rowNum = 0;

        public GridViewCarTypeAdapter(Context context, List<SpinnerDataBean> list, TextView text, int rows, int clickObj) {
            this.list = list;
            this.mContext = context;
            this.txtView = text;
            // rows is an item count, not a row count: 0, or any value past the list size, shows
            // every item. With seven items, 3 gives a count of 3 and 0 gives 7; with two items, 3
            // gives 2.
            if (rows == 0 || rows > list.size())
                this.rowNum = list.size();
            else
                this.rowNum = rows;
            this.clickTemp = clickObj;
        }

        public void setSeclection(int position) {
            // Tapping the current position flips cleared; tapping any other position resets it.
            // Tracing from clickTemp -1: tapping 2 selects it (cleared false), tapping 2 again
            // clears it (true), a third tap selects it again (false), and tapping 4 selects 4
            // (false).
            this.cleared = this.clickTemp == position && !this.cleared;
            this.clickTemp = position;
        }

        @Override
        public int getCount() {
            return rowNum;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // position is below getCount, which never exceeds the list size, so this get stays
            // within range.
            SpinnerDataBean bean = list.get(position);
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.gridview_item_cartype, null);
                holder.mLinMain = (LinearLayout) convertView.findViewById(R.id.linMain);
                holder.mTextImage = (TextView) convertView.findViewById(R.id.txtImage);
                holder.mTextName = (TextView) convertView.findViewById(R.id.txtName);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.mTextName.setText(bean.getName());

            if (clickTemp == position) {
                // After a tap (isClickAll false), the toggle state recorded by setSeclection
                // decides. Tapping the already selected item clears it and the header shows
                // "全部".
                if (!isClickAll) {
                    if (cleared) {
                        holder.mLinMain.setBackgroundResource(R.drawable.radius_gridview_grey_share);
                        holder.mTextImage.setVisibility(View.GONE);
                        holder.mTextName.setTextColor(getResources().getColor(R.color.nav_textcolor_n));
                        txtView.setText("全部");
                    } else {
                        holder.mLinMain.setBackgroundResource(R.drawable.radius_gridview_white_share);
                        holder.mTextImage.setVisibility(View.VISIBLE);
                        holder.mTextName.setTextColor(getResources().getColor(R.color.red));
                        txtView.setText(bean.getName());
                    }
                } else {
                    // After a header click has rebuilt the adapter (isClickAll true), the stored
                    // position is always drawn as selected, whatever cleared holds.
                    holder.mLinMain.setBackgroundResource(R.drawable.radius_gridview_white_share);
                    holder.mTextImage.setVisibility(View.VISIBLE);
                    holder.mTextName.setTextColor(getResources().getColor(R.color.red));
                    txtView.setText(bean.getName());
                }

            } else {
                // Unselected items are only restyled. The header is written only when the selected
                // item is drawn, so a selection beyond the shown count leaves the header text
                // unchanged.
                holder.mLinMain.setBackgroundResource(R.drawable.radius_gridview_grey_share);
                holder.mTextImage.setVisibility(View.GONE);
                holder.mTextName.setTextColor(getResources().getColor(R.color.nav_textcolor_n));
            }

            return convertView;
        }

    }

    /**
     * All header and button clicks come through here. A header click first sets the header's
     * drawable from the current flag. It then rebuilds only that grid, with at most three items if
     * the grid was expanded and the whole list otherwise, and flips the flag.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.btn_cancel: // 取消按钮
                    MapReserveActivity.closeDrawerLayout();
                    break;
                case R.id.btn_commit: // 确定按钮
                    SubmitDate();
                    break;
                case R.id.txtSelectCarTypeName:
                    gridSelectAll(typeBool, txtSelectCarTypeName);
                    if (typeBool) {
                        initGridView(3, -1, -1, -1);
                        typeBool = false;
                    } else {
                        initGridView(0, -1, -1, -1);
                        typeBool = true;
                    }
                    // Set after initGridView so that, when the new adapter draws, getView shows
                    // the kept position as selected instead of applying the tap toggle; the next
                    // item tap clears it. Because it is a single field, it affects all four grids.
                    isClickAll = true;
                    break;
                case R.id.txtSelectSubjectName:
                    gridSelectAll(subBool, txtSelectSubjectName);
                    if (subBool) {
                        initGridView(-1, 3, -1, -1);
                        subBool = false;
                    } else {
                        initGridView(-1, 0, -1, -1);
                        subBool = true;
                    }
                    isClickAll = true;
                    break;
                case R.id.txtSelectAreaName:
                    gridSelectAll(areaBool, txtSelectAreaName);
                    if (areaBool) {
                        initGridView(-1, -1, 3, -1);
                        areaBool = false;
                    } else {
                        initGridView(-1, -1, 0, -1);
                        areaBool = true;
                    }
                    isClickAll = true;
                    break;
                case R.id.txtSelectBrandName:
                    gridSelectAll(brandBool, txtSelectBrandName);
                    if (brandBool) {
                        initGridView(-1, -1, -1, 3);
                        brandBool = false;
                    } else {
                        initGridView(-1, -1, -1, 0);
                        brandBool = true;
                    }
                    isClickAll = true;
                    break;
            }
        }
    };

    /**
     * getDateList replaces these lists whole. They are empty until that reply arrives, so a grid
     * built earlier shows no items.
     */
    List<SpinnerDataBean> areaList = new ArrayList<SpinnerDataBean>();
    List<SpinnerDataBean> brandList = new ArrayList<SpinnerDataBean>();
    List<SpinnerDataBean> carList = new ArrayList<SpinnerDataBean>();
    List<SpinnerDataBean> courseList = new ArrayList<SpinnerDataBean>();

    //提交预约信息
    public void SubmitDate() {
        // All four checks run, so each empty header shows its own message. Only text equal to ""
        // fails, so "全部" counts as a choice.
        boolean isCon = true;
        if (txtSelectCarTypeName.getText().toString().equals("")) {
            ShowMessage("请选择车型");
            isCon = false;
        }
        if (txtSelectSubjectName.getText().toString().equals("")) {
            ShowMessage("请选择课程");
            isCon = false;
        }
        if (txtSelectAreaName.getText().toString().equals("")) {
            ShowMessage("请选择片区");
            isCon = false;
        }
        if (txtSelectBrandName.getText().toString().equals("")) {
            ShowMessage("请选择品牌");
            isCon = false;
        }
        if (isCon) {
            getXYPoint();
        }
    }

    //判断定位是否有效,如果无效需要通过详细地址去转化经纬度
    public void getXYPoint() {
        //如果没有定位经纬度;需要通过详细地址转换经纬度
        if (lng == 0 || lat == 0) {
            // The reply is expected to hold result.location, with lng and lat as strings. The
            // parsed values go straight to getCoachInfo; the static lng and lat stay zero, so the
            // next commit geocodes again.
            MapUtils mUtils = new MapUtils();
            mUtils.getLoactionJson(mAddress, new IServiceCallBack() {
                @Override
                public void onLoading(long bytesWritten, long totalSize, boolean isUploading) {

                }

                @Override
                public void onComplete(int resultCode, JSONObject result) {
                    try {
                        if (result != null && result.has("result") && !result.isNull("result")) {
                            result = result.getJSONObject("result").getJSONObject("location");
                            // These locals shadow the static fields of the same names.
                            String lng = result.getString("lng");
                            String lat = result.getString("lat");
                            getCoachInfo(Double.parseDouble(lng), Double.parseDouble(lat));
                        } else {
                            ShowMessage("地址解析失败,请重新输入详细地址!");
                        }
                    } catch (Exception err) {
                        // Reached when location, lng or lat is missing or a value is not a number.
                        ShowMessage("解析地址错误");
                    }
                }
            });
        } else {
            getCoachInfo(lng, lat);
        }
    }

    //根据定位的经纬度搜索教练信息
    public void getCoachInfo(final double lng, final double lat) {
        String carName = txtSelectCarTypeName.getText().toString();
        String subName = txtSelectSubjectName.getText().toString();
        String areaName = txtSelectAreaName.getText().toString();
        String brandName = txtSelectBrandName.getText().toString();
        // Rewrites the static field in place: "<y>年<m>月<d>日/9点" becomes "<y>-<m>-<d>/9点", so ds[0]
        // is the date and ds[1] is "9点". Running this again on the rewritten text changes nothing,
        // so a repeated commit gives the same result.
        mDateTime = mDateTime.replace("年", "-").replace("月", "-").replace("日", "");
        final String ds[] = mDateTime.split("/");
        // Start hour plus duration: with ds[1] "9点" and mDateTimeHour "2H", this gives
        // "9:00-11:00", and datetime becomes the date, a space, then that range.
        String time = ds[1].replace("点", "") + ":00" + "-" + (Integer.parseInt(ds[1].replace("点", "")) + Integer.parseInt(mDateTimeHour.replace("H", ""))) + ":00";
        String datetime = ds[0] + " " + time;
        // Stripping the H leaves "2", which getAutomaticCoach receives. Because the line above
        // also strips H itself, a second call still adds correctly.
        mDateTimeHour = mDateTimeHour.replace("H", "");
        showLoading("正在为您匹配教练,请稍后...", false);
        // The coordinates are turned into strings by concatenation, so 113.5 is sent as "113.5".
        coachService.getAutomaticCoach(carName, subName, areaName, brandName, datetime, mDateTimeHour, currentCompanyId(), lng + "", lat + "", new IServiceCallBack() {
            @Override
            public void onLoading(long bytesWritten, long totalSize,
                                  boolean isUploading) {

            }

            @Override
            public void onComplete(int resultCode, JSONObject result) {
                try {
                    dismissLoading();
                    CoachBean mCoach = new CoachBean();
                    // Only resultCode 1 with a non-null result object counts as a match; any other
                    // reply shows the no-coach message.
                    if (resultCode == 1 && result.has("result") && !result.isNull("result")) {
                        mCoach = coachService.getCoachPJModelToJson(result.getJSONObject("result"));
                        if (mCoach != null) {
                            // The bean carries the pickup address, the date part, and the
                            // coordinates used for the search, which may be geocoded values rather
                            // than the static ones.
                            mCoach.setAddress(mAddress);
                            mCoach.setOrderDate(ds[0]);
                            mCoach.setLat(lat);
                            mCoach.setLng(lng);
                            //跳转教练预约信息页面
                            Intent intent = new Intent(getActivity(), ReserveAffirmActivity.class);
                            Bundle bundle = new Bundle();
                            // Stored under the key "Coach" as a Serializable extra.
                            bundle.putSerializable("Coach", mCoach);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            // The drawer is closed only on this success path, after the next
                            // screen has been started.
                            MapReserveActivity.closeDrawerLayout(); //关闭左侧提示面板
                        } else {
                            ShowMessage("解析教练员信息失败");
                        }
                    } else {
                        ShowMessage("没有匹配的教练员信息");
                    }
                } catch (Exception err) {

                }


            }
        });
    }

    private void getDateList() {
        // A new service instance is created for the request and for each list parse.
        new ReseverCoachService().getCarTypeBrandAreaCourse(currentCompanyId(), new IServiceCallBack() {
            @Override
            public void onLoading(long bytesWritten, long totalSize,
                                  boolean isUploading) {
            }

            @Override
            public void onComplete(int resultCode, JSONObject result) {
                try {
                    // resultCode -2 only dismisses the loading indicator; the lists keep their
                    // earlier contents.
                    if (resultCode == -2) {
                        dismissLoading();
                    } else {
                        if (result != null) {
                            // Each array uses its own id and name keys, so getPJJson is given the
                            // pair that matches that array.
                            areaList = new ReseverCoachService().getPJJson(result.getJSONObject("result").getJSONArray("Area"), "PartId", "PartName");
                            brandList = new ReseverCoachService().getPJJson(result.getJSONObject("result").getJSONArray("Pinpai"), "ListCode", "listname");
                            carList = new ReseverCoachService().getPJJson(result.getJSONObject("result").getJSONArray("CarType"), "Id", "Name");
                            courseList = new ReseverCoachService().getPJJson(result.getJSONObject("result").getJSONArray("Class"), "Id", "ClassName");
                        }
                    }
                    // Runs in both branches, so each grid shows at most three items from whatever
                    // lists are current. A JSONException from a missing key skips this call, and
                    // the grids are not built.
                    initGridView(3, 3, 3, 3);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shared by all four adapters: it is true from a header click until the next item tap in any
     * grid.
     */
    public boolean isClickAll = false;

}
