/*
 * Wraps the native faad decoder through JNI. The static block loads the faad library and then the
 * faadjni bridge when the class is first initialised. The constructor fills cap from the native
 * capabilities query. Nothing in this Java code writes the other fields; they are only read back
 * through the getters.
 */
package com.kh.headgps.android.faac;

/** Faac解码器支持类 */
public class FAACDecoder {
    private long decoderInstance=0;
    private int cap=0;
    private int sampleRate;
    private int numChannels;
    private int skipBytes=0;
    private String capDesc=null;
    
    
    static{
    	System.loadLibrary("faad");
        System.loadLibrary("faadjni");
    }
    
    public int getCap(){return this.cap;}
    public int getSampleRate(){return this.sampleRate;}
    public int getNumChannels(){return this.numChannels;}
    public int getSkipBytes(){return this.skipBytes;}
    public String getCapDesc(){return this.capDesc;}
	
    public FAACDecoder() {
		this.cap=faacDecGetCapabilities();
    }
	
    private native int faacDecGetCapabilities();
    public native boolean faacDecOpen();
    public native boolean faacDecClose();
    public native byte[] faacDecDecode(byte[] in);

}
