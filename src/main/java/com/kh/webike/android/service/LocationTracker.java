/*
 * Merges location requests from several clients. Each request is kept in requestKeys as
 * "name_minTime_minDistance_accuracy", and handleRequest takes the smallest value of each
 * parameter across all keys before starting Android GPS updates and, when the network is up, a
 * one-shot Baidu request. Fixes come from LocationUpdateListener (locateMode 0),
 * BaiduLocationListener (locateMode 1) or FakeLocationTask. All of them end in
 * sendLocationBroadcast, which broadcasts gpsData, stores the last GPS time through the order
 * manager, and clears gpsData and lastLocation. ServiceHandler, WaitLoopRunnable and
 * DelayedStopThread share the zhangyeMode, awaitingFix, zeroFixCounter and restartPending fields
 * to stop GPS after repeated empty waits and restart it later. stop() releases the listeners,
 * receivers and Baidu client.
 */
package com.kh.webike.android.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.kh.webike.android.SitApplication;
import com.kh.webike.android.bean.SettingBean;
import com.kh.webike.android.util.NetworkUtil;
import com.kh.webike.android.util.NumberUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;

public final class LocationTracker {
	
	/**
	 * The list of string fields to broadcast. BaiduLocationListener or sendLocationBroadcast fills
	 * it, and it is set back to null after each broadcast.
	 */
	ArrayList gpsData;
	private String currentAction;
	private String currentKey;
	Context context;
	Location lastLocation;
	LocationManager locationManager;
	private SitApplication app;
	private boolean hasMatchedRequest = false;;
	/**
	 * Entries have the form requestKey_minTime_minDistance_accuracy. The request name may itself
	 * contain underscores, so baseKey strips only the last three parts.
	 */
	Set requestKeys = new HashSet();  //keys
	private long  minTime = 0;
	private long  minDistance = 0;
	private int  accuracyCriteria = 1;
	
	private int  accuracy = -1;
	
	
	private ArrayList requests = new ArrayList();
	
	private boolean gpsEnabled = true;
	int fixCount = 0;
	int satelliteCount;
	boolean stopped = false;
	
	private SettingBean lastRecord = null;
	private long lastRecordTime = 0;
	private int retryCount = 0;
	private List pendingRecords = new ArrayList();

	
	//timers


	int waitSeconds = 0;
	/**
	 * WaitLoopRunnable counts waitSeconds up to this value before posting message 0, so one
	 * zhangye wait cycle lasts about 60 seconds.
	 */
	int maxWaitSeconds = 60;
	/**
	 * Set when a zhangye wait cycle starts. Any fix and every startLocationUpdates call clear it.
	 * If it is still true when a wait ends, that cycle counts as empty.
	 */
	boolean awaitingFix = true;

    

    boolean baiduEnabled = true;
	/**
	 * 0 means the pending fix came from GPS (lastLocation); 1 means it came from Baidu (gpsData is
	 * already filled).
	 */
	int locateMode = 0;
	
	
	
	public com.baidu.location.LocationClient baiduClient = null;
	
	
	public BaiduLocationListener baiduListener = new BaiduLocationListener(LocationTracker.this);
	
	/**
	 * Start point of the fake track. handleRequest starts the fake timer only while both values
	 * are unchanged.
	 */
	double fakeLongitude = 116.351783;
	double fakeLatitude = 39.980069;
	List pendingFixes = null;
	int gpsState = -1;
	
	/**
	 * fakeSpeed is the next fake speed. speeddiff is the direction flag read by FakeLocationTask:
	 * 27 means rising and 0 means falling.
	 */
	float fakeSpeed = 0,speeddiff=27;
	

	

	private boolean cameraActive = false;
	

	
	//timers
		
	private Timer timer = null;

	boolean zhangyeMode = false;
	
	/**
	 * Counts zhangye wait cycles that ended without a fix. ServiceHandler stops GPS once this
	 * exceeds 3.
	 */
	int zeroFixCounter = 0;
	/**
	 * The number of 60-second steps DelayedStopThread has waited; the restart happens at 9.
	 */
	int restartCount = 0;
	/**
	 * True from the moment ServiceHandler stops GPS until it is restarted. While set, no further
	 * empty cycles are counted.
	 */
	boolean restartPending = false;
	private ConnectivityReceiver connectivityReceiver = null;

	private NetworkStateReceiver networkReceiver = null;
			
	
	private long gpsCount = 0;

