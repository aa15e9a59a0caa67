/*
 * Default-button action: moves RegionDialog to country level with a fixed set of ids and name, so
 * the reload lists the provinces for country id 782.
 */
package com.kh.webike.android.view;

import android.view.View;

final class OpenAllRegionsListener implements View.OnClickListener {
  final RegionDialog owner;  

  OpenAllRegionsListener(RegionDialog owner) {
    this.owner=owner;
  }

  @Override
  public final void onClick(View view) {
    owner.isTopLevel=false;
    owner.isCountryLevel=true;
    owner.isCityLevel=false;

    owner.regionId="7820000";
    owner.countryId="782";
    owner.cityId="0";
    owner.provinceId="0";
    owner.regionName="中国";

    owner.loadRegions();
  }
}
