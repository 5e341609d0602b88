/*
 * Shows location search suggestions and turns a tap into either a map pick or a direct result. A
 * suggestion without usable coordinates opens MapPointActivity, whose result comes back to the
 * hosting activity; a suggestion with coordinates is returned as the activity's result and ends
 * the activity.
 */
package com.belrenia.bealinks.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.belrenia.bealinks.bean.event.SuggestionInfoWithSearching;
import com.belrenia.bealinks.holder.BaseViewHolder;
import com.belrenia.bealinks.holder.LocationSearchViewHolder;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.ui.map.MapPointActivity;

import java.util.List;

public class SuggestionAdapter extends BaseListAdapter<SuggestionInfoWithSearching> {

	private BaseActivity activity;

	public SuggestionAdapter(BaseActivity activity, AbsListView listView, List<SuggestionInfoWithSearching> items) {
		super(listView, items);
		this.activity = activity;
	}

	@Override
	protected BaseViewHolder<SuggestionInfoWithSearching> createViewHolder(int position, ViewGroup parent) {
		return new LocationSearchViewHolder();
	}

	@Override
	protected void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		SuggestionInfoWithSearching bean = items.get(position);
		SuggestionResult.SuggestionInfo mSuggestionInfo = bean.mSuggestionInfo;
		// Suggestions without info are ignored.
		if (mSuggestionInfo != null) {
			// A zero latitude or longitude counts as missing, the same as a null point.
			if (mSuggestionInfo.pt == null || (mSuggestionInfo.pt.latitude == 0 || mSuggestionInfo.pt.longitude == 0)) {
				Intent intent = new Intent(activity, MapPointActivity.class);
				// The search text joins city, district and key with no separator, so "A", "B" and
				// "C" give "ABC"; request code 10 is what the activity's result handler receives.
				intent.putExtra("key", mSuggestionInfo.city + mSuggestionInfo.district + mSuggestionInfo.key);
				activity.startActivityForResult(intent, 10);
			} else {
				Intent intent = new Intent();
				intent.putExtra("address", mSuggestionInfo.city + mSuggestionInfo.district + mSuggestionInfo.key);
				intent.putExtra("latitude", mSuggestionInfo.pt.latitude);
				intent.putExtra("longitude", mSuggestionInfo.pt.longitude);
				// Address and coordinates go back to whatever started this activity.
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		}

	}

}
