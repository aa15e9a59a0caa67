/*
 * Does the heartbeat work for HeartBeatConnectionService. When a device ID exists, it is encrypted
 * with DesCodec. If ChatConnector is ready and has a host and port, a heartbeat is sent.
 * Otherwise, when the network is up, the connector is disconnected and AddressClient connects
 * again using the encrypted ID. With no network or no device ID nothing happens, and exceptions
 * are printed and swallowed so later runs still execute.
 */
package com.kh.webike.android.service;

import com.kh.webike.android.net.address.AddressClient;
import com.kh.webike.android.im.client.ChatConnector;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DesCodec;
import com.kh.webike.android.util.NetworkUtil;

final class HeartBeatRunnable implements Runnable {
     
	final HeartBeatConnectionService service;

	HeartBeatRunnable(HeartBeatConnectionService service) {
		this.service = service;
	}

	  @Override
	  public final void run() {
		   try {
			   
			   String deviceID = AppUtils.getDeviceId(service.service);     	    
	            if(deviceID != null) {
	             	  // From here on the device ID is the hex DES ciphertext, and only that form
	             	  // reaches AddressClient.
	             	  deviceID = DesCodec.encryptDesHex(deviceID, "CHANGEME");
	      String host;
	      int port;
		
			    	    if(ChatConnector.getInstance(service.service).isReady()) {

			    	    	ChatConnector.getInstance(service.service);
			    	    	host = ChatConnector.getHost();
			    	    	ChatConnector.getInstance(service.service);
				    		port = ChatConnector.getPort();
				    		String p1= "addr:" + host;
				    		String p2= "port:" + port;
			    	    
			    	         // A ready connector with a null host or port 0 is treated like a lost
			    	         // connection and goes through the same reconnect path as an unready
			    	         // one.
			    	         if(host == null || port == 0) {
			    	         	if (!NetworkUtil.isNetworkAvailable(service.service)) {

			    	         	} else {
			    	         		ChatConnector.getInstance(service.service);
			    	         		ChatConnector.disconnect();
			    	         		AddressClient.connect(deviceID, service.service);
			    	         	}
			    	         }
			    	         else {
			    	        	    ChatConnector.getInstance(service.service).sendHeartBeat(); 
			    	       } 
			    	    
                       } else {
                    	   // Without network no reconnect is tried; the next run checks again.
                    	   if (!NetworkUtil.isNetworkAvailable(service.service)) {

                    	   }
                    	   else {
                    		   ChatConnector.getInstance(service.service);
                    		   ChatConnector.disconnect();
                    		  AddressClient.connect(deviceID, service.service);
                    	   }             
                           }
             }	  
	            
		
			String p = "deviceID:" + deviceID;

			  
		   } catch(Exception e) {
			   
		   e.printStackTrace();
		}
	}

}
