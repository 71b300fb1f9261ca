/*
 * Runs the online enrolment form: onCreate builds the BasicInfoService and calls initiatiz, which
 * binds the views and then branches on whether currentCompanyId() is "2". For company "2" it hides
 * the extra panel and the site row and fills only the area spinner, from loadTownship. For any
 * other company it fills the spinners with placeholders and then replaces them as loadClass,
 * loadAreaOrgan and loadDeptOrgan return; choosing an area starts a new site load. The submit
 * button uses the same test to choose AddDGDate or AddData. Each of those runs CheckData, shows a
 * loading dialog, and closes the activity once the service callback reports state 1.
 */
package com.obnezo.client.train;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.DeptOrganBean;
import com.obnezo.client.train.Model.SpinnerDataBean;
import com.obnezo.client.train.Service.BasicInfoService;
import com.obnezo.client.train.Util.CustomerSpinner;
import com.obnezo.client.train.Util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Every spinner here is a CustomerSpinner holding SpinnerDataBean items, and the submit code casts
 * getSelectedItem() to that type.
 */
public class ApplyOnlineActivity extends BaseActivity{

	private TextView  txt_applyLog, txt_service;
	private LinearLayout mlinPanel, lin_deptOrganName;
	private Button btn_commit;

	private EditText edt_userName, edt_company, edt_number, edt_telPhone, edt_mobile, edt_remark;
	private CustomerSpinner spr_className, spr_areaOrganName, spr_deptOrganName, spr_sex, spr_numType;
	
	/**
	 * Holds this activity and is used as the Context for every ArrayAdapter built below.
	 */
	private Context mContext;
	
