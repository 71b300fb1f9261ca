/*
 * Shows two swipeable pages of CoachEvaluateModel entries in a ViewPager, with two header tabs
 * that select a page and are restyled whenever the page changes, whether by a tap or a swipe. When
 * the handler receives GET_TRUE, initView builds the pages, showing listKE on the first page and
 * listKS on the second. Each outer row shows an entry's name above a nested ListView. That nested
 * list holds the entries from `list` whose type is "3" and whose fid equals the row's id. Each
 * nested list is given the full height of its children so that all of them show inside the row.
 */
package com.obnezo.client.train;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obnezo.client.train.Model.CoachEvaluateModel;

import java.util.ArrayList;
import java.util.List;

public class StandardContent extends BaseActivity{

	private final static int GET_TRUE = 1;
	private final static int GET_FALSE = 2;
	private TextView tv_kme;
	private TextView tv_kms;
	private ArrayList<View> pageview;
	private ViewPager viewPager;
	private ListView mListViewKC;
	private ListView mListViewKE;
	private TextView tv_subject;
	private AppAdapter mAdapter;
	/**
	 * listKE backs the first page and listKS the second, while `list` is the shared pool that
	 * every outer row searches for its children by id.
	 */
	private List<CoachEvaluateModel> listKE=new ArrayList<CoachEvaluateModel>();
	private List<CoachEvaluateModel> listKS=new ArrayList<CoachEvaluateModel>();
	private List<CoachEvaluateModel> list=new ArrayList<CoachEvaluateModel>();
	private String stuId = "";
	private String bzkTypeName = "";
	private int maxCount = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getIntent().getExtras();
		
		setContentView(R.layout.standard_content,"标准化内容");
		tv_kme=(TextView) findViewById(R.id.tv_kme);
		tv_kms=(TextView) findViewById(R.id.tv_kms);
		viewPager=(ViewPager) findViewById(R.id.viewPager);
		
		GetData();
		
