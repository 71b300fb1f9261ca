package com.example.examapp.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.examapp.R;
import com.example.examapp.model.MediaBean;

import java.util.List;

/**
 * Drop-down list in a PopupWindow. A tap on a row closes it and hands the row's position to the
 * item listener. The stored voice orders are listed through NormalSpinerAdapter (with their
 * delete label); a plain list of texts is listed as is.
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {
	private Context mContext;
	private ListView mListView;
	private NormalSpinerAdapter mAdapter;
	private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;

	public SpinerPopWindow(Context context) {
		super(context);
		mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.spiner_window_layout, null);
		setContentView(view);
		setWidth(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		mListView = (ListView) view.findViewById(R.id.listview);
		mAdapter = new NormalSpinerAdapter(context);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}

	/** Lists the stored orders; the delete results go to handler. */
	public void refreshData(List<MediaBean> list, int selIndex, Handler handler) {
		mListView.setAdapter(mAdapter);
		mAdapter.refreshData(list, selIndex, handler);
		mAdapter.notifyDataSetChanged();
	}

	/** Lists plain texts. */
	public void refreshData(List<String> list, int selIndex) {
		mListView.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, list));
		mListView.setSelection(selIndex);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		dismiss();
		if (mItemSelectListener != null) {
			mItemSelectListener.onItemClick(pos);
		}
	}
}
