/*
 * Click listener bound to one row of TestCountryCityAdapter that copies that row's ViewStateBean
 * into a string map and passes it to adapter.listener.onResult. The adapter's mode is written as
 * requestType so the receiver knows the level. CountryCityLoadRunnable sets it to 1 for countries,
 * 2 for provinces and 3 for deeper regions. The three branches otherwise build the same keys, and
 * a mode outside 1 to 3 sends nothing.
 */
package com.kh.webike.android.test;

import android.util.Log;
import android.view.View;

import com.kh.webike.android.bean.ViewStateBean;

import java.util.HashMap;
import java.util.Map;

final class RegionItemClickListener implements View.OnClickListener {
    final TestCountryCityAdapter adapter;
    /**
     * The position is fixed when the listener is created, so it must match the row index in
     * adapter.items at click time.
     */
    private final int position;

    RegionItemClickListener(TestCountryCityAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Each click gets a new map, so a receiver that keeps the map is not affected by a later
        // click.
        Map<String, String> map = new HashMap<String, String>();
        // 选中国家
        if (adapter.mode == 1) {
            Log.i("TestCountryCityAdapter", "position:" + position);
            Log.i("TestCountryCityAdapter", "是国家");
            Log.i("TestCountryCityAdapter", "regionName:" + ((ViewStateBean) adapter.items.get(position)).getTitle());
            map.put("requestName", "TestCityDbMain02Fragment");
            map.put("requestType", String.valueOf(adapter.mode));
            // The bean fields map to keys as width to regionid, height to countryid, offsetX to
            // provinceid and offsetY to cityid. Numbers are sent as decimal strings, so a width of
            // 12 becomes "12".
            map.put("regionid", String.valueOf(((ViewStateBean) adapter.items.get(position)).getWidth()));
            map.put("countryid", String.valueOf(((ViewStateBean) adapter.items.get(position)).getHeight()));
            map.put("provinceid", String.valueOf(((ViewStateBean) adapter.items.get(position)).getOffsetX()));
            map.put("cityid", String.valueOf(((ViewStateBean) adapter.items.get(position)).getOffsetY()));
            // Title, subtitle and footer are passed unchanged under regionnamehans, regionnamehant
            // and regionnameen.
            map.put("regionnamehans", ((ViewStateBean) adapter.items.get(position)).getTitle());
            map.put("regionnamehant", ((ViewStateBean) adapter.items.get(position)).getSubtitle());
            map.put("regionnameen", ((ViewStateBean) adapter.items.get(position)).getFooter());
            adapter.listener.onResult(map);
        }
        // 选中城市
        else if (adapter.mode == 2) {
            Log.i("TestCountryCityAdapter", "position:" + position);
            Log.i("TestCountryCityAdapter", "是city");
            Log.i("TestCountryCityAdapter", "regionName:" + ((ViewStateBean) adapter.items.get(position)).getTitle());
            map.put("requestName", "TestCityDbMain02Fragment");
            // Mode 2 differs from mode 1 only in its log text. It builds the same keys, with
            // requestType "2".
            map.put("requestType", String.valueOf(adapter.mode));
            map.put("regionid", String.valueOf(((ViewStateBean) adapter.items.get(position)).getWidth()));
            map.put("countryid", String.valueOf(((ViewStateBean) adapter.items.get(position)).getHeight()));
            map.put("provinceid", String.valueOf(((ViewStateBean) adapter.items.get(position)).getOffsetX()));
            map.put("cityid", String.valueOf(((ViewStateBean) adapter.items.get(position)).getOffsetY()));
            map.put("regionnamehans", ((ViewStateBean) adapter.items.get(position)).getTitle());
            map.put("regionnamehant", ((ViewStateBean) adapter.items.get(position)).getSubtitle());
            map.put("regionnameen", ((ViewStateBean) adapter.items.get(position)).getFooter());
            adapter.listener.onResult(map);
        }
        // 选中区县
        else if (adapter.mode == 3) {
            Log.i("TestCountryCityAdapter", "position:" + position);
            Log.i("TestCountryCityAdapter", "是区县");
            Log.i("TestCountryCityAdapter", "regionName:" + ((ViewStateBean) adapter.items.get(position)).getTitle());
            map.put("requestName", "TestCityDbMain02Fragment");
            // Mode 3 likewise gives requestType "3", which is the value CountryCityLoadRunnable
            // uses for both of its district queries.
            map.put("requestType", String.valueOf(adapter.mode));
            map.put("regionid", String.valueOf(((ViewStateBean) adapter.items.get(position)).getWidth()));
            map.put("countryid", String.valueOf(((ViewStateBean) adapter.items.get(position)).getHeight()));
            map.put("provinceid", String.valueOf(((ViewStateBean) adapter.items.get(position)).getOffsetX()));
            map.put("cityid", String.valueOf(((ViewStateBean) adapter.items.get(position)).getOffsetY()));
            map.put("regionnamehans", ((ViewStateBean) adapter.items.get(position)).getTitle());
            map.put("regionnamehant", ((ViewStateBean) adapter.items.get(position)).getSubtitle());
            map.put("regionnameen", ((ViewStateBean) adapter.items.get(position)).getFooter());
            adapter.listener.onResult(map);
        }
    }
}
