/*
 * Shows a list of name and id pairs as rows of page_spinner_list_item. Each row is built once per
 * position and kept in a map keyed by position. Later getView calls return the stored view and
 * ignore convertView.
 */
package com.obnezo.client.train.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnezo.client.train.Model.SpinnerDataBean;
import com.obnezo.client.train.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewAdapter extends BaseAdapter {
    Context mContext;
    List<SpinnerDataBean> list = new ArrayList<SpinnerDataBean>();
    Map<Integer, View> map = new HashMap<Integer, View>();

    public ListViewAdapter(Context mContext, List<SpinnerDataBean> mList) {
        this.mContext = mContext;
        this.list = mList;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A cached row is returned without rebinding, so it keeps the text of the item that was at
        // that position when the row was first built. Nothing in this class empties the map.
        if (map.get(position) != null) {
            view = (View) map.get(position);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.page_spinner_list_item, null);
            TextView textView = (TextView) view.findViewById(R.id.itemText);
            TextView txtId = (TextView) view.findViewById(R.id.itemId);
            textView.setText(list.get(position).getName());
            txtId.setText(list.get(position).getID());
            map.put(position, view);
        }
        return view;
    }

    public class ViewHolder {
        public TextView textView;
    }
}
