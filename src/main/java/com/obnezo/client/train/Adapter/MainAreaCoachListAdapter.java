/*
 * Lists area coach records as rows of page_main_coach_item showing address, phone and number. Rows
 * are built once per position and cached in a map, so getView reuses them and ignores convertView.
 * Every row tap shows the same short toast.
 */
package com.obnezo.client.train.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obnezo.client.train.Model.AreaCoachBean;
import com.obnezo.client.train.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainAreaCoachListAdapter extends BaseAdapter {

	List<AreaCoachBean> list;
	LayoutInflater inflater;
	Context context;
	Map<Integer, View> map;
	
	public MainAreaCoachListAdapter(List<AreaCoachBean> mlist, Context mContext) {
		this.list=mlist;
		this.context=mContext;
		inflater=LayoutInflater.from(mContext);
		map = new HashMap<>();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the coach number rather than the position.
		return list.get(position).getNumber();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// Cached rows are not rebound, so a change to the list after a row's first build does not
		// appear in that row. The map is never cleared here.
		if (map.get(position) != null) {
			view = map.get(position);
		}else {
			view = inflater.inflate(R.layout.page_main_coach_item, null);
			TextView txtAddress=(TextView) view.findViewById(R.id.txtAddress);
			TextView txtTelephone=(TextView) view.findViewById(R.id.txtTelephone);
			TextView txt_curNum=(TextView) view.findViewById(R.id.txt_curNum);
			Button btn_go=(Button) view.findViewById(R.id.btn_go);
			
			AreaCoachBean coach=list.get(position);
			txtAddress.setText(coach.getAddress());
			txtTelephone.setText(coach.getTelPhone());
			// Concatenating with "" turns the number into a string, so setText receives text and
			// not a resource id.
			txt_curNum.setText(""+coach.getNumber());
			
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast.makeText(context, "此功能正在开发中", Toast.LENGTH_SHORT).show();
				}
			});
			
			map.put(position, view);
		}
		return view;
	}

}