	boolean baiduAvailable = false;
	/**
	 * Set by NetworkStateReceiver: -1 means no active network, 0 means active but not Wi-Fi, 1
	 * means Wi-Fi connected.
	 */
	int  networkState = -1;
	

	/**
	 * Created during construction, so it uses the Looper of the thread that builds the tracker.
	 */
	ServiceHandler handler = new ServiceHandler(this);
	
	
	long lastFixTime = 0;
	long startTime = 0;
	
	
	int fakeTick = 0;
	
	
	public LocationTracker() {
    
        
    }
	
	 public LocationTracker(Context context) {
        this.context = context;
		app = (SitApplication) context.getApplicationContext();
       
        
        // baiduEnabled starts as true, so this constructor always creates the client and registers
        // the listener. The no-argument constructor leaves context, app and the client null.
        if(baiduEnabled) {
			if(baiduClient == null){
				baiduClient = new com.baidu.location.LocationClient(context);
			}
			baiduClient.registerLocationListener(baiduListener);
		}
	
        
    }	
	

	 
		/**
		 * Returns true if any key's first underscore-separated part, or its base name, equals
		 * prefix. Example key "PositionService_zhangye_0_0_10": the first part matches
		 * "PositionService" and the base name matches "PositionService_zhangye".
		 */
		boolean hasKeyPrefix(String prefix) {
			Iterator keyIterator = requestKeys.iterator();
			while(keyIterator.hasNext()) {
				 String keyString = keyIterator.next().toString().trim();
				 String[] infos = keyString.split("_");
				if((!TextUtils.isEmpty(infos[0]) && infos[0].equals(prefix)) || baseKey(keyString).equals(prefix)) {
				    return true;
				}
			}
			
			return false;
		}

		/**
		 * Moves back over three underscores. "PositionService_zhangye_5000_10_1" becomes
		 * "PositionService_zhangye". A key with fewer than three underscores makes lastIndexOf
		 * return -1, and the whole key is returned.
		 */
		private String baseKey(String key) {
			int idx = key.length();
			for(int n = 0; n < 3 && idx > 0; n++) {
				idx = key.lastIndexOf('_', idx - 1);
			}
			return idx < 0 ? key : key.substring(0, idx);
		}

		

	   /**
	    * Only one timer is ever created. Its task first runs after 1 second and then every 3
	    * seconds until stop cancels it.
	    */
	   final void startFakeLocation() {
		    if(timer == null) {
		        timer = new Timer();

		 
				FakeLocationTask lt = new FakeLocationTask(LocationTracker.this);
				timer.schedule(lt,1000,3000);
		    }
		}
	   
	   /**
	    * Tells listeners whether GPS is wanted, using the boolean extra "GpsOnOff".
	    */
	   private void sendGpsOnOffBroadcast() {
		   Intent i = new Intent(
				"com.kh.webike.android.service.gps.onoff");
			Bundle b = new Bundle();
			b.putBoolean("GpsOnOff", this.gpsEnabled);
			i.putExtras(b);
			
			i.setAction("com.kh.webike.android.service.gps.onoff");
			context.sendBroadcast(i);
	   }
	   
	   
	/**
	 * Must run before GPS status events arrive, because SatelliteListener reads the
	 * locationManager field set here.
	 */
	final void initLocationManager(){
		   locationManager = (LocationManager) 
			context.getSystemService(Context.LOCATION_SERVICE);
		   locationManager.getProviders(buildCriteria(), true);
	   }


	   
	 /**
	  * Registers the status listener and the update listener on the GPS provider with the merged
	  * minTime and minDistance. Clearing awaitingFix means a restart does not count as an empty
	  * wait.
	  */
	 final void startLocationUpdates() {
		
			LocationManager locationManager = (LocationManager) 
					context.getSystemService(Context.LOCATION_SERVICE);
				locationManager.getProviders(buildCriteria(), true);
					
				locationManager.addGpsStatusListener(gpsStatusListener);
				
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 
					minTime,
					Float.valueOf(minDistance).floatValue(),
							locationListener);
		
