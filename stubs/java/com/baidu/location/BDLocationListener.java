/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: a plain
 * network-location device. It reports the position that Android's LocationManager last knew
 * (network provider first, then GPS), so the app's code runs; see README.md, "Stand-ins".
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
