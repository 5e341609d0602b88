/*
 * Shows a map search suggestion as a row: the suggestion key with the typed search text
 * highlighted, a line joining city and district, and an icon chosen by whether the suggestion has
 * coordinates.
 */
package com.belrenia.bealinks.holder;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.event.SuggestionInfoWithSearching;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class LocationSearchViewHolder extends BaseViewHolder<SuggestionInfoWithSearching> {
	@ViewInject(R.id.tv_key)
	private TextView keyText;
	@ViewInject(R.id.tv_city)
	private TextView cityText;
	@ViewInject(R.id.iv_icon)
	private ImageView iconView;

	@Override
	protected View createView(ViewGroup viewGroup) {
		View view = LayoutInflater.from(AppUtils.getApp()).inflate(R.layout.item_search_location, viewGroup,false);
		ViewUtils.inject(this,view);
        return view;
	}

	@Override
	protected void bindData(SuggestionInfoWithSearching s) {
		// A null holder or a null suggestion leaves the row's views as they were.
		if(s!=null && s.mSuggestionInfo!=null){
			SuggestionResult.SuggestionInfo info = s.mSuggestionInfo;
			String text = info.key;
			SpannableStringBuilder builder = new SpannableStringBuilder(text);
			// Only the first match is colored. For example, the key "Central Park" with the search
			// "Park" gives indexOf 8 and a span from 8 to 12.
			if(text.contains(s.mSearching)){
				builder.setSpan(new ForegroundColorSpan(AppUtils.getColor2(R.color.top_bar_blue)), text.indexOf(s.mSearching), text.indexOf(s.mSearching)+s.mSearching.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			keyText.setText(builder);
			
			// City and district are joined with no separator. Either part may be empty, so a
			// suggestion with only a district shows just the district.
			String city = "";
			if(!TextUtils.isEmpty(info.city))
				city = info.city;
			if(!TextUtils.isEmpty(info.district))
				city += info.district;
			cityText.setText(city);
			// A point with both coordinates nonzero gets the location icon. A missing point or any
			// zero coordinate gets the search icon.
			if(info.pt != null && info.pt.latitude != 0 && info.pt.longitude != 0){
				iconView.setImageResource(R.drawable.location_icon);
			}else{
				iconView.setImageResource(R.drawable.location_search);
			}
		}
	}
}
