/*
 * Waits in steps of 60 seconds while the tracker's restartPending flag stays set, counting
 * restartCount up to 9. It then posts message 2 so ServiceHandler restarts GPS updates. If the
 * flag is cleared first, the thread ends without posting.
 */
package com.kh.webike.android.service;

final class DelayedStopThread extends Thread 
{
     				 
	final LocationTracker  service;
	
	 DelayedStopThread(LocationTracker service) {
		this.service = service;
	}


		
		
		   @Override
		   public final void run() 
		   {
			   try {
				   
			        while(service.restartCount < 9) {
			        	
			        	
			        	if(!service.restartPending) 
			        		return;
		                service.restartCount++;
					   Thread.sleep(60000);
                  
			        }
			   
				service.handler.sendEmptyMessage(2);
			
			   } catch(Exception e) {
				
				
			}
		}



}
