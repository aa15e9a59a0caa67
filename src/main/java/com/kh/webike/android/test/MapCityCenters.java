package com.kh.webike.android.test;

import com.amap.api.maps.model.LatLng;

/**
 * 地图中需要使用的城市经纬度
 */
public final class MapCityCenters {
    /** 北京 **/
    public static final LatLng beijing = new LatLng(39.904030, 116.407525);
    /** 海淀 **/
    public static final LatLng haidian = new LatLng(39.983456, 116.315495);
    /** 上海 **/
    public static final LatLng shanghai = new LatLng(31.238068, 121.501654);
    /** 朝阳 **/
    public static final LatLng chaoyang = new LatLng(39.989614, 116.481763);
    /** 成都 **/
    public static final LatLng chengdu = new LatLng(30.679879, 104.064855);
    /** 西安 **/
    public static final LatLng xian = new LatLng(34.341568, 108.940174);
    /** 郑州 **/
    public static final LatLng zhengzhou = new LatLng(34.746600, 113.625367);
}
