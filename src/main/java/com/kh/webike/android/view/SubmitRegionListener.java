/*
 * Submit action: sends the dialog's current regionId to the caller's callback under requestName
 * ActivityNewFragment, then closes the dialog.
 */
package com.kh.webike.android.view;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

final class SubmitRegionListener implements View.OnClickListener {
  final RegionDialog owner;  

  SubmitRegionListener(RegionDialog owner) {
    this.owner=owner;
  }

  @Override
  public final void onClick(View view) {
    Map map=new HashMap();
    map.put("requestName", "ActivityNewFragment");
    // After the all tab has cleared the selection, the id sent is an empty string.
    map.put("regionid", owner.regionId);

    owner.callback.onResult(map);
    owner.dialog.dismiss();
  }
}
