/*
 * Applies a finished region load on the thread whose looper the handler was created on, since
 * RegionLoadTask runs on its own thread. On message 1 it sets the tab texts for the current level,
 * attaches owner.adapter to the grid and refreshes the tab highlight. It holds the dialog only
 * weakly and drops the message once the dialog has been collected.
 */
package com.kh.webike.android.view;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.kh.webike.android.bean.ViewStateBean;
import com.kh.webike.android.database.CityDao;

import java.lang.ref.WeakReference;

final class RegionMessageHandler extends Handler {
  WeakReference ownerRef=null;
  RegionMessageHandler(RegionDialog owner) {
    this.ownerRef=new WeakReference(owner);
  }

  @Override
  public final void handleMessage(Message msg) {
    RegionDialog owner=(RegionDialog)ownerRef.get();

    super.handleMessage(msg);
    if (owner == null) {
      return;
    }
    switch (msg.what) {
      case 1:
        // Top level clears every tab except the all tab. Country level shows the country name and
        // clears the lower tabs.
        if (owner.isTopLevel && !owner.isCountryLevel && !owner.isCityLevel) {
          owner.cityTab.setText("");
          owner.countryTab.setText("");
          owner.countyTab.setText("");
        } else if (!owner.isTopLevel && owner.isCountryLevel && !owner.isCityLevel) {
          owner.countryTab.setText(owner.regionName);
          owner.countyTab.setText("");
          owner.cityTab.setText("");
        } else if (!owner.isTopLevel && !owner.isCountryLevel && owner.isCityLevel) {
          // For these three region ids the name goes in the country tab, and the city tab is
          // hidden instead of filled.
          if (owner.regionId.equals("20590000")) {
            owner.countryTab.setText(owner.regionName);
            owner.cityTab.setVisibility(View.GONE);
          } else if (owner.regionId.equals("33430000")) {
            owner.countryTab.setText(owner.regionName);
            owner.cityTab.setVisibility(View.GONE);
          } else if (owner.regionId.equals("51430000")) {
            owner.countryTab.setText(owner.regionName);
            owner.cityTab.setVisibility(View.GONE);
          } else {
            // When a load lands below country level directly, as from onCreate, the country tab is
            // still blank and is filled by looking up countryId.
            if (TextUtils.isEmpty(owner.countryTab.getText().toString().trim())) {
              ViewStateBean country=CityDao.findCountry(Integer.parseInt(owner.countryId), owner.activity);  
              owner.countryTab.setText(country.getTitle());
            }
            owner.cityTab.setText(owner.regionName);
            owner.countyTab.setText("");
          }
        } else if (!owner.isTopLevel && !owner.isCountryLevel && !owner.isCityLevel) {
          if (TextUtils.isEmpty(owner.countryTab.getText().toString().trim())) {
            ViewStateBean country=CityDao.findCountry(Integer.parseInt(owner.countryId), owner.activity);  
            owner.countryTab.setText(country.getTitle());
          }
          // In the same way, a blank city tab is filled from the province lookup on countryId and
          // provinceId.
          if (TextUtils.isEmpty(owner.cityTab.getText().toString().trim())) {
            ViewStateBean vb=CityDao.findProvince(Integer.parseInt(owner.countryId), Integer.parseInt(owner.provinceId), owner.activity);
            owner.cityTab.setText(vb.getTitle());
          }
          owner.countyTab.setText(owner.regionName);
        }

        // The adapter is attached here on the handler's thread, after the tab texts that
        // updateTabHighlight checks have been set.
        owner.areaGrid.setAdapter(owner.adapter);
        owner.updateTabHighlight();
        break;
    }
  }
}
