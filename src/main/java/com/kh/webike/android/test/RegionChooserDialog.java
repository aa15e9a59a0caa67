/*
 * Dialog for one chosen region that shows its title and width value and offers a submit button.
 * RegionChooserSubmitListener dismisses the dialog and sends the chosen IDs to the callback. The
 * type string, "Country" or "City", picks both the labels here and the keys the listener builds,
 * so both classes must use the same spellings.
 */
package com.kh.webike.android.test;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.bean.ViewStateBean;
import com.kh.webike.android.channel.ResultCallback;

/**
 * Region选中对话框
 */
final class RegionChooserDialog extends Dialog {
    final TestCityDbMainFragment fragment;
    // 选中的值
    ViewStateBean region = null;
    // 选中值的类别
    String type = null;
    // 处理选中之后的回调
    ResultCallback callback = null;
    /** 对话框中的组件 **/
    TextView valueView = null;
    TextView contentView = null;
    TextView regionIdView = null;
    TextView regionIdContentView = null;
    Button submitButton = null;

    public RegionChooserDialog(TestCityDbMainFragment fragment, Context context, ViewStateBean region,
                               String type, ResultCallback callback) {
        super(context, R.style.MyDialog);
        this.fragment = fragment;
        this.region = region;
        this.type = type;
        this.callback = callback;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载Layout
        setContentView(R.layout.test_country_all_dialog);
        // 加载组件
        valueView = (TextView) findViewById(R.id.chooserValueTv);
        contentView = (TextView) findViewById(R.id.chooserContentTv);
        regionIdView = (TextView) findViewById(R.id.chooserRegionIdValueTv);
        regionIdContentView = (TextView) findViewById(R.id.chooserRegionIdContentTv);
        submitButton = (Button) findViewById(R.id.submitBtn);
        // 设置按钮的点击事件
        submitButton.setOnClickListener(new RegionChooserSubmitListener(this));

        // type must not be null. Any value other than "Country" or "City" leaves the layout's
        // default texts and button label in place.
        if (type.equals("Country")) {
            valueView.setText("所选国家:");
            contentView.setText(region.getTitle());
            regionIdView.setText("所选ID:");
            regionIdContentView.setText(String.valueOf(region.getWidth()));
            submitButton.setText("查询国家中的所有城市");
        } else if (type.equals("City")) {
            valueView.setText("所选城市:");
            contentView.setText(region.getTitle());
            regionIdView.setText("所选ID:");
            regionIdContentView.setText(String.valueOf(region.getWidth()));
            submitButton.setText("查询城市中的区县");
        }
    }
}
