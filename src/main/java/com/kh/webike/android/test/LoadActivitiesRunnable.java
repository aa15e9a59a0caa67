/*
 * Loads the current user's activities from the fragment's dbHelper and builds a two-line
 * SimpleAdapter from them. The adapter and its rows are stored on the fragment, and then the
 * fragment's helper gets message 0.
 */
package com.kh.webike.android.test;

import android.widget.SimpleAdapter;

import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class LoadActivitiesRunnable implements Runnable {

    final TestActivityDbMainFragment fragment;

    LoadActivitiesRunnable(TestActivityDbMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            List<ActivityBean> list = fragment.dbHelper.listByUser(
                    AppUtils.getUserId(fragment.activity));
            // A new list replaces any earlier one on each run, so running again rebuilds the rows
            // and does not append to them.
            fragment.items = new ArrayList<>();
            for (final ActivityBean item : list) {
                fragment.itemMap = new HashMap<>();
                fragment.itemMap.put("id", String.valueOf(item.getRecordId()));
                fragment.itemMap.put("activityid", item.getActivityId());
                // Second line text is name and message count joined by a colon; for example, name
                // "Ride" with count 3 gives "Ride:3".
                fragment.itemMap.put("content", new StringBuilder().append(item.getActivityName()).append(":").append(
                        String.valueOf(item.getMsgCount())).toString());
                fragment.items.add(fragment.itemMap);
            }

            fragment.adapter = new SimpleAdapter(fragment.activity,
                    fragment.items,
                    android.R.layout.simple_list_item_2,
                    new String[] {
                            "activityid", "content"
                    }, new int[] {
                            android.R.id.text1, android.R.id.text2
                    });
            // Sent only after fragment.adapter is assigned, so whatever handles message 0 finds
            // the new adapter in place.
            fragment.helper.sendEmptyMessage(0);
        } catch (Exception e) {
            // Any failure is only printed. No message is sent, and the fragment keeps whatever
            // items and adapter it already had.
            e.printStackTrace();
        }
    }
}
