/*
 * Keeps the tracker's satelliteCount up to date for the GPS broadcast list. On each satellite
 * status event it counts the satellites the status reports, stopping once the count passes
 * getMaxSatellites. It reads the tracker's locationManager field, so initLocationManager must have
 * run first.
 */
package com.kh.webike.android.service;

import android.location.GpsSatellite;
import android.location.GpsStatus;

import java.util.Iterator;

final class SatelliteListener implements GpsStatus.Listener 
{
	final  LocationTracker service;
	
	SatelliteListener(LocationTracker service) {
		this.service = service;
	}

	@Override
	public final void onGpsStatusChanged(int event) {
	   switch (event) {
	    case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
	    	GpsStatus status = service.locationManager.getGpsStatus(null);
	    	int maxSatellites = status.getMaxSatellites();
	   
	    	Iterator<GpsSatellite> it = status
	    	    .getSatellites().iterator();
	    	service.satelliteCount = 0;
	    	// The limit check comes before each increment, so the count can reach maxSatellites +
	    	// 1 at most.
	    	while (it.hasNext() && service.satelliteCount <= maxSatellites) {
	    	  it.next(); 

	    	  service.satelliteCount++;
	    	 
	    	}
	      
	      break;
	    default:
	    	 
	      break;
	   }
	   }

	
}
