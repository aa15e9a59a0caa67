/*
 * Takes a position from the Baidu location client, subtracts a per-region offset looked up through
 * GpsRegionHelper, and writes the result into the tracker's shared gpsData list. It then asks the
 * tracker to broadcast the list. A null reading or any exception stops the client, resets
 * locateMode to 0 and clears gpsData. On success locateMode becomes 1, so sendLocationBroadcast
 * takes its non-GPS branch: it stops the client and sends this list unchanged.
 */
package com.kh.webike.android.service;

import android.text.TextUtils;

import com.kh.webike.android.bean.LocationBean;
import com.kh.webike.android.database.GpsRegionHelper;
import com.kh.webike.android.util.DateUtil;
import com.kh.webike.android.util.NumberUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class BaiduLocationListener 
	implements com.baidu.location.BDLocationListener {
	

	final LocationTracker service;
    
	public BaiduLocationListener(LocationTracker service) { 
		this.service = service; 

	}


	@Override
	public final void onReceiveLocation(com.baidu.location.BDLocation location) {
	       
		   // A null reading ends this one-shot request; gpsData is cleared so
		   // sendLocationBroadcast has nothing to send.
		   if(location == null) {
			   service.baiduClient.stop();
			   service.locateMode = 0; 
			    service.gpsData = null;
		      
		  } else {
		     String des = "bdLocation:" + location.toString();
		     String desTime = "bdLocation.getTime():" + location.getTime();
		  try {
		       service.gpsData = new ArrayList();   
		      
		   
		    double gpsLng = -1000;
			double gpsLat = -1000;	 
		
	  
			// Slot 0 is a fix count of "0". The following slots keep the same order as the GPS
			// list built in sendLocationBroadcast: longitude, latitude, height, bearing, speed,
			// time, accuracy and satellite count.
			service.gpsData.add("0");
	
			gpsLng = location.getLongitude();
			gpsLat = location.getLatitude();
				

			LocationBean gps = GpsRegionHelper.findGpsInfo(
					service.context,String.valueOf(gpsLat),String.valueOf(gpsLng));
			double lngdiff = 0, latdiff = 0;
			// The region row holds the longitude offset in its name and the latitude offset in its
			// description, both as decimal text. Example: 116.400000 - 0.006000 gives 116.394000.
			// A null row or text that is not a number throws and lands in the outer catch.
			lngdiff = Double.valueOf(gps.getName()).doubleValue();
			latdiff = Double.valueOf(gps.getDescription()).doubleValue();
								
								double  lngresult = gpsLng - lngdiff;
								double  latresult = gpsLat - latdiff;
								
								
								lngresult = NumberUtil.round(6,lngresult);
								latresult = NumberUtil.round(6,latresult);	
							    
		    service.gpsData.add(String.valueOf(lngresult));
		    service.gpsData.add(String.valueOf(latresult));
		    service.gpsData.add(String.valueOf(0)); //height
		    service.gpsData.add(String.valueOf(0)); //bearing
			
			service.gpsData.add(String.valueOf(-1)); //speed
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			 
			String T = null;
 
			long returnMillis = 0;
			try{
			  // The fix time is turned into a UTC string and then into epoch millis. If the
			  // conversion fails the fix is dropped and nothing is broadcast.
			  T = location.getTime() != null && !TextUtils.isEmpty(location.getTime()) ? DateUtil.toUtcString(location.getTime(),sdf) : null;
			  returnMillis = DateUtil.parseToMillis(T,"yyyy-MM-dd HH:mm:ss");
			} catch(Exception e) {
				 e.printStackTrace();
		    	 return;
			}

			service.gpsData.add(String.valueOf(returnMillis));
			service.gpsData.add(String.valueOf(location.getRadius()));
			service.gpsData.add(String.valueOf(0));// gps sat count
			
			
			service.locateMode = 1;
			// The broadcast happens only when both corrected coordinates are more than 0.009 from
			// zero. For example, a corrected latitude of 0.005 suppresses it.
			if(((lngresult>0.009||lngresult<-0.009)&&(latresult>0.009||latresult<-0.009))&&lngresult>-1000)
			   service.sendLocationBroadcast();
	   
	
		
				  } catch(Exception e) {
					  
					  
					e.printStackTrace();
					service.baiduClient.stop();
					service.locateMode = 0; 
				    service.gpsData = null;
				     
				 }
		  }
		
	}

}
