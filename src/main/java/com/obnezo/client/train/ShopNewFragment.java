/*
 * Keeps the articles in newsList, which NewsAdapter reads on every call, so replacing the list and
 * calling notifyDataSetChanged is enough to refresh the rows. The inherited BaiKe_FirstTime flag
 * makes the first view creation load. Later loads come only through loadData. A successful fetch
 * also stores the raw "result" array in the local cache under the numeric school id.
 */
package com.obnezo.client.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnezo.client.train.Model.NewsBean;
import com.obnezo.client.train.Service.BasicInfoService;
import com.obnezo.client.train.Service.LocalCacheService;
import com.obnezo.client.train.Service.WSUtil;
import com.yin.common.library.IServiceCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 学车百科: the main frame's second tab, the school's car-encyclopedia articles
 * (BasicInfoService.GetNewsSearch). loadData() fetches them again for the current school, as the
 * main frame asks after the school or the signed-in user changed; a row opens the article.
 */
public class ShopNewFragment extends BaseFragment {
	private ListView lv_baike;
	private TextView txt_empty;
	/**
	 * loadData replaces this reference rather than editing it. The adapter always reads the field,
	 * so it sees the new list.
	 */
	private List<NewsBean> newsList = new ArrayList<NewsBean>();
	private NewsAdapter adapter = new NewsAdapter();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.page_menu_shop_new, container, false);
		txt_empty = (TextView) view.findViewById(R.id.txt_empty);
		lv_baike = (ListView) view.findViewById(R.id.lv_baike);
		lv_baike.setAdapter(adapter);
		lv_baike.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(getActivity(), CarMessageDetailActivity.class);
				Bundle bundle = new Bundle();
				// position indexes newsList directly, since the list has no header rows and the
				// adapter shows the list in order.
				bundle.putSerializable("news", newsList.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// The flag is cleared before loading, so a later view creation with the flag off does not
		// fetch again and shows whatever newsList already holds.
		if (BaiKe_FirstTime) {
			BaiKe_FirstTime = false;
			loadData();
		}
		return view;
	}

	public void loadData() {
		if (lv_baike == null) {
			// the tab has not been shown yet: it loads when it is
			return;
		}
		// Kept final because the callback uses it again as the cache key for the same school the
		// request was made for.
		final String companyId = currentCompanyId();
		new BasicInfoService().GetNewsSearch(companyId, new IServiceCallBack() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onComplete(int state, JSONObject result) {
				// The reply can arrive after the fragment has left its activity; in that case
				// nothing is shown or touched.
				if (getActivity() == null)
					return;
				try {
					if (state == 1 && result != null) {
						List<NewsBean> list = new BasicInfoService().GetNewsJsonToObject(result.getJSONArray("result"));
						// A null parse result keeps the previous list and leaves the cache as it
						// was.
						if (list != null) {
							newsList = list;
							// Integer.parseInt throws for a non-numeric id. By then newsList is
							// already replaced, and the catch below still lets the refresh run.
							new LocalCacheService().AddCarBaiKeData(Integer.parseInt(companyId), result.getString("result"));
						}
					} else {
						// On failure the previous list stays on screen.
						ShowMessage("网络连接失败,请检查您的网络");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after success, failure or an exception, so the empty label always matches
				// the list that is held at that point.
				txt_empty.setVisibility(newsList.size() > 0 ? View.GONE : View.VISIBLE);
				adapter.notifyDataSetChanged();
			}
		});
	}

	private class NewsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return newsList.size();
		}

		@Override
		public Object getItem(int position) {
			return newsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return newsList.get(position).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.page_main_carmessage_item, parent, false);
			NewsBean bean = newsList.get(position);
			((TextView) convertView.findViewById(R.id.txtName)).setText(bean.getTitle());
			((TextView) convertView.findViewById(R.id.txtContent)).setText(bean.getContent());
			// Images are shown only once ImageLoader has been initialised; before that the rows
			// get their text only.
			if (ImageLoader.getInstance().isInited())
				ImageLoader.getInstance().displayImage(WSUtil.CheShengHuoPath + bean.getThumb(), (ImageView) convertView.findViewById(R.id.imageView));
			return convertView;
		}
	}
}
