/*
 * Shows a home screen filled with fixed in-code data: onCreate records the first start, loads five
 * coaches, two products and two student comments into in-memory lists, and only then binds buttons
 * and lists in initiatize. ProductAdapter and StudentAdapter read proList and stuList, and each
 * keeps its inflated rows in proMap or stuMap by position, ignoring convertView. A single click
 * listener handles the buttons, and onBackPressed needs two presses within waitTime to close the
 * screen.
 */
package com.obnezo.client.train;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnezo.client.train.Adapter.MainAreaCoachListAdapter;
import com.obnezo.client.train.Model.CoachBean;
import com.obnezo.client.train.Model.ProductBean;
import com.obnezo.client.train.Model.StudentBean;
import com.obnezo.client.train.Service.LocalConfigService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//过渡首页
public class MainLooseActivity extends BaseActivity {
	
	private LinearLayout lin_btn_flow;
	private LinearLayout lin_btn_applynotice;			//报名须知
	private LinearLayout lin_btn_price;					//招生简章
	private LinearLayout lin_btn_lineapply;				//网上报名
	private LinearLayout lin_btn_point;					//学时查询
	private LinearLayout lin_btn_exam;					//在线约考
	private LinearLayout lin_btn_cycle;					//约车
	private LinearLayout lin_btn_mass;					//教练
	
	private ListView lv_coachlist;
	private ListView lv_classlist;
	private ListView lv_stulist;
	
	MainAreaCoachListAdapter coachAdapter;
	ProductAdapter productAdapter;
	StudentAdapter studentAdapter;
	
	/**
	 * Filled once in onCreate; ProductAdapter and StudentAdapter read proList and stuList directly
	 * rather than keeping their own copies.
	 */
	List<CoachBean>   coachList=new ArrayList<CoachBean>();
	List<ProductBean> proList=new ArrayList<ProductBean>();
	List<StudentBean> stuList=new ArrayList<StudentBean>();
	