	/**
	 * Shared by every loader and both submit methods. onCreate creates it before initiatiz,
	 * because initiatiz starts network loads through it.
	 */
	BasicInfoService service ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This two-argument setContentView comes from BaseActivity and also takes a page title.
		setContentView(R.layout.page_applyonline, "预约报名");
		mContext 	= 	this;		
		service		=	new BasicInfoService();
		initiatiz();
	}
	
	public void initiatiz(){
		mlinPanel	= 	(LinearLayout)findViewById(R.id.lin_hidePanel);
		lin_deptOrganName = (LinearLayout)findViewById(R.id.lin_deptOrganName);
		edt_userName = (EditText)findViewById(R.id.edt_userName);
		spr_sex 	 =	(CustomerSpinner)findViewById(R.id.spr_sex);
		spr_numType  = 	(CustomerSpinner)findViewById(R.id.spr_numType);
		edt_number	 =	(EditText)findViewById(R.id.edt_number);
		edt_telPhone = 	(EditText)findViewById(R.id.edt_telPhone);
		edt_mobile	 =	(EditText)findViewById(R.id.edt_mobile);
		spr_className= 	(CustomerSpinner)findViewById(R.id.spr_className);
		edt_company	 =	(EditText)findViewById(R.id.edt_company);
		// This only pre-fills the field. AddData sends getCurrentDrivingName() as the company
		// name, not the text in this field.
		edt_company.setText(getCurrentDrivingName());
		spr_areaOrganName = (CustomerSpinner)findViewById(R.id.spr_areaOrganName);
		spr_deptOrganName = (CustomerSpinner)findViewById(R.id.spr_deptOrganName);
		edt_remark	 	  = (EditText)findViewById(R.id.edt_remark);

		txt_applyLog = (TextView)findViewById(R.id.txt_applyLog);
		// setFlags replaces all paint flags with the underline flag alone, so the links lose any
		// flags the paint had before.
		txt_applyLog.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txt_applyLog.setOnClickListener(listener);
		
		txt_service = (TextView)findViewById(R.id.txt_service);
		txt_service.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txt_service.setOnClickListener(listener);
		
		btn_commit = (Button)findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {				
				// The same company test as in initiatiz, so the submit path always matches the way
				// the form was built.
				if( currentCompanyId().equals("2")){
					AddDGDate();
				}else{
					AddData() ;
				}
			}
		});
		
		// Both branches load the sex list, because both submit methods read spr_sex.
		loadSex();

		// Company "2" uses a shorter form: name, sex, mobile, area and remark. Its area spinner is
		// filled from the township list, and it has no site spinner.
		if( currentCompanyId().equals("2")){
			mlinPanel.setVisibility(View.GONE);
			lin_deptOrganName.setVisibility(View.GONE) ;
			loadTownship();
		}else{
			loadNumType();
			// initData gives the class, area and site spinners a placeholder item right away, so
			// getSelectedItem() is not null before loadClass and loadAreaOrgan return and replace
			// the lists.
			initData();
			loadClass();
			loadAreaOrgan();
		}
	}
	
	/**
	 * Shared by the two underlined links. Both open CarFlowActivity and differ only in the
	 * PageType extra: "3" for the apply log and "2" for the service link.
	 */
	OnClickListener listener = new OnClickListener (){

		@Override
		public void onClick(View v) {
			Intent intent	= null;
			Bundle bundle	= null;
			switch(v.getId()){
			case R.id.txt_applyLog:
				intent	= new Intent(ApplyOnlineActivity.this, CarFlowActivity.class);
				bundle	= new Bundle();
				bundle.putString("PageType", "3");
				break;
			case R.id.txt_service:
				intent	= new Intent(ApplyOnlineActivity.this, CarFlowActivity.class);
				bundle	= new Bundle();
				bundle.putString("PageType", "2");
				break;
			}
			intent.putExtras(bundle);
            startActivity(intent);
		}
		
	};

	/**
	 * Each placeholder has id "-1". The site placeholder stays until a loadDeptOrgan callback
	 * replaces it.
	 */
	public void initData(){
		List<SpinnerDataBean> comList = new ArrayList<SpinnerDataBean>();
		SpinnerDataBean bean = new SpinnerDataBean("-1", "请选择班别");
		comList.add(bean);		
		initClassSpinner(comList);
		
		comList = new ArrayList<SpinnerDataBean>();
		bean = new SpinnerDataBean("-1", "请选择片区");
		comList.add(bean);
		initAreaOrgan(comList);
		
		comList = new ArrayList<SpinnerDataBean>();
		bean = new SpinnerDataBean("-1", "请选择场点");
		comList.add(bean);
		initDeptOrgan(comList);
	}
	/**
	 * 增加预约记录
	 */
	public void AddData(){
		String stuName			= edt_userName.getText().toString();
		// Sex is sent by its display name, while the document type just below is sent by its id
		// ("1" or "2" from loadNumType).
		String sex				= ((SpinnerDataBean)spr_sex.getSelectedItem()).getName();
		String docType			= ((SpinnerDataBean)spr_numType.getSelectedItem()).getID();
		String idNumber			= edt_number.getText().toString();	
		String telPhone			= edt_telPhone.getText().toString();
		String mobile			= edt_mobile.getText().toString();
		String companyId		= currentCompanyId();
		String companyName		= getCurrentDrivingName();
		String className		= ((SpinnerDataBean)spr_className.getSelectedItem()).getName(); //banjiName
		String areaOrganId		= ((SpinnerDataBean)spr_areaOrganName.getSelectedItem()).getID();
		String areaOrganName	= ((SpinnerDataBean)spr_areaOrganName.getSelectedItem()).getName();
		String deptOrganId		= ((SpinnerDataBean)spr_deptOrganName.getSelectedItem()).getID();
		String deptOrganName	= ((SpinnerDataBean)spr_deptOrganName.getSelectedItem()).getName();		
		String remark			= edt_remark.getText().toString();
		// CheckData takes the class, area and site ids but tests none of them, so a placeholder
		// choice such as id "-1" can still be submitted.
		if( CheckData(stuName, idNumber, telPhone,  mobile, companyId, className, areaOrganId, deptOrganId) ){
			showLoading("正在提交数据,请稍后...", false);
			service.AddAppOnlineStudent(stuName, sex, docType, idNumber, telPhone, mobile, className, companyId, 
					companyName, areaOrganId, areaOrganName, deptOrganId, deptOrganName, remark,  getCurrentLoginName(), new IServiceCallBack(){

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							
						}

						@Override
						public void onComplete(int state, JSONObject result) {
							dismissLoading();
							try{
								if( state == 1 ){									
									ShowMessage("报名成功");
									finish();
								}else{
									if( result != null && result.has("msg") ){
										ShowMessage(result.getString("msg"));
									}
								}				
							}catch(Exception e ){}
						}

					});
		}
	}
	
	/**
	 * Submit path used only when the company id is "2". It sends fewer fields and no site.
	 */
	private void  AddDGDate(){
		// 学员姓名、性别、手机号码、片区名称、备注说明
		if( spr_areaOrganName.getSelectedItem() == null ){
			ShowMessage("正在加载数据,请稍后...");
			return;
		}
		String stuName			= edt_userName.getText().toString();
		String sex				= ((SpinnerDataBean)spr_sex.getSelectedItem()).getName();
		String mobile			= edt_mobile.getText().toString();
		String areaOrganId		= ((SpinnerDataBean)spr_areaOrganName.getSelectedItem()).getID();
		String areaOrganName	= ((SpinnerDataBean)spr_areaOrganName.getSelectedItem()).getName();				
		String remark			= edt_remark.getText().toString();
		// Empty strings fill the fields this form lacks. The id-number rule in CheckData is
		// skipped because the company is "2" here, so only the name and mobile are checked.
		if( CheckData(stuName, "", "", mobile, "", "", areaOrganId, "") ){
			showLoading("正在提交数据,请稍后...", false);
			// This service call takes the area name but not the area id.
			service.AddAppOnlineDGStudent(stuName, sex, mobile, areaOrganName, remark, getCurrentLoginName(), new IServiceCallBack(){
						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {					
						}

						@Override
						public void onComplete(int state, JSONObject result) {
							dismissLoading();
							try{
								if( state == 1 ){									
									ShowMessage("报名成功");
									finish();
								}else{
									if( result != null && result.has("msg") ){
										ShowMessage(result.getString("msg"));
									}
								}				
							}catch(Exception e ){}
						}

					});
		}
	}
	/**
	 * 验证提交数据是否合法
	 */
	public boolean CheckData(String stuName, String idNumber, String telPhone, String mobile, String companyId, 
			 String className, String areaId, String deptId){
		// The rules run in order and only the first failure is shown. For example, an empty name
		// gives the empty-name message and returns false without checking the mobile or id number.
		// Both Util checks run before the branches, even when the value is empty.
		boolean reValue = false;
		boolean isMobile = Util.isMobileNO(mobile);
		boolean isNumber = Util.isCardNo(idNumber);
		if( stuName == null || stuName.equals("")){
			ShowMessage("学员姓名不能为空"); 
 		}else if( Util.isNumber(stuName)){
			ShowMessage("学员姓名不合法"); 
 		}else if(mobile == null || mobile.equals("") || !isMobile ){
			ShowMessage("手机号码输入有误");
 		}else if( !currentCompanyId().equals("2") && (idNumber == null || idNumber.equals("") || !isNumber)){
 			ShowMessage("证件号码不合法");
 		}else{
 			reValue= true;
 		}
		return reValue;
	}
	
	/**
	 * Fills the area spinner for company "2". The list is read from result.result.ds.
	 */
	public void loadTownship(){
		service.GetTownShipList(new IServiceCallBack(){
			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {				
			}

			@Override
			public void onComplete(int state, JSONObject result) {
				List<SpinnerDataBean> townList =  new ArrayList<SpinnerDataBean>();
				try{
					if( result != null ){
						// getJSONObject throws if there is no "result" object. The catch below
						// then leaves townList empty, so the one-entry fallback list with id "1"
						// is used.
						if( result.getJSONObject("result").has("ds")){
							townList = service.GetTownShipJsonToObject(result.getJSONObject("result").getJSONArray("ds"));							
						}
					}					
				}catch(Exception e ){					
					e.printStackTrace();
				}
				if( townList == null || townList.size() <= 0 ){
					townList 	= 	new ArrayList<SpinnerDataBean>();
					SpinnerDataBean bean = new SpinnerDataBean("1", "麻涌镇");
					townList.add(bean);
				}
				initAreaOrgan(townList);
			}
			
		});		
	}
	/**
	 * 加载性别列表
	 */
	public void loadSex(){
		// Ids "1" and "2" are stored, but the submit methods send getName(), the display text.
		List<SpinnerDataBean> sexList = new ArrayList<SpinnerDataBean>();
		SpinnerDataBean bean =  new SpinnerDataBean("1", "男");
		sexList.add(bean);
		bean =  new SpinnerDataBean("2", "女");
		sexList.add(bean);
		spr_sex.setList(sexList);
		
		ArrayAdapter<SpinnerDataBean> sexAdapter = new ArrayAdapter<SpinnerDataBean>(mContext, R.layout.page_spinner_item,sexList);
		spr_sex.setAdapter(sexAdapter);
		spr_sex.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {				
			}
		});
	}
	/**
	 * 加载身份证类型列表(居民身份证、港澳台身份证)
	 */
	public void loadNumType(){
		// The id chosen here is sent as docType in AddData. Only the non-"2" form shows this
		// spinner.
		List<SpinnerDataBean> numList = new ArrayList<SpinnerDataBean>();
		SpinnerDataBean bean =  new SpinnerDataBean("1", "大陆身份证");
		numList.add(bean);
		bean =  new SpinnerDataBean("2", "港澳台身份证");
		numList.add(bean);
		spr_numType.setList(numList);
		
		ArrayAdapter<SpinnerDataBean> sexAdapter = new ArrayAdapter<SpinnerDataBean>(mContext, R.layout.page_spinner_item,numList);
		spr_numType.setAdapter(sexAdapter);
		spr_numType.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {				
			}
		});
	}
	
	/**
	 * 加载班别列表
	 */
	public void loadClass(){
		// Unlike loadTownship, this reads "result" directly as a JSON array. An empty or failed
		// reply falls back to one entry with id "0".
		String companyId = currentCompanyId();
		service.GetClassNameList(companyId, new IServiceCallBack(){

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {				
			}

			@Override
			public void onComplete(int state, JSONObject result) {
				List<SpinnerDataBean> classList = new ArrayList<SpinnerDataBean>();
				try{
					if( result != null ){
						if( result.has("result")){
							classList = service.GetClassJsonToObject(result.getJSONArray("result"));							
						}
					}					
				}catch(Exception e ){					
					e.printStackTrace();
				}
				if( classList == null || classList.size() <= 0 ){
					classList = new ArrayList<SpinnerDataBean>();
					SpinnerDataBean bean = new SpinnerDataBean("0", "请选择班级");
					classList.add(bean);
				}
				initClassSpinner(classList);			
			}		
		});
	}
	
	/**
	 * Replaces both the CustomerSpinner list and the adapter on each call, so the placeholder from
	 * initData is swapped out when loadClass returns. ArrayAdapter shows each item through
	 * toString(), and this resource-only constructor needs page_spinner_item to be a TextView.
	 */
	public void initClassSpinner(List<SpinnerDataBean> classList){
		spr_className.setList(classList);		
		ArrayAdapter<SpinnerDataBean> sexAdapter = new ArrayAdapter<SpinnerDataBean>(mContext, R.layout.page_spinner_item,classList);
		spr_className.setAdapter(sexAdapter);
		spr_className.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {			
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {				
			}
		});
		
	}
	
	public void loadAreaOrgan(){
		String companyId = currentCompanyId();
		service.GetAreaOrganList(companyId, new IServiceCallBack(){
			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {				
			}

			@Override
			public void onComplete(int state, JSONObject result) {
				List<SpinnerDataBean> areaList = new ArrayList<SpinnerDataBean>();
				try{
					if( result != null ){
						if( result.has("result") && !result.isNull("result")){
							areaList = service.GetAreaOrganJsonToObject(result.getJSONArray("result"));							
						}
					}					
				}catch(Exception e ){					
					e.printStackTrace();
				}
				if( areaList == null || areaList.size() == 0 ){
					areaList = new ArrayList<SpinnerDataBean>();
					SpinnerDataBean bean = new SpinnerDataBean("0", "请选择片区");
					areaList.add(bean);
				}
				initAreaOrgan(areaList);			
			}
			
		});
	}
	
	/**
	 * Called with placeholders from initData, with the loadAreaOrgan result, or with the township
	 * list for company "2".
	 */
	public void initAreaOrgan(List<SpinnerDataBean> areaList){
		spr_areaOrganName.setList(areaList);		
		ArrayAdapter<SpinnerDataBean> sexAdapter = new ArrayAdapter<SpinnerDataBean>(mContext, R.layout.page_spinner_item,areaList);
		spr_areaOrganName.setAdapter(sexAdapter);
		spr_areaOrganName.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {			
				// For companies other than "2", each area selection reloads the site list for the
				// selected area.
				if ( !currentCompanyId().equals("2") ){
					loadDeptOrgan();			
				}
						
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {				
			}
		});
		
		// Also starts a site load right after the list is set. A list whose first entry has id "0"
		// (the loadAreaOrgan fallback) passes this test, so loadDeptOrgan then runs with area id
		// "0".
		if( areaList.size() > 0  && areaList.get(0).getID() != "-1" && !currentCompanyId().equals("2")){
			loadDeptOrgan();
		}
	}
	
	public void loadDeptOrgan(){
		String companyId 	= 	currentCompanyId();
		// Reads the area selected at call time. Right after setAdapter, this is the first item of
		// the new list.
		String areaId		= 	((SpinnerDataBean)spr_areaOrganName.getSelectedItem()).getID();
		service.GetDeptOrganList(companyId, areaId, new IServiceCallBack(){
			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {			
			}
			@Override
			public void onComplete(int state, JSONObject result) {
				List<SpinnerDataBean> deptList = new ArrayList<SpinnerDataBean>();
				try{
					if( result != null ){
						if( result.has("result") && !result.isNull("result")){
							// Each DeptOrganBean becomes a SpinnerDataBean: its numeric id is
							// turned into a string with +"", and its organ name becomes the label.
							List<DeptOrganBean> list = service.GetDeptOrganJsonToObject(result.getJSONArray("result"));							
							if( list.size() > 0 ){
								for(int i = 0; i < list.size(); i++ ){
									SpinnerDataBean bean = new SpinnerDataBean(list.get(i).getId()+"", list.get(i).getOrganName());
									deptList.add(bean);
								}
							}							
						}						
					}					
				}catch(Exception e ){					
					e.printStackTrace();
				}
				// An empty result or a parse failure falls back to the same "-1" placeholder that
				// initData installs.
				if( deptList.size() == 0 ){
					deptList = new ArrayList<SpinnerDataBean>();
					SpinnerDataBean bean = new SpinnerDataBean("-1", "请选择场点");
					deptList.add(bean);					
				}
				initDeptOrgan(deptList);				
			}
		});
	}
	
	/**
	 * Replaces the site list and adapter. The selection listener does nothing; AddData reads the
	 * site only when the form is submitted.
	 */
	public void initDeptOrgan(List<SpinnerDataBean> deptList){
		spr_deptOrganName.setList(deptList);
		ArrayAdapter<SpinnerDataBean> sexAdapter = new ArrayAdapter<SpinnerDataBean>(mContext, R.layout.page_spinner_item,deptList);
		spr_deptOrganName.setAdapter(sexAdapter);
		spr_deptOrganName.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {			
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {				
			}
		});
	}
}
