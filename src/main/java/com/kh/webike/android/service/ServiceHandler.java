/*
 * Runs the tracker's timed steps on the handler's thread. A weak reference lets a discarded
 * tracker end message handling. Message 0 closes a zhangye wait cycle, starts the Baidu client and
 * begins the next wait. Message 1000 starts the fake track. Message 2, posted by
 * DelayedStopThread, clears the restart state and starts GPS again.
 */
package com.kh.webike.android.service;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ServiceHandler extends Handler {
	
	WeakReference serviceRef ;
	ServiceHandler(LocationTracker service) 
	 {
		serviceRef = new WeakReference(service);

	};
	
 @Override
 public final void handleMessage(Message msg) 
 {
	 LocationTracker t_service = (LocationTracker)serviceRef.get();
	 if(t_service == null) {
		 return;
	 }
	 
	 switch(msg.what) {
	 
	 case 0:
		
		 
			if(!t_service.stopped) {		
		 
			    	  // zeroFixCounter is incremented by WaitLoopRunnable after each empty
			    	  // 60-second wait. The counts 1, 2 and 3 pass; at 4 GPS is paused, and a
			    	  // DelayedStopThread restarts it after 9 minutes unless restartPending is
			    	  // cleared first.
			    	  if(t_service.zhangyeMode && !t_service.restartPending && t_service.zeroFixCounter > 3 && t_service.awaitingFix) {
                             t_service.zeroFixCounter = 0;
			                 t_service.stopLocationUpdates();
					
					         t_service.restartPending = true;
					      DelayedStopThread dsThread = new DelayedStopThread(t_service);
					          dsThread.start();
			         }
				
					// Resetting waitSeconds before starting the next WaitLoopRunnable gives the
					// new cycle a full 60 seconds.
					t_service.waitSeconds = 0;
				
					
					
					 if(t_service.baiduEnabled) {
							
							if(t_service.baiduClient == null) {
								
								t_service.baiduClient = new com.baidu.location.LocationClient(t_service.context); 
								
							}
							if(t_service.baiduAvailable) 
                            {
								try {
								  t_service.baiduClient.start();
								
								} catch(Exception e) {

										t_service.baiduClient.stop();
									
									e.printStackTrace();
									// The break leaves the switch, so a failed Baidu start also
									// skips starting the next wait loop.
									break;
							}
						}
					}
			 
			if(t_service.hasKeyPrefix("PositionService_zhangye")) {
				   new Thread(new WaitLoopRunnable(t_service)).start();	              
		           
				   // Set after the thread starts; a fix arriving during the wait clears it, and
				   // then the cycle is not counted as empty.
				   t_service.awaitingFix = true;
              
			         }
			 
			 }  	    	    	 
			
	 	break;
		
	 case 1000:
			try {
		        t_service.startFakeLocation();
		} catch(Exception e) {
		
			e.printStackTrace();
		}
		  break;
		
	 case 2:
		   if(!t_service.stopped) {    	
				
				// Clearing restartPending and the counters lets the next wait cycles count empty
				// fixes from zero.
				t_service.zeroFixCounter = 0;
				t_service.restartCount = 0;
				t_service.restartPending = false;
				t_service.restartCount = 0;
				
		
				t_service.initLocationManager();
				t_service.startLocationUpdates();
				
		
	             } 

	   break;
	    
	 } 
	 
	
 }
}
