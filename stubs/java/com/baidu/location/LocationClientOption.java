/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: a plain
 * network-location device. It reports the position that Android's LocationManager last knew
 * (network provider first, then GPS), so the app's code runs; see README.md, "Stand-ins".
 */
package com.baidu.location;

public final class LocationClientOption {

    public static final int NetWorkFirst = 2;

    /**
     * In this stub only scanSpan is read, by LocationClient; the other settings are stored and
     * have no effect.
     */
    boolean openGps;
    String coorType;
    String serviceName;
    int priority;
    boolean cacheDisabled;
    boolean poiExtraInfo;
    int poiNumber;
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void disableCache(boolean disable) {
        this.cacheDisabled = disable;
    }

    public void setPoiExtraInfo(boolean poiExtraInfo) {
        this.poiExtraInfo = poiExtraInfo;
    }

    public void setPoiNumber(int poiNumber) {
        this.poiNumber = poiNumber;
    }

    /** Milliseconds between fixes; below 1000 a start gives one fix. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
