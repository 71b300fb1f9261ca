/*
 * Backs a list of audio records, showing each record's name with a delete control. refreshData
 * supplies the MediaBean list and the Handler. A delete tap calls MediaService.MyAudioSystem_Proc
 * with the row's id, reads the okflag from the reply's "result" array and posts 1001 for "1", 1002
 * for "0" or 3002 for any other flag to that Handler. refreshData has to run before any delete
 * tap, because mHandler stays null until then.
 */
package com.example.examapp.util;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.examapp.R;
import com.example.examapp.model.MediaBean;
import com.yin.common.library.IServiceCallBack;
import com.example.examapp.service.MediaService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {
	private Context mContext;
	private List<String> mObjects = new ArrayList<String>();
	private List<MediaBean> mlist=new ArrayList<MediaBean>();
	private int mSelectItem = 0;
	private LayoutInflater mInflater;
	private MediaService service;
	private Handler mHandler;
	public AbstractSpinerAdapter(Context context) {
		init(context);
	}

	
	 public void refreshData(List<MediaBean> list,  int selIndex,Handler mHandler){
		 // Keeps the caller's list reference rather than a copy, and getCount and getView read it,
		 // so it must not be null.
		 mlist=list;
		 this.mHandler=mHandler;
	    	// Negative indexes become 0, and indexes at or past mObjects' size become that size
	    	// minus one.
	    	if(selIndex<0){
	    		selIndex = 0;
	    	}
	    	if(selIndex>=mObjects.size()){
	    		selIndex = mObjects.size()-1;
	    	}
	    	mSelectItem = selIndex;
	    	
	    }

	private void init(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		service=new MediaService(mContext);
	}

	@Override
	public int getCount() {
		// Zero rows until refreshData supplies a list, since mlist starts empty.
		return mlist.size();
	}

	@Override
	public Object getItem(int pos) {
		// Returns the audio name string, not the MediaBean itself.
		return mlist.get(pos).getAudioname();
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		final ViewHolder viewHolder;
		// Inflates and caches the two TextViews only for a fresh row; recycled rows reuse the
		// holder stored in the tag.
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.spiner_item_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.mTextView = (TextView) convertView
					.findViewById(R.id.textView);
			viewHolder.tvdelete=(TextView) convertView
					.findViewById(R.id.textdelete);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Captured as final so the listener deletes the record bound to this row; rebinding a
		// recycled row replaces the listener with one for the new bean.
		final MediaBean bean = mlist.get(position);
		viewHolder.mTextView.setText(bean.getAudioname());
		viewHolder.tvdelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends "-1" as loginphone and empty name and sequence, with only the record id
				// taken from the row.
				service.MyAudioSystem_Proc("-1", bean.getId(), "", "", new IServiceCallBack() {
					
					@Override
					public void onLoading(long count, long current,
							boolean isUploading) {
						
					}
					
					@Override
					public void onComplete(int error_code, JSONObject data) {
						try {
							// Only error_code 1 with a non-null "result" sends any message; other
							// codes and exceptions thrown while parsing send nothing.
							if(error_code == 1){
								if(data != null && !data.isNull("result")){
									// Getokflag yields the last entry's flag, "" for an empty
									// array (which leads to 3002), or null on a parse failure,
									// where equals throws into the empty catch.
									String temp=service.Getokflag(data.getJSONArray("result"));
									if(temp.equals("1")){//删除成功
		      						    	mHandler.sendEmptyMessage(1001);		      						    	
					      				}else if(temp.equals("0")){//删除失败
					      					mHandler.sendEmptyMessage(1002); 
					      				}else{
					      					mHandler.sendEmptyMessage(3002); 
					      				}
	    							}
							}
							
						} catch (Exception e) {
						}
						
					}
				});
			}
		});

		return convertView;
	}

	public static class ViewHolder {
		public TextView mTextView;		
		public TextView tvdelete;
	}

	public interface IOnItemSelectListener {
		public void onItemClick(int pos);
	}

}
