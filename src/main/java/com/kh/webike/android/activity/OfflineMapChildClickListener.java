/*
 * Starts an offline map download for the tapped row of an expandable list, choosing by group
 * position whether to download by province or by city name. Any AMapException is printed and
 * reported through showDownloadError. When downloadStarted is true afterwards, the tapped group
 * and child are stored on the activity.
 */
package com.kh.webike.android.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapProvince;

import java.util.List;

final class OfflineMapChildClickListener implements ExpandableListView.OnChildClickListener
{
	
	final OfflineMapActivity activity;
	
	OfflineMapChildClickListener(OfflineMapActivity paramOfflineMapActivity)
	{
		this.activity = paramOfflineMapActivity;
	}
	
    @Override
    public final boolean onChildClick(ExpandableListView parent, final View v, int groupPosition, int childPosition, long id)
    {
    	// For the first three groups, the child's OfflineMapCity name is passed to
    	// downloadByProvinceName.
    	if(groupPosition == 0 || groupPosition == 1 || groupPosition == 2)
    	{
	    	try
	        {
				this.activity.offlineMapManager.downloadByProvinceName(((OfflineMapCity)((List)this.activity.cities.get(groupPosition)).get(childPosition)).getCity());
				this.activity.downloadStarted = true;
			}
	    	catch (AMapException e)
	        {
				e.printStackTrace();
				OfflineMapActivity.showDownloadError(this.activity);
			}
    	}
    	else if(childPosition == 0)
    	{
	    	try
	        {
				this.activity.offlineMapManager.downloadByProvinceName(((OfflineMapProvince)this.activity.provinces.get(groupPosition)).getProvinceName());
				this.activity.downloadStarted = true;
			}
	    	catch (AMapException e)
	        {
				e.printStackTrace();
				OfflineMapActivity.showDownloadError(this.activity);
			}
    	}
    	else if(childPosition > 0)
    	{
	    	try
	        {
	    		this.activity.offlineMapManager.downloadByCityName(((OfflineMapCity)((List)this.activity.cities.get(groupPosition)).get(childPosition)).getCity());
	    		this.activity.downloadStarted = true;
			}
	    	catch (AMapException e)
	        {
				e.printStackTrace();
				OfflineMapActivity.showDownloadError(this.activity);
			}
    	}
    	// The flag is set only on success and is never cleared in this method, so it also reflects
    	// earlier clicks.
    	if(this.activity.downloadStarted)
    	{
    		this.activity.selectedGroup = groupPosition;
    		this.activity.selectedChild = childPosition;
    	}
        return false;
    }
}
