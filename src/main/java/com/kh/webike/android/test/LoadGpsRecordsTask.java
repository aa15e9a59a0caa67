/*
 * Builds the GPS record list for TestAcceptGpsDbMainFragment from records loaded through
 * app.getBikeManager().loadRecords(). Each ChannelInfoBean becomes a map of string values plus a
 * multi-line Content text. The rows feed a two-line SimpleAdapter that is stored on the fragment.
 * Success is signalled to fragment.helper with 1 and an exception with -1.
 */
package com.kh.webike.android.test;

import android.widget.SimpleAdapter;

import com.kh.webike.android.bean.ChannelInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

final class LoadGpsRecordsTask implements Runnable {

	final TestAcceptGpsDbMainFragment fragment;

	LoadGpsRecordsTask(TestAcceptGpsDbMainFragment frag) {
          fragment = frag;
	}

	public void run() {
          // dataList is cleared first, so if loadRecords throws it stays null rather than keeping
          // the previous result.
          fragment.dataList = null;
          try {
            fragment.dataList = fragment.app.getBikeManager().loadRecords();
            fragment.items = new ArrayList<>();
            // When loadRecords returns null or an empty list, no adapter is built and no message
            // is sent.
            if ((fragment.dataList != null) && (fragment.dataList.size() > 0)) {
              Iterator i = fragment.dataList.iterator();
              while (i.hasNext()) {
                ChannelInfoBean bean = (ChannelInfoBean)i.next();
                // Each record gets a fresh map, so rows do not share values.
                fragment.itemMap = new HashMap<>();
                fragment.itemMap.put("ID", String.valueOf(bean.getId()));
                // The GPS keys are filled from generic bean fields: address, phone, email,
                // description, startTime, endTime and imageUrl.
                fragment.itemMap.put("longitude6e", bean.getAddress());
                fragment.itemMap.put("latitude6e", bean.getPhone());
                fragment.itemMap.put("altitude", bean.getEmail());
                fragment.itemMap.put("speed", bean.getDescription());
                fragment.itemMap.put("hms", bean.getStartTime());
                fragment.itemMap.put("millitime", bean.getEndTime());
                fragment.itemMap.put("accuracy", bean.getImageUrl());
                // The Content text lists 14 labelled values, one per line. For example, a bean
                // named "A" with address "B" begins "zyi:A\nlongitude6e:B\n".
                StringBuffer sb = new StringBuffer();
                sb.append(new StringBuilder().append("zyi:").append(bean.getName()).toString()).append("\n");
                sb.append(new StringBuilder().append("longitude6e:").append(bean.getAddress()).toString()).append("\n");
                sb.append(new StringBuilder().append("latitude6e:").append(bean.getPhone()).toString()).append("\n");
                sb.append(new StringBuilder().append("altitude:").append(bean.getEmail()).toString()).append("\n");
                sb.append(new StringBuilder().append("bearing:").append(bean.getWebsite()).toString()).append("\n");
                sb.append(new StringBuilder().append("speed:").append(bean.getDescription()).toString()).append("\n");
                sb.append(new StringBuilder().append("hms:").append(bean.getStartTime()).toString()).append("\n");
                sb.append(new StringBuilder().append("millitime:").append(bean.getEndTime()).toString()).append("\n");
                sb.append(new StringBuilder().append("accuracy:").append(bean.getImageUrl()).toString()).append("\n");
                sb.append(new StringBuilder().append("count:").append(bean.getThumbUrl()).toString()).append("\n");
                sb.append(new StringBuilder().append("hasAccuracy:").append(bean.getCategory()).toString()).append("\n");
                sb.append(new StringBuilder().append("hasAltitude:").append(bean.getTag()).toString()).append("\n");
                sb.append(new StringBuilder().append("hasBearing:").append(bean.getCreateTime()).toString()).append("\n");
                // The last entry has no trailing newline, so trim only strips surrounding
                // whitespace from the values themselves.
                sb.append(new StringBuilder().append("hasSpeed:").append(bean.getUpdateTime()).toString());

                fragment.itemMap.put("Content", sb.toString().trim());
                fragment.items.add(fragment.itemMap);
              }
              // The list displays only ID on line one and Content on line two; the other map keys
              // are not bound to views.
              fragment.adapter = new SimpleAdapter(fragment.activity, fragment.items, android.R.layout.simple_list_item_2, new String[] { "ID", "Content" }, new int[] { android.R.id.text1, android.R.id.text2 });

              // The adapter is stored before signalling, so the handler can read it when 1
              // arrives.
              fragment.helper.sendEmptyMessage(1);
            }
          }
          catch (Exception e) {
            e.printStackTrace();
            fragment.helper.sendEmptyMessage(-1);
          }
	}
}
