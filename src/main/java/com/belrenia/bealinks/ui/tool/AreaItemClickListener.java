/*
 * Handles taps in SelectAreaActivity's list by reading and calling into the activity, and keeps no
 * state of its own. Items of type 1 are ignored. A tap at position 1, when the activity has a
 * current-area row, is governed by currentAreaState. Any other area either opens a nested
 * SelectAreaActivity one type deeper or finishes the activity with that area.
 */
package com.belrenia.bealinks.ui.tool;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.belrenia.bealinks.bean.Area;
import com.belrenia.bealinks.db.dao.AreasDao;

class AreaItemClickListener implements AdapterView.OnItemClickListener {
    final SelectAreaActivity activity;

    AreaItemClickListener(SelectAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        SelectAreaActivity.AreaItem item = (SelectAreaActivity.AreaItem) parent
                .getItemAtPosition(position);
        if (item.getType() != 1) {
            // State 0 ignores the tap and state 1 hands it to the activity; any other state goes
            // on to the id and name check below.
            if (activity.hasCurrentAreaItem() && position == 1) {
                if (activity.currentAreaState == 0) {
                    return;
                }
                if (activity.currentAreaState == 1) {
                    activity.onCurrentAreaItemClick();
                    return;
                }
                // 检查是否是无效选择
                Area item1 = item.getArea();
                if (item1.getId() == 0
                        || TextUtils.isEmpty(item1.getName())) {
                    activity.onCurrentAreaItemClick();
                    return;
                }
            }
            Area area = item.getArea();
            // areaDeep caps how deep selection may go. For example, with areaDeep 3, an area of
            // type 2 opens a type-3 list, but only if the DAO reports sub-areas.
            if (activity.areaDeep > area.getType()) {
                if (AreasDao.getInstance().hasSubAreas(area.getId())) {
                    // 进入子区域
                    Intent intent = new Intent(activity,
                            SelectAreaActivity.class);
                    intent.putExtra("area_parent_id", area.getId());
                    intent.putExtra("area_type", area.getType() + 1);
                    intent.putExtra("area_deep", activity.areaDeep);
                    activity.startActivityForResult(intent, 1);
                } else {
                    activity.finishWithArea(area);
                }
            } else {
                activity.finishWithArea(area);
            }
        }
    }
}
