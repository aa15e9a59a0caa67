package com.kh.webike.android.util;

import android.text.TextUtils;
import android.util.Xml;

import com.kh.webike.android.bean.TrackPointBean;
import com.kh.webike.android.bean.TrackTimeBean;
import com.kh.webike.android.f.SitTrackHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xmlpull.v1.XmlSerializer;

/**
 * Export GPS track data to local file<br>
 * 導出軌跡信息至本地文件
 */
public final class TrackExporter {

    /**
     * Write the track information to the file of CHG format.<br>
     * 寫入檔CHG format
     *
     * @param file            The object of File
     * @param versionName    Version name
     * @param pointList        List of position data
     * @param routeName        Route name
     * @param routeDesc        Route Description
     * @param trackPointBean    Point holding start time, distance and record time of the route
     * @param beginPoint    Begin point
     * @param endPoint        End point
     * @param timeBean        Route statistics
     * @param extraInfo1    Line color
     * @param extraInfo2    Line width
     * @return                null
     */
    public static String writeChgDocument(File file, String versionName, List pointList, String routeName, String routeDesc,
            TrackPointBean trackPointBean, TrackPointBean beginPoint,
            TrackPointBean endPoint, TrackTimeBean timeBean, String extraInfo1, String extraInfo2) {
        //Create file if it doesn't exist.
    	//檔案不存在建立
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        FileOutputStream os = null;

        try {
            os = new FileOutputStream(file);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }

        XmlSerializer serializer = Xml.newSerializer();

        try {
            serializer.setOutput(os, "UTF-8");
            // <?xml version='1.0' encoding='UTF-8' ?>
            serializer.startDocument(null, null);
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

            // <chg>
            serializer.startTag(null, "chg");

            // <Document>
            serializer.startTag(null, "Document");

            // <version>
            serializer.startTag(null, "version");
            serializer.text(versionName);
            // </version>
            serializer.endTag(null, "version");

            // <name>
            serializer.startTag(null, "name");
            serializer.text(routeName);
            // </name>
            serializer.endTag(null, "name");

            // <description>
            serializer.startTag(null, "description");
            serializer.text(routeDesc);
            // </description>
            serializer.endTag(null, "description");

            if (beginPoint != null || endPoint != null) {
                // <Folder>
                serializer.startTag(null, "Folder");

                // <name>
                serializer.startTag(null, "name");
                serializer.text("point");
                // </name>
                serializer.endTag(null, "name");

                // <description>
                serializer.startTag(null, "description");
                serializer.text(routeDesc);
                // </description>
                serializer.endTag(null, "description");

                // <Placemark>
                serializer.startTag(null, "Placemark");

                // <name>
                serializer.startTag(null, "name");
                serializer.text("Start");
                // </name>
                serializer.endTag(null, "name");

                // <description>
                serializer.startTag(null, "description");
                serializer.text(routeDesc);
                // </description>
                serializer.endTag(null, "description");
                // <Point>
                serializer.startTag(null, "Point");
                // <style>
                serializer.startTag(null, "style");
                serializer.text("1");
                // </style>
                serializer.endTag(null, "style");
                // <type>
                serializer.startTag(null, "type");
                serializer.text("1");
                // </type>
                serializer.endTag(null, "type");
                // <region>
                serializer.startTag(null, "region");
                serializer.text("no value");
                // </region>
                serializer.endTag(null, "region");
                double startX = NumberUtil.round(6, Double.parseDouble(beginPoint.getLon()) + Double
                        .parseDouble(beginPoint.getTrackX()));
                double startY = NumberUtil.round(6, Double.parseDouble(beginPoint.getLat()) + Double
                        .parseDouble(beginPoint.getTrackY()));
                // <longitude>
                serializer.startTag(null, "longitude");
                serializer.text(String.valueOf(startX));
                // </longitude>
                serializer.endTag(null, "longitude");
                // <latitude>
                serializer.startTag(null, "latitude");
                serializer.text(String.valueOf(startY));
                // </latitude>
                serializer.endTag(null, "latitude");
                // <altitude>
                serializer.startTag(null, "altitude");
                serializer.text(beginPoint.getEle());
                // </altitude>
                serializer.endTag(null, "altitude");
                // <horizontalAccuracy>
                serializer.startTag(null, "horizontalAccuracy");
                serializer.text(beginPoint.getExtra1());
                // </horizontalAccuracy>
                serializer.endTag(null, "horizontalAccuracy");
                // <verticalAccuracy>
                serializer.startTag(null, "verticalAccuracy");
                serializer.text(beginPoint.getExtra2());
                // </verticalAccuracy>
                serializer.endTag(null, "verticalAccuracy");
                // <course>
                serializer.startTag(null, "course");
                serializer.text(beginPoint.getExtra3());
                // </course>
                serializer.endTag(null, "course");
                // <speed>
                serializer.startTag(null, "speed");
                serializer.text(beginPoint.getTrackSpeed());
                // </speed>
                serializer.endTag(null, "speed");
                // <timestamp>
                serializer.startTag(null, "timestamp");
                serializer.text(beginPoint.getTrackTime());
                // </timestamp>
                serializer.endTag(null, "timestamp");

                // </Point>
                serializer.endTag(null, "Point");
                // </Placemark>
                serializer.endTag(null, "Placemark");

                // <Placemark>
                serializer.startTag(null, "Placemark");
                // <name>
                serializer.startTag(null, "name");
                serializer.text("End");
                // </name>
                serializer.endTag(null, "name");
                // <description>
                serializer.startTag(null, "description");
                serializer.text(routeDesc);
                // </description>
                serializer.endTag(null, "description");
                // <Point>
                serializer.startTag(null, "Point");
                // <style>
                serializer.startTag(null, "style");
                serializer.text("1");
                // </style>
                serializer.endTag(null, "style");
                // <type>
                serializer.startTag(null, "type");
                serializer.text("1");
                // </type>
                serializer.endTag(null, "type");
                // <region>
                serializer.startTag(null, "region");
                serializer.text("no value");
                // </region>
                serializer.endTag(null, "region");

                double endX = NumberUtil.round(6, Double.parseDouble(endPoint.getLon()) + Double
                        .parseDouble(endPoint.getTrackX()));
                double endY = NumberUtil.round(6, Double.parseDouble(endPoint.getLat()) + Double
                        .parseDouble(endPoint.getTrackY()));
                // <longitude>
                serializer.startTag(null, "longitude");
                serializer.text(String.valueOf(endX));
                // </longitude>
                serializer.endTag(null, "longitude");
                // <latitude>
                serializer.startTag(null, "latitude");
                serializer.text(String.valueOf(endY));
                // </latitude>
                serializer.endTag(null, "latitude");
                // <altitude>
                serializer.startTag(null, "altitude");
                serializer.text(endPoint.getEle());
                // </altitude>
                serializer.endTag(null, "altitude");
                // <horizontalAccuracy>
                serializer.startTag(null, "horizontalAccuracy");
                serializer.text(endPoint.getExtra1());
                // </horizontalAccuracy>
                serializer.endTag(null, "horizontalAccuracy");
                // <verticalAccuracy>
                serializer.startTag(null, "verticalAccuracy");
                serializer.text(endPoint.getExtra2());
                // </verticalAccuracy>
                serializer.endTag(null, "verticalAccuracy");
                // <course>
                serializer.startTag(null, "course");
                serializer.text(endPoint.getExtra3());
                // </course>
                serializer.endTag(null, "course");
                // <speed>
                serializer.startTag(null, "speed");
                serializer.text(endPoint.getTrackSpeed());
                // </speed>
                serializer.endTag(null, "speed");
                // <timestamp>
                serializer.startTag(null, "timestamp");
                serializer.text(endPoint.getTrackTime());
                // </timestamp>
                serializer.endTag(null, "timestamp");

                // </Point>
                serializer.endTag(null, "Point");
                // </Placemark>
                serializer.endTag(null, "Placemark");

                // </Folder>
                serializer.endTag(null, "Folder");
            }

            if (pointList != null && pointList.size() > 0) {
                TrackPointBean lastTrackPoint = (TrackPointBean)pointList.get(pointList.size() - 1);

                serializer.startTag(null, "Folder");

                // <name>
                serializer.startTag(null, "name");
                serializer.text(routeName);
                // </name>
                serializer.endTag(null, "name");

                // <description>
                serializer.startTag(null, "description");
                serializer.text(routeDesc);
                // </description>
                serializer.endTag(null, "description");

                // <Placemark>
                serializer.startTag(null, "Placemark");
                // <name>
                serializer.startTag(null, "name");
                serializer.text(routeName);
                // </name>
                serializer.endTag(null, "name");

                // <description>
                serializer.startTag(null, "description");
                serializer.text(routeDesc);
                // </description>
                serializer.endTag(null, "description");
                // <MultiGeometry>
                serializer.startTag(null, "MultiGeometry");
                // <type>
                serializer.startTag(null, "type");
                serializer.text("1");
                // </type>
                serializer.endTag(null, "type");
                // <region>
                serializer.startTag(null, "region");
                serializer.text("no value");
                // </region>
                serializer.endTag(null, "region");
                // <startPoint>
                serializer.startTag(null, "startPoint");
                serializer.text("Start");
                // </startPoint>
                serializer.endTag(null, "startPoint");
                // <endPoint>
                serializer.startTag(null, "endPoint");
                serializer.text("End");
                // </endPoint>
                serializer.endTag(null, "endPoint");
                // <startTime>
                if (trackPointBean != null && trackPointBean.getStartTime() != null && !TextUtils.isEmpty(trackPointBean.getStartTime())) {
                    serializer.startTag(null, "startTime");
                    // Format epoch millis as yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
                    serializer.text(DateUtil.formatInGmt(Long.parseLong(trackPointBean.getStartTime()), sdf));
                    // </startTime>
                    serializer.endTag(null, "startTime");
                }
                // <endTime>
                if (lastTrackPoint != null && lastTrackPoint.getEndTime() != null && !TextUtils.isEmpty(lastTrackPoint.getEndTime())) {
                    serializer.startTag(null, "endTime");
                    // Format epoch millis as yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
                    serializer.text(DateUtil.formatInGmt(Long.parseLong(lastTrackPoint.getEndTime()), sdf));
                    // </endTime>
                    serializer.endTag(null, "endTime");
                }
                // <distance>
                if (trackPointBean != null && trackPointBean.getDistance() != null && !TextUtils.isEmpty(trackPointBean.getDistance())) {
                    serializer.startTag(null, "distance");
                    serializer.text(trackPointBean.getDistance());
                    // </distance>
                    serializer.endTag(null, "distance");
                }
                // <recordTime>
                if (trackPointBean != null && trackPointBean.getAllTime() != null && !TextUtils.isEmpty(trackPointBean.getAllTime())) {
                    serializer.startTag(null, "recordTime");
                    serializer.text(trackPointBean.getAllTime());
                    // </recordTime>
                    serializer.endTag(null, "recordTime");
                }
                // <avgVelocity>
                if (timeBean != null && timeBean.getAvgVelocity() != null && !TextUtils.isEmpty(timeBean.getAvgVelocity())) {
                    serializer.startTag(null, "avgVelocity");
                    serializer.text(timeBean.getAvgVelocity());
                    // </avgVelocity>
                    serializer.endTag(null, "avgVelocity");
                }
                // <maxVelocity>
                if (timeBean != null && timeBean.getMaxVelocity() != null && !TextUtils.isEmpty(timeBean.getMaxVelocity())) {
                    serializer.startTag(null, "maxVelocity");
                    serializer.text(timeBean.getMaxVelocity());
                    // </maxVelocity>
                    serializer.endTag(null, "maxVelocity");
                }
                // <avgMoveVelocity>
                if (timeBean != null && timeBean.getAvgMoveVelocity() != null && !TextUtils.isEmpty(timeBean.getAvgMoveVelocity())) {
                    serializer.startTag(null, "avgMoveVelocity");
                    serializer.text(timeBean.getAvgMoveVelocity());
                    // </avgMoveVelocity>
                    serializer.endTag(null, "avgMoveVelocity");
                }
                // <moveTime>
                if (timeBean != null && timeBean.getMoveTime() != null && !TextUtils.isEmpty(timeBean.getMoveTime())) {
                    serializer.startTag(null, "moveTime");
                    serializer.text(timeBean.getMoveTime());
                    // </moveTime>
                    serializer.endTag(null, "moveTime");
                }
                // <ascendingElevation>
                if (timeBean != null && timeBean.getAscendingElevation() != null && !TextUtils.isEmpty(timeBean.getAscendingElevation())) {
                    serializer.startTag(null, "ascendingElevation");
                    serializer.text(timeBean.getAscendingElevation());
                    // </ascendingElevation>
                    serializer.endTag(null, "ascendingElevation");
                }
                // <descendingElevation>
                if (timeBean != null && timeBean.getDescendingElevation() != null && !TextUtils.isEmpty(timeBean.getDescendingElevation())) {
                    serializer.startTag(null, "descendingElevation");
                    serializer.text(timeBean.getDescendingElevation());
                    // </descendingElevation>
                    serializer.endTag(null, "descendingElevation");
                }
                // <maxElevation>
                if (timeBean != null && timeBean.getMaxElevation() != null && !TextUtils.isEmpty(timeBean.getMaxElevation())) {
                    serializer.startTag(null, "maxElevation");
                    serializer.text(timeBean.getMaxElevation());
                    // </maxElevation>
                    serializer.endTag(null, "maxElevation");
                }
                // <minElevation>
                if (timeBean != null && timeBean.getMinElevation() != null && !TextUtils.isEmpty(timeBean.getMinElevation())) {
                    serializer.startTag(null, "minElevation");
                    serializer.text(timeBean.getMinElevation());
                    // </minElevation>
                    serializer.endTag(null, "minElevation");
                }
                // <ascendingTime>
                if (timeBean != null && timeBean.getAscendingTime() != null && !TextUtils.isEmpty(timeBean.getAscendingTime())) {
                    serializer.startTag(null, "ascendingTime");
                    serializer.text(timeBean.getAscendingTime());
                    // </ascendingTime>
                    serializer.endTag(null, "ascendingTime");
                }
                // <descendingTime>
                if (timeBean != null && timeBean.getDescendingTime() != null && !TextUtils.isEmpty(timeBean.getDescendingTime())) {
                    serializer.startTag(null, "descendingTime");
                    serializer.text(timeBean.getDescendingTime());
                    // </descendingTime>
                    serializer.endTag(null, "descendingTime");
                }
                // <ascendingVelocity>
                if (timeBean != null && timeBean.getAscendingVelocity() != null && !TextUtils.isEmpty(timeBean.getAscendingVelocity())) {
                    serializer.startTag(null, "ascendingVelocity");
                    serializer.text(timeBean.getAscendingVelocity());
                    // </ascendingVelocity>
                    serializer.endTag(null, "ascendingVelocity");
                }
                // <descendingVelocity>
                if (timeBean != null && timeBean.getDescendingVelocity() != null && !TextUtils.isEmpty(timeBean.getDescendingVelocity())) {
                    serializer.startTag(null, "descendingVelocity");
                    serializer.text(timeBean.getDescendingVelocity());
                    // </descendingVelocity>
                    serializer.endTag(null, "descendingVelocity");
                }
                // <gradient>
                if (timeBean != null && timeBean.getGradient() != null && !TextUtils.isEmpty(timeBean.getGradient())) {
                    serializer.startTag(null, "gradient");
                    serializer.text(timeBean.getGradient());
                    // </gradient>
                    serializer.endTag(null, "gradient");
                }
                // <display>
                serializer.startTag(null, "display");
                // <strokeColor>
                serializer.startTag(null, "strokeColor");
                serializer.text(extraInfo1);
                // </strokeColor>
                serializer.endTag(null, "strokeColor");
                // <lineWidth>
                serializer.startTag(null, "lineWidth");
                serializer.text(extraInfo2);
                // </lineWidth>
                serializer.endTag(null, "lineWidth");
                // </display>
                serializer.endTag(null, "display");
                // <LineString>
                serializer.startTag(null, "LineString");
                // <locations>
                serializer.startTag(null, "locations");
                serializer.text("\n");

                SimpleDateFormat inSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                SimpleDateFormat outSimpleDateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());

                boolean isPause = false;

                for (int index = 0; index < pointList.size(); index++) {
                    TrackPointBean tempTrackPoint = (TrackPointBean)pointList.get(index);

                    if (isPause && !TextUtils.isEmpty(tempTrackPoint.getLon())
                            && !TextUtils.isEmpty(tempTrackPoint.getLat())) {
                        // </locations>
                        serializer.endTag(null, "locations");
                        // </LineString>
                        serializer.endTag(null, "LineString");
                        // <LineString>
                        serializer.startTag(null, "LineString");
                        // <locations>
                        serializer.startTag(null, "locations");
                        serializer.text("\n");
                    }

                    if (tempTrackPoint == null || TextUtils.isEmpty(tempTrackPoint.getLon())
                            || TextUtils.isEmpty(tempTrackPoint.getLat())) {
                        if (tempTrackPoint != null && tempTrackPoint.getIsPause() == 1) {
                            isPause = true;
                        }
                    } else {
                        isPause = false;
                    }

                    if (!isPause && !TextUtils.isEmpty(tempTrackPoint.getLon())
                            && !TextUtils.isEmpty(tempTrackPoint.getLat())) {
                        StringBuilder sb = new StringBuilder();

                        double tempCoordlon = NumberUtil.round(6, Double.parseDouble(tempTrackPoint.getLon()) + Double
                                .parseDouble(tempTrackPoint.getTrackX()));
                        double tempCoordlat = NumberUtil.round(6, Double.parseDouble(tempTrackPoint.getLat()) + Double
                                .parseDouble(tempTrackPoint.getTrackY()));

                        // longitude
                        sb.append(String.valueOf(tempCoordlon));
                        sb.append(",");
                        // latitude
                        sb.append(String.valueOf(tempCoordlat));
                        sb.append(",");
                        // altitude
                        if (!TextUtils.isEmpty(tempTrackPoint.getEle())) {
                            sb.append(tempTrackPoint.getEle());
                        }
                        sb.append(",");
                        // horizontalAccuracy
                        if (!TextUtils.isEmpty(tempTrackPoint.getExtra1())) {
                            sb.append(tempTrackPoint.getExtra1());
                        } else {
                            sb.append("0");
                        }
                        sb.append(",");
                        // verticalAccuracy
                        if (!TextUtils.isEmpty(tempTrackPoint.getExtra2())) {
                            sb.append(tempTrackPoint.getExtra2());
                        } else {
                            sb.append("0");
                        }
                        sb.append(",");
                        // course
                        if (!TextUtils.isEmpty(tempTrackPoint.getExtra3())) {
                            sb.append(tempTrackPoint.getExtra3());
                        } else {
                            sb.append("0");
                        }
                        sb.append(",");
                        // speed
                        if (!TextUtils.isEmpty(tempTrackPoint.getTrackSpeed())) {
                            sb.append(tempTrackPoint.getTrackSpeed());
                        } else {
                            sb.append("-1");
                        }
                        sb.append(",");
                        // timestamp
                        if (!TextUtils.isEmpty(tempTrackPoint.getTrackTime())) {
                            if (tempTrackPoint.getTrackTime().indexOf(":") != -1) {
                                if (tempTrackPoint.getTrackTime().length() == 19) {
                                    sb.append(DateUtil.reformat(tempTrackPoint.getTrackTime(), inSimpleDateFormat,
                                            outSimpleDateFormat));
                                } else {
                                    sb.append(tempTrackPoint.getTrackTime());
                                }
                            } else {
                                sb.append(DateUtil.formatInGmt(Long.parseLong(tempTrackPoint.getTrackTime()),
                                        outSimpleDateFormat));
                            }
                        }
                        sb.append("\n");
                        serializer.text(sb.toString());
                    }
                }
                // </locations>
                serializer.endTag(null, "locations");
                // </LineString>
                serializer.endTag(null, "LineString");
                // </MultiGeometry>
                serializer.endTag(null, "MultiGeometry");
                // </Placemark>
                serializer.endTag(null, "Placemark");
                // </Folder>
                serializer.endTag(null, "Folder");
            }
            // </Document>
            serializer.endTag(null, "Document");
            // </chg>
            serializer.endTag(null, "chg");
            serializer.endDocument();
            serializer.flush();

            if (os != null) {
                try {
                    os.flush();
                    os.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Write the information to the file of GPX format.<br>
     *寫入文件的GPX format.<br>
     *
     * @param file			The object of File
     * @param pointList		Point List
     * @param routeName 	Route name
     * @param routeDesc		Route Description
     * @param trackPointBean	Point holding start time, distance and record time of the route
     * @param beginPoint	Begin point information
     * @param endPoint		End point information
     * @param timeBean		Route information
     * @return				null
     */
    public static String writeGpx(File file, List pointList, String routeName, String routeDesc, TrackPointBean trackPointBean,
            TrackPointBean beginPoint, TrackPointBean endPoint, TrackTimeBean timeBean) {
        //Create file if it doesn't exist.
    	//檔案不存在建立 
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        FileOutputStream os = null;

        try {
            os = new FileOutputStream(file);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }

        XmlSerializer serializer = Xml.newSerializer();

        try {
            serializer.setOutput(os, "UTF-8");
            // <?xml version='1.0' encoding='UTF-8' ?>
            serializer.startDocument(null, null);
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

            // <gpx>
            serializer.startTag(null, "gpx");
            serializer.attribute(null, "version", "1.1");

            // <metadata>
            serializer.startTag(null, "metadata");

            // <name>
            serializer.startTag(null, "name");
            serializer.text(routeName);
            // </name>
            serializer.endTag(null, "name");

            // <desc>
            serializer.startTag(null, "desc");
            serializer.text(routeDesc);
            // </desc>
            serializer.endTag(null, "desc");

            // </metadata>
            serializer.endTag(null, "metadata");
            if (beginPoint != null || endPoint != null) {
                // <wpt>
                serializer.startTag(null, "wpt");
                serializer.attribute(null, "lat", beginPoint.getLat());
                serializer.attribute(null, "lon", beginPoint.getLon());
                // <ele>
                serializer.startTag(null, "ele");
                serializer.text(beginPoint.getEle());
                // </ele>
                serializer.endTag(null, "ele");
                // <name>
                serializer.startTag(null, "name");
                serializer.text("Start");
                // </name>
                serializer.endTag(null, "name");
                // <desc>
                serializer.startTag(null, "desc");
                serializer.text(routeDesc);
                // </desc>
                serializer.endTag(null, "desc");
                // <time>
                serializer.startTag(null, "time");
                serializer.text(beginPoint.getTrackTime());
                // </time>
                serializer.endTag(null, "time");
                // <guid>
                serializer.startTag(null, "guid");
                serializer.text(LocationCodec.encodeLocation(Byte.valueOf("0"), Short.valueOf("1"), Float.valueOf(beginPoint.getTrackX()), Float.valueOf(beginPoint.getTrackY())));
                // </guid>
                serializer.endTag(null, "guid");
                // </wpt>
                serializer.endTag(null, "wpt");
                // <wpt>
                serializer.startTag(null, "wpt");
                serializer.attribute(null, "lat", endPoint.getLat());
                serializer.attribute(null, "lon", endPoint.getLon());
                // <ele>
                serializer.startTag(null, "ele");
                serializer.text(endPoint.getEle());
                // </ele>
                serializer.endTag(null, "ele");
                // <name>
                serializer.startTag(null, "name");
                serializer.text("End");
                // </name>
                serializer.endTag(null, "name");
                // <desc>
                serializer.startTag(null, "desc");
                serializer.text(routeDesc);
                // </desc>
                serializer.endTag(null, "desc");
                // <time>
                serializer.startTag(null, "time");
                serializer.text(endPoint.getTrackTime());
                // </time>
                serializer.endTag(null, "time");
                // <guid>
                serializer.startTag(null, "guid");
                serializer.text(LocationCodec.encodeLocation(Byte.valueOf("0"), Short.valueOf("1"), Float.valueOf(endPoint.getTrackX()), Float.valueOf(endPoint.getTrackY())));
                // </guid>
                serializer.endTag(null, "guid");
                // </wpt>
                serializer.endTag(null, "wpt");
            }

            if (pointList != null && pointList.size() > 0) {
                TrackPointBean lastTrackPoint = (TrackPointBean)pointList.get(pointList.size() - 1);
                // <trk>
                serializer.startTag(null, "trk");
                // <name>
                serializer.startTag(null, "name");
                serializer.text(routeName);
                // </name>
                serializer.endTag(null, "name");
                // <desc>
                serializer.startTag(null, "desc");
                serializer.text(routeDesc);
                // </desc>
                serializer.endTag(null, "desc");
                // <guid>
                serializer.startTag(null, "guid");
                if (beginPoint != null) {
                    //guid
                    serializer.text(LocationCodec.encodeLocation(Byte.valueOf("0"), Short.valueOf("1"), Float
                            .valueOf(beginPoint.getTrackX()), Float.valueOf(beginPoint.getTrackY())));
                } else {
                  //guid
                    serializer.text(LocationCodec.encodeLocation(Byte.valueOf("0"), Short.valueOf("1"), Float
                            .valueOf("0"), Float.valueOf("0")));
                }
                // </guid>
                serializer.endTag(null, "guid");
                // <type>
                serializer.startTag(null, "type");
                serializer.text("1");
                // </type>
                serializer.endTag(null, "type");
                // <region>
                serializer.startTag(null, "region");
                serializer.text("no value");
                // </region>
                serializer.endTag(null, "region");
                // <startPoint>
                serializer.startTag(null, "startPoint");
                serializer.text("Start");
                // </startPoint>
                serializer.endTag(null, "startPoint");
                // <endPoint>
                serializer.startTag(null, "endPoint");
                serializer.text("End");
                // </endPoint>
                serializer.endTag(null, "endPoint");
                // <startTime>
                if (trackPointBean != null && trackPointBean.getStartTime() != null && !TextUtils.isEmpty(trackPointBean.getStartTime())) {
                    serializer.startTag(null, "startTime");
                    // Format epoch millis as yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
                    serializer.text(DateUtil.formatInGmt(Long.parseLong(trackPointBean.getStartTime()), sdf));
                    // </startTime>
                    serializer.endTag(null, "startTime");
                }
                // <endTime>
                if (lastTrackPoint != null && lastTrackPoint.getEndTime() != null && !TextUtils.isEmpty(lastTrackPoint.getEndTime())) {
                    serializer.startTag(null, "endTime");
                    // Format epoch millis as yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
                    serializer.text(DateUtil.formatInGmt(Long.parseLong(lastTrackPoint.getEndTime()), sdf));
                    // </endTime>
                    serializer.endTag(null, "endTime");
                }
                // <distance>
                if (trackPointBean != null && trackPointBean.getDistance() != null && !TextUtils.isEmpty(trackPointBean.getDistance())) {
                    serializer.startTag(null, "distance");
                    serializer.text(trackPointBean.getDistance());
                    // </distance>
                    serializer.endTag(null, "distance");
                }
                // <recordTime>
                if (trackPointBean != null && trackPointBean.getAllTime() != null && !TextUtils.isEmpty(trackPointBean.getAllTime())) {
                    serializer.startTag(null, "recordTime");
                    serializer.text(trackPointBean.getAllTime());
                    // </recordTime>
                    serializer.endTag(null, "recordTime");
                }
                // <avgVelocity>
                if (timeBean != null && timeBean.getAvgVelocity() != null && !TextUtils.isEmpty(timeBean.getAvgVelocity())) {
                    serializer.startTag(null, "avgVelocity");
                    serializer.text(timeBean.getAvgVelocity());
                    // </avgVelocity>
                    serializer.endTag(null, "avgVelocity");
                }
                // <maxVelocity>
                if (timeBean != null && timeBean.getMaxVelocity() != null && !TextUtils.isEmpty(timeBean.getMaxVelocity())) {
                    serializer.startTag(null, "maxVelocity");
                    serializer.text(timeBean.getMaxVelocity());
                    // </maxVelocity>
                    serializer.endTag(null, "maxVelocity");
                }
                // <avgMoveVelocity>
                if (timeBean != null && timeBean.getAvgMoveVelocity() != null && !TextUtils.isEmpty(timeBean.getAvgMoveVelocity())) {
                    serializer.startTag(null, "avgMoveVelocity");
                    serializer.text(timeBean.getAvgMoveVelocity());
                    // </avgMoveVelocity>
                    serializer.endTag(null, "avgMoveVelocity");
                }
                // <moveTime>
                if (timeBean != null && timeBean.getMoveTime() != null && !TextUtils.isEmpty(timeBean.getMoveTime())) {
                    serializer.startTag(null, "moveTime");
                    serializer.text(timeBean.getMoveTime());
                    // </moveTime>
                    serializer.endTag(null, "moveTime");
                }
                // <ascendingElevation>
                if (timeBean != null && timeBean.getAscendingElevation() != null && !TextUtils.isEmpty(timeBean.getAscendingElevation())) {
                    serializer.startTag(null, "ascendingElevation");
                    serializer.text(timeBean.getAscendingElevation());
                    // </ascendingElevation>
                    serializer.endTag(null, "ascendingElevation");
                }
                // <descendingElevation>
                if (timeBean != null && timeBean.getDescendingElevation() != null && !TextUtils.isEmpty(timeBean.getDescendingElevation())) {
                    serializer.startTag(null, "descendingElevation");
                    serializer.text(timeBean.getDescendingElevation());
                    // </descendingElevation>
                    serializer.endTag(null, "descendingElevation");
                }
                // <maxElevation>
                if (timeBean != null && timeBean.getMaxElevation() != null && !TextUtils.isEmpty(timeBean.getMaxElevation())) {
                    serializer.startTag(null, "maxElevation");
                    serializer.text(timeBean.getMaxElevation());
                    // </maxElevation>
                    serializer.endTag(null, "maxElevation");
                }
                // <minElevation>
                if (timeBean != null && timeBean.getMinElevation() != null && !TextUtils.isEmpty(timeBean.getMinElevation())) {
                    serializer.startTag(null, "minElevation");
                    serializer.text(timeBean.getMinElevation());
                    // </minElevation>
                    serializer.endTag(null, "minElevation");
                }
                // <ascendingTime>
                if (timeBean != null && timeBean.getAscendingTime() != null && !TextUtils.isEmpty(timeBean.getAscendingTime())) {
                    serializer.startTag(null, "ascendingTime");
                    serializer.text(timeBean.getAscendingTime());
                    // </ascendingTime>
                    serializer.endTag(null, "ascendingTime");
                }
                // <descendingTime>
                if (timeBean != null && timeBean.getDescendingTime() != null && !TextUtils.isEmpty(timeBean.getDescendingTime())) {
                    serializer.startTag(null, "descendingTime");
                    serializer.text(timeBean.getDescendingTime());
                    // </descendingTime>
                    serializer.endTag(null, "descendingTime");
                }
                // <ascendingVelocity>
                if (timeBean != null && timeBean.getAscendingVelocity() != null && !TextUtils.isEmpty(timeBean.getAscendingVelocity())) {
                    serializer.startTag(null, "ascendingVelocity");
                    serializer.text(timeBean.getAscendingVelocity());
                    // </ascendingVelocity>
                    serializer.endTag(null, "ascendingVelocity");
                }
                // <descendingVelocity>
                if (timeBean != null && timeBean.getDescendingVelocity() != null && !TextUtils.isEmpty(timeBean.getDescendingVelocity())) {
                    serializer.startTag(null, "descendingVelocity");
                    serializer.text(timeBean.getDescendingVelocity());
                    // </descendingVelocity>
                    serializer.endTag(null, "descendingVelocity");
                }
                // <gradient>
                if (timeBean != null && timeBean.getGradient() != null && !TextUtils.isEmpty(timeBean.getGradient())) {
                    serializer.startTag(null, "gradient");
                    serializer.text(timeBean.getGradient());
                    // </gradient>
                    serializer.endTag(null, "gradient");
                }
                // <number>
                serializer.startTag(null, "number");
                serializer.text(String.valueOf(pointList.size() - 1));
                // </number>
                serializer.endTag(null, "number");
                // <trkseg>
                serializer.startTag(null, "trkseg");
                serializer.text("\n");

                SimpleDateFormat inSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                SimpleDateFormat outSimpleDateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());

                boolean isPause = false;

                for (int index = 0; index < pointList.size(); index++) {
                    TrackPointBean tempTrackPoint = (TrackPointBean)pointList.get(index);

                    if (isPause && !TextUtils.isEmpty(tempTrackPoint.getLon())
                            && !TextUtils.isEmpty(tempTrackPoint.getLat())) {
                        // </trkseg>
                        serializer.endTag(null, "trkseg");
                        // <trkseg>
                        serializer.startTag(null, "trkseg");
                        serializer.text("\n");
                    }

                    if (tempTrackPoint == null || TextUtils.isEmpty(tempTrackPoint.getLon())
                            || TextUtils.isEmpty(tempTrackPoint.getLat())) {
                        if (tempTrackPoint != null && tempTrackPoint.getIsPause() == 1) {
                            isPause = true;
                        }
                    } else {
                        isPause = false;
                    }

                    if (!isPause && !TextUtils.isEmpty(tempTrackPoint.getLon())
                            && !TextUtils.isEmpty(tempTrackPoint.getLat())) {
                        // trkpt
                        serializer.startTag(null, "trkpt");
                        serializer.attribute(null, "lat", tempTrackPoint.getLat());
                        serializer.attribute(null, "lon", tempTrackPoint.getLon());
                        // ele
                        serializer.startTag(null, "ele");
                        serializer.text(tempTrackPoint.getEle());
                        // </ele>
                        serializer.endTag(null, "ele");
                        // time
                        serializer.startTag(null, "time");
                        if (!TextUtils.isEmpty(tempTrackPoint.getTrackTime())) {
                            if (tempTrackPoint.getTrackTime().indexOf(":") != -1) {
                                if (tempTrackPoint.getTrackTime().length() == 19) {
                                    serializer.text(DateUtil.reformat(tempTrackPoint.getTrackTime(),
                                            inSimpleDateFormat, outSimpleDateFormat));
                                } else {
                                    serializer.text(tempTrackPoint.getTrackTime());
                                }
                            } else {
                                serializer.text(DateUtil.formatInGmt(Long.parseLong(tempTrackPoint
                                        .getTrackTime()), outSimpleDateFormat));
                            }
                        } else {
                            serializer.text("");
                        }
                        // </time>
                        serializer.endTag(null, "time");
                        // </trkpt>
                        serializer.endTag(null, "trkpt");
                    }
                }
                // </trkseg>
                serializer.endTag(null, "trkseg");
                // </trk>
                serializer.endTag(null, "trk");
            }
            // </gpx>
            serializer.endTag(null, "gpx");
            serializer.endDocument();
            serializer.flush();

            if (os != null) {
                try {
                    os.flush();
                    os.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        } catch (java.lang.Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Write data to the file of Sit format.<br>
     * 資料過 Sit format 寫入文件
     *
     * @param file        The object of File.
     * @param dataList    Point List.
     * @return            Absolute path of the written file, or null.<br>
     * 檔案路徑
     */
    public static String writeSitTrack(File file, List dataList) {
        //Create file if it doesn't exist.
    	//檔案不存在建立
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        FileOutputStream os = null;

        try {
            os = new FileOutputStream(file);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }

        XmlSerializer serializer = Xml.newSerializer();

        try {

            if (dataList != null && dataList.size() > 0) {
            	/*設置文件*/
                serializer.setOutput(os, "UTF-8");
                // <?xml version='1.0' encoding='UTF-8' ?>
                serializer.startDocument(null, null);
                serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

                // <sit>
                serializer.startTag(null, "sit");

                // <document>
                serializer.startTag(null, "document");

                serializer.startTag(null, "version");
                serializer.text("1.0");
                // </version>
                serializer.endTag(null, "version");

                serializer.startTag(null, "type");
                serializer.text("track");
                // </type>
                serializer.endTag(null, "type");

                // <track>
                serializer.startTag(null, "track");

                // <count>
                serializer.startTag(null, "count");
                // count of points
                serializer.text(String.valueOf(dataList.size()));
                // </count>
                serializer.endTag(null, "count");

                // <point>
                for (int index = 0; index < dataList.size(); index++) {
                    TrackPointBean tempTrackPoint = (TrackPointBean)dataList.get(index);

                    serializer.startTag(null, "point");
                    // ID
                    serializer.startTag(null, "id");
                    serializer.text(String.valueOf(tempTrackPoint.getId()));
                    // </id>
                    serializer.endTag(null, "id");
                    // popstring
                    serializer.startTag(null, "popstring");
                    if (!TextUtils.isEmpty(tempTrackPoint.getPopString()) && !tempTrackPoint
                            .getPopString().equals("null")) {
                        serializer.text(tempTrackPoint.getPopString());
                    } else {
                        serializer.text("null");
                    }
                    // </popstring>
                    serializer.endTag(null, "popstring");
                    // lon
                    serializer.startTag(null, "lon");
                    if (!TextUtils.isEmpty(tempTrackPoint.getLon())) {
                        serializer.text(tempTrackPoint.getLon());
                    } else {
                        serializer.text("null");
                    }
                    // </lon>
                    serializer.endTag(null, "lon");
                    // lat
                    serializer.startTag(null, "lat");
                    if (!TextUtils.isEmpty(tempTrackPoint.getLat())) {
                        serializer.text(tempTrackPoint.getLat());
                    } else {
                        serializer.text("null");
                    }
                    // </lat>
                    serializer.endTag(null, "lat");
                    // trackx
                    serializer.startTag(null, "trackx");
                    if (!TextUtils.isEmpty(tempTrackPoint.getTrackX())) {
                        serializer.text(tempTrackPoint.getTrackX());
                    } else {
                        serializer.text("0");
                    }
                    // </trackx>
                    serializer.endTag(null, "trackx");
                    // tracky
                    serializer.startTag(null, "tracky");
                    if (!TextUtils.isEmpty(tempTrackPoint.getTrackY())) {
                        serializer.text(tempTrackPoint.getTrackY());
                    } else {
                        serializer.text("0");
                    }
                    // </tracky>
                    serializer.endTag(null, "tracky");
                    // tracktime
                    serializer.startTag(null, "tracktime");
                    if (!TextUtils.isEmpty(tempTrackPoint.getTrackTime())) {
                        serializer.text(tempTrackPoint.getTrackTime());
                    } else {
                        serializer.text("null");
                    }
                    // </tracktime>
                    serializer.endTag(null, "tracktime");
                    // trackspeed
                    serializer.startTag(null, "trackspeed");
                    if (!TextUtils.isEmpty(tempTrackPoint.getTrackSpeed())) {
                        serializer.text(tempTrackPoint.getTrackSpeed());
                    } else {
                        serializer.text("null");
                    }
                    // </trackspeed>
                    serializer.endTag(null, "trackspeed");
                    // ele
                    serializer.startTag(null, "ele");
                    if (!TextUtils.isEmpty(tempTrackPoint.getEle())) {
                        serializer.text(tempTrackPoint.getEle());
                    } else {
                        serializer.text("null");
                    }
                    // </ele>
                    serializer.endTag(null, "ele");
                    // horizontalAccuracy
                    serializer.startTag(null, "horizontalAccuracy");
                    if (!TextUtils.isEmpty(tempTrackPoint.getExtra1())) {
                        serializer.text(tempTrackPoint.getExtra1());
                    } else {
                        serializer.text("null");
                    }
                    // </horizontalAccuracy>
                    serializer.endTag(null, "horizontalAccuracy");
                    // verticalAccuracy
                    serializer.startTag(null, "verticalAccuracy");
                    if (!TextUtils.isEmpty(tempTrackPoint.getExtra2())) {
                        serializer.text(tempTrackPoint.getExtra2());
                    } else {
                        serializer.text("null");
                    }
                    // </verticalAccuracy>
                    serializer.endTag(null, "verticalAccuracy");
                    // course
                    serializer.startTag(null, "course");
                    if (!TextUtils.isEmpty(tempTrackPoint.getExtra3())) {
                        serializer.text(tempTrackPoint.getExtra3());
                    } else {
                        serializer.text("null");
                    }
                    // </course>
                    serializer.endTag(null, "course");
                    // distance
                    serializer.startTag(null, "distance");
                    if (!TextUtils.isEmpty(tempTrackPoint.getDistance())) {
                        serializer.text(tempTrackPoint.getDistance());
                    } else {
                        serializer.text("null");
                    }
                    // </distance>
                    serializer.endTag(null, "distance");
                    // alltime
                    serializer.startTag(null, "alltime");
                    if (!TextUtils.isEmpty(tempTrackPoint.getAllTime())) {
                        serializer.text(tempTrackPoint.getAllTime());
                    } else {
                        serializer.text("null");
                    }
                    // </alltime>
                    serializer.endTag(null, "alltime");
                    // trackname
                    serializer.startTag(null, "trackname");
                    if (!TextUtils.isEmpty(tempTrackPoint.getTrackName())) {
                        serializer.text(tempTrackPoint.getTrackName());
                    } else {
                        serializer.text("null");
                    }
                    // </trackname>
                    serializer.endTag(null, "trackname");
                    // sporttype
                    serializer.startTag(null, "sporttype");
                    if (!TextUtils.isEmpty(tempTrackPoint.getSportType())) {
                        serializer.text(tempTrackPoint.getSportType());
                    } else {
                        serializer.text("null");
                    }
                    // </sporttype>
                    serializer.endTag(null, "sporttype");
                    // type
                    serializer.startTag(null, "type");
                    if (!TextUtils.isEmpty(tempTrackPoint.getType())) {
                        serializer.text(tempTrackPoint.getType());
                    } else {
                        serializer.text("null");
                    }
                    // </type>
                    serializer.endTag(null, "type");
                    // isPause
                    serializer.startTag(null, "isPause");
                    serializer.text(String.valueOf(tempTrackPoint.getIsPause()));
                    // </isPause>
                    serializer.endTag(null, "isPause");
                    // starttime
                    serializer.startTag(null, "starttime");
                    if (!TextUtils.isEmpty(tempTrackPoint.getStartTime())) {
                        serializer.text(tempTrackPoint.getStartTime());
                    } else {
                        serializer.text("null");
                    }
                    // </starttime>
                    serializer.endTag(null, "starttime");
                    // endtime
                    serializer.startTag(null, "endtime");
                    if (!TextUtils.isEmpty(tempTrackPoint.getEndTime())) {
                        serializer.text(tempTrackPoint.getEndTime());
                    } else {
                        serializer.text("null");
                    }
                    // </endtime>
                    serializer.endTag(null, "endtime");
                    // userid
                    serializer.startTag(null, "userid");
                    if (!TextUtils.isEmpty(tempTrackPoint.getUserId())) {
                        serializer.text(tempTrackPoint.getUserId());
                    } else {
                        serializer.text("null");
                    }
                    // </userid>
                    serializer.endTag(null, "userid");
                    // trackActivityId
                    serializer.startTag(null, "trackActivityId");
                    if (!TextUtils.isEmpty(tempTrackPoint.getTrackActivityId())) {
                        serializer.text(tempTrackPoint.getTrackActivityId());
                    } else {
                        serializer.text("null");
                    }
                    // </trackActivityId>
                    serializer.endTag(null, "trackActivityId");
                    // pausecount
                    serializer.startTag(null, "pausecount");
                    serializer.text(String.valueOf(tempTrackPoint.getCount()));
                    // </pausecount>
                    serializer.endTag(null, "pausecount");
                    // isupload
                    serializer.startTag(null, "isupload");
                    serializer.text(String.valueOf(tempTrackPoint.getStatus()));
                    // </isupload>
                    serializer.endTag(null, "isupload");
                    // uploadpath
                    serializer.startTag(null, "uploadpath");
                    if (!TextUtils.isEmpty(tempTrackPoint.getRemark())) {
                        serializer.text(tempTrackPoint.getRemark());
                    } else {
                        serializer.text("null");
                    }
                    // </uploadpath>
                    serializer.endTag(null, "uploadpath");
                    // hasAccuracy
                    serializer.startTag(null, "hasAccuracy");
                    if (!TextUtils.isEmpty(tempTrackPoint.getHms())) {
                        serializer.text(tempTrackPoint.getHms());
                    } else {
                        serializer.text("null");
                    }
                    // </hasAccuracy>
                    serializer.endTag(null, "hasAccuracy");
                    // hasAltitude
                    serializer.startTag(null, "hasAltitude");
                    if (!TextUtils.isEmpty(tempTrackPoint.getBearing())) {
                        serializer.text(tempTrackPoint.getBearing());
                    } else {
                        serializer.text("null");
                    }
                    // </hasAltitude>
                    serializer.endTag(null, "hasAltitude");
                    // hasBearing
                    serializer.startTag(null, "hasBearing");
                    if (!TextUtils.isEmpty(tempTrackPoint.getAccuracy())) {
                        serializer.text(tempTrackPoint.getAccuracy());
                    } else {
                        serializer.text("null");
                    }
                    // </hasBearing>
                    serializer.endTag(null, "hasBearing");
                    // hasSpeed
                    serializer.startTag(null, "hasSpeed");
                    if (!TextUtils.isEmpty(tempTrackPoint.getSpeed())) {
                        serializer.text(tempTrackPoint.getSpeed());
                    } else {
                        serializer.text("null");
                    }
                    // </hasSpeed>
                    serializer.endTag(null, "hasSpeed");
                    // bearing
                    serializer.startTag(null, "bearing");
                    if (!TextUtils.isEmpty(tempTrackPoint.getBearing())) {
                        serializer.text(tempTrackPoint.getBearing());
                    } else {
                        serializer.text("null");
                    }
                    // </bearing>
                    serializer.endTag(null, "bearing");

                    serializer.endTag(null, "point");
                }// </point>

                // </track>
                serializer.endTag(null, "track");

                // </document>
                serializer.endTag(null, "document");

                // </sit>
                serializer.endTag(null, "sit");

                serializer.endDocument();
                serializer.flush();

                return file.getAbsolutePath();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.flush();
                    os.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Write the information to the file of kml format.<br>
     * 寫入信息到KML Format<br>
     *
     * @param file			The object of File
     * @param pointList		Point List
     * @param routeName 	Route name
     * @param routeDesc		Route Description
     * @param trackPointBean	Point holding start time, distance and record time of the route
     * @param beginPoint	Begin point information
     * @param endPoint		End point information
     * @param timeBean		Route information
     * @param extraInfo1	Line color
     * @param extraInfo2	Line width
     * @return				null
     */
    public static String writeKml(File file, List pointList, String routeName, String routeDesc, TrackPointBean trackPointBean,
            TrackPointBean beginPoint, TrackPointBean endPoint, TrackTimeBean timeBean, String extraInfo1, String extraInfo2) {
        //Create file if it doesn't exist.
    	//檔案不存在的建立
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        FileOutputStream os = null;

        try {
            os = new FileOutputStream(file);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }

        XmlSerializer serializer = Xml.newSerializer();

        try {
            serializer.setOutput(os, "UTF-8");
            // <?xml version='1.0' encoding='UTF-8' ?>
            serializer.startDocument(null, null);
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

            // <kml xmlns="http://www.opengis.net/kml/2.2">
            serializer.startTag(null, "kml");
            serializer.attribute(null, "xmlns", "http://www.opengis.net/kml/2.2");

            // <Document>
            serializer.startTag(null, "Document");

            // <name>
            serializer.startTag(null, "name");
            serializer.text(routeName);
            // </name>
            serializer.endTag(null, "name");

            // <description>
            serializer.startTag(null, "description");
            serializer.text(routeDesc);
            // </description>
            serializer.endTag(null, "description");

            // <Style id="DisplaySettings">
            serializer.startTag(null, "Style");
            serializer.attribute(null, "id", "DisplaySettings");
            // <LineStyle>
            serializer.startTag(null, "LineStyle");
            // <color>
            serializer.startTag(null, "color");
            serializer.text(extraInfo1);
            // </color>
            serializer.endTag(null, "color");
            // <colorMode>
            serializer.startTag(null, "colorMode");
            serializer.text("normal");
            // </colorMode>
            serializer.endTag(null, "colorMode");
            // <width>
            serializer.startTag(null, "width");
            serializer.text(extraInfo2);
            // </width>
            serializer.endTag(null, "width");
            //</LineStyle>
            serializer.endTag(null, "LineStyle");
            // </Style>
            serializer.endTag(null, "Style");

            // <Style id="WayPointStyle">
            serializer.startTag(null, "Style");
            serializer.attribute(null, "id", "WayPointStyle");
            // <BalloonStyle>
            serializer.startTag(null, "BalloonStyle");
            {
                // <text><![CDATA[
                serializer.startTag(null, "text");
                {
                    StringBuilder sb = new StringBuilder();
                    sb.append("<![CDATA[\r\n");
                    sb.append("\t\t\t\t\t\t<h2>$[name]</h2>\r\n");
                    sb.append("\t\t\t\t\t\t$[description]<br/>\r\n");
                    sb.append("\t\t\t\t\t\t<br/>$[WayPointExtendedData/Photo]<br/>\r\n");
                    sb.append("]]");
                    serializer.cdsect(sb.toString());
                }
                // ]]></text>
                serializer.endTag(null, "text");
            }
            // </BalloonStyle>
            serializer.endTag(null, "BalloonStyle");
            // </Style>
            serializer.endTag(null, "Style");

            // <Schema name="WayPointExtendedData" id="WayPointExtendedDataId">
            serializer.startTag(null, "Schema");
            serializer.attribute(null, "name", "WayPointExtendedData");
            serializer.attribute(null, "id", "WayPointExtendedDataId");
            {
                // <SimpleField type="string" name="Photo">
                serializer.startTag(null, "SimpleField");
                serializer.attribute(null, "type", "string");
                serializer.attribute(null, "name", "Photo");
                {
                    // <displayName><![CDATA[<b>Photo</b>]]>
                    serializer.startTag(null, "displayName");
                    serializer.cdsect("<![CDATA[<b>Photo</b>]]>");
                    // </displayName>
                    serializer.endTag(null, "displayName");
                }
                // </SimpleField>
                serializer.endTag(null, "SimpleField");
            }
            // </Schema>
            serializer.endTag(null, "Schema");

            if (beginPoint != null || endPoint != null) {
                // <Folder>
                serializer.startTag(null, "Folder");
                // <name>
                serializer.startTag(null, "name");
                serializer.text(routeName);
                // </name>
                serializer.endTag(null, "name");
                // <description>
                serializer.startTag(null, "description");
                serializer.text(routeDesc);
                // </description>
                serializer.endTag(null, "description");

                // <Placemark>
                serializer.startTag(null, "Placemark");
                // <name>
                serializer.startTag(null, "name");
                serializer.text("Start");
                // </name>
                serializer.endTag(null, "name");
                // <description>
                serializer.startTag(null, "description");
                serializer.text(routeDesc);
                // </description>
                serializer.endTag(null, "description");
                // <styleUrl>
                serializer.startTag(null, "styleUrl");
                serializer.text("#WayPointStyle");
                // </styleUrl>
                serializer.endTag(null, "styleUrl");
                // <Point>
                serializer.startTag(null, "Point");
                // <coordinates>
                serializer.startTag(null, "coordinates");
                double beginPoint_x = NumberUtil.round(6, Double.parseDouble(beginPoint.getLon())
                        + Double.parseDouble(beginPoint.getTrackX()));
                double beginPoint_y = NumberUtil.round(6, Double.parseDouble(beginPoint.getLat())
                        + Double.parseDouble(beginPoint.getTrackY()));
                serializer.text(new StringBuilder(String.valueOf(String.valueOf(beginPoint_x)))
                        .append(",").append(String.valueOf(beginPoint_y)).append(",").append(beginPoint.getEle())
                        .toString());
                // </coordinates>
                serializer.endTag(null, "coordinates");
                // </Point>
                serializer.endTag(null, "Point");
                // <ExtendedData>
                serializer.startTag(null, "ExtendedData");
                // <SchemaData schemaUrl="#WayPointExtendedDataId">
                serializer.startTag(null, "SchemaData");
                serializer.attribute(null, "schemaUrl", "#WayPointExtendedDataId");
                // </SchemaData>
                serializer.endTag(null, "SchemaData");
                // </ExtendedData>
                serializer.endTag(null, "ExtendedData");
                // </Placemark>
                serializer.endTag(null, "Placemark");

                // <Placemark>
                serializer.startTag(null, "Placemark");
                // <name>
                serializer.startTag(null, "name");
                serializer.text("End");
                // </name>
                serializer.endTag(null, "name");
                // <description>
                serializer.startTag(null, "description");
                serializer.text(routeDesc);
                // </description>
                serializer.endTag(null, "description");
                // <styleUrl>
                serializer.startTag(null, "styleUrl");
                serializer.text("#WayPointStyle");
                // </styleUrl>
                serializer.endTag(null, "styleUrl");
                // <Point>
                serializer.startTag(null, "Point");
                // <coordinates>
                serializer.startTag(null, "coordinates");
                double endPoint_x = NumberUtil.round(6, Double.parseDouble(endPoint.getLon())
                        + Double.parseDouble(endPoint.getTrackX()));
                double endPoint_y = NumberUtil.round(6, Double.parseDouble(endPoint.getLat())
                        + Double.parseDouble(endPoint.getTrackY()));
                serializer.text(new StringBuilder(String.valueOf(String.valueOf(endPoint_x)))
                        .append(",").append(String.valueOf(endPoint_y)).append(",").append(endPoint.getEle())
                        .toString());
                // </coordinates>
                serializer.endTag(null, "coordinates");
                // </Point>
                serializer.endTag(null, "Point");
                // <ExtendedData>
                serializer.startTag(null, "ExtendedData");
                // <SchemaData schemaUrl="#WayPointExtendedDataId">
                serializer.startTag(null, "SchemaData");
                serializer.attribute(null, "schemaUrl", "#WayPointExtendedDataId");
                // </SchemaData>
                serializer.endTag(null, "SchemaData");
                // </ExtendedData>
                serializer.endTag(null, "ExtendedData");
                // </Placemark>
                serializer.endTag(null, "Placemark");

                // </Folder>
                serializer.endTag(null, "Folder");
            }

            if (pointList != null && pointList.size() > 0) {
                TrackPointBean lastTrackPoint = (TrackPointBean)pointList.get(pointList.size() - 1);

                // <Folder>
                serializer.startTag(null, "Folder");
                // <name>
                serializer.startTag(null, "name");
                serializer.text(routeName);
                // </name>
                serializer.endTag(null, "name");
                // <description>
                serializer.startTag(null, "description");
                serializer.text(routeDesc);
                // </description>
                serializer.endTag(null, "description");
                // <styleUrl>
                serializer.startTag(null, "styleUrl");
                serializer.text("#DisplaySettings");
                // </styleUrl>
                serializer.endTag(null, "styleUrl");

                // <Placemark>
                serializer.startTag(null, "Placemark");
                // <MultiGeometry>
                serializer.startTag(null, "MultiGeometry");

                // <type>
                serializer.startTag(null, "type");
                serializer.text("1");
                // </type>
                serializer.endTag(null, "type");
                // <region>
                serializer.startTag(null, "region");
                serializer.text("no value");
                // </region>
                serializer.endTag(null, "region");
                // <startPoint>
                serializer.startTag(null, "startPoint");
                serializer.text("Start");
                // </startPoint>
                serializer.endTag(null, "startPoint");
                // <endPoint>
                serializer.startTag(null, "endPoint");
                serializer.text("End");
                // </endPoint>
                serializer.endTag(null, "endPoint");
                // <startTime>
                if (trackPointBean != null && trackPointBean.getStartTime() != null && !TextUtils.isEmpty(trackPointBean.getStartTime())) {
                    serializer.startTag(null, "startTime");
                    // Format epoch millis as yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
                    serializer.text(DateUtil.formatInGmt(Long.parseLong(trackPointBean.getStartTime()), sdf));
                    // </startTime>
                    serializer.endTag(null, "startTime");
                }
                // <endTime>
                if (lastTrackPoint != null && lastTrackPoint.getEndTime() != null && !TextUtils.isEmpty(lastTrackPoint.getEndTime())) {
                    serializer.startTag(null, "endTime");
                    // Format epoch millis as yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
                    serializer.text(DateUtil.formatInGmt(Long.parseLong(lastTrackPoint.getEndTime()), sdf));
                    // </endTime>
                    serializer.endTag(null, "endTime");
                }
                // <distance>
                if (trackPointBean != null && trackPointBean.getDistance() != null && !TextUtils.isEmpty(trackPointBean.getDistance())) {
                    serializer.startTag(null, "distance");
                    serializer.text(trackPointBean.getDistance());
                    // </distance>
                    serializer.endTag(null, "distance");
                }
                // <recordTime>
                if (trackPointBean != null && trackPointBean.getAllTime() != null && !TextUtils.isEmpty(trackPointBean.getAllTime())) {
                    serializer.startTag(null, "recordTime");
                    serializer.text(trackPointBean.getAllTime());
                    // </recordTime>
                    serializer.endTag(null, "recordTime");
                }
                // <avgVelocity>
                if (timeBean != null && timeBean.getAvgVelocity() != null && !TextUtils.isEmpty(timeBean.getAvgVelocity())) {
                    serializer.startTag(null, "avgVelocity");
                    serializer.text(timeBean.getAvgVelocity());
                    // </avgVelocity>
                    serializer.endTag(null, "avgVelocity");
                }
                // <maxVelocity>
                if (timeBean != null && timeBean.getMaxVelocity() != null && !TextUtils.isEmpty(timeBean.getMaxVelocity())) {
                    serializer.startTag(null, "maxVelocity");
                    serializer.text(timeBean.getMaxVelocity());
                    // </maxVelocity>
                    serializer.endTag(null, "maxVelocity");
                }
                // <avgMoveVelocity>
                if (timeBean != null && timeBean.getAvgMoveVelocity() != null && !TextUtils.isEmpty(timeBean.getAvgMoveVelocity())) {
                    serializer.startTag(null, "avgMoveVelocity");
                    serializer.text(timeBean.getAvgMoveVelocity());
                    // </avgMoveVelocity>
                    serializer.endTag(null, "avgMoveVelocity");
                }
                // <moveTime>
                if (timeBean != null && timeBean.getMoveTime() != null && !TextUtils.isEmpty(timeBean.getMoveTime())) {
                    serializer.startTag(null, "moveTime");
                    serializer.text(timeBean.getMoveTime());
                    // </moveTime>
                    serializer.endTag(null, "moveTime");
                }
                // <ascendingElevation>
                if (timeBean != null && timeBean.getAscendingElevation() != null && !TextUtils.isEmpty(timeBean.getAscendingElevation())) {
                    serializer.startTag(null, "ascendingElevation");
                    serializer.text(timeBean.getAscendingElevation());
                    // </ascendingElevation>
                    serializer.endTag(null, "ascendingElevation");
                }
                // <descendingElevation>
                if (timeBean != null && timeBean.getDescendingElevation() != null && !TextUtils.isEmpty(timeBean.getDescendingElevation())) {
                    serializer.startTag(null, "descendingElevation");
                    serializer.text(timeBean.getDescendingElevation());
                    // </descendingElevation>
                    serializer.endTag(null, "descendingElevation");
                }
                // <maxElevation>
                if (timeBean != null && timeBean.getMaxElevation() != null && !TextUtils.isEmpty(timeBean.getMaxElevation())) {
                    serializer.startTag(null, "maxElevation");
                    serializer.text(timeBean.getMaxElevation());
                    // </maxElevation>
                    serializer.endTag(null, "maxElevation");
                }
                // <minElevation>
                if (timeBean != null && timeBean.getMinElevation() != null && !TextUtils.isEmpty(timeBean.getMinElevation())) {
                    serializer.startTag(null, "minElevation");
                    serializer.text(timeBean.getMinElevation());
                    // </minElevation>
                    serializer.endTag(null, "minElevation");
                }
                // <ascendingTime>
                if (timeBean != null && timeBean.getAscendingTime() != null && !TextUtils.isEmpty(timeBean.getAscendingTime())) {
                    serializer.startTag(null, "ascendingTime");
                    serializer.text(timeBean.getAscendingTime());
                    // </ascendingTime>
                    serializer.endTag(null, "ascendingTime");
                }
                // <descendingTime>
                if (timeBean != null && timeBean.getDescendingTime() != null && !TextUtils.isEmpty(timeBean.getDescendingTime())) {
                    serializer.startTag(null, "descendingTime");
                    serializer.text(timeBean.getDescendingTime());
                    // </descendingTime>
                    serializer.endTag(null, "descendingTime");
                }
                // <ascendingVelocity>
                if (timeBean != null && timeBean.getAscendingVelocity() != null && !TextUtils.isEmpty(timeBean.getAscendingVelocity())) {
                    serializer.startTag(null, "ascendingVelocity");
                    serializer.text(timeBean.getAscendingVelocity());
                    // </ascendingVelocity>
                    serializer.endTag(null, "ascendingVelocity");
                }
                // <descendingVelocity>
                if (timeBean != null && timeBean.getDescendingVelocity() != null && !TextUtils.isEmpty(timeBean.getDescendingVelocity())) {
                    serializer.startTag(null, "descendingVelocity");
                    serializer.text(timeBean.getDescendingVelocity());
                    // </descendingVelocity>
                    serializer.endTag(null, "descendingVelocity");
                }
                // <gradient>
                if (timeBean != null && timeBean.getGradient() != null && !TextUtils.isEmpty(timeBean.getGradient())) {
                    serializer.startTag(null, "gradient");
                    serializer.text(timeBean.getGradient());
                    // </gradient>
                    serializer.endTag(null, "gradient");
                }
                // <LineString>
                serializer.startTag(null, "LineString");
                // <coordinates>
                serializer.startTag(null, "coordinates");
                serializer.text("\n");
                boolean needNewLineString = false;
                for (int k = 0; k < pointList.size(); k++) {
                    TrackPointBean trackPointBean2 = (TrackPointBean)pointList.get(k);
                    if (needNewLineString) {
                        if (TextUtils.isEmpty(trackPointBean2.getLon())
                                || TextUtils.isEmpty(trackPointBean2.getLat()))
                            continue;
                        // </coordinates>
                        serializer.endTag(null, "coordinates");
                        // </LineString>
                        serializer.endTag(null, "LineString");
                        // <LineString>
                        serializer.startTag(null, "LineString");
                        // <coordinates>
                        serializer.startTag(null, "coordinates");
                        serializer.text("\n");
                    }
                    if (trackPointBean2 == null || TextUtils.isEmpty(trackPointBean2.getLon())
                            || TextUtils.isEmpty(trackPointBean2.getLat())) {
                        if (trackPointBean2 != null && trackPointBean2.getIsPause() == 1)
                            needNewLineString = true;
                    } else {
                        needNewLineString = false;
                    }
                    if (needNewLineString || TextUtils.isEmpty(trackPointBean2.getLon())
                            || TextUtils.isEmpty(trackPointBean2.getLat()))
                        continue;
                    StringBuilder sb = new StringBuilder();
                    double lon = NumberUtil.round(6, Double.parseDouble(trackPointBean2.getLon())
                            + Double.parseDouble(trackPointBean2.getTrackX()));
                    double lat = NumberUtil.round(6, Double.parseDouble(trackPointBean2.getLat())
                            + Double.parseDouble(trackPointBean2.getTrackY()));
                    sb.append(String.valueOf(lon));
                    sb.append(",");
                    sb.append(String.valueOf(lat));
                    sb.append(",");
                    if (!TextUtils.isEmpty(trackPointBean2.getEle()))
                        sb.append(trackPointBean2.getEle());
                    sb.append("\n");
                    serializer.text(sb.toString());
                }
                // </coordinates>
                serializer.endTag(null, "coordinates");
                // </LineString>
                serializer.endTag(null, "LineString");
                // </MultiGeometry>
                serializer.endTag(null, "MultiGeometry");
                // </Placemark>
                serializer.endTag(null, "Placemark");
                // </Folder>
                serializer.endTag(null, "Folder");
            }
            // </Document>
            serializer.endTag(null, "Document");
            // </kml>
            serializer.endTag(null, "kml");
            serializer.endDocument();
            serializer.flush();

            if (os != null) {
                try {
                    os.flush();
                    os.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        } catch (java.lang.Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Read the track information from the file.<br>
     *
     * @param file The object of File.
     * @return location list for track.<br>
     * 讀取文件的軌<br>
     */
    public static List readTrackFile(File file) {
        List pointList = null;

        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            javax.xml.parsers.SAXParser sSaxHebergement = factory.newSAXParser();
            XMLReader xmlReader = sSaxHebergement.getXMLReader();
            // Do not resolve external entities
            try {
                xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException ex) {
                // The parser does not know these features
            }

            SitTrackHandler trackHandler = new SitTrackHandler();
            xmlReader.setContentHandler(trackHandler);

            InputStream is = readFileBytes(file);
            InputSource source = new InputSource(is);
            xmlReader.parse(source);

            pointList = trackHandler.getPoints();
        } catch (java.lang.Exception ex) {
            ex.printStackTrace();
        }

        return pointList;
    }

    /**
     * Read file into the stream.<br>
     * @param file the object of File.
     * @return  stream, or null when external storage is not mounted or reading fails.<br>
     * 檔案讀取(Read file into the stream)
     */
    private static InputStream readFileBytes(File file) {
        InputStream is = null;

        if (!FileUtils.isExternalStorageMounted()) {
            return null;
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] data = new byte[fis.available()];
            int offset = 0;
            int count;
            // Read until the buffer is full or the stream ends
            while (offset < data.length && (count = fis.read(data, offset, data.length - offset)) != -1) {
                offset += count;
            }
            is = new ByteArrayInputStream(data);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        return is;
    }


     /**
     * Write the track information to the file of CHG format, with raw coordinates.<br>
     * 寫入CHG format文件<br>
     *
     * @param file			The object of File
     * @param versionName	Version name
     * @param pointList		List of position data
     * @param routeName 	Route name
     * @param routeDesc		Route Description
     * @param trackPointBean	Point holding start time, distance and record time of the route
     * @param beginPoint	Begin point
     * @param endPoint		End point
     * @param timeBean 		Route statistics
     * @param extraInfo1	Line color
     * @param extraInfo2	Line width
     * @return				null
     */
    public static String writeChgRawCoords(File file, String versionName, List pointList, String routeName, String routeDesc,
            TrackPointBean trackPointBean, TrackPointBean beginPoint,	TrackPointBean endPoint, TrackTimeBean timeBean, String extraInfo1, String extraInfo2) {
        //Create file if it doesn't exist.
    	//檔案不存在建立
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        FileOutputStream os = null;

        try {
            os = new FileOutputStream(file);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }

        XmlSerializer serializer = Xml.newSerializer();

        try {
            serializer.setOutput(os, "UTF-8");
            // <?xml version='1.0' encoding='UTF-8' ?>
            serializer.startDocument(null, null);
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

            // <chg>
            serializer.startTag(null, "chg");

            // <Document>
            serializer.startTag(null, "Document");

            // <version>
            serializer.startTag(null, "version");
            serializer.text(versionName);
            // </version>
            serializer.endTag(null, "version");

            // <name>
            serializer.startTag(null, "name");
            serializer.text(routeName);
            // </name>
            serializer.endTag(null, "name");

            // <description>
            serializer.startTag(null, "description");
            serializer.text(routeDesc);
            // </description>
            serializer.endTag(null, "description");

            if (beginPoint != null || endPoint != null) {
                // Folder
                serializer.startTag(null, "Folder");

                // name
                serializer.startTag(null, "name");
                serializer.text("point");
                // </name>
                serializer.endTag(null, "name");

                // description
                serializer.startTag(null, "description");
                serializer.text(routeDesc);
                // </description>
                serializer.endTag(null, "description");

                // Placemark
                serializer.startTag(null, "Placemark");

                // name
                serializer.startTag(null, "name");
                serializer.text("Start");
                // </name>
                serializer.endTag(null, "name");

                // description
                serializer.startTag(null, "description");
                serializer.text(routeDesc);
                // </description>
                serializer.endTag(null, "description");
                // Point
                serializer.startTag(null, "Point");
                // guid
                serializer.startTag(null, "guid");
                serializer.text(LocationCodec.encodeLocation(Byte.valueOf("0"), Short.valueOf("1"), Float
                        .valueOf(beginPoint.getTrackX()), Float.valueOf(beginPoint.getTrackY())));
                // </guid>
                serializer.endTag(null, "guid");
                // style
                serializer.startTag(null, "style");
                serializer.text("1");
                // </style>
                serializer.endTag(null, "style");
                // type
                serializer.startTag(null, "type");
                serializer.text("1");
                // </type>
                serializer.endTag(null, "type");
                // region
                serializer.startTag(null, "region");
                serializer.text("no value");
                // </region>
                serializer.endTag(null, "region");
                // <longitude>
                serializer.startTag(null, "longitude");
                serializer.text(beginPoint.getLon());
                // </longitude>
                serializer.endTag(null, "longitude");
                // <latitude>
                serializer.startTag(null, "latitude");
                serializer.text(beginPoint.getLat());
                // </latitude>
                serializer.endTag(null, "latitude");
                // <altitude>
                serializer.startTag(null, "altitude");
                serializer.text(beginPoint.getEle());
                // </altitude>
                serializer.endTag(null, "altitude");
                // <horizontalAccuracy>
                serializer.startTag(null, "horizontalAccuracy");
                serializer.text(beginPoint.getExtra1());
                // </horizontalAccuracy>
                serializer.endTag(null, "horizontalAccuracy");
                // <verticalAccuracy>
                serializer.startTag(null, "verticalAccuracy");
                serializer.text(beginPoint.getExtra2());
                // </verticalAccuracy>
                serializer.endTag(null, "verticalAccuracy");
                // <course>
                serializer.startTag(null, "course");
                serializer.text(beginPoint.getExtra3());
                // </course>
                serializer.endTag(null, "course");
                // <speed>
                serializer.startTag(null, "speed");
                serializer.text(beginPoint.getTrackSpeed());
                // </speed>
                serializer.endTag(null, "speed");
                // <timestamp>
                serializer.startTag(null, "timestamp");
                serializer.text(beginPoint.getTrackTime());
                // </timestamp>
                serializer.endTag(null, "timestamp");

                // </Point>
                serializer.endTag(null, "Point");
                // </Placemark>
                serializer.endTag(null, "Placemark");

                // <Placemark>
                serializer.startTag(null, "Placemark");
                // name
                serializer.startTag(null, "name");
                serializer.text("End");
                // </name>
                serializer.endTag(null, "name");
                // description
                serializer.startTag(null, "description");
                serializer.text(routeDesc);
                // </description>
                serializer.endTag(null, "description");
                // Point
                serializer.startTag(null, "Point");
                // guid
                serializer.startTag(null, "guid");
                serializer.text(LocationCodec.encodeLocation(Byte.valueOf("0"), Short.valueOf("1"), Float
                        .valueOf(endPoint.getTrackX()), Float.valueOf(endPoint.getTrackY())));
                // </guid>
                serializer.endTag(null, "guid");
                // style
                serializer.startTag(null, "style");
                serializer.text("1");
                // </style>
                serializer.endTag(null, "style");
                // type
                serializer.startTag(null, "type");
                serializer.text("1");
                // </type>
                serializer.endTag(null, "type");
                // region
                serializer.startTag(null, "region");
                serializer.text("no value");
                // </region>
                serializer.endTag(null, "region");
                // longitude
                serializer.startTag(null, "longitude");
                serializer.text(endPoint.getLon());
                // </longitude>
                serializer.endTag(null, "longitude");
                // <latitude>
                serializer.startTag(null, "latitude");
                serializer.text(endPoint.getLat());
                // </latitude>
                serializer.endTag(null, "latitude");
                // <altitude>
                serializer.startTag(null, "altitude");
                serializer.text(endPoint.getEle());
                // </altitude>
                serializer.endTag(null, "altitude");
                // <horizontalAccuracy>
                serializer.startTag(null, "horizontalAccuracy");
                serializer.text(endPoint.getExtra1());
                // </horizontalAccuracy>
                serializer.endTag(null, "horizontalAccuracy");
                // <verticalAccuracy>
                serializer.startTag(null, "verticalAccuracy");
                serializer.text(endPoint.getExtra2());
                // </verticalAccuracy>
                serializer.endTag(null, "verticalAccuracy");
                // <course>
                serializer.startTag(null, "course");
                serializer.text(endPoint.getExtra3());
                // </course>
                serializer.endTag(null, "course");
                // <speed>
                serializer.startTag(null, "speed");
                serializer.text(endPoint.getTrackSpeed());
                // </speed>
                serializer.endTag(null, "speed");
                // <timestamp>
                serializer.startTag(null, "timestamp");
                serializer.text(endPoint.getTrackTime());
                // </timestamp>
                serializer.endTag(null, "timestamp");

                // </Point>
                serializer.endTag(null, "Point");
                // </Placemark>
                serializer.endTag(null, "Placemark");

                // </Folder>
                serializer.endTag(null, "Folder");
            }

            if (pointList != null && pointList.size() > 0) {
                TrackPointBean lastTrackPoint = (TrackPointBean)pointList.get(pointList.size() - 1);
                // Folder
                serializer.startTag(null, "Folder");
                // name
                serializer.startTag(null, "name");
                serializer.text(routeName);
                // </name>
                serializer.endTag(null, "name");
                // description
                serializer.startTag(null, "description");
                serializer.text(routeDesc);
                // </description>
                serializer.endTag(null, "description");
                // Placemark
                serializer.startTag(null, "Placemark");
                // name
                serializer.startTag(null, "name");
                serializer.text(routeName);
                // </name>
                serializer.endTag(null, "name");
                // description
                serializer.startTag(null, "description");
                serializer.text(routeDesc);
                // </description>
                serializer.endTag(null, "description");
                // MultiGeometry
                serializer.startTag(null, "MultiGeometry");
                // guid
                serializer.startTag(null, "guid");
                if (beginPoint != null) {
                    serializer.text(LocationCodec.encodeLocation(Byte.valueOf("0"), Short.valueOf("1"), Float
                            .valueOf(beginPoint.getTrackX()), Float.valueOf(beginPoint.getTrackY())));
                } else {
                    serializer.text(LocationCodec.encodeLocation(Byte.valueOf("0"), Short.valueOf("1"), Float
                            .valueOf("0"), Float.valueOf("0")));
                }
                // </guid>
                serializer.endTag(null, "guid");
                // type
                serializer.startTag(null, "type");
                serializer.text("1");
                // </type>
                serializer.endTag(null, "type");
                // region
                serializer.startTag(null, "region");
                serializer.text("no value");
                // </region>
                serializer.endTag(null, "region");
                // <startPoint>
                serializer.startTag(null, "startPoint");
                serializer.text("Start");
                // </startPoint>
                serializer.endTag(null, "startPoint");
                // <endPoint>
                serializer.startTag(null, "endPoint");
                serializer.text("End");
                // </endPoint>
                serializer.endTag(null, "endPoint");
                // <startTime>
                if (trackPointBean != null && trackPointBean.getStartTime() != null && !TextUtils.isEmpty(trackPointBean.getStartTime())) {
                    serializer.startTag(null, "startTime");
                    // Format epoch millis as yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
                    serializer.text(DateUtil.formatInGmt(Long.parseLong(trackPointBean.getStartTime()), sdf));
                    // </startTime>
                    serializer.endTag(null, "startTime");
                }
                // <endTime>
                if (lastTrackPoint != null && lastTrackPoint.getEndTime() != null && !TextUtils.isEmpty(lastTrackPoint.getEndTime())) {
                    serializer.startTag(null, "endTime");
                    // Format epoch millis as yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
                    serializer.text(DateUtil.formatInGmt(Long.parseLong(lastTrackPoint.getEndTime()), sdf));
                    // </endTime>
                    serializer.endTag(null, "endTime");
                }
                // <distance>
                if (trackPointBean != null && trackPointBean.getDistance() != null && !TextUtils.isEmpty(trackPointBean.getDistance())) {
                    serializer.startTag(null, "distance");
                    serializer.text(trackPointBean.getDistance());
                    // </distance>
                    serializer.endTag(null, "distance");
                }
                // <recordTime>
                if (trackPointBean != null && trackPointBean.getAllTime() != null && !TextUtils.isEmpty(trackPointBean.getAllTime())) {
                    serializer.startTag(null, "recordTime");
                    serializer.text(trackPointBean.getAllTime());
                    // </recordTime>
                    serializer.endTag(null, "recordTime");
                }
                // <avgVelocity>
                if (timeBean != null && timeBean.getAvgVelocity() != null && !TextUtils.isEmpty(timeBean.getAvgVelocity())) {
                    serializer.startTag(null, "avgVelocity");
                    serializer.text(timeBean.getAvgVelocity());
                    // </avgVelocity>
                    serializer.endTag(null, "avgVelocity");
                }
                // <maxVelocity>
                if (timeBean != null && timeBean.getMaxVelocity() != null && !TextUtils.isEmpty(timeBean.getMaxVelocity())) {
                    serializer.startTag(null, "maxVelocity");
                    serializer.text(timeBean.getMaxVelocity());
                    // </maxVelocity>
                    serializer.endTag(null, "maxVelocity");
                }
                // <avgMoveVelocity>
                if (timeBean != null && timeBean.getAvgMoveVelocity() != null && !TextUtils.isEmpty(timeBean.getAvgMoveVelocity())) {
                    serializer.startTag(null, "avgMoveVelocity");
                    serializer.text(timeBean.getAvgMoveVelocity());
                    // </avgMoveVelocity>
                    serializer.endTag(null, "avgMoveVelocity");
                }
                // <moveTime>
                if (timeBean != null && timeBean.getMoveTime() != null && !TextUtils.isEmpty(timeBean.getMoveTime())) {
                    serializer.startTag(null, "moveTime");
                    serializer.text(timeBean.getMoveTime());
                    // </moveTime>
                    serializer.endTag(null, "moveTime");
                }
                // <ascendingElevation>
                if (timeBean != null && timeBean.getAscendingElevation() != null && !TextUtils.isEmpty(timeBean.getAscendingElevation())) {
                    serializer.startTag(null, "ascendingElevation");
                    serializer.text(timeBean.getAscendingElevation());
                    // </ascendingElevation>
                    serializer.endTag(null, "ascendingElevation");
                }
                // <descendingElevation>
                if (timeBean != null && timeBean.getDescendingElevation() != null && !TextUtils.isEmpty(timeBean.getDescendingElevation())) {
                    serializer.startTag(null, "descendingElevation");
                    serializer.text(timeBean.getDescendingElevation());
                    // </descendingElevation>
                    serializer.endTag(null, "descendingElevation");
                }
                // <maxElevation>
                if (timeBean != null && timeBean.getMaxElevation() != null && !TextUtils.isEmpty(timeBean.getMaxElevation())) {
                    serializer.startTag(null, "maxElevation");
                    serializer.text(timeBean.getMaxElevation());
                    // </maxElevation>
                    serializer.endTag(null, "maxElevation");
                }
                // <minElevation>
                if (timeBean != null && timeBean.getMinElevation() != null && !TextUtils.isEmpty(timeBean.getMinElevation())) {
                    serializer.startTag(null, "minElevation");
                    serializer.text(timeBean.getMinElevation());
                    // </minElevation>
                    serializer.endTag(null, "minElevation");
                }
                // <ascendingTime>
                if (timeBean != null && timeBean.getAscendingTime() != null && !TextUtils.isEmpty(timeBean.getAscendingTime())) {
                    serializer.startTag(null, "ascendingTime");
                    serializer.text(timeBean.getAscendingTime());
                    // </ascendingTime>
                    serializer.endTag(null, "ascendingTime");
                }
                // <descendingTime>
                if (timeBean != null && timeBean.getDescendingTime() != null && !TextUtils.isEmpty(timeBean.getDescendingTime())) {
                    serializer.startTag(null, "descendingTime");
                    serializer.text(timeBean.getDescendingTime());
                    // </descendingTime>
                    serializer.endTag(null, "descendingTime");
                }
                // <ascendingVelocity>
                if (timeBean != null && timeBean.getAscendingVelocity() != null && !TextUtils.isEmpty(timeBean.getAscendingVelocity())) {
                    serializer.startTag(null, "ascendingVelocity");
                    serializer.text(timeBean.getAscendingVelocity());
                    // </ascendingVelocity>
                    serializer.endTag(null, "ascendingVelocity");
                }
                // <descendingVelocity>
                if (timeBean != null && timeBean.getDescendingVelocity() != null && !TextUtils.isEmpty(timeBean.getDescendingVelocity())) {
                    serializer.startTag(null, "descendingVelocity");
                    serializer.text(timeBean.getDescendingVelocity());
                    // </descendingVelocity>
                    serializer.endTag(null, "descendingVelocity");
                }
                // <gradient>
                if (timeBean != null && timeBean.getGradient() != null && !TextUtils.isEmpty(timeBean.getGradient())) {
                    serializer.startTag(null, "gradient");
                    serializer.text(timeBean.getGradient());
                    // </gradient>
                    serializer.endTag(null, "gradient");
                }
                // display
                serializer.startTag(null, "display");
                // strokeColor
                serializer.startTag(null, "strokeColor");
                serializer.text(extraInfo1);
                // </strokeColor>
                serializer.endTag(null, "strokeColor");
                // lineWidth
                serializer.startTag(null, "lineWidth");
                serializer.text(extraInfo2);
                // </lineWidth>
                serializer.endTag(null, "lineWidth");
                // </display>
                serializer.endTag(null, "display");
                // LineString
                serializer.startTag(null, "LineString");
                // <locations>
                serializer.startTag(null, "locations");
                serializer.text("\n");

                SimpleDateFormat inSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                SimpleDateFormat outSimpleDateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());

                boolean isPause = false;

                for (int index = 0; index < pointList.size(); index++) {
                    TrackPointBean tempTrackPoint = (TrackPointBean)pointList.get(index);

                    if (isPause && !TextUtils.isEmpty(tempTrackPoint.getLon())
                            && !TextUtils.isEmpty(tempTrackPoint.getLat())) {
                        // </locations>
                        serializer.endTag(null, "locations");
                        // </LineString>
                        serializer.endTag(null, "LineString");
                        // LineString
                        serializer.startTag(null, "LineString");
                        // <locations>
                        serializer.startTag(null, "locations");
                        serializer.text("\n");
                    }

                    if (tempTrackPoint == null || TextUtils.isEmpty(tempTrackPoint.getLon())
                            || TextUtils.isEmpty(tempTrackPoint.getLat())) {
                        if (tempTrackPoint != null && tempTrackPoint.getIsPause() == 1) {
                            isPause = true;
                        }
                    } else {
                        isPause = false;
                    }

                    if (!isPause && !TextUtils.isEmpty(tempTrackPoint.getLon())
                            && !TextUtils.isEmpty(tempTrackPoint.getLat())) {
                        StringBuilder sb = new StringBuilder();
                        // longitude, latitude
                        sb.append(tempTrackPoint.getLon());
                        sb.append(",");
                        sb.append(tempTrackPoint.getLat());
                        sb.append(",");
                        // altitude
                        if (!TextUtils.isEmpty(tempTrackPoint.getEle())) {
                            sb.append(tempTrackPoint.getEle());
                        }
                        sb.append(",");
                        // horizontalAccuracy
                        if (!TextUtils.isEmpty(tempTrackPoint.getExtra1())) {
                            sb.append(tempTrackPoint.getExtra1());
                        } else {
                            sb.append("0");
                        }
                        sb.append(",");
                        // verticalAccuracy
                        if (!TextUtils.isEmpty(tempTrackPoint.getExtra2())) {
                            sb.append(tempTrackPoint.getExtra2());
                        } else {
                            sb.append("0");
                        }
                        sb.append(",");
                        // course
                        if (!TextUtils.isEmpty(tempTrackPoint.getExtra3())) {
                            sb.append(tempTrackPoint.getExtra3());
                        } else {
                            sb.append("0");
                        }
                        sb.append(",");
                        // speed
                        if (!TextUtils.isEmpty(tempTrackPoint.getTrackSpeed())) {
                            sb.append(tempTrackPoint.getTrackSpeed());
                        } else {
                            sb.append("-1");
                        }
                        sb.append(",");
                        // timestamp
                        if (!TextUtils.isEmpty(tempTrackPoint.getTrackTime())) {
                            if (tempTrackPoint.getTrackTime().indexOf(":") != -1) {
                                if (tempTrackPoint.getTrackTime().length() == 19) {
                                    sb.append(DateUtil.reformat(tempTrackPoint.getTrackTime(), inSimpleDateFormat,
                                            outSimpleDateFormat));
                                } else {
                                    sb.append(tempTrackPoint.getTrackTime());
                                }
                            } else {
                                sb.append(DateUtil.formatInGmt(Long.parseLong(tempTrackPoint.getTrackTime()),
                                        outSimpleDateFormat));
                            }
                        }
                        sb.append("\n");
                        serializer.text(sb.toString());
                    }
                }
                // </locations>
                serializer.endTag(null, "locations");
                // </LineString>
                serializer.endTag(null, "LineString");
                // </MultiGeometry>
                serializer.endTag(null, "MultiGeometry");
                // </Placemark>
                serializer.endTag(null, "Placemark");
                // </Folder>
                serializer.endTag(null, "Folder");
            }

            // </Document>
            serializer.endTag(null, "Document");
            // </chg>
            serializer.endTag(null, "chg");
            serializer.endDocument();
            serializer.flush();

            if (os != null) {
                try {
                    os.flush();
                    os.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        } catch (java.lang.Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Write the information to the file of kml format, with raw coordinates.<br>
     * 寫入kml format文件<br> 
     *
     * @param file			The object of File
     * @param pointList		Point List
     * @param routeName 	Route name
     * @param routeDesc		Route Description
     * @param trackPointBean	Point holding start time, distance and record time of the route
     * @param beginPoint	Begin point information
     * @param endPoint		End point information
     * @param timeBean		Route information
     * @param extraInfo1	Line color
     * @param extraInfo2	Line width
     * @return				null
     */
    public static String writeKmlRawCoords(File file, List pointList, String routeName, String routeDesc, TrackPointBean trackPointBean,
            TrackPointBean beginPoint, TrackPointBean endPoint, TrackTimeBean timeBean, String extraInfo1, String extraInfo2) {
        //Create file if it doesn't exist.
    	//檔案不存在建立
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        FileOutputStream os = null;

        try {
            os = new FileOutputStream(file);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }

        XmlSerializer serializer = Xml.newSerializer();

        try {
            serializer.setOutput(os, "UTF-8");
            // <?xml version='1.0' encoding='UTF-8' ?>
            serializer.startDocument(null, null);
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

            // <kml xmlns="http://www.opengis.net/kml/2.2">
            serializer.startTag(null, "kml");
            serializer.attribute(null, "xmlns", "http://www.opengis.net/kml/2.2");

            // <Document>
            serializer.startTag(null, "Document");

            // <name>
            serializer.startTag(null, "name");
            serializer.text(routeName);
            // </name>
            serializer.endTag(null, "name");

            // <description>
            serializer.startTag(null, "description");
            serializer.text(routeDesc);
            // </description>
            serializer.endTag(null, "description");

            // <Style id="DisplaySettings">
            serializer.startTag(null, "Style");
            serializer.attribute(null, "id", "DisplaySettings");
            // <LineStyle>
            serializer.startTag(null, "LineStyle");
            // <color>
            serializer.startTag(null, "color");
            serializer.text(extraInfo1);
            // </color>
            serializer.endTag(null, "color");
            // <colorMode>
            serializer.startTag(null, "colorMode");
            serializer.text("normal");
            // </colorMode>
            serializer.endTag(null, "colorMode");
            // <width>
            serializer.startTag(null, "width");
            serializer.text(extraInfo2);
            // </width>
            serializer.endTag(null, "width");
            // </LineStyle>
            serializer.endTag(null, "LineStyle");
            // </Style>
            serializer.endTag(null, "Style");

            // <Style id="WayPointStyle">
            serializer.startTag(null, "Style");
            serializer.attribute(null, "id", "WayPointStyle");
            // <BalloonStyle>
            serializer.startTag(null, "BalloonStyle");
            {
                // <text><![CDATA[...]]></text>
                serializer.startTag(null, "text");
                {
                    StringBuilder sb = new StringBuilder();
                    sb.append("<![CDATA[\r\n");
                    sb.append("\t\t\t\t\t\t<h2>$[name]</h2>\r\n");
                    sb.append("\t\t\t\t\t\t$[description]<br/>\r\n");
                    sb.append("\t\t\t\t\t\t<br/>$[WayPointExtendedData/Photo]<br/>\r\n");
                    sb.append("]]");
                    serializer.cdsect(sb.toString());
                }
                serializer.endTag(null, "text");
            }
            // </BalloonStyle>
            serializer.endTag(null, "BalloonStyle");
            // </Style>
            serializer.endTag(null, "Style");

            // <Schema name="WayPointExtendedData" id="WayPointExtendedDataId">
            serializer.startTag(null, "Schema");
            serializer.attribute(null, "name", "WayPointExtendedData");
            serializer.attribute(null, "id", "WayPointExtendedDataId");
            {
                // <SimpleField type="string" name="Photo">
                serializer.startTag(null, "SimpleField");
                serializer.attribute(null, "type", "string");
                serializer.attribute(null, "name", "Photo");
                {
                    // <displayName><![CDATA[<b>Photo</b>]]>
                    serializer.startTag(null, "displayName");
                    serializer.cdsect("<![CDATA[<b>Photo</b>]]>");
                    // </displayName>
                    serializer.endTag(null, "displayName");
                }
                // </SimpleField>
                serializer.endTag(null, "SimpleField");
            }
            // </Schema>
            serializer.endTag(null, "Schema");

            if (beginPoint != null || endPoint != null) {
                // <Folder>
                serializer.startTag(null, "Folder");
                // <name>
                serializer.startTag(null, "name");
                serializer.text(routeName);
                // </name>
                serializer.endTag(null, "name");
                // <description>
                serializer.startTag(null, "description");
                serializer.text(routeDesc);
                // </description>
                serializer.endTag(null, "description");
                // <Placemark>
                serializer.startTag(null, "Placemark");
                // <name>
                serializer.startTag(null, "name");
                serializer.text("Start");
                // </name>
                serializer.endTag(null, "name");
                // <description>
                serializer.startTag(null, "description");
                serializer.text(routeDesc);
                // </description>
                serializer.endTag(null, "description");
                // <styleUrl>
                serializer.startTag(null, "styleUrl");
                serializer.text("#WayPointStyle");
                // </styleUrl>
                serializer.endTag(null, "styleUrl");
                // <Point>
                serializer.startTag(null, "Point");
                // <guid>
                serializer.startTag(null, "guid");
                serializer.text(LocationCodec.encodeLocation(Byte.valueOf("0"), Short.valueOf("1"), Float
                        .valueOf(beginPoint.getTrackX()), Float.valueOf(beginPoint.getTrackY())));
                // </guid>
                serializer.endTag(null, "guid");
                // <coordinates>
                serializer.startTag(null, "coordinates");
                // longitude,latitude,altitude
                serializer.text(new StringBuilder(String.valueOf(beginPoint.getLon())).append(",").append(
                        beginPoint.getLat()).append(",").append(beginPoint.getEle()).toString());
                // </coordinates>
                serializer.endTag(null, "coordinates");
                // </Point>
                serializer.endTag(null, "Point");
                // <ExtendedData>
                serializer.startTag(null, "ExtendedData");
                // <SchemaData schemaUrl="#WayPointExtendedDataId">
                serializer.startTag(null, "SchemaData");
                serializer.attribute(null, "schemaUrl", "#WayPointExtendedDataId");
                // </SchemaData>
                serializer.endTag(null, "SchemaData");
                // </ExtendedData>
                serializer.endTag(null, "ExtendedData");
                // </Placemark>
                serializer.endTag(null, "Placemark");

                // <Placemark>
                serializer.startTag(null, "Placemark");
                // <name>
                serializer.startTag(null, "name");
                serializer.text("End");
                // </name>
                serializer.endTag(null, "name");
                // <description>
                serializer.startTag(null, "description");
                serializer.text(routeDesc);
                // </description>
                serializer.endTag(null, "description");
                // <styleUrl>
                serializer.startTag(null, "styleUrl");
                serializer.text("#WayPointStyle");
                // </styleUrl>
                serializer.endTag(null, "styleUrl");
                // <Point>
                serializer.startTag(null, "Point");
                // <guid>
                serializer.startTag(null, "guid");
                serializer.text(LocationCodec.encodeLocation(Byte.valueOf("0"), Short.valueOf("1"), Float
                        .valueOf(endPoint.getTrackX()), Float.valueOf(endPoint.getTrackY())));
                // </guid>
                serializer.endTag(null, "guid");
                // <coordinates>
                serializer.startTag(null, "coordinates");
                //longitude,latitude,altitude
                serializer.text(new StringBuilder(String.valueOf(endPoint.getLon())).append(",").append(
                        endPoint.getLat()).append(",").append(endPoint.getEle()).toString());
                // </coordinates>
                serializer.endTag(null, "coordinates");
                // </Point>
                serializer.endTag(null, "Point");
                // <ExtendedData>
                serializer.startTag(null, "ExtendedData");
                // <SchemaData schemaUrl="#WayPointExtendedDataId">
                serializer.startTag(null, "SchemaData");
                serializer.attribute(null, "schemaUrl", "#WayPointExtendedDataId");
                // </SchemaData>
                serializer.endTag(null, "SchemaData");
                // </ExtendedData>
                serializer.endTag(null, "ExtendedData");
                // </Placemark>
                serializer.endTag(null, "Placemark");

                // </Folder>
                serializer.endTag(null, "Folder");
            }

            if (pointList != null && pointList.size() > 0) {
                TrackPointBean lastTrackPoint = (TrackPointBean)pointList.get(pointList.size() - 1);

                // <Folder>
                serializer.startTag(null, "Folder");
                // <name>
                serializer.startTag(null, "name");
                serializer.text(routeName);
                // </name>
                serializer.endTag(null, "name");
                // <description>
                serializer.startTag(null, "description");
                serializer.text(routeDesc);
                // </description>
                serializer.endTag(null, "description");
                // <styleUrl>
                serializer.startTag(null, "styleUrl");
                serializer.text("#DisplaySettings");
                // </styleUrl>
                serializer.endTag(null, "styleUrl");

                // <Placemark>
                serializer.startTag(null, "Placemark");
                // <MultiGeometry>
                serializer.startTag(null, "MultiGeometry");

                // <guid>
                serializer.startTag(null, "guid");
                if (beginPoint != null) {
                    serializer.text(LocationCodec.encodeLocation(Byte.valueOf("0"), Short.valueOf("1"), Float
                            .valueOf(beginPoint.getTrackX()), Float.valueOf(beginPoint.getTrackY())));
                } else {
                    serializer.text(LocationCodec.encodeLocation(Byte.valueOf("0"), Short.valueOf("1"), Float
                            .valueOf("0"), Float.valueOf("0")));
                }
                // </guid>
                serializer.endTag(null, "guid");

                // <type>
                serializer.startTag(null, "type");
                serializer.text("1");
                // </type>
                serializer.endTag(null, "type");
                // <region>
                serializer.startTag(null, "region");
                serializer.text("no value");
                // </region>
                serializer.endTag(null, "region");
                // <startPoint>
                serializer.startTag(null, "startPoint");
                serializer.text("Start");
                // </startPoint>
                serializer.endTag(null, "startPoint");
                // <endPoint>
                serializer.startTag(null, "endPoint");
                serializer.text("End");
                // </endPoint>
                serializer.endTag(null, "endPoint");
                // <startTime>
                if (trackPointBean != null && trackPointBean.getStartTime() != null && !TextUtils.isEmpty(trackPointBean.getStartTime())) {
                    serializer.startTag(null, "startTime");
                    // Format epoch millis as yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
                    serializer.text(DateUtil.formatInGmt(Long.parseLong(trackPointBean.getStartTime()), sdf));
                    // </startTime>
                    serializer.endTag(null, "startTime");
                }
                // <endTime>
                if (lastTrackPoint != null && lastTrackPoint.getEndTime() != null && !TextUtils.isEmpty(lastTrackPoint.getEndTime())) {
                    serializer.startTag(null, "endTime");
                    // Format epoch millis as yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
                    serializer.text(DateUtil.formatInGmt(Long.parseLong(lastTrackPoint.getEndTime()), sdf));
                    // </endTime>
                    serializer.endTag(null, "endTime");
                }
                // <distance>
                if (trackPointBean != null && trackPointBean.getDistance() != null && !TextUtils.isEmpty(trackPointBean.getDistance())) {
                    serializer.startTag(null, "distance");
                    serializer.text(trackPointBean.getDistance());
                    // </distance>
                    serializer.endTag(null, "distance");
                }
                // <recordTime>
                if (trackPointBean != null && trackPointBean.getAllTime() != null && !TextUtils.isEmpty(trackPointBean.getAllTime())) {
                    serializer.startTag(null, "recordTime");
                    serializer.text(trackPointBean.getAllTime());
                    // </recordTime>
                    serializer.endTag(null, "recordTime");
                }
                // <avgVelocity>
                if (timeBean != null && timeBean.getAvgVelocity() != null && !TextUtils.isEmpty(timeBean.getAvgVelocity())) {
                    serializer.startTag(null, "avgVelocity");
                    serializer.text(timeBean.getAvgVelocity());
                    // </avgVelocity>
                    serializer.endTag(null, "avgVelocity");
                }
                // <maxVelocity>
                if (timeBean != null && timeBean.getMaxVelocity() != null && !TextUtils.isEmpty(timeBean.getMaxVelocity())) {
                    serializer.startTag(null, "maxVelocity");
                    serializer.text(timeBean.getMaxVelocity());
                    // </maxVelocity>
                    serializer.endTag(null, "maxVelocity");
                }
                // <avgMoveVelocity>
                if (timeBean != null && timeBean.getAvgMoveVelocity() != null && !TextUtils.isEmpty(timeBean.getAvgMoveVelocity())) {
                    serializer.startTag(null, "avgMoveVelocity");
                    serializer.text(timeBean.getAvgMoveVelocity());
                    // </avgMoveVelocity>
                    serializer.endTag(null, "avgMoveVelocity");
                }
                // <moveTime>
                if (timeBean != null && timeBean.getMoveTime() != null && !TextUtils.isEmpty(timeBean.getMoveTime())) {
                    serializer.startTag(null, "moveTime");
                    serializer.text(timeBean.getMoveTime());
                    // </moveTime>
                    serializer.endTag(null, "moveTime");
                }
                // <ascendingElevation>
                if (timeBean != null && timeBean.getAscendingElevation() != null && !TextUtils.isEmpty(timeBean.getAscendingElevation())) {
                    serializer.startTag(null, "ascendingElevation");
                    serializer.text(timeBean.getAscendingElevation());
                    // </ascendingElevation>
                    serializer.endTag(null, "ascendingElevation");
                }
                // <descendingElevation>
                if (timeBean != null && timeBean.getDescendingElevation() != null && !TextUtils.isEmpty(timeBean.getDescendingElevation())) {
                    serializer.startTag(null, "descendingElevation");
                    serializer.text(timeBean.getDescendingElevation());
                    // </descendingElevation>
                    serializer.endTag(null, "descendingElevation");
                }
                // <maxElevation>
                if (timeBean != null && timeBean.getMaxElevation() != null && !TextUtils.isEmpty(timeBean.getMaxElevation())) {
                    serializer.startTag(null, "maxElevation");
                    serializer.text(timeBean.getMaxElevation());
                    // </maxElevation>
                    serializer.endTag(null, "maxElevation");
                }
                // <minElevation>
                if (timeBean != null && timeBean.getMinElevation() != null && !TextUtils.isEmpty(timeBean.getMinElevation())) {
                    serializer.startTag(null, "minElevation");
                    serializer.text(timeBean.getMinElevation());
                    // </minElevation>
                    serializer.endTag(null, "minElevation");
                }
                // <ascendingTime>
                if (timeBean != null && timeBean.getAscendingTime() != null && !TextUtils.isEmpty(timeBean.getAscendingTime())) {
                    serializer.startTag(null, "ascendingTime");
                    serializer.text(timeBean.getAscendingTime());
                    // </ascendingTime>
                    serializer.endTag(null, "ascendingTime");
                }
                // <descendingTime>
                if (timeBean != null && timeBean.getDescendingTime() != null && !TextUtils.isEmpty(timeBean.getDescendingTime())) {
                    serializer.startTag(null, "descendingTime");
                    serializer.text(timeBean.getDescendingTime());
                    // </descendingTime>
                    serializer.endTag(null, "descendingTime");
                }
                // <ascendingVelocity>
                if (timeBean != null && timeBean.getAscendingVelocity() != null && !TextUtils.isEmpty(timeBean.getAscendingVelocity())) {
                    serializer.startTag(null, "ascendingVelocity");
                    serializer.text(timeBean.getAscendingVelocity());
                    // </ascendingVelocity>
                    serializer.endTag(null, "ascendingVelocity");
                }
                // <descendingVelocity>
                if (timeBean != null && timeBean.getDescendingVelocity() != null && !TextUtils.isEmpty(timeBean.getDescendingVelocity())) {
                    serializer.startTag(null, "descendingVelocity");
                    serializer.text(timeBean.getDescendingVelocity());
                    // </descendingVelocity>
                    serializer.endTag(null, "descendingVelocity");
                }
                // <gradient>
                if (timeBean != null && timeBean.getGradient() != null && !TextUtils.isEmpty(timeBean.getGradient())) {
                    serializer.startTag(null, "gradient");
                    serializer.text(timeBean.getGradient());
                    // </gradient>
                    serializer.endTag(null, "gradient");
                }

                // <LineString>
                serializer.startTag(null, "LineString");
                // <coordinates>
                serializer.startTag(null, "coordinates");
                serializer.text("\n");

                boolean isPause = false;

                for (int index = 0; index < pointList.size(); index++) {
                    TrackPointBean tempTrackPoint = (TrackPointBean)pointList.get(index);

                    if (isPause && !TextUtils.isEmpty(tempTrackPoint.getLon())
                            && !TextUtils.isEmpty(tempTrackPoint.getLat())) {
                        // </coordinates>
                        serializer.endTag(null, "coordinates");
                        // </LineString>
                        serializer.endTag(null, "LineString");
                        // <LineString>
                        serializer.startTag(null, "LineString");
                        // <coordinates>
                        serializer.startTag(null, "coordinates");
                        serializer.text("\n");
                    }

                    if (tempTrackPoint == null || TextUtils.isEmpty(tempTrackPoint.getLon())
                            || TextUtils.isEmpty(tempTrackPoint.getLat())) {
                        if (tempTrackPoint != null && tempTrackPoint.getIsPause() == 1) {
                            isPause = true;
                        }
                    } else {
                        isPause = false;
                    }

                    if (!isPause && !TextUtils.isEmpty(tempTrackPoint.getLon())
                            && !TextUtils.isEmpty(tempTrackPoint.getLat())) {
                        StringBuilder sb = new StringBuilder();
                        //longitude,latitude,altitude
                        sb.append(tempTrackPoint.getLon());
                        sb.append(",");
                        sb.append(tempTrackPoint.getLat());
                        sb.append(",");
                        if (!TextUtils.isEmpty(tempTrackPoint.getEle())) {
                            sb.append(tempTrackPoint.getEle());
                        }
                        sb.append("\n");
                        serializer.text(sb.toString());
                    }
                }

                // </coordinates>
                serializer.endTag(null, "coordinates");
                // </LineString>
                serializer.endTag(null, "LineString");
                // </MultiGeometry>
                serializer.endTag(null, "MultiGeometry");
                // </Placemark>
                serializer.endTag(null, "Placemark");
                // </Folder>
                serializer.endTag(null, "Folder");
            }

            // </Document>
            serializer.endTag(null, "Document");
            // </kml>
            serializer.endTag(null, "kml");
            serializer.endDocument();
            serializer.flush();

            if (os != null) {
                try {
                    os.flush();
                    os.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        } catch (java.lang.Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }
}