		// Uses the same colours and backgrounds as case 0 of onPageSelected, so the tabs look the
		// same whether page 0 was reached by a tap or a swipe.
		tv_kme.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
				tv_kme.setTextColor(StandardContent.this.getResources().getColor(R.color.titleblue));
				tv_kms.setTextColor(StandardContent.this.getResources().getColor(R.color.commo_text_color));
				tv_kme.setBackgroundResource(R.drawable.border_bottom_blue);
				tv_kms.setBackgroundResource(R.drawable.border_bottom);
			}
		});
		
		tv_kms.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
				tv_kme.setTextColor(StandardContent.this.getResources().getColor(R.color.commo_text_color));
				tv_kms.setTextColor(StandardContent.this.getResources().getColor(R.color.titleblue));
				tv_kme.setBackgroundResource(R.drawable.border_bottom);
				tv_kms.setBackgroundResource(R.drawable.border_bottom_blue);
			}
		});
	}
	
	private void initView() {
		LayoutInflater inflater = getLayoutInflater();
		// Both pages inflate the same layout, so each has its own ListView with id standard_ke,
		// which is looked up separately in view1 and in view2.
		View view1 = inflater.inflate(R.layout.standard_content_viewpager, null);
		View view2 = inflater.inflate(R.layout.standard_content_viewpager, null);

		// 创建一个view集合
		pageview = new ArrayList<View>();
		// 添加view
		pageview.add(view1);
		pageview.add(view2);

		// AppPagerAdapter reads pageview, so both views are added before the adapter is attached.
		AppPagerAdapter appPagerAdapter = new AppPagerAdapter();
		viewPager.setAdapter(appPagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		ListView listView1 = (ListView) view1.findViewById(R.id.standard_ke);
		ListView listView2 = (ListView) view2.findViewById(R.id.standard_ke);
		AppAdapter app1 = new AppAdapter(listKE);
		listView1.setAdapter(app1);
		AppAdapter app2 = new AppAdapter(listKS);
		listView2.setAdapter(app2);
		
	}
	
	public void GetData() {
		
	}
	
	/**
	 * GET_TRUE builds the pages, while any other message, GET_FALSE included, skips that step.
	 * Every message dismisses the loading indicator.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_TRUE:
				initView();
				break;
			default:
				break;
			}
			StandardContent.this.dismissLoading();
			
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Sets the ListView's height to the sum of its rows plus the dividers between them. For
	 * example, 3 rows of 40px with a 1px divider give 120 + 1 × 2 = 122. Returns without change
	 * when there is no adapter.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {   
        // 获取ListView对应的Adapter   
        ListAdapter listAdapter = listView.getAdapter();    
        if (listAdapter == null) {   
            return;   
        }   
   
        int totalHeight = 0;   
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目   
            // Passing a null convertView makes the adapter create a fresh row to measure.
            // measure(0, 0) uses an UNSPECIFIED spec, so each row reports its natural height.
            View listItem = listAdapter.getView(i, null, listView);   
            listItem.measure(0, 0); // 计算子项View 的宽高   
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度   
        }   
   
        ViewGroup.LayoutParams params = listView.getLayoutParams();    
        // listView.getDividerHeight()获取子项间分隔符占用的高度   
        // params.height最后得到整个ListView完整显示需要的高度   
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));   
        listView.setLayoutParams(params);   
    }

	/**
	 * The holder stores itself as the view's tag, and both getView methods read it back from the
	 * tag on reused rows.
	 */
	class ViewHolder {
		TextView tv_name;
		ListView listView;

		public ViewHolder(View view) {
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			listView = (ListView) view.findViewById(R.id.standard_ke);
			view.setTag(this);
		}
	}

	/**
	 * Keeps the list reference it is given rather than a copy, so it shows whatever listKE or
	 * listKS holds when rows are drawn.
	 */
	class AppAdapter extends BaseAdapter {

		private List<CoachEvaluateModel> itemList;

		public AppAdapter(List<CoachEvaluateModel> list) {
			itemList = list;
		}

		public int getCount() {
			return itemList.size();
		}

		public Object getItem(int position) {
			return itemList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.standard_km, null);
				new ViewHolder(convertView);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			// Linear scan of the whole pool for each bound row. For example, a row with id "7"
			// collects every entry in `list` whose type is "3" and whose fid is "7".
			final CoachEvaluateModel ts = itemList.get(position);
			holder.tv_name.setText(ts.getName());
			List<CoachEvaluateModel> mlist=new ArrayList<CoachEvaluateModel>();
			String stringId=ts.getId();
			for(int i=0;i<list.size();i++)
			{
				list.get(i).getFid();
				if("3".equals(list.get(i).getType())&&stringId.equals(list.get(i).getFid()))
				{
					mlist.add(list.get(i));
				}
			}
			// A new child adapter is built on every bind, which replaces the one left on a
			// recycled row from its previous position.
			AppAdapterKE app=new AppAdapterKE(mlist);
			holder.listView.setAdapter(app);
			// Runs after setAdapter because the helper measures through the adapter. Without it,
			// the nested list would not grow to show all of its children.
			setListViewHeightBasedOnChildren(holder.listView);
			return convertView;
		}
	}
	
	class ViewHolderItem {
		TextView tv_content;

		public ViewHolderItem(View view) {
			tv_content = (TextView) view.findViewById(R.id.tv_content);
			view.setTag(this);
		}
	}
	
	/**
	 * Flat adapter for the child entries, showing one text line with the name of each entry.
	 */
	class AppAdapterKE extends BaseAdapter {

		private List<CoachEvaluateModel> iList;

		public AppAdapterKE(List<CoachEvaluateModel> list) {
			iList = list;
		}

		public int getCount() {
			return iList.size();
		}

		public Object getItem(int position) {
			return iList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.standard_km_item, null);
				new ViewHolderItem(convertView);
			}
			ViewHolderItem holder = (ViewHolderItem) convertView.getTag();

			final CoachEvaluateModel ts = iList.get(position);
			holder.tv_content.setText(ts.getName());
			return convertView;
		}
	}
	
	
	/**
	 * The pager's pages are the fixed views in pageview. instantiateItem returns the view itself
	 * as the page key, which matches the identity check in isViewFromObject. destroyItem detaches
	 * the view, but pageview still holds it, so it can be attached again later.
	 */
	class AppPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageview.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageview.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageview.get(position));
			return pageview.get(position);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Page 0 and page 1 restyle the tabs just as the tab clicks do. No other position has a
		 * case, because initView creates only two pages.
		 */
		@Override
		public void onPageSelected(int arg0) {
			switch (arg0) {
			case 0:
				viewPager.setCurrentItem(0);
				tv_kme.setTextColor(StandardContent.this.getResources().getColor(R.color.titleblue));
				tv_kms.setTextColor(StandardContent.this.getResources().getColor(R.color.commo_text_color));
				tv_kme.setBackgroundResource(R.drawable.border_bottom_blue);
				tv_kms.setBackgroundResource(R.drawable.border_bottom);
				break;
			case 1:
				viewPager.setCurrentItem(1);
				tv_kme.setTextColor(StandardContent.this.getResources().getColor(R.color.commo_text_color));
				tv_kms.setTextColor(StandardContent.this.getResources().getColor(R.color.titleblue));
				tv_kme.setBackgroundResource(R.drawable.border_bottom);
				tv_kms.setBackgroundResource(R.drawable.border_bottom_blue);
				break;
			}
		}
	}
}
