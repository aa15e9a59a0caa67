/*
 * Builds the contents of the all-records list for TestAllActivityDbMainFragment. It reads every
 * UserSettingsBean from the fragment's dbHelper and turns each one into a map stored on the
 * fragment. It then wraps the maps in a two-line SimpleAdapter and sends what 0 through
 * fragment.helper.
 */
package com.kh.webike.android.test;

import android.widget.SimpleAdapter;

import com.kh.webike.android.bean.UserSettingsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class AllActivityDbLoadRunnable implements Runnable {
    final TestAllActivityDbMainFragment fragment;

    AllActivityDbLoadRunnable(final TestAllActivityDbMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            List<UserSettingsBean> allList = fragment.dbHelper.findAll();

            fragment.items = new ArrayList<Map<String, String>>();
            for (UserSettingsBean bean : allList) {
                fragment.itemMap = new HashMap<String, String>();
                // The id entry holds the bean's type. The adapter maps only activityid and content
                // to the two text lines, so the id entry is never displayed.
                fragment.itemMap.put("id", String.valueOf(bean.getType()));
                fragment.itemMap.put("activityid", bean.getTitle());
                fragment.itemMap.put("content", bean.getSubtitle());

                fragment.items.add(fragment.itemMap);
            }

            fragment.adapter = new SimpleAdapter(fragment.activity, fragment.items, android.R.layout.simple_list_item_2, new String[]{
                    "activityid", "content"
                    },
                    new int[]{
                            android.R.id.text1, android.R.id.text2
                    });
            // This message is sent last, so the adapter already exists when what 0 is handled. If
            // any earlier step throws, no message is sent.
            fragment.helper.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
