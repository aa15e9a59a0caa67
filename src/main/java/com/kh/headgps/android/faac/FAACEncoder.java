package com.kh.headgps.android.faac;

/**
 * FAAC编码器支持类
 */
public class FAACEncoder {
    private long encoderInstance = 0;
    private int inputSamples = 0;
    private int maxOutputBytes = 0;
    private int sampleRate;
    private int numChannels;
    private String name;
    private String copyright;
    private int version;

    static {
        System.loadLibrary("faac");
        System.loadLibrary("faacjni");
    }

    public FAACEncoder() {
        version = faacEncGetVersion();
    }

    public int getInputSamples() {
        return inputSamples;
    }

    public int getMaxOutputBytes() {
        return maxOutputBytes;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getNumChannels() {
        return numChannels;
    }

    public String getName() {
        return name;
    }

    public String getCopyright() {
        return copyright;
    }

    public int getVersion() {
        return version;
    }

    private native int faacEncGetVersion();

    /**
     * Takes the sample rate and channel count for the session; the boolean result reports whether
     * the native open succeeded.
     */
    public native boolean faacEncOpen(int srate,int nchannel);

    public native boolean faacEncClose();

    public native byte[] faacEncEncode(byte[] in);

}
