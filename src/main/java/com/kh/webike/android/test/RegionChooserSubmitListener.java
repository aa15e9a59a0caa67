/*
 * Builds a parameter map from the dialog's region and passes it to the dialog's callback. Nothing
 * is sent when the type is neither Country nor City, or when the callback is null.
 */
package com.kh.webike.android.test;

import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交按钮的事件监听
 */
final class RegionChooserSubmitListener implements View.OnClickListener {
    final RegionChooserDialog dialog;

    RegionChooserSubmitListener(RegionChooserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // 关闭窗口
        dialog.dismiss();
        // 构建参数
        Map parameter = null;
        Log.i("TestCityDbMainFragment", "type:" + dialog.type);
        if (dialog.type.equals("Country")) {
            parameter = new HashMap();
            parameter.put("fragmentName", "TestCityDbMainFragment");
            parameter.put("type", "Country");
            // The bean's width is sent as regionid and its height as countryid.
            parameter.put("regionid", String.valueOf(dialog.region.getWidth()));
            parameter.put("countryid", String.valueOf(dialog.region.getHeight()));
            if (dialog.callback != null) {
                dialog.callback.onResult(parameter);
            }
        } else if (dialog.type.equals("City")) {
            parameter = new HashMap();
            parameter.put("fragmentName", "TestCityDbMainFragment");
            parameter.put("type", "City");
            parameter.put("regionid", String.valueOf(dialog.region.getWidth()));
            parameter.put("countryid", String.valueOf(dialog.region.getHeight()));
            // A City pick adds offsetX as province_id, which is the only key the Country map
            // lacks.
            parameter.put("province_id", String.valueOf(dialog.region.getOffsetX()));
            if (dialog.callback != null) {
                dialog.callback.onResult(parameter);
            }
        }
    }
}
