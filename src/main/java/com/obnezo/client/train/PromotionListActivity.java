/*
 * Lists the current company's promotions, preferring a locally cached JSON copy that is less than
 * three hours old. When the copy is missing, empty or stale, it asks the service for the list,
 * stores the raw JSON array back into the local cache, and shows the parsed beans through a
 * PromotionAdapter. Both paths build a new adapter only after the data is parsed.
 */
package com.obnezo.client.train;

import android.os.Bundle;
import android.widget.ListView;

import com.yin.common.library.IServiceCallBack;
import com.obnezo.client.train.Adapter.PromotionAdapter;
import com.obnezo.client.train.Model.LocalCacheBean;
import com.obnezo.client.train.Model.PromotionBean;
import com.obnezo.client.train.Service.BasicInfoService;
import com.obnezo.client.train.Service.LocalCacheService;
import com.obnezo.client.train.Util.CalendarUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromotionListActivity extends BaseActivity {

	ListView list_promotion;
	PromotionAdapter adapter;
	/**
	 * Filled only by the network path; the cache path uses its own temporary list.
	 */
	List<PromotionBean> list = new ArrayList<PromotionBean>();
	BasicInfoService service;
	LocalCacheService cacheService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_promotion_list, "优惠活动");

		service = new BasicInfoService();
		cacheService = new LocalCacheService();
		initView();
	}

	public void initView() {
		list_promotion = (ListView) findViewById(R.id.list_promotion);

		loadPromotion();
	}

	public void loadPromotion() {
		LocalCacheBean model = cacheService.GetPromotionJson(currentCompanyId());
		// Stays 0 when the cache entry has no key date, so content with no date is treated as
		// fresh.
		long hour = 0;
		if (model != null && model.getKeyDate() != null && !model.getKeyDate().equals("")) {
			CalendarUtil calendarUtil = new CalendarUtil();
			// Hours between the cache entry's date and now; at 3 or more, the network path is
			// taken.
			hour = CalendarUtil.getCompareHour(model.getKeyDate(), calendarUtil.getCurrentTime());
		}

		// 缓存不足3小时时直接使用本地数据
		if (model != null && model.getKeyContent() != null && !model.getKeyContent().equals("") && (hour < 3)) {
			// A parse error here is ignored, so no adapter is set and the list stays blank.
			try {
				List<PromotionBean> tempList = new ArrayList<PromotionBean>();
				JSONArray resultval = new JSONArray(model.getKeyContent());
				tempList = service.GetPromotionJsonToObject(resultval);
				adapter = new PromotionAdapter(context, tempList, imageLoader);
				list_promotion.setAdapter(adapter);
			} catch (Exception e) {
			}
		} else {
			service.GetPromotionList(currentCompanyId(), new IServiceCallBack() {

				@Override
				public void onLoading(long count, long current, boolean isUploading) {

				}

				@Override
				public void onComplete(int state, JSONObject result) {
					try {
						// Only a state of 1 with a non-null "result" array updates the screen.
						if (state == 1 && result.has("result") && !result.isNull("result")) {
							list = service.GetPromotionJsonToObject(result.getJSONArray("result"));
							// Runs before the adapter is set, so a company id that is not a number
							// throws NumberFormatException and the list is not shown.
							cacheService.AddPromotion(Integer.parseInt(currentCompanyId()), result.getString("result"));
							adapter = new PromotionAdapter(context, list, imageLoader);
							list_promotion.setAdapter(adapter);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
}