				awaitingFix = false;

		}
		     
		
		 /**
		  * Builds criteria asking for speed, bearing and altitude at low power, with accuracy
		  * taken from accuracyCriteria.
		  */
		 private Criteria buildCriteria() {
		     Criteria criteria = new Criteria();
		     try
		     {
		    	 criteria.setAccuracy(accuracyCriteria);
		     }
		     catch(Exception e) {
		    	criteria.setAccuracy(1);
		     }
		     criteria.setSpeedRequired(true); 
		     criteria.setCostAllowed(false);
		     criteria.setBearingRequired(true); 
		     criteria.setAltitudeRequired(true);     
		     criteria.setPowerRequirement(Criteria.POWER_LOW);
		    
		     return criteria;
		 }
		 /**
		  * Marks the pending fix as GPS. Callers increment fixCount first, so it is nonzero here
		  * and the broadcast always runs. A null location does nothing.
		  */
		 protected final void onLocationFix(Location location) {
			 if(location != null) {

				 locateMode = 0;
					 
				if(this.fixCount != 0)
					this.sendLocationBroadcast();
				
			 } 
		}	   
		protected GpsStatus.Listener gpsStatusListener = new SatelliteListener(LocationTracker.this);
		
		protected LocationListener locationListener = new LocationUpdateListener(LocationTracker.this);
		  
		    
		    /**
		     * Does nothing after stop(). In GPS mode it builds a 13-field list from lastLocation:
		     * count, longitude, latitude, altitude, bearing, speed, time, accuracy, satellites and
		     * four has-flags. The list is built only when both coordinates are more than 0.009
		     * from zero; otherwise gpsData stays null and nothing is sent. In Baidu mode it stops
		     * the client and sends the list the listener prepared.
		     */
		    final void sendLocationBroadcast() 
		    {

		    	if(!stopped) {
		    	 this.gpsCount++;
		    	 Intent i = new Intent(
		    				"com.kh.webike.android.service.gps");
		    			Bundle b = new Bundle();	    	 
		    	 if(locateMode == 0) {

						 double Longitude = NumberUtil.round(6,lastLocation.getLongitude());
						 double Latitude =  NumberUtil.round(6,lastLocation.getLatitude());
						 double Altitude =  NumberUtil.round(6,lastLocation.getAltitude());
						 double Speed =  NumberUtil.round(6,lastLocation.getSpeed());
						 double  Accuracy = lastLocation.getAccuracy();
						 // Accuracy keeps only its whole part: 45.6 becomes 45.60 after setScale,
						 // then 45 after intValue, and is stored as 45.0.
						 float  Accuracy1 = Float.valueOf(new BigDecimal(Accuracy).setScale(2, BigDecimal.ROUND_HALF_UP).intValue());
		
						 if((Longitude>0.009||Longitude<-0.009)&&(Latitude>0.009||Latitude<-0.009)){
							 gpsData = new ArrayList();
							 gpsData.add(String.valueOf(fixCount));
							 gpsData.add(String.valueOf(Longitude));
							 gpsData.add(String.valueOf(Latitude));
							 gpsData.add(String.valueOf(Altitude));
							 gpsData.add(String.valueOf(lastLocation.getBearing()));
							 gpsData.add(String.valueOf(Speed));
							 gpsData.add(String.valueOf(lastLocation.getTime()));
							 gpsData.add(String.valueOf(Accuracy1));
							 gpsData.add(String.valueOf(satelliteCount));
							 gpsData.add(String.valueOf(lastLocation.hasAccuracy()));
							 gpsData.add(String.valueOf(lastLocation.hasAltitude()));
							 gpsData.add(String.valueOf(lastLocation.hasBearing()));
							 gpsData.add(String.valueOf(lastLocation.hasSpeed()));
						 }
		    	 } else {
		    		 if(locateMode == 1) {
		    		
		    				this.baiduClient.stop();
		    		 }

		    	 }
		    	 
		    	 if( this.gpsData != null && this.gpsData.size() > 0) {
			    	 
			    	 app.setLastFavoriteItems(gpsData);
			    	 b.putStringArrayList("gps", gpsData);		   
			    	 if(locateMode == 0) {
			    		 // A GPS fix older than the last stored time is neither broadcast nor
			    		 // recorded. Newer fixes update the stored record when it has a positive
			    		 // id; otherwise a new record tagged "1" is inserted.
			    		 if(lastLocation.getTime() >= lastRecordTime) {
			    		     	i.putExtras(b);
			    				i.setAction("com.kh.webike.android.service.gps");
			    				context.sendBroadcast(i);
			    			    if(lastRecord != null && lastRecord.getId() > 0){
			    			    	lastRecord.setValue("1");
			    			    	
			    			    	
			    			    	lastRecord.setName(String.valueOf(lastLocation.getTime()));
			    			    			    	
			    			    	app.getOrderManager().updateGpsTime(lastRecord);
			    			    } else {
			    			    	lastRecord = new SettingBean();
			    			    	lastRecord.setValue("1");
			    			    	lastRecord.setName(String.valueOf(lastLocation.getTime()));
			    			    	
			    			    	app.getOrderManager().insertGpsTime(lastRecord);
			    			    }
			    				lastRecordTime = lastLocation.getTime();	
			    	           }
			    	 } else {
			    		 i.putExtras(b);
		    				i.setAction("com.kh.webike.android.service.gps");
		    				context.sendBroadcast(i); 		    		 
			    	 }
					// Clearing both fields means each fix is sent once; a later call without a new
					// fix sends nothing.
					gpsData = null;
					lastLocation = null;
					
					
		    	 }
		    	}
		    }


		
			/**
			 * Also called by ServiceHandler to pause GPS during a zhangye restart, with the
			 * listener objects kept for startLocationUpdates.
			 */
			final void stopLocationUpdates()
			{
				LocationManager locationManager = 
					(LocationManager) context.getSystemService(
							Context.LOCATION_SERVICE);
				
				locationManager.removeUpdates(locationListener);
				
				locationManager.removeGpsStatusListener(gpsStatusListener);
			}
			
			
			/**
			 * Setting stopped blocks further broadcasts and makes ServiceHandler and
			 * WaitLoopRunnable exit. The fake timer is cancelled only while cameraActive is true.
			 */
			public final void stop() 
			{
				stopped = true;
				 
				stopLocationUpdates();
				zhangyeMode = false;
				if(baiduClient != null) {
					
					baiduClient.stop();
					baiduClient.unRegisterLocationListener(baiduListener);
					baiduClient = null;
				}
				
				
				if(connectivityReceiver != null) {
					context.unregisterReceiver(connectivityReceiver);
					connectivityReceiver = null;
				}
				
				if(networkReceiver != null) {
					context.unregisterReceiver(networkReceiver);
					networkReceiver = null;
				}
				

	        if(cameraActive && timer != null) {
	        	      timer.cancel();
	        	      timer = null;
	        }

			}
		/**
		 * Reads the extra "Request" as [key, "true" or "false"], plus optional "GpsTime" and
		 * "Distance" strings and an "Accuracy" int. It updates requestKeys and the merged
		 * parameters, then starts or re-arms sources. It returns true only when keys remain and
		 * the merged minTime is below its sentinel.
		 */
		public final boolean handleRequest(Intent intent) {
			Bundle b = intent.getExtras();
			this.stopped = false;
			hasMatchedRequest = false;
			currentAction = app.getLastErrorMessage();
			ArrayList<String> paths = new ArrayList<String>();
			paths = b.getStringArrayList("Request");
			String requestKey = paths.get(0);
			String status =  paths.get(1);
			// Reloads the last stored GPS time so fixes older than it are not broadcast again.
			if(app.getOrderManager().countGpsTimes() > 0) {
				 lastRecord = app.getOrderManager().getGpsTimeByTag("1");
				 if(lastRecord != null && !TextUtils.isEmpty(lastRecord.getName())){
					 lastRecordTime = Long.parseLong(lastRecord.getName());
				 } else {
					 lastRecord = null;
					 lastRecordTime = 0;
				 }
			} else {
				lastRecord = null;
				lastRecordTime = 0;
				
			}
			boolean stopService = false;
			// Enabling a request replaces any existing key with the same base name. Parameters
			// missing from the intent are taken from the key being replaced.
			if(status.equals("true"))
			{
				Long tmpMinTime = Long.valueOf(0);
			    Long tmpMinDistance = Long.valueOf(0);
			    int tmpAccuracy = 0;
			    
				Iterator keyIterator = requestKeys.iterator();
				String keyName = "";
				String keyVal = "";
				while(keyIterator.hasNext())
				{
					
					 keyName = keyIterator.next().toString().trim();
			
					if(requestKey.equals(baseKey(keyName)))
					{
						this.hasMatchedRequest = true;
						this.currentKey = keyName;
						 keyVal = this.currentKey;
						 // The suffix "_5000_10_1" splits into ["", "5000", "10", "1"], so
						 // minTime, minDistance and accuracy sit at indexes 1 to 3.
						 String[] infos = keyVal.substring(baseKey(keyVal).length()).split("_");
						 tmpMinTime = Long.valueOf(infos[1]);
						 tmpMinDistance = Long.valueOf(infos[2]);
						 tmpAccuracy = Integer.valueOf(infos[3]);
					     keyIterator.remove();
					}
					 
				}
				
		     if(!this.hasMatchedRequest) {
		    	 if(!TextUtils.isEmpty(b.getString("GpsTime"))) {
		    		this.minTime = Long.valueOf(b.getString("GpsTime"));
		    	} else {
					   this.minTime = 0;
				   }
		    	 
		       if(!TextUtils.isEmpty(b.getString("Distance"))) {
			    	  this.minDistance = Long.valueOf(b.getString("Distance"));
			   } else {
				    this.minDistance = 0;
			   }
		       // A new request without "Accuracy" gets 0. For an existing request, -1 means "not
		       // given" and the old value is kept.
		       this.accuracy = b.getInt("Accuracy",0);
		     } else {
		    	 if(!TextUtils.isEmpty(b.getString("GpsTime"))) {
		    		this.minTime = Long.valueOf(b.getString("GpsTime"));
		    	} else {
					   this.minTime = tmpMinTime;
				   }
		    	 
		       if(!TextUtils.isEmpty(b.getString("Distance"))) {
			    	  this.minDistance = Long.valueOf(b.getString("Distance"));
			   } else {
				    this.minDistance = tmpMinDistance;
			   }	 
		       this.accuracy = b.getInt("Accuracy",-1);
		       if(this.accuracy == -1) {
		    	   this.accuracy = tmpAccuracy;
		       }
		     }
		     
            keyName =  requestKey
		      + "_" + String.valueOf(this.minTime) 
		      + "_" + String.valueOf(this.minDistance)
		      + "_" + String.valueOf(this.accuracy);
	       
            
		     
		   
			requestKeys.add(keyName);
			 // Start from sentinel values and take the minimum of each parameter over all keys.
			 // Example: A_5000_10_2 and B_1000_50_1 give minTime 1000, minDistance 10 and accuracy
			 // 1. The merged accuracy never exceeds 10.
			 this.minDistance = 100000;
			 this.minTime = 999999999;
			 this.accuracy = 10;
			 keyIterator = requestKeys.iterator();
			 while(keyIterator.hasNext())
				{
				    
					 keyVal = keyIterator.next().toString().trim();
					 //select best one
					 String[] infos = keyVal.substring(baseKey(keyVal).length()).split("_");
					 if(this.minDistance > Long.valueOf(infos[2])) {
						 this.minDistance = Long.valueOf(infos[2]);
				    }
					 if(this.minTime > Long.valueOf(infos[1])) {
			           this.minTime = Long.valueOf(infos[1]);
					 }
					 if(this.accuracy > Integer.valueOf(infos[3])) {
			           this.accuracy = Integer.valueOf(infos[3]);
					 }
					

			 }
			 
				
				
				
			} else {
				// Disabling removes every key whose base name equals the request key, then
				// recomputes the minimums from the keys that remain.
				Iterator keyIterator = requestKeys.iterator();
				while(keyIterator.hasNext())
				{
					String keyName = keyIterator.next().toString().trim();
					if(requestKey.equals(baseKey(keyName)))
					     keyIterator.remove();
				}	
				 this.minDistance = 100000;
				 this.minTime = 999999999;
				 this.accuracy = 10;
				 keyIterator = requestKeys.iterator();
				 String keyVal = "";
				 while(keyIterator.hasNext())
					{
					    
						 keyVal = keyIterator.next().toString().trim();
						 //select best one
						 String[] infos = keyVal.substring(baseKey(keyVal).length()).split("_");
						 if(this.minDistance > Long.valueOf(infos[2])) {
							 this.minDistance = Long.valueOf(infos[2]);
					    }
						 if(this.minTime > Long.valueOf(infos[1])) {
				           this.minTime = Long.valueOf(infos[1]);
						}
						if(this.accuracy > Integer.valueOf(infos[3])) {
				           this.accuracy = Integer.valueOf(infos[3]);
						}
				 }
			}
		
			accuracyCriteria = 1;

			if(requestKeys.size() >0) 
			{
				requests.clear();
				requests.addAll(requestKeys);
				// The on/off broadcast is sent whenever keys remain, but gpsEnabled and
				// notifications are switched on only when some key brought minTime below the
				// sentinel.
				if(minTime != 999999999) {
			    app.setNotifyEnabled(true);
			    this.gpsEnabled = true;
			    stopService = true;}
			    sendGpsOnOffBroadcast();
				
			} else {
				
				requests.clear();
				app.setNotifyEnabled(false);
				this.gpsEnabled = false;
				sendGpsOnOffBroadcast(); 
				stopService = false;
			}
	// zhangye mode and its restart counters are reset only when exactly one key remains and it is
	// a PositionService_zhangye request. A single other PositionService key leaves the mode as it
	// was.
	if(requestKeys != null && requestKeys.size() >0) {
		    if(requestKeys.size() == 1) { 
		    		
                if(hasKeyPrefix( "PositionService_zhangye" )) {
                	
                	   
                	this.zeroFixCounter = 0;
                	this.restartCount = 0;
                	this.restartPending = false;
					this.zhangyeMode = true;

                				
                }  else if(!hasKeyPrefix( "PositionService" )){
                	this.zhangyeMode = false;
                	
                }	
		    } else {
		    	this.zhangyeMode = false;
		    	
		    }
	}
// Clearing this also makes a running DelayedStopThread exit without restarting.
this.restartPending = false;

	
	// Each receiver is registered once per tracker for connectivity changes, and stop()
	// unregisters it.
	if(connectivityReceiver == null) {
		connectivityReceiver = new ConnectivityReceiver(LocationTracker.this,(byte) 0);
		IntentFilter wifiFilter = new IntentFilter();
		wifiFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

		context.registerReceiver(connectivityReceiver, wifiFilter);
	}
	
	
	if(networkReceiver == null) {
		networkReceiver = new NetworkStateReceiver(LocationTracker.this,(byte) 0);
		IntentFilter wifiFilter = new IntentFilter();
		wifiFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

		context.registerReceiver(networkReceiver, wifiFilter);
	}
	this.networkState = -1;
	
	
	// Taken when the request arrives; ServiceHandler reads it later to decide whether to start the
	// Baidu client.
	if (!NetworkUtil.isNetworkAvailable(context)) {
		this.baiduAvailable = false;

	} else {
		this.baiduAvailable = true;


	}

	
    // Camera requests never start GPS or Baidu here. Other requests do so only while cameraActive
    // is false.
    if(!requestKey.equals("camera")){
  	if(!this.cameraActive) {
			initLocationManager();
			startLocationUpdates();
			
			
	               // Baidu runs only for enable requests other than TrackUser. A zhangye request
	               // hands off to message 0, which starts Baidu and the wait loop.
	               if(status.equals("true") && baiduEnabled && !requestKey.equals("TrackUser")) {
	                    	
                    	   if(requestKey.equals("PositionService_zhangye")) {
                                   handler.sendEmptyMessage(0);	

                    	   } else {

                    		if(this.baiduAvailable) {
                    		   
                                try {
                                	 if(baiduClient == null){
                 						baiduClient = new com.baidu.location.LocationClient(context);
                 					};
               					  // The listener and sendLocationBroadcast stop the client after
               					  // its first result, so each request yields a single Baidu fix.
               					  com.baidu.location.LocationClientOption option1 = new com.baidu.location.LocationClientOption();
               					  option1.setOpenGps(true);
               					
               					   option1.setCoorType("gcj02");                  					 
               					 
               					  option1.setServiceName("com.baidu.location.service_v2.9");
               					  option1.setPriority(com.baidu.location.LocationClientOption.NetWorkFirst);
							      option1.disableCache(true);
               					  option1.setPoiExtraInfo(false);
               					  option1.setPoiNumber(0);
               					  option1.setScanSpan(0);
               					  option1.setPoiExtraInfo(false);
							    	baiduClient.setLocOption(option1);
							    	baiduClient.registerLocationListener(baiduListener);
							    	baiduClient.start();
							 
                                } catch(Exception e) {
                                		           // On failure the client is stopped and the listener
                                		           // removed, but the client object is kept for the
                                		           // next attempt.
                                		           baiduClient.stop();
                                		           baiduClient.unRegisterLocationListener(baiduListener);
                                							e.printStackTrace();
                                				}
                                
                            
                         } 
                    	   }
                    	   
                       
                   }
  				
  		
  		
		} 
}

if(this.cameraActive && fakeLongitude == 116.351783 && fakeLatitude == 39.980069) {
	startFakeLocation();
}
		
		
			return stopService;
		}

}
