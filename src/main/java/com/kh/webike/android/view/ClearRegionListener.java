/*
 * Handles a tap on the all tab: when the tab has text, it returns the dialog to top level, blanks
 * every id and the name, and reloads, which lists countries again.
 */
package com.kh.webike.android.view;

import android.text.TextUtils;
import android.view.View;

final class ClearRegionListener implements View.OnClickListener {
  final RegionDialog owner;  

  ClearRegionListener(RegionDialog owner) {
    this.owner=owner;
  }

  @Override
  public final void onClick(View view) {
    if (!TextUtils.isEmpty(owner.allTab.getText().toString().trim())) {
      owner.isTopLevel=true;
      owner.isCountryLevel=false;
      owner.isCityLevel=false;

      owner.countryId="";
      owner.provinceId="";
      owner.regionId="";
      owner.regionName="";
      owner.cityId="";

      owner.loadRegions();
    }
  }
}
