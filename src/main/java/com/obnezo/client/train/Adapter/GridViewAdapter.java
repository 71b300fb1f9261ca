/*
 * Lays out one grid cell per hour of a single day, from startNum to endNum inclusive. Each cell is
 * marked unscheduled, booked, past or bookable by matching it against the coach plan list. A
 * cell's key is currentDate followed by its two-digit hour, compared with each plan's date plus
 * its two-digit plan time. Only a bookable cell carries its plan bean in the view tag, and views
 * are inflated anew on each getView call.
 */
package com.obnezo.client.train.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnezo.client.train.Model.SchedualCarPlanBean;
import com.obnezo.client.train.R;
import com.obnezo.client.train.Util.RotateTextView;
import com.obnezo.client.train.Util.SuperScriptView;
import com.obnezo.client.train.Util.Util;

import java.text.DecimalFormat;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {
	
	private List<SchedualCarPlanBean> coachList ;
	private Context context;
	private int	endNum =0 ;
	private int startNum= 0;
	private int StuId =0;
	private String  currentDate;
	private List<String> slectedNums;
	
	public	GridViewAdapter(Context ctx,  List<SchedualCarPlanBean> list, int stuid, String currentDate,
			List<String> slected_cars, int start_num, int end_num)
	{
		this.context=ctx;
		coachList	= list;
		StuId= stuid;
		this.currentDate= currentDate;
		startNum= start_num;
		endNum= end_num;
	}
	
	@Override
	public int getCount() {
		// The hour range is inclusive: start 8 and end 17 give 10 cells.
		return (endNum-startNum+1);
	}

	@Override
	public Object getItem(int position) {
		// The item is the position itself, which getItemId appends to its id.
		return position;
	}

	@Override
	public long getItemId(int position) {
		// currentDate needs at least three numeric parts separated by '-'. Parts 1 and 2 plus the
		// position are joined and parsed, so parts "03" and "15" with position 2 give "03152" and
		// id 3152.
		String split_data[] = currentDate.split("-");
		
		String ids=split_data[1]+ split_data[2]  +  this.getItem(position);
		return Integer.parseInt(ids);
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		boolean	isClick=false;
		int flag=-1;
	
		DecimalFormat decimalFormat=new DecimalFormat("00");//不足两位时前面补0
		
		// The slot key pads hour startNum+position to two digits, so hour 8 appends "08". Plan
		// dates must be formatted exactly like currentDate to match.
		String date =currentDate+
				decimalFormat.format(startNum+position);
		// This is a linear scan: the first plan with the same key wins, and its index goes into
		// flag.
		for(int i=0;i<coachList.size();i++)
		{
			String date1= coachList.get(i).getPlanDate()+ 
					decimalFormat.format(coachList.get(i).getPlanTime());
            if(date.equals(date1))
            {
            	isClick=true;
            	flag=i;
            	break;
            }
			
		}
		LayoutInflater	mInflater= LayoutInflater.from(context);
		// A fresh view is inflated on every call, so each cell starts from the layout's defaults
		// and its tag stays null unless set below.
		convertView=	mInflater.inflate(R.layout.page_coach_gridview_item, null);
		LinearLayout	 lin_main= (LinearLayout) convertView.findViewById(R.id.lin_main);
		SuperScriptView rotate_txtview= (SuperScriptView) convertView.findViewById(R.id.rotate_txtview);
		TextView txt_name=	 (TextView) convertView.findViewById(R.id.txt_name);
		TextView txt_time=	 (TextView) convertView.findViewById(R.id.txt_time);
		// The label spans the hour: position 0 with start 8 shows "08:00-09:00".
		String txt=decimalFormat.format(startNum+position)+":00";
		String edn_txt=decimalFormat.format(startNum+position+1)+":00";
		txt_time.setText(txt+"-"+edn_txt);
		if(isClick)//已排班
		{
			// A booked slot gets the colorItem2[0] background either way. The student name is
			// shown only when the booking belongs to StuId.
			if(coachList.get(flag).getFlag()==1)//已被预约
			{				
				if(coachList.get(flag).getStuId()==StuId)
				{
					txt_name.setText(coachList.get(flag).getStuName());
					lin_main.setBackgroundColor(context.getResources().getColor(Util.colorItem2[0]));
				}
				txt_time.setTextColor(Color.WHITE);
				lin_main.setBackgroundColor(context.getResources().getColor(Util.colorItem2[0]));
			}else if(coachList.get(flag).getIsOldTime()==1){
				txt_time.setTextColor(Color.WHITE);
				txt_name.setTextColor(context.getResources().getColor(Util.colorItem2[1]));
				txt_name.setText("已过时");
				lin_main.setBackgroundColor(context.getResources().getColor(Util.colorItem2[0]));
			}
			else//可预约
			{
				// Only bookable slots put the plan bean in the tag.
				convertView.setTag(coachList.get(flag));
				lin_main.setBackgroundColor(Color.WHITE);
				txt_name.setText("可约车");
				txt_name.setTextColor(context.getResources().getColor(Util.colorItem2[5]));
			}
			// For every scheduled slot, the corner view's color comes from the plan's student type
			// through Util.getColorToName2.
			rotate_txtview.setBackgroundColor(context.getResources().getColor(Util.getColorToName2(coachList.get(flag).getStuType())));
					
		}else{
			lin_main.setBackgroundColor(context.getResources().getColor(Util.colorItem2[0]));
			convertView.setTag(null);
			txt_name.setText("未排班");
			txt_name.setTextColor(context.getResources().getColor(Util.colorItem2[1]));
			txt_time.setTextColor(Color.WHITE);
		}
		
		
		return convertView;
	}
	
	public class ViewHolder { 
        private LinearLayout lin_main; 
        private RotateTextView rotate_txtview; 
        private FrameLayout frame_item; 
        private TextView txt_time;
    } 

}
