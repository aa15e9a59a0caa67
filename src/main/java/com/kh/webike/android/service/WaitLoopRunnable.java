/*
 * Counts one second at a time up to maxWaitSeconds, returning without posting if the tracker is
 * stopped. At the end it marks the cycle as empty when zhangye mode is on, no fix arrived and no
 * restart is pending. It then posts message 0 so ServiceHandler starts the next cycle.
 */
package com.kh.webike.android.service;

import java.util.Iterator;

final class WaitLoopRunnable implements Runnable {
	  
     private final LocationTracker service;
     
      WaitLoopRunnable(LocationTracker service) {
    	  
    	  this.service = service;
	  }
	    
		@Override
		public final void run() {
			   try {
				   
				   // waitSeconds is shared and is not reset here; ServiceHandler zeroes it before
				   // starting each new runnable.
				   while(service.waitSeconds < service.maxWaitSeconds) {
					   if(service.stopped)
						  return;
		                service.waitSeconds++;
					   Thread.sleep(1000);
					   if(service.waitSeconds  % 10 == 0 ) {
						   if(service.networkState != -1) {
							int state = service.networkState;
						   }
						 if(service.requestKeys != null && service.requestKeys.size()> 0) {
							 Iterator keyIterator = service.requestKeys.iterator();
							while(keyIterator.hasNext()) {
								keyIterator.next();
							}
							 
						 }
						}
			        }
                  
			   
				     if(service.zhangyeMode && !service.restartPending && service.awaitingFix) {
			           service.zeroFixCounter++;
				     }
		 
			   service.handler.sendEmptyMessage(0);

			
			   } catch(Exception e ) {
				   
				  e.printStackTrace();
			}
		}

}
