/*
 * A timer task that startFakeLocation runs every 3 seconds. Each run builds a GPS-provider
 * Location that moves 0.0005 degrees south per tick, with speed ramping up and down. The location
 * goes through the same path as a real fix: fixCount is incremented, the location becomes
 * lastLocation, awaitingFix is cleared, and it is passed to onLocationFix for broadcast.
 */
package com.kh.webike.android.service;

import android.location.Location;
import android.location.LocationManager;

import java.util.Random;
import java.util.TimerTask;

final class FakeLocationTask extends TimerTask {
	
	private final LocationTracker service;

	FakeLocationTask(LocationTracker service) {
		this.service = service;
     
	};

	
	@Override
	public final void run() {
		service.fakeTick++;
	
		// 0.01 / 20 = 0.0005 degrees per tick, so latitude falls by 0.01 every 20 ticks.
		double stepLat = 0.01 / (double) 20.0;
		int  count = 0;
		Random random = new Random();
		random.nextInt(100); 
		 
		service.fakeLatitude -= stepLat;   
		      random.nextInt(10);
				        Location location = new Location(LocationManager.GPS_PROVIDER);				
				    	location.setLongitude(service.fakeLongitude);
				    	location.setLatitude(service.fakeLatitude);				        	
					   
				    	
				    	// Both branches leave startTime at the current wall-clock time, so every
				    	// fake fix carries a fresh timestamp and passes the lastRecordTime check
				    	// in sendLocationBroadcast.
				    	if(service.startTime == 0 ) 
				    	{
				    		service.startTime = System.currentTimeMillis();
				    		service.lastFixTime = System.currentTimeMillis();
				    	} else {				    		 

				    		service.startTime = System.currentTimeMillis();
				    		
				    	}
				    	location.setTime(service.startTime);
				    	service.lastFixTime = location.getTime();
				       // speeddiff is a direction flag: 27 ramps the speed up and 0 ramps it down.
				       // Both blocks can run in the same tick. Trace from fakeSpeed 26: the first
				       // block sets speed 26, raises fakeSpeed to 27 and flips the flag to 0. The
				       // second block then sets speed 27 and lowers fakeSpeed to 26.
				       if(service.speeddiff == 27) {
				    	 location.setSpeed(service.fakeSpeed);
				    	
				    	service.fakeSpeed += 1;
				    	if(service.fakeSpeed == 27)
				    		service.speeddiff = 0;
				       }
				       if(service.speeddiff == 0) {
				    	 location.setSpeed(service.fakeSpeed);
					    	
					    	service.fakeSpeed -= 1;
					    	if(service.fakeSpeed == 0)
					    		service.speeddiff = 27;
					       }
				            
				    	location.setAccuracy(45);  
				    	        // Altitude is a random value from -29 to 29, except on tick 3,
				    	        // where it is 120, and tick 8, where it is -120.
				    	        count = random.nextInt(30);                             
				    	        location.setAltitude( random.nextBoolean() ? -(count) : count);
				    	        location.setAltitude(service.fakeTick == 3 ? 120 : location.getAltitude());
				    	        location.setAltitude(service.fakeTick == 8 ? -120 : location.getAltitude());
				    		
				    	location.setBearing(3);
				    	
				    	
				    	 
				    	service.fixCount++;
						service.lastLocation = location;
						//发送数据
						service.awaitingFix = false;
					      service.onLocationFix(location);
		
	}

}