	/**
	 * Row caches for the two adapters, keyed by position; once a position is cached, that view is
	 * returned on every later getView call.
	 */
	Map<Integer,View>  proMap=new HashMap<Integer, View>();
	Map<Integer,View>   stuMap=new HashMap<Integer, View>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.page_mainloose,"首页");
		//初始化设置
		LocalConfigService lsc=new LocalConfigService();
		lsc.UpdateFirstStart();
	   // 获取教练数据
		loadCoachList();
		// The lists are filled before initiatize so the adapters report their full counts as soon
		// as they are attached.
		loadProductData();
		loadStuData();

		//初始化控件
		initiatize();
	}
	
	private void initiatize() {
		lin_btn_flow =(LinearLayout)findViewById(R.id.lin_btn_flow);
		lin_btn_flow.setOnClickListener(listener);
		lin_btn_applynotice = (LinearLayout)findViewById(R.id.lin_btn_applynotice);
		lin_btn_applynotice.setOnClickListener(listener);
		lin_btn_price = (LinearLayout)findViewById(R.id.lin_btn_price);
		lin_btn_price.setOnClickListener(listener);
		lin_btn_lineapply= (LinearLayout)findViewById(R.id.lin_btn_lineapply);
		lin_btn_lineapply.setOnClickListener(listener);
		lin_btn_point= (LinearLayout)findViewById(R.id.lin_btn_point);
		lin_btn_point.setOnClickListener(listener);
		lin_btn_exam= (LinearLayout)findViewById(R.id.lin_btn_exam);
		lin_btn_exam.setOnClickListener(listener);
		lin_btn_cycle= (LinearLayout)findViewById(R.id.lin_btn_cycle);
		lin_btn_cycle.setOnClickListener(listener);
		lin_btn_mass =(LinearLayout)findViewById(R.id.lin_btn_mass);
		lin_btn_mass.setOnClickListener(listener);
		
		lv_coachlist=(ListView)findViewById(R.id.lv_coachlist);
		lv_classlist=(ListView)findViewById(R.id.lv_classlist);
		lv_stulist =(ListView)findViewById(R.id.lv_stulist);
		
		productAdapter=new ProductAdapter(MainLooseActivity.this);
		studentAdapter=new StudentAdapter(MainLooseActivity.this);
		
		lv_coachlist.setAdapter(coachAdapter);
		lv_classlist.setAdapter(productAdapter);
		lv_stulist.setAdapter(studentAdapter);
		
	}
	
	private void loadCoachList(){
		// Makes five coaches: for i from 0 to 4 the name suffix runs 1 to 5, the current count 245
		// to 249, the stock count 266 to 270 and the level 1 to 5.
		for(int i=0;i<5;i++){
			CoachBean coach=new CoachBean();
			coach.setName("张某某"+(i+1));
			coach.setCurNum(i+245);
			coach.setStockNum(i+266);
			coach.setLevel(i+1);
			
			coachList.add(coach);
		}
	}
	
	private void loadProductData(){
		ProductBean pro=new ProductBean();
		pro.setBroNum(1120);
		pro.setBuyNum(1024);
		// The image is stored as a decimal string that ProductAdapter later parses with
		// Integer.parseInt and passes to getDrawable as a resource id.
		pro.setProImage("2130838058");
		pro.setProName("为您制定个性化学车培训计划，考前适应场地并实行针对性强化训练");
		proList.add(pro);
		
		ProductBean pro1=new ProductBean();
		pro1.setBroNum(980);
		pro1.setBuyNum(880);
		pro1.setProImage("2130838059");
		pro1.setProName("安全驾驶意识强、关注服务细节的社会人士");
		proList.add(pro1);
	}
	private void loadStuData(){
		StudentBean student=new StudentBean();
		student.setContent("示范学苑, 无微不至");
		// As with products, the head image is a numeric string that is parsed into a drawable
		// resource id when the row is built.
		student.setImageHead("2130837623");
		stuList.add(student);
		
		StudentBean student1=new StudentBean();
		student1.setContent("示范学苑, 服务周到, 教练非常有耐心,非常好好好好");
		student1.setImageHead("2130837624");
		stuList.add(student1);
	}
	
	
	/**
	 * Only two ids are handled: the flow button starts MainActivity for a result, and the online
	 * apply button starts UserLoginActivity only when currentUser() is null; clicks on the other
	 * registered buttons match no case and do nothing.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		Intent intent;		
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.lin_btn_flow:
					intent=new Intent(MainLooseActivity.this, MainActivity.class);
					MainLooseActivity.this.startActivityForResult(intent, 9001);
					break;
				case R.id.lin_btn_lineapply:
					if(currentUser()==null){
						intent=new Intent(MainLooseActivity.this,UserLoginActivity.class);
						MainLooseActivity.this.startActivityForResult(intent, 9001);
					}
					break;
				}
			}
			
	};
	
	/**
	 * waitTime is the window in milliseconds for the second back press; touchTime holds the time
	 * of the last press that showed the prompt.
	 */
	long waitTime = 3000;
	long touchTime = 0;
	/**
	 * ismainfinish stops finish() from being called again by further presses inside the same
	 * window after the first exit.
	 */
	boolean ismainfinish=true;

	@Override
	public void onBackPressed() {
		long currentTime = System.currentTimeMillis();
		// Example: a press at 10000 ms with touchTime 0 shows the prompt and sets touchTime to
		// 10000; a press at 11500 ms is within 3000 ms and finishes, while a press at 14000 ms
		// would show the prompt again.
		if ((currentTime - touchTime) >= waitTime) {
			ShowMessage("再按一次退出");
			ismainfinish=true;
			touchTime = currentTime;
		} else {
			if(ismainfinish){
				ismainfinish=false;
				finish();
			}
		}
	}
	
	//产品列表
	private class ProductAdapter extends BaseAdapter  {
		Context mContext;
		public ProductAdapter(Context ctx){
			mContext=ctx;
		}
		
		@Override
		public int getCount() {
			return proList.size();
		}

		@Override
		public Object getItem(int position) {
			return proList.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			return proList.get(position).getId();
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			// Rows are built once per position; the cached view is returned even when the list
			// offers convertView, so the product fields shown are the ones read on first build.
			if (proMap.get(position) != null) {
				view = proMap.get(position);
			} else {
				LayoutInflater layoutInflater = LayoutInflater.from(mContext);
				view = layoutInflater.inflate(R.layout.page_main_class_item,null);
				
				ImageView  imgName=(ImageView)view.findViewById(R.id.img_name);
				TextView  txtName=(TextView)view.findViewById(R.id.txt_name);
				TextView txtBroNum = (TextView) view.findViewById(R.id.txt_broNum);
				TextView txtBuyNum = (TextView) view.findViewById(R.id.txt_buyNum);

				
				ProductBean product=proList.get(position);
				// Integer.parseInt throws NumberFormatException if proImage is not a decimal
				// number, and getDrawable throws Resources.NotFoundException if the number is not
				// a drawable resource id.
				imgName.setImageDrawable(getResources().getDrawable(Integer.parseInt(product.getProImage())));
				txtName.setText(product.getProName());
				// Appending an empty string turns the int counts into text; passing the int itself
				// to setText would be read as a string resource id.
				txtBroNum.setText(product.getBroNum()+"");
				txtBuyNum.setText(product.getBuyNum()+"");
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Toast.makeText(context, "此功能正在开发中", Toast.LENGTH_SHORT).show();
					}
				});
				proMap.put(position, view);
			}
			return view;
		}
	}
	
	private class StudentAdapter  extends BaseAdapter  {
		Context mContext;
		public StudentAdapter(Context ctx){
			mContext=ctx;
		}
		
		@Override
		public int getCount() {
			return stuList.size();
		}

		@Override
		public Object getItem(int position) {
			return stuList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return stuList.get(position).getId();
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			View view = null;
			// Uses the same per-position caching as ProductAdapter: convertView is ignored and
			// each row is inflated once.
			if (stuMap.get(position) != null) {
				view = stuMap.get(position);
			} else {
				LayoutInflater layoutInflater = LayoutInflater.from(mContext);
				view = layoutInflater.inflate(R.layout.page_main_stu_item,null);
				//style1
				LinearLayout lin1=(LinearLayout)view.findViewById(R.id.lin_panel1);
				//style2
				LinearLayout lin2=(LinearLayout)view.findViewById(R.id.lin_panel2);
				
				
				ImageView  imgName1=(ImageView)view.findViewById(R.id.img_head);
				ImageView  imgName2=(ImageView)view.findViewById(R.id.img_head2);
				
				TextView txtContent1 = (TextView) view.findViewById(R.id.txt_content);
				TextView txtContent2 = (TextView) view.findViewById(R.id.txt_content2);
				
				
			   StudentBean student =stuList.get(position);
				// txtContent2 gets the content on every row, though lin_panel2 is visible only for
				// odd positions.
				txtContent2.setText(student.getContent());
				// Rows alternate layouts: even positions such as 0 show lin_panel1 with its own
				// text and head image, and odd positions such as 1 show lin_panel2 and hide the
				// other panel.
				if(position%2==0){
					lin1.setVisibility(View.VISIBLE);
					lin2.setVisibility(View.GONE);
					txtContent1.setText(student.getContent());
					imgName1.setImageDrawable(getResources().getDrawable(Integer.parseInt(student.getImageHead())));
				}
				else{
					lin2.setVisibility(View.VISIBLE);
					lin1.setVisibility(View.GONE);
					imgName2.setImageDrawable(getResources().getDrawable(Integer.parseInt(student.getImageHead())));
				}
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Toast.makeText(context, "此功能正在开发中", Toast.LENGTH_SHORT).show();
					}
				});
				stuMap.put(position, view);
			}
			return view;
		}
	}
	
	
}
