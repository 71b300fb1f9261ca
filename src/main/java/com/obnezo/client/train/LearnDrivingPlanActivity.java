/*
 * Shows a student's recommended driving plan as three swipeable pages with matching tabs, and lets
 * the student pick a different plan once. initView wires the views and listeners, then getDate
 * asks MipCaptureService for the survey. Its callback fills list, and initPageView then either
 * opens TimeSurveyActivity, shows the empty message, or fills the pages and calls showPlan. Plan
 * numbers run from 1 to 3 and map to pager pages 0 to 2 through showButton, which both tab clicks
 * and swipes go through and which keeps currentPlan in step with the shown page. UpdatePlan sends
 * the chosen plan with SurveyId, and returning from the survey screen reloads everything through
 * onActivityResult.
 */
package com.obnezo.client.train;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.LearnDrivingPlanBean;
import com.obnezo.client.train.Service.MipCaptureService;
import com.obnezo.client.train.Util.TimeSurveyUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LearnDrivingPlanActivity extends BaseActivity {
    Button btnNow;
    TextView txtSubjectName;
    ViewPager viewPager;
    LinearLayout mlayoutMain;
    LinearLayout mLinPlanOne, mLinPlanTwo, mLinPlanThree;
    Button mBtnPlanOne, mBtnPlanTwo, mBtnPlanThree;
    View mLineOne, mLineTwo, mLineThree;
    MipCaptureService mipService;
    PagerPlanAdapter pagerAdapter;
    LinearLayout mLayoutMsg;
    RelativeLayout mRelayoutMain;

    private View view1, view2, view3;
    private ImageView mImageViewOne, mImageViewTwo, mImageViewThree;
    private Button mBtnSelOne, mBtnSelTwo, mBtnSelThree;
    private TextView mTxtSchedualOne, mTxtSchedualTwo, mTxtSchedualThree;
    private List<View> viewList;
    /**
     * Survey record id passed to UpdateStuTimeSurvey; initPageView sets it from the first bean.
     */
    private int SurveyId = 0;
    /**
     * Nonzero once the plan has been changed, either as the server reports it or after a
     * successful UpdatePlan; UpdatePlan refuses to send anything while it is nonzero.
     */
    private int isUpdate = 0;
    /**
     * Plan number 1 to 3, not a page index; showButton converts it, so plan 2 shows page 1.
     */
    private int currentPlan = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_learn_driving_plan, "学车计划");
        mipService = new MipCaptureService();
        initView();

    }

    public void initView() {
        this.mRelayoutMain = (RelativeLayout) this.findViewById(R.id.re_layout_main);
        this.mLayoutMsg = (LinearLayout) this.findViewById(R.id.lay_msg);
        btnNow = (Button) this.findViewById(R.id.btnGo);
        btnNow.setOnClickListener(listener);
        txtSubjectName = (TextView) this.findViewById(R.id.txtSubjectName);
        txtSubjectName.setText(TimeSurveyUtil.getSubjectName(this.currentUser().getStuState()) + "学车计划推荐");
        viewList = new ArrayList<View>();
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        mlayoutMain = (LinearLayout) this.findViewById(R.id.layout_main);
        mLinPlanOne = (LinearLayout) this.findViewById(R.id.linPlanOne);
        mLinPlanTwo = (LinearLayout) this.findViewById(R.id.linPlanTwo);
        mLinPlanThree = (LinearLayout) this.findViewById(R.id.linPlanThree);
        mBtnPlanOne = (Button) this.findViewById(R.id.btnPlanOne);
        mBtnPlanTwo = (Button) this.findViewById(R.id.btnPlanTwo);
        mBtnPlanThree = (Button) this.findViewById(R.id.btnPlanThree);
        mBtnPlanOne.setOnClickListener(listener);
        mBtnPlanTwo.setOnClickListener(listener);
        mBtnPlanThree.setOnClickListener(listener);
        mLinPlanOne.setOnClickListener(listener);
        mLinPlanTwo.setOnClickListener(listener);
        mLinPlanThree.setOnClickListener(listener);
        mLineOne = (View) findViewById(R.id.lineOne);
        mLineTwo = (View) findViewById(R.id.lineTwo);
        mLineThree = (View) findViewById(R.id.lineThree);
        LayoutInflater flater = getLayoutInflater();
        view1 = flater.inflate(R.layout.page_learn_plan_item_one, null);
        mImageViewOne = (ImageView) view1.findViewById(R.id.imageViewOne);
        mBtnSelOne = (Button) view1.findViewById(R.id.btnSelOne);
        mTxtSchedualOne = (TextView) view1.findViewById(R.id.txtSchedualOne);

        view2 = flater.inflate(R.layout.page_learn_plan_item_two, null);
        mImageViewTwo = (ImageView) view2.findViewById(R.id.imageViewTwo);
        mBtnSelTwo = (Button) view2.findViewById(R.id.btnSelTwo);
        mTxtSchedualTwo = (TextView) view2.findViewById(R.id.txtSchedualTwo);
        view3 = flater.inflate(R.layout.page_learn_plan_item_three, null);
        mImageViewThree = (ImageView) view3.findViewById(R.id.imageViewThree);
        mBtnSelThree = (Button) view3.findViewById(R.id.btnSelThree);
        mTxtSchedualThree = (TextView) view3.findViewById(R.id.txtSchedualThree);

        mBtnSelOne.setOnClickListener(listener);
        mBtnSelTwo.setOnClickListener(listener);
        mBtnSelThree.setOnClickListener(listener);
        // 将要分页显示的View装入数组中
        viewList.add(view1);
        viewList.add(view2);
        viewList.add(view3);
        //获取数据
        getDate();
        // pagerAdapter is created here, and showPlan calls notifyDataSetChanged on it, so it must
        // exist before a survey result is shown.
        initViewPager();
    }

    /**
     * Beans parsed from the last survey response; it keeps its previous contents when a response
     * has no usable result.
     */
    List<LearnDrivingPlanBean> list = new ArrayList<LearnDrivingPlanBean>();
    /**
     * Lets the automatic redirect to the survey screen happen once per activity instance; later
     * results with no plan show the empty message instead.
     */
    boolean isFirst = true;

    public void getDate() {
        this.showLoading("请稍后,系统正在处理..", false);
        // State 1 means success; any other state, or an exception while parsing, only dismisses
        // the loading dialog and leaves the page as it was.
        mipService.ExistsStuTimeSurvey(this.currentUser().getStuId(), this.currentUser().getStuState(), new IServiceCallBack() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onComplete(int state, JSONObject data) {
                if (state == 1) {
                    try {
                        // A missing or JSON-null result skips parsing, so initPageView works on
                        // the list that was already there.
                        if (data.has("result")
                                && data.isNull("result") == false) {
                            list = mipService.GetStuTimeSurveyJsonToBean(data.getJSONArray("result"));
                        }
                        initPageView();

                    } catch (Exception ex) {
                        LearnDrivingPlanActivity.this.dismissLoading();
                    }
                } else {
                    LearnDrivingPlanActivity.this.dismissLoading();
                }
            }
        });
    }

    public void initPageView() {
        this.dismissLoading();
        if (list != null) {
            // A single bean with id 0 marks that the student has no plan yet.
            if (list.size() == 1 && list.get(0).getId() == 0) {
                //提示学车计划还没有
                if (isFirst) {
                    //即通過進去檢測調查
                    isFirst = false;
                    // The first time, opens the survey with request code 2017; onActivityResult
                    // reloads when it returns, and if there is still no plan the else branch shows
                    // the empty message.
                    Intent intent = new Intent(this, TimeSurveyActivity.class);
                    intent.putExtra("TimeSurevey", 1);
                    startActivityForResult(intent, 2017);
                } else {
                    //顯示空空如也
                    mRelayoutMain.setVisibility(View.GONE);
                    mLayoutMsg.setVisibility(View.VISIBLE);
                }

            } else {
                mLayoutMsg.setVisibility(View.GONE);
                mRelayoutMain.setVisibility(View.VISIBLE);
                // This default of 1 stays only when the list is empty; otherwise the first bean's
                // id replaces it.
                SurveyId = 1;
                if (list.size() > 0) {
                    LearnDrivingPlanBean bean = list.get(0);
                    // Each image depends on both the page number and the student's stage from
                    // currentUser.
                    mImageViewOne.setImageResource(TimeSurveyUtil.getImageID(1, this.currentUser().getStuState()));
                    mImageViewTwo.setImageResource(TimeSurveyUtil.getImageID(2, this.currentUser().getStuState()));
                    mImageViewThree.setImageResource(TimeSurveyUtil.getImageID(3, this.currentUser().getStuState()));
                    SurveyId = bean.getId();
                    isUpdate = bean.getIsUpdate();
                    // The server's schedule value becomes the highlighted plan; showPlan and
                    // showButton treat any value other than 1 or 2 as plan 3.
                    currentPlan = bean.getSchedual();
                    if (isUpdate != 0) {
                        this.mBtnSelOne.setVisibility(View.GONE);
                        this.mBtnSelTwo.setVisibility(View.GONE);
                        this.mBtnSelThree.setVisibility(View.GONE);
                    } else {
                        this.mBtnSelOne.setVisibility(View.VISIBLE);
                        this.mBtnSelTwo.setVisibility(View.VISIBLE);
                        this.mBtnSelThree.setVisibility(View.VISIBLE);
                    }
                    this.showPlan();
                    this.mlayoutMain.setVisibility(View.VISIBLE);

                }
            }
        }

    }

    public void showPlan() {
        // restartPlan first resets all three tabs to their text labels and shows every select
        // button, so only the branch below marks one plan.
        this.restartPlan();
        if (currentPlan == 1) {
            // The recommended plan's tab shows an icon instead of text, and its own select button
            // is hidden because that plan is already chosen.
            this.mBtnPlanOne.setBackgroundResource(R.drawable.icon_recommend_plan);
            this.mBtnPlanOne.setText("");
            mBtnSelOne.setVisibility(View.GONE);
        } else if (currentPlan == 2) {
            this.mBtnPlanTwo.setBackgroundResource(R.drawable.icon_recommend_plan);
            this.mBtnPlanTwo.setText("");
            mBtnSelTwo.setVisibility(View.GONE);
        } else {
            this.mBtnPlanThree.setBackgroundResource(R.drawable.icon_recommend_plan);
            this.mBtnPlanThree.setText("");
            mBtnSelThree.setVisibility(View.GONE);
        }
        // Any reflection failure is caught and printed, and showButton below still moves the
        // pager.
        try {
            Field f1 = viewPager.getClass().getField("mCurItem");
            f1.setAccessible(true);
            f1.setInt(viewPager, currentPlan);
        } catch (Exception e) {
            e.printStackTrace();
        }
        pagerAdapter.notifyDataSetChanged();
        // Passing false jumps to the page without a scroll animation.
        this.showButton(currentPlan, false);
    }

    // 初始化新页面的方法
    public void initViewPager() {
        pagerAdapter = new PagerPlanAdapter();
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);

        // 为viewpager设置监听器
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Converts the 0-based page to a plan number, so swiping to page 2 selects plan 3,
                // keeping the tab underline and currentPlan in step with swipes.
                showButton(position + 1, true);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });
    }

    public void showButton(int type, boolean isSlide) {
        // Stored before the pager moves, so a later showPlan from UpdatePlan marks the plan that
        // is shown now.
        currentPlan = type;
        restartBotton();
        if (type == 1) {
            mLineOne.setBackgroundResource(R.color.title);
            // When called from onPageSelected the page is already current, so setCurrentItem does
            // not select it again and the two paths do not loop.
            viewPager.setCurrentItem(0, isSlide);
        } else if (type == 2) {
            mLineTwo.setBackgroundResource(R.color.title);
            viewPager.setCurrentItem(1, isSlide);
        } else {
            mLineThree.setBackgroundResource(R.color.title);
            viewPager.setCurrentItem(2, isSlide);
        }
    }

    /**
     * One listener serves the start button, the three select buttons and the tabs; each tab's
     * button and its surrounding layout share a case, so a click on either selects the same plan.
     */
    View.OnClickListener listener = new View.OnClickListener() {


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnGo:
                    // Uses the same request code as the automatic redirect, so retaking the survey
                    // also reloads the plan.
                    Intent intent = new Intent(LearnDrivingPlanActivity.this, TimeSurveyActivity.class);
                    intent.putExtra("TimeSurevey", 1);
                    LearnDrivingPlanActivity.this.startActivityForResult(intent, 2017);
                    break;
                case R.id.btnSelOne:
                    UpdatePlan(1);
                    break;
                case R.id.btnSelTwo:
                    UpdatePlan(2);
                    break;
                case R.id.btnSelThree:
                    UpdatePlan(3);
                    break;
                case R.id.btnPlanOne:
                case R.id.linPlanOne:
                    showButton(1, true);
                    break;
                case R.id.btnPlanTwo:
                case R.id.linPlanTwo:
                    showButton(2, true);
                    break;
                case R.id.btnPlanThree:
                case R.id.linPlanThree:
                    showButton(3, true);
                    break;
                default:
                    break;
            }
        }
    };

    public void UpdatePlan(int schedual) {
        // Only one change is allowed: once the server or a local update has set isUpdate, the
        // request is never sent.
        if (isUpdate != 0) {
            this.ShowMessage("亲,您已修改过计划,不能再次修改.");
            return;
        }
        this.showLoading("正在为您更改计划,请稍后...", false);
        // schedual is the plan number 1 to 3 taken from the select button that was tapped.
        mipService.UpdateStuTimeSurvey(SurveyId, schedual, new IServiceCallBack() {

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onComplete(int state, JSONObject result) {
                try {
                    LearnDrivingPlanActivity.this.dismissLoading();
                    // On success the tabs are redrawn around currentPlan, the plan last chosen
                    // through showButton, and isUpdate then blocks further changes.
                    if (state == 1) {
                        LearnDrivingPlanActivity.this.ShowMessage("更新成功");
                        LearnDrivingPlanActivity.this.showPlan();
                        isUpdate = 1;
                    } else {
                        // On failure the server's msg text is shown; a missing msg throws, the
                        // exception is swallowed below, and nothing is shown.
                        LearnDrivingPlanActivity.this.ShowMessage(result.getString("msg"));
                    }

                } catch (Exception ex) {

                }
            }
        });
    }

    // 自定义适配器
    public class PagerPlanAdapter extends PagerAdapter {

        // 验证当前显示的View与instantiateItem返回的对象是否关联
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as its key, so comparing by identity is
            // enough.
            return arg0 == arg1;
        }

        // 获得当前页面数目
        @Override
        public int getCount() {
            // Three pages, since initView builds the views once and adds all three to viewList.
            return viewList.size();
        }

        /*
         * 作用就是移除View
         */
        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            // The same three view objects are reused, so removing and re-adding them keeps their
            // contents.
            view.removeView(viewList.get(position));
        }

		/*
		 * 将当前页面加入容器中，并返回该页面对象
		 */

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            view.addView(viewList.get(position));
            return viewList.get(position);
        }
    }

    /**
     * Gives every tab the unselected look; showPlan calls it before marking the current plan.
     */
    private void restartPlan() {
        this.mBtnSelOne.setVisibility(View.VISIBLE);
        this.mBtnSelTwo.setVisibility(View.VISIBLE);
        this.mBtnSelThree.setVisibility(View.VISIBLE);
        this.mBtnPlanOne.setBackgroundResource(getResources().getColor(R.color.transparent));
        this.mBtnPlanOne.setText("计划一");
        this.mBtnPlanTwo.setBackgroundResource(getResources().getColor(R.color.transparent));
        this.mBtnPlanTwo.setText("计划二");
        this.mBtnPlanThree.setBackgroundResource(getResources().getColor(R.color.transparent));
        this.mBtnPlanThree.setText("计划三");

    }

    /**
     * Clears all three underlines so that showButton can then colour only the active one.
     */
    private void restartBotton() {
        // 三个底部
        mLineOne.setBackgroundResource(getResources().getColor(R.color.transparent));
        mLineTwo.setBackgroundResource(getResources().getColor(R.color.transparent));
        mLineThree.setBackgroundResource(getResources().getColor(R.color.transparent));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any result code, including a cancelled survey.
        if (requestCode == 2017) {
            getDate();
        }
    }


}
