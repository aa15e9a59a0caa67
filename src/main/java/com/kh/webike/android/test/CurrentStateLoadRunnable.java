/*
 * Reads every SimpleItemBean from fragment.dao, turns each into a row map and hands a two-line
 * SimpleAdapter to CurrentStateDbMainHandler through message 0.
 */
package com.kh.webike.android.test;

import android.widget.SimpleAdapter;

import com.kh.webike.android.bean.SimpleItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 查询数据库用子线程
 */
final class CurrentStateLoadRunnable implements Runnable {
    final TestCurrentStateDbMainFragment fragment;

    /**
     * 构造函数
     */
    CurrentStateLoadRunnable(TestCurrentStateDbMainFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 执行子线程
     */
    @Override
    public final void run() {
        try {
            // 查询
            List<SimpleItemBean> list = fragment.dao.getAll();
            // items is replaced rather than appended to, so each run shows only the current
            // contents, and an empty result gives an empty adapter.
            fragment.items = new ArrayList<>();
            // 生成数据
            for (SimpleItemBean simpleItemBean : list) {
                // Each row needs its own map because items keeps a reference to every map it
                // holds, and reusing one map would make every row show the last bean.
                // fragment.extras ends up holding the last row.
                fragment.extras = new HashMap<>();
                fragment.extras.put("id", String.valueOf(simpleItemBean.getId()));
                fragment.extras.put("currentChannelid", simpleItemBean.getName());
                fragment.extras.put("maxUnreadMsgid", simpleItemBean.getCode());
                // For example, a bean with name 7 and code 42 produces the detail text
                // "channelid:7,maxUnreadMsgId:42".
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("channelid:").append(simpleItemBean.getName());
                stringBuffer.append(",maxUnreadMsgId:").append(simpleItemBean.getCode());
                fragment.extras.put("detail", stringBuffer.toString());
                // 加入集合
                fragment.items.add(fragment.extras);
            }
            // 封装ListView
            fragment.adapter = new SimpleAdapter(fragment.activity, fragment.items, android.R.layout.simple_list_item_2,
                    new String[]{"id", "detail"}, new int[]{android.R.id.text1, android.R.id.text2});
            // 加入UI队列
            fragment.callback.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
