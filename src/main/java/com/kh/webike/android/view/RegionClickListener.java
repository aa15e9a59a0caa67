/*
 * Reports a tap on one region cell of a CountryCityAdapter. It reads the ViewStateBean at its
 * fixed position in adapter.regions and sends adapter.listener a map of the ids and three name
 * fields, tagged with the adapter's selectedIndex as requestType. The keys match what
 * RegionDialog.onResult reads: type 1 moves on to provinces, 2 to cities, and 3 fills the county
 * tab.
 */
package com.kh.webike.android.view;

import android.view.View;

import com.kh.webike.android.bean.ViewStateBean;

import java.util.HashMap;
import java.util.Map;

final class RegionClickListener implements View.OnClickListener {
  final CountryCityAdapter adapter;  
  /**
   * Index into adapter.regions, fixed when the listener is made. It must still be valid when the
   * tap happens, or get throws.
   */
  private final int position;

  RegionClickListener(CountryCityAdapter adapter, int position) {
    this.adapter=adapter;
    this.position=position;
  }

  @Override
  public final void onClick(View view) {      
    Map map=new HashMap();
    // The three branches differ only in requestType, and a selectedIndex outside 1 to 3 sends
    // nothing. For a bean with width 5, height 1, offsetX 2 and offsetY 3, the map holds regionid
    // "5", countryid "1", provinceid "2" and cityid "3".
    if (adapter.selectedIndex == 1) {
      map.put("requestName", "CustomActivityRegionDialog");
      map.put("requestType", String.valueOf(adapter.selectedIndex));
      map.put("regionid", String.valueOf(((ViewStateBean)adapter.regions.get(position)).getWidth()));
      map.put("countryid", String.valueOf(((ViewStateBean)adapter.regions.get(position)).getHeight()));
      map.put("provinceid", String.valueOf(((ViewStateBean)adapter.regions.get(position)).getOffsetX()));
      map.put("cityid", String.valueOf(((ViewStateBean)adapter.regions.get(position)).getOffsetY()));
      // Title, subtitle and footer are sent as the three name variants; RegionDialog.onResult
      // keeps only regionnamehans.
      map.put("regionnamehans", ((ViewStateBean)adapter.regions.get(position)).getTitle());
      map.put("regionnamehant", ((ViewStateBean)adapter.regions.get(position)).getSubtitle());
      map.put("regionnameen", ((ViewStateBean)adapter.regions.get(position)).getFooter());

      adapter.listener.onResult(map);
    } else if (adapter.selectedIndex == 2) {
      map.put("requestName", "CustomActivityRegionDialog");
      map.put("requestType", String.valueOf(adapter.selectedIndex));
      map.put("regionid", String.valueOf(((ViewStateBean)adapter.regions.get(position)).getWidth()));
      map.put("countryid", String.valueOf(((ViewStateBean)adapter.regions.get(position)).getHeight()));
      map.put("provinceid", String.valueOf(((ViewStateBean)adapter.regions.get(position)).getOffsetX()));
      map.put("cityid", String.valueOf(((ViewStateBean)adapter.regions.get(position)).getOffsetY()));
      map.put("regionnamehans", ((ViewStateBean)adapter.regions.get(position)).getTitle());
      map.put("regionnamehant", ((ViewStateBean)adapter.regions.get(position)).getSubtitle());
      map.put("regionnameen", ((ViewStateBean)adapter.regions.get(position)).getFooter());

      adapter.listener.onResult(map);
    } else if (adapter.selectedIndex == 3) {
      map.put("requestName", "CustomActivityRegionDialog");
      map.put("requestType", String.valueOf(adapter.selectedIndex));
      map.put("regionid", String.valueOf(((ViewStateBean)adapter.regions.get(position)).getWidth()));
      map.put("countryid", String.valueOf(((ViewStateBean)adapter.regions.get(position)).getHeight()));
      map.put("provinceid", String.valueOf(((ViewStateBean)adapter.regions.get(position)).getOffsetX()));
      map.put("cityid", String.valueOf(((ViewStateBean)adapter.regions.get(position)).getOffsetY()));
      map.put("regionnamehans", ((ViewStateBean)adapter.regions.get(position)).getTitle());
      map.put("regionnamehant", ((ViewStateBean)adapter.regions.get(position)).getSubtitle());
      map.put("regionnameen", ((ViewStateBean)adapter.regions.get(position)).getFooter());

      adapter.listener.onResult(map);
    }
  }
}
