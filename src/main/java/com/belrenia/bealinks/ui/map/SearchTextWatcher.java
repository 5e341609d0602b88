/*
 * Reacts to each edit of the location search box. An empty or blank query hides the clear button,
 * shows the empty view and clears the suggestion list. Any other text shows the clear button and
 * asks the activity's suggestion search for matches in the activity's current city.
 */
package com.belrenia.bealinks.ui.map;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.baidu.mapapi.search.sug.SuggestionSearchOption;

/**
 * 搜索框文字变化监听器
 */
class SearchTextWatcher implements TextWatcher {
	final SearchLocationActivity activity;

	SearchTextWatcher(SearchLocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int begin, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int begin, int before, int count) {
		// Reads the input field rather than s and trims it, so a query of only spaces counts as
		// empty.
		String keyString = activity.searchInput.getText().toString().trim();
		if (TextUtils.isEmpty(keyString) || keyString.equals("")) {
			activity.cleanButton.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.suggestionAdapter.setItems(null);
		} else{
			activity.cleanButton.setVisibility(View.VISIBLE);
			activity.emptyView.setVisibility(View.GONE);
			activity.suggestionSearch
					.requestSuggestion((new SuggestionSearchOption())
							.keyword(keyString).city(activity.city));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
