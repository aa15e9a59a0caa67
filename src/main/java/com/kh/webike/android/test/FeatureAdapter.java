/*
 * Lists FeatureItem entries, showing each one as a FeatureView whose title and description come
 * from the item's resource ids.
 */
package com.kh.webike.android.test;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.kh.webike.android.R;

final class FeatureAdapter extends ArrayAdapter {
    public FeatureAdapter(Context context, FeatureItem[] items) {
        super(context, R.layout.test_feature, R.id.title, items);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FeatureView view;
        // Any other kind of recycled view, or none at all, leads to a new FeatureView, so the
        // adapter never reuses a view it did not create.
        if (convertView instanceof FeatureView)//convertView缓存视图, 在视图滚出屏幕时保留以便重用
            view = (FeatureView) convertView;
        else
            view = new FeatureView(getContext());

        FeatureItem item = (FeatureItem) getItem(position); //得到一个项目

        view.setTitle(item.titleRes); //设置标题
        view.setDescription(item.descRes); //设置子标题
        return view;
    }
}
