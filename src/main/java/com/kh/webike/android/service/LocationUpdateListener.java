/*
 * Passes Android GPS callbacks to the tracker. Each fix increments fixCount, becomes lastLocation
 * and clears awaitingFix, which ends a zhangye wait without counting it as empty. It then goes to
 * onLocationFix for broadcast.
 */
package com.kh.webike.android.service;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class LocationUpdateListener implements LocationListener {
	
	private final LocationTracker service;
	
	LocationUpdateListener(LocationTracker service) {
		this.service = service;
		        
	}

	@Override
	public final void onLocationChanged(Location location) {
		service.fixCount++;
		service.lastLocation = location;
		//发送数据
		service.awaitingFix = false;
	      service.onLocationFix(location);
	    
	
	}


	@Override
	public final void onProviderDisabled(String provider) {
	     // onLocationFix ignores null. Clearing lastLocation keeps a later broadcast from reusing
	     // the last fix after the provider was turned off.
	     service.onLocationFix(null);
		 
		
		service.lastLocation = null;
		         
		 
		
	}

	@Override
	public final void onProviderEnabled(String provider) {
		
		
		         
	}


	@Override
	public final void onStatusChanged(String provider, int status,
			Bundle state) {
     

	}

}
