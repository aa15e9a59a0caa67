/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: a plain
 * network-location device. It reports the position that Android's LocationManager last knew
 * (network provider first, then GPS), so the app's code runs; see README.md, "Stand-ins".
 */
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class BDLocation {

    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String time;

    BDLocation(double latitude, double longitude, float radius, long timeMillis) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .format(new Date(timeMillis));
    }

    /** Local time of the fix, "yyyy-MM-dd HH:mm:ss". */
    public String getTime() {
        return time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return radius;
    }

    @Override
    public String toString() {
        return "BDLocation[" + latitude + "," + longitude + " r=" + radius + " " + time + "]";
    }
}
