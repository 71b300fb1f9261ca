/*
 * Builds a star-rating evaluation form for one order, then either submits a new evaluation or
 * shows an earlier one read-only. onCreate reads the order code and mode. getData asks the server
 * for any earlier evaluation, and initiatiz then loads the rating categories from the local cache
 * or the server. initView builds one card per category, each with a parent rating bar and a panel
 * of item rating bars, followed by a comment box, a three-choice satisfaction group and a submit
 * button. Ratings are kept as strings in map (per item) and pMap (per category), and AddEvaluation
 * combines them with the comment and satisfaction into JSON for the server. initView needs oldBean
 * settled first, which is why getData calls initiatiz only from its callback.
 */
package com.obnezo.client.train;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Model.EvaluationBean;
import com.obnezo.client.train.Model.EvaluationItemBean;
import com.obnezo.client.train.Service.BasicInfoService;
import com.obnezo.client.train.Service.LocalCacheService;
import com.obnezo.client.train.Service.UserLoginService;
import com.obnezo.client.train.Util.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationActivity extends BaseActivity {

	private BasicInfoService service;
	private LocalCacheService cacheService;
	private LinearLayout lin_panel;
	private Context mContext;
	String OrderCode = "";
	/**
	 * Mode taken from the intent: 1 opens the page for viewing only; any other value, 0 by
	 * default, allows editing unless getData finds an earlier evaluation.
	 */
	private int TypeState = 0;    //   1   查看评论
	/**
	 * Value sent to the server: 1, 2 or 3 for the first, second or third radio button; it stays 1
	 * if the user never touches the group.
	 */
	private int Satisfaction=1;   //满意度
	private EditText edtText;
	private TextView txtContents;
	/**
	 * Earlier evaluation returned by getData, or null; when non-null every control is read-only
	 * and its ratings, comment and satisfaction prefill the form.
	 */
	public EvaluationBean oldBean;  //查看时的评论
	
	/**
	 * Rating categories, each with its item list, in drawing order; initView and AddEvaluation
	 * both walk it by index, so the i and j in view tags match positions here.
	 */
	private List<EvaluationBean> list =new ArrayList<EvaluationBean>();
	/**
	 * Category icons assigned by card position; cards past the fourth reuse the first icon.
	 */
	int images[]={R.drawable.icon_evaluation_chekuang,R.drawable.icon_evaluation_kecheng,R.drawable.icon_evaluation_jiaoxue,
			R.drawable.icon_evaluation_server
	};
	
	//所有保存的map对象
	Map<String,String> map = new HashMap<String,String>();
	/**
	 * Category name to its parent rating as a float string such as "4.0"; map above holds item key
	 * "typeName_id" to that item's star string.
	 */
	Map<String,String> pMap = new HashMap<String, String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_evaluation, "学员评价");
		service = new BasicInfoService();
		cacheService = new LocalCacheService();
		mContext = this;
		
		// Without extras OrderCode stays empty and TypeState stays 0, so the page opens in edit
		// mode.
		if(getIntent().getExtras() != null){
			OrderCode = getIntent().getExtras().getString("OrderCode");
			TypeState = getIntent().getExtras().getInt("TypeState");
		}
		
		// getData switches the title again when an earlier evaluation exists, so view mode is
		// reached either way.
		if(TypeState == 1)
			this.setTitleText("查看评价");
		
		getData();
	}
	
	public void getData(){
		service.GetStudentEvaluation(OrderCode, new IServiceCallBack() {
			
			@Override
			public void onLoading(long count, long current, boolean isUploading) {
				
			}
			
			@Override
			public void onComplete(int successCode, JSONObject result) {
				try {
					// A failed call or a null "result" just leaves oldBean null, meaning edit
					// mode; initiatiz still runs so the form is built in both cases.
					if(successCode == 1 && result != null && !result.isNull("result")){
						oldBean = service.GetOldEvaluationJsonToObject(result.getJSONObject("result"));
						if(oldBean != null){
							EvaluationActivity.this.setTitleText("查看评价");
						}
					}
					initiatiz();  //获取评论数据
				} catch (Exception e) {
					// Also reached when parsing the earlier evaluation fails, or when initiatiz
					// throws before its own try (e.g. a non-numeric company id in
					// Integer.parseInt); initiatiz is then skipped or cut short and no form is
					// drawn.
					e.printStackTrace();
					ShowMessage("获取数据异常");
				}
			}
		});
	}
	
	/**
	 * Finds an item's saved star level in oldBean; trimmed category name, trimmed item name and id
	 * must all match. Returns "0" when nothing matches or there is no earlier evaluation, which
	 * initView shows as five stars.
	 */
	public String getStartLevel(String typeName,String itemName,int ItemId){
		
		if(oldBean!=null&&oldBean.getDetailList()!=null){
			for(int i=0;i<oldBean.getDetailList().size();i++){
				EvaluationItemBean bn = oldBean.getDetailList().get(i);
				if(bn.getTypeName().trim().equals(typeName.trim())&&bn.getItemName().trim().equals(itemName.trim())&&bn.getId()==ItemId){
					return bn.getStarLevel();
				}
			}
		}
		return "0";
	}
	
	/**
	 * Returns the parent level of the first saved detail whose category name equals typeName
	 * exactly, without the trimming getStartLevel does. The default "5" starts a new form at full
	 * marks with the item panel collapsed.
	 */
	public String getParentLevel(String typeName){
		
		if(oldBean!=null&&oldBean.getDetailList()!=null){
			for(int i=0;i<oldBean.getDetailList().size();i++){
				EvaluationItemBean bn = oldBean.getDetailList().get(i);
				if(bn.getTypeName().equals(typeName)){
					return bn.getParentLevel();
				}
			}
		}
	
		return "5";
	}
	
	
	public void initiatiz(){
			lin_panel = (LinearLayout) this.findViewById(R.id.lin_panel);
			txtContents = (TextView)findViewById(R.id.txtContents);
		
			// Category definitions are cached per company id as raw JSON array text; a missing or
			// empty entry triggers the server request below, whose result is stored for next time.
			String json = cacheService.GetEvaluationData(Integer.parseInt(currentCompanyId()));
			if(json != null&&!json.equals("")){
				try {
					JSONArray jsonArray = new JSONArray(json);
					this.list = service.GetEvaluationJsonToObject(jsonArray);
					// On a parse error nothing is drawn and no message is shown, unlike the server
					// branch.
					this.initView();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				service.GetEvaluationSearch(currentCompanyId(), new IServiceCallBack() {
					
					@Override
					public void onLoading(long count, long current, boolean isUploading) {
						
					}
					
					@Override
					public void onComplete(int successCode, JSONObject result) {
						try {
							list = service.GetEvaluationJsonToObject(result.getJSONArray("result"));
							// Stores the raw result text, so the cache branch above can parse it
							// with the same GetEvaluationJsonToObject call.
							cacheService.AddEvaluationData(Integer.parseInt(currentCompanyId()), result.getString("result"));
							initView();
						} catch (Exception e) {
							e.printStackTrace();
							ShowMessage("获取数据异常");
						}
					}
				});
			}							
	}
		
	public void initView(){
		
		// One card per category: a header inflated from page_evaluation_parent_item with icon,
		// name and parent rating, and below it laySon holding one page_evaluation_item row per
		// item.
		for (int i = 0; i < list.size(); i++) {
			final EvaluationBean bn = list.get(i);   //父选项
			LinearLayout lay_main = new LinearLayout(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);	
			params.setMargins(Util.dip2px(mContext, 10), Util.dip2px(mContext, 5), Util.dip2px(mContext, 10), Util.dip2px(mContext, 0));
			lay_main.setLayoutParams(params);
			lay_main.setBackgroundResource(R.drawable.icon_order_item_bg_n);
			lay_main.setOrientation(android.widget.LinearLayout.VERTICAL);
			lay_main.setPadding(0, Util.dip2px(mContext, 10), 0, Util.dip2px(mContext, 10));
			
			View parentView = LayoutInflater.from(mContext).inflate(R.layout.page_evaluation_parent_item, null);
			
			ImageView imageView = (ImageView)parentView.findViewById(R.id.imageView);
			if(i < images.length){
				imageView.setBackgroundResource(images[i]);
			}else{
				imageView.setBackgroundResource(images[0]);
			}
			
			TextView txtParent = (TextView)parentView.findViewById(R.id.txt_parentname);
			txtParent.setText(bn.getTypeName());
			
			// Comes from oldBean when an earlier evaluation exists, otherwise "5".
			String parentLevel = getParentLevel(bn.getTypeName());   //父项评分
			
			final LinearLayout laySon = new LinearLayout(mContext);
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			laySon.setLayoutParams(params1);
			laySon.setOrientation(android.widget.LinearLayout.VERTICAL);
			// Item rows are shown only for parent ratings of 3 or less: "4.0" hides them, "3"
			// shows them, and the default "5" starts collapsed.
			if(Double.parseDouble(parentLevel.trim())>3){
				laySon.setVisibility(View.GONE);
			}else{
				laySon.setVisibility(View.VISIBLE);
			}
			
			final RatingBar rating_parent = (RatingBar)parentView.findViewById(R.id.rgb_level);
			// The listener reads this Integer index back to rebuild the child tags "p{i}_{j}" and
			// "t{i}_{j}".
			rating_parent.setTag(i);
			rating_parent.setRating(Float.parseFloat(parentLevel));
			// The parent bar is hidden when the saved level is "0"; the default "5" always shows
			// it.
			if(!parentLevel.equals("")&&!parentLevel.equals("0")){
				rating_parent.setVisibility(View.VISIBLE);
			}else{
				rating_parent.setVisibility(View.GONE);
			}
			
			// Read-only when opened for viewing or when an earlier evaluation exists.
			if(TypeState == 1||oldBean!=null){
				rating_parent.setIsIndicator(true);
			}else{
				rating_parent.setIsIndicator(false);
			}
			// Seeds pMap for every category, so AddEvaluation has a parent level even if the user
			// never touches this bar.
			pMap.put(bn.getTypeName(), rating_parent.getRating()+"");
			
			rating_parent.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
				
				@Override
				public void onRatingChanged(RatingBar ratingBar, float rating,
						boolean fromUser) {
					
					// Dropping to 3 or below opens the item panel for per-item adjustment;
					// anything above 3 collapses it.
					if(ratingBar.getRating()<=3){
						laySon.setVisibility(View.VISIBLE);
					}else{
						laySon.setVisibility(View.GONE);
					}
					
					// Copies the parent rating to every child bar and into map. E.g. category 1
					// with 3 items set to 2 stars: bars p1_0..p1_2 become 2.0 and each row's
					// hidden key gets "2.0". Each setRating also fires that child's own listener.
					int count =laySon.getChildCount();
					for(int i=0;i<count;i++){
						String  tag ="p"+ratingBar.getTag()+"_"+i;
						RatingBar rating_child = null;
						rating_child = (RatingBar)laySon.findViewWithTag(tag);
						rating_child.setRating(ratingBar.getRating());

						String txtTag = "t"+ratingBar.getTag()+"_"+i;
						TextView txtKeyName = (TextView)laySon.findViewWithTag(txtTag);
						// The key is read from the row's hidden text view, which initView filled
						// with the same "typeName_id" key used in map.
						String key = txtKeyName.getText().toString();
						map.put(key, ratingBar.getRating()+"");
					}
					pMap.put(bn.getTypeName(), ratingBar.getRating()+"");
				}
			});
			
			// One row per item; j is the item position used in both tags.
			for(int j = 0; j < list.get(i).getItemList().size();j++){
				
				EvaluationBean bean = list.get(i).getItemList().get(j);           //子选项
				String startLevel = getStartLevel(list.get(i).getTypeName(),bean.getItemName(),bean.getId());  //星星
				View view = LayoutInflater.from(mContext).inflate(R.layout.page_evaluation_item, null);
				TextView txtname = (TextView)view.findViewById(R.id.txt_sonname);
				RatingBar rating_revel = (RatingBar)view.findViewById(R.id.rgb_level);
				
				TextView txtTag = (TextView)view.findViewById(R.id.txtTag);
				txtTag.setTag("t"+i+"_"+j);
								
				// A saved level of 0, or none, shows five stars, matching the parent default.
				if(Float.parseFloat(startLevel)>0){
					rating_revel.setRating(Float.parseFloat(startLevel));
				}else{     //星星评级
					rating_revel.setRating(5.0F);
				}
				
				rating_revel.setTag("p"+i+"_"+j);
				// Key format shared by the hidden text, map, the child listener and AddEvaluation;
				// two items in one category with the same id share one entry.
				final String key = bn.getTypeName()+"_"+bean.getId();
				// Seeds map so untouched items are submitted with their displayed rating.
				map.put(key, rating_revel.getRating()+"");
				
				txtTag.setText(key);
				
				if(TypeState == 1||oldBean!=null){
					rating_revel.setIsIndicator(true);
				}else{
					rating_revel.setIsIndicator(false);
				}
				rating_revel.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
					
					@Override
					public void onRatingChanged(RatingBar ratingBar, float rating,
							boolean fromUser) {
						

						String key = bn.getTypeName()+"_"+bean.getId();
						// A zero rating removes the item from map, and AddEvaluation then sends
						// "0" for it.
						if(ratingBar.getRating()!=0){
							map.put(key, ratingBar.getRating()+"");
						}else{
							if(map.containsKey(key)){
								map.remove(key);
							}							
						}
					}
				});
				txtname.setText(bean.getItemName());
				laySon.addView(view);
			}
			lay_main.addView(parentView);
			lay_main.addView(laySon);
		 lin_panel.addView(lay_main);
		}
		
		// Below the cards come the comment header, the comment box, the satisfaction row and, in
		// edit mode only, the submit button, added to lin_panel in that order.
		final LinearLayout lin_evaluation =   new LinearLayout(mContext);	
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);	
		params.setMargins(Util.dip2px(mContext, 10), Util.dip2px(mContext, 5), Util.dip2px(mContext, 10), 0);
		
		lin_evaluation.setLayoutParams(params);
		lin_evaluation.setOrientation(android.widget.LinearLayout.HORIZONTAL);
		lin_evaluation.setGravity(Gravity.CENTER_VERTICAL);

		ImageView img_icon = new ImageView(mContext);			
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);	
		params1.setMargins(Util.dip2px(mContext, 5), Util.dip2px(mContext, 0), Util.dip2px(mContext, 3), 0);
		img_icon.setLayoutParams(params1);		
		img_icon.setBackgroundResource(R.drawable.icon_evaluation);
		
		TextView txt_content =new TextView(mContext);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);	
		txt_content.setLayoutParams(params2);
		
		txt_content.setText("评论"); 
		txt_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);		
		txt_content.setTextColor(getResources().getColor(R.color.nav_textcolor_n));
		
		lin_evaluation.addView(img_icon);
		lin_evaluation.addView(txt_content);
		
		final LinearLayout lin_edt = new LinearLayout(mContext);
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,Util.dip2px(mContext, 150));
		params3.setMargins(Util.dip2px(mContext, 10), Util.dip2px(mContext, 2), Util.dip2px(mContext, 10), Util.dip2px(mContext, 10));
		lin_edt.setLayoutParams(params3);
		lin_edt.setBackgroundColor(getResources().getColor(R.color.white));
		edtText = new EditText(mContext);
		LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(mContext, 150));
		edtText.setLayoutParams(params4);
		edtText.setInputType(EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE);
		edtText.setGravity(Gravity.TOP);
		// The watcher copies every edit into txtContents, which is what AddEvaluation reads
		// instead of edtText.
		edtText.addTextChangedListener(textWatcher);
		edtText.setSingleLine(false);
		edtText.setHorizontallyScrolling(false);
		edtText.setBackgroundResource(R.drawable.icon_order_item_bg_n);
		edtText.setPadding(Util.dip2px(mContext, 5), Util.dip2px(mContext, 5), Util.dip2px(mContext, 5), Util.dip2px(mContext, 5));
		edtText.setHint("请根据实际授课情况对教练员进行评价!");
		edtText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		// This later call overrides the TOP gravity set above, so the hint stays centred until the
		// box gains focus.
		edtText.setGravity(Gravity.CENTER);
		edtText.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On focus the hint is cleared and text aligns left; losing focus restores
				// neither.
				if(hasFocus){
					EditText edt =(EditText)v;
					edt.setHint("");
					edt.setGravity(Gravity.LEFT);
				}
                              
			}
		});
		lin_edt.addView(edtText);
		
		final LinearLayout linSatisfaction =   new LinearLayout(mContext);	
		LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);	
		params5.setMargins(Util.dip2px(mContext, 10), Util.dip2px(mContext, 10), Util.dip2px(mContext, 10), Util.dip2px(mContext, 20));
		
		linSatisfaction.setLayoutParams(params5);
		linSatisfaction.setGravity(Gravity.CENTER_HORIZONTAL);
		
		View sView = LayoutInflater.from(mContext).inflate(R.layout.page_evaluation_satis_item, null);
		RadioGroup rg_jlpjd = (RadioGroup)sView.findViewById(R.id.rg_jlpjd);
		final RadioButton rdb_a =(RadioButton)sView.findViewById(R.id.rg_jlpjd_A);
		final RadioButton rdb_b =(RadioButton)sView.findViewById(R.id.rg_jlpjd_B);
		final RadioButton rdb_c  =(RadioButton)sView.findViewById(R.id.rg_jlpjd_C);
		
		// Registered before the prefill below, so setChecked there also runs this listener.
		rg_jlpjd.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				if(rdb_a.getId() == checkedId){
					Satisfaction = 1;
				} else if(rdb_b.getId() == checkedId){
					Satisfaction = 2;
				}else if(rdb_c.getId() == checkedId){
					Satisfaction = 3;
				}
			}
		});
		
		// Any saved satisfaction other than 1 or 2 checks the third button; Satisfaction is then
		// set to the saved value itself.
		if(oldBean!=null){  //查看评论满意度
			if(oldBean.getSatisfaction()==1){
				rdb_a.setChecked(true);
			}else if(oldBean.getSatisfaction()==2){
				rdb_b.setChecked(true);
			}else{
				rdb_c.setChecked(true);
			}
			disableRadioGroup(rg_jlpjd);
			this.Satisfaction = oldBean.getSatisfaction();
		}else{
			enableRadioGroup(rg_jlpjd);
		}
		linSatisfaction.addView(sView);
		
		final Button btnCommit = new Button(mContext);
		LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);	
		params6.setMargins(Util.dip2px(mContext, 10), Util.dip2px(mContext, 5), Util.dip2px(mContext, 10), Util.dip2px(mContext, 20));
		btnCommit.setLayoutParams(params6);
		
		btnCommit.setBackgroundResource(R.drawable.btn_bg_selector);
		btnCommit.setText("提交");
		btnCommit.setTextColor(mContext.getResources().getColor(R.color.white));
		btnCommit.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						AddEvaluation();
					}
				});
		
		lin_panel.addView(lin_evaluation);
		lin_panel.addView(lin_edt);
		lin_panel.addView(linSatisfaction);	
		// In view mode the comment box is disabled and the submit button is never added; an empty
		// saved comment is replaced by a fixed placeholder.
		if(TypeState == 1||oldBean!=null){
			 if(oldBean!=null){
				 if(oldBean.getContents()!=null&&!oldBean.getContents().equals("")){
					 edtText.setText(oldBean.getContents());
				 }else{
					 edtText.setText("您未对教练员作其他评价");
				 }            
				 edtText.setGravity(Gravity.LEFT);
			 }else{
                  // TypeState 1 with no earlier evaluation leaves an empty, disabled box.
                  edtText.setGravity(Gravity.CENTER);
			 }			
			 edtText.setEnabled(false);	
		}else{
			 lin_panel.addView(btnCommit);
		}
		
	}
	
	private TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Log.d("TAG", "onTextChanged--------------->");	
			// Copies the whole current text, not just the changed range.
			txtContents.setText(edtText.getText());
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {	
			Log.d("TAG", "beforeTextChanged--------------->");
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			Log.d("TAG", "afterTextChanged--------------->");
			
		}
	};
	
	/**
	 * 禁用分组下所有单选按钮
	 * @param testRadioGroup
	 */
	public void  disableRadioGroup(RadioGroup testRadioGroup){
		// Disables each direct child, so the checked button stays visible but can't change;
		// enableRadioGroup below does the reverse.
		for (int i = 0; i < testRadioGroup.getChildCount(); i++) {
			testRadioGroup.getChildAt(i).setEnabled(false);
		}
		
	}
	
	/**
	 * 启用分组下所有单选按钮
	 * @param testRadioGroup
	 */
	public void  enableRadioGroup(RadioGroup testRadioGroup){
		for (int i = 0; i < testRadioGroup.getChildCount(); i++) {
			testRadioGroup.getChildAt(i).setEnabled(true);
		}
		
	}
  
	/**
	 * Flattens list into one detail per item, in category then item order. Each detail carries id,
	 * category name, item name, its star string from map ("0" when absent) and its category's
	 * parent level from pMap. The bean goes to the server as Gson JSON; on success the server's
	 * "msg" is shown and the page closes, otherwise a failure message appears and the user can
	 * submit again.
	 */
	public void  AddEvaluation(){	 	
	    EvaluationBean jsonBean = new EvaluationBean();
	    jsonBean.setOrderCode(this.OrderCode);
	    jsonBean.setContents(txtContents.getText().toString());
	    jsonBean.setSatisfaction(Satisfaction);
	    
	    int index =0;
	    DecimalFormat df =  new DecimalFormat(".0");
	    List<EvaluationItemBean> addList = new ArrayList<EvaluationItemBean>();
	    
	    for(int i = 0; i < this.list.size();i++){
			final EvaluationBean bean = this.list.get(i);
			for(int j = 0; j < bean.getItemList().size();j++){
				final EvaluationBean sonBean = bean.getItemList().get(j);   //评分项
				EvaluationItemBean newBean = new EvaluationItemBean();
				newBean.setId(sonBean.getId());
				newBean.setTypeName(bean.getTypeName());
				newBean.setItemName(sonBean.getItemName());
				String key = bean.getTypeName()+"_"+sonBean.getId();
				if(map.containsKey(key)){
					newBean.setStarLevel(map.get(key));				
				}else{
					newBean.setStarLevel("0");
					// Counts items sent with a "0" rating.
					index++;
				}
				// pMap holds every category after initView, so parent level is set on each detail
				// built here.
				if(pMap.containsKey(bean.getTypeName()))
				newBean.setParentLevel(pMap.get(bean.getTypeName()));
				addList.add(newBean);
			}
	    }
	    // The loading dialog is dismissed first thing in the callback, before the result is
	    // checked.
	    showLoading("正在提交数据...", false);
	    Gson gson = new Gson();
	    jsonBean.setDetailList(addList);
	    String json ="";
	    json = gson.toJson(jsonBean);
	    new UserLoginService().AddUserComment(json, new IServiceCallBack() {
			
			@Override
			public void onLoading(long count, long current, boolean isUploading) {
				
			}
			
			@Override
			public void onComplete(int successCode, JSONObject result) {
				dismissLoading();
				try {
					// A result without "msg" throws JSONException, which is caught below; the page
					// then stays open.
					if(successCode == 1 && result != null){
						ShowMessage(result.getString("msg"));
					    finish();
                    }else{
						ShowMessage("评价失败");
                    }
				} catch (Exception e) {
					e.printStackTrace();
					ShowMessage("程序异常");
				}
			}
		});
	}
}
