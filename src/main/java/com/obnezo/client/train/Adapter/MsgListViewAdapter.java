/*
 * Binds message records to rows of dialog_msg_list_item showing title, time and content, plus a
 * red dot while the read flag is 0. notifyDataSetChanged empties the row cache, so the next
 * getView rebuilds rows from mList. Tapping a row opens MessageDetailActivity with the message
 * passed as the Serializable extra "message" and hides that row's dot.
 */
package com.obnezo.client.train.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnezo.client.train.MessageDetailActivity;
import com.obnezo.client.train.Model.MessageBean;
import com.obnezo.client.train.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Message rows are cached per position until the data changes. Text and the unread dot are set
 * when a row is built.
 */
public class MsgListViewAdapter extends BaseAdapter {
	Context mContext;
	List<MessageBean>	mList = new ArrayList<MessageBean>();
	Map<Integer, View> map = new HashMap<Integer, View>();
	public MsgListViewAdapter(Context mContext, List<MessageBean> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public void notifyDataSetChanged() {
		// Clearing before notifying observers means the views they then request miss the cache and
		// are rebuilt from the current list.
		map.clear();
		super.notifyDataSetChanged();
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The bean is fetched on every call but used only when the row is built.
		final MessageBean msg_item = mList.get(position);
		View view;
		if(map.get(position)!=null){
			view = map.get(position);
		}else{
			view = LayoutInflater.from(mContext).inflate(R.layout.dialog_msg_list_item, null);
			LinearLayout	lin_msg_item= (LinearLayout) view.findViewById(R.id.lin_msg_item);
			 TextView	txt_title= (TextView) view.findViewById(R.id.txt_title);
			 TextView	txt_time= (TextView) view.findViewById(R.id.txt_time);
			 TextView	txt_context= (TextView) view.findViewById(R.id.txt_context);
			 final ImageView	img_red_round= (ImageView) view.findViewById(R.id.img_red_round);
			 txt_title.setText(msg_item.getTitle());
			 txt_time.setText(msg_item.getTime());
			txt_context.setText(msg_item.getContent());
		
			// A read flag of 0 shows the dot; any other value hides it.
			if(msg_item.getReadFlag()==0){
				img_red_round.setVisibility(View.VISIBLE);
			}else{
				img_red_round.setVisibility(View.GONE);
			}
			 // The click handler reads the message back from this tag.
			 lin_msg_item.setTag(msg_item);

			 lin_msg_item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MessageBean	 mb =(MessageBean) v.getTag();
					Intent intent = new Intent(mContext, MessageDetailActivity.class);         	
				   	Bundle	bundle= new Bundle();
			    	bundle.putSerializable("message", mb);
			    	 intent.putExtras(bundle);
					mContext.startActivity(intent);
				// Hiding the dot changes only this cached view and leaves the bean's read flag as
				// it was. A rebuild after notifyDataSetChanged shows the dot again while
				// getReadFlag still returns 0.
				img_red_round.setVisibility(View.GONE);
				}
			});
			 
			 map.put(position, view);
		}
		return view;
	}

	public class ViewHolder {
		public TextView textView;
	}
}
