/*
 * Maps a latitude/longitude pair, given as decimal strings, to a corrected pair read from an
 * on-device SQLite table. Each public method parses and truncates both values to one decimal
 * place. Only when the truncated point lies inside the fixed bounding box does it call
 * queryGpsRecord, which encrypts the two keys with DesCodec, finds the matching row and decrypts
 * its two value columns. Any lookup failure leaves the result at 0.0, 0.0. The three entry points
 * differ only in argument order and in whether the result comes back as text or as rounded
 * numbers.
 */
package com.kh.webike.android.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kh.webike.android.bean.LocationBean;
import com.kh.webike.android.util.DesCodec;

import java.io.File;
import java.math.BigDecimal;

public final class GpsRegionHelper {

  /**
   * Inclusive bounds checked before any lookup. For example, latitude 17.95 truncates to 17.9,
   * which is below MIN_LATITUDE, so no query runs and 0.0, 0.0 is returned.
   */
  public static final Double MAX_LATITUDE = 53.5;
  public static final Double MIN_LATITUDE = 18.0;
  public static final Double MAX_LONGITUDE = 134.7;
  public static final Double MIN_LONGITUDE = 73.5;

  /**
   * Puts the looked-up latitude as text in name and the longitude in description, or "0.0" for
   * both when there is no result. Null or unparseable input throws from Double.valueOf outside any
   * try block, so the exception reaches the caller.
   */
  public static LocationBean findGpsInfo(final Context context, final String latitude,
      final String longitude) {
    LocationBean gpsInfo = new LocationBean();

    Double longitudeD = Double.valueOf(longitude);
    Double latitudeD = Double.valueOf(latitude);

    // Mode 1 is BigDecimal.ROUND_DOWN, which truncates toward zero: 116.397 becomes 116.3 and
    // 39.99 becomes 39.9. Every point in the same 0.1-degree cell therefore yields the same lookup
    // key.
    longitudeD = new BigDecimal(longitudeD.doubleValue()).setScale(1, 1).doubleValue();
    latitudeD = new BigDecimal(latitudeD.doubleValue()).setScale(1, 1).doubleValue();


    Double resLatitudeD = 0.0;
    Double resLongitudeD = 0.0;

    if (GpsRegionHelper.MAX_LONGITUDE >= longitudeD
        && GpsRegionHelper.MIN_LONGITUDE <= longitudeD
        && GpsRegionHelper.MAX_LATITUDE >= latitudeD
        && GpsRegionHelper.MIN_LATITUDE <= latitudeD) {
      // queryGpsRecord takes longitude first, unlike this method's parameters.
      LocationBean gpsTmp = queryGpsRecord(longitudeD, latitudeD, context);

      // A null result from queryGpsRecord or non-numeric text is swallowed here. If only the
      // second parse fails, the latitude parsed from name is kept.
      try {
        resLatitudeD = Double.valueOf(gpsTmp.getName());
        resLongitudeD = Double.valueOf(gpsTmp.getDescription());

      } catch (Exception e) {
        // ignore
      }

    }

    gpsInfo.setDescription(String.valueOf(resLongitudeD));
    gpsInfo.setName(String.valueOf(resLatitudeD));

    return gpsInfo;
  }

  /**
   * Encrypts the decimal text of each coordinate (116.3 gives "116.3") with the same DesCodec key.
   * The stored cells must therefore hold the encryption of exactly that text: family holds the
   * longitude key and name holds the latitude key. On a hit, the message and time columns are
   * decrypted into name and description. Any exception makes the result null.
   */
  private static LocationBean queryGpsRecord(Double longitude, Double latitude, Context context) {

    LocationBean res = new LocationBean();
    String select = null;
    SQLiteDatabase offlineDatas = null;
    Cursor cursor = null;

    try {

      // the offline database stores the coordinates encrypted
      String newLatitude = String.valueOf(latitude);
      String newLongitude = String.valueOf(longitude);
      newLatitude = DesCodec.encryptDesHex(newLatitude, "DES_KEY_PLACEHOLDER");
      newLongitude = DesCodec.encryptDesHex(newLongitude, "DES_KEY_PLACEHOLDER");
      select = "SELECT * FROM headgpsfile WHERE family='" + newLongitude + "' and name='"
          + newLatitude + "'";

      // openOrCreateDatabase creates an empty file if none exists. A missing table then makes
      // rawQuery throw, and the catch turns that into a null result.
      offlineDatas = SQLiteDatabase.openOrCreateDatabase(
          context.getFilesDir().getAbsolutePath() + File.separator + "data" + File.separator
              + "webikedata.db", null);
      cursor = offlineDatas.rawQuery(select, null);

      if (cursor.moveToFirst()) {
        res.setLatitude(longitude);
        res.setLongitude(latitude);
        String name = cursor.getString(cursor.getColumnIndexOrThrow("message"));
        String description = cursor.getString(cursor.getColumnIndexOrThrow("time"));

        // decrypting
        name = DesCodec.decryptDesHex(name, "DES_KEY_PLACEHOLDER");
        description = DesCodec.decryptDesHex(description, "DES_KEY_PLACEHOLDER");
        res.setName(name);
        res.setDescription(description);
      }

    } catch (Exception e) {
      e.printStackTrace();
      res = null;
    } finally {
      if (offlineDatas != null) {
        offlineDatas.close();
      }
      if (cursor != null) {
        cursor.close();
      }
    }
    return res;
  }

  /**
   * Same lookup as findGpsInfo, but returns numbers in latitude and longitude. Out-of-range points
   * come back as 0.0, 0.0 without rounding.
   */
  public static LocationBean findGpsInfoRounded(String latitude, String longitude, Context context) {
    LocationBean gpsInfo = new LocationBean();

    Double longitudeD = Double.valueOf(longitude);
    Double latitudeD = Double.valueOf(latitude);

    longitudeD = new BigDecimal(longitudeD.doubleValue()).setScale(1, 1).doubleValue();
    latitudeD = new BigDecimal(latitudeD.doubleValue()).setScale(1, 1).doubleValue();

    Double resLatitudeD = 0.0;
    Double resLongitudeD = 0.0;

    if (GpsRegionHelper.MAX_LONGITUDE >= longitudeD
        && GpsRegionHelper.MIN_LONGITUDE <= longitudeD
        && GpsRegionHelper.MAX_LATITUDE >= latitudeD
        && GpsRegionHelper.MIN_LATITUDE <= latitudeD) {
      LocationBean gpsTmp = queryGpsRecord(longitudeD, latitudeD, context);

      try {
        resLatitudeD = Double.valueOf(gpsTmp.getName());
        resLongitudeD = Double.valueOf(gpsTmp.getDescription());

      } catch (Exception e) {
        // ignore
      }

      // round to six decimal places
      resLatitudeD = new BigDecimal(resLatitudeD.doubleValue()).setScale(6, 5).doubleValue();
      // Mode 5 in both calls is ROUND_HALF_DOWN: 39.9087657 becomes 39.908766 and 39.9087654
      // becomes 39.908765. A failed lookup stays 0.0.
      resLongitudeD = new BigDecimal(resLongitudeD.doubleValue()).setScale(6, 5).doubleValue();

    }

    gpsInfo.setLongitude(resLongitudeD);
    gpsInfo.setLatitude(resLatitudeD);

    return gpsInfo;
  }

  /**
   * Behaves like findGpsInfo; only the parameter order differs, with context last.
   */
  public static LocationBean findGpsInfoAsText(final String latitude, final String longitude,
      final Context context) {

    LocationBean gpsInfo = new LocationBean();

    Double longitudeD = Double.valueOf(longitude);
    Double latituded = Double.valueOf(latitude);

    longitudeD = new BigDecimal(longitudeD.doubleValue()).setScale(1, 1).doubleValue();
    latituded = new BigDecimal(latituded.doubleValue()).setScale(1, 1).doubleValue();

    Double resLatitude = 0.0;
    Double resLongitude = 0.0;

    if (GpsRegionHelper.MAX_LONGITUDE >= longitudeD
        && GpsRegionHelper.MIN_LONGITUDE <= longitudeD
        && GpsRegionHelper.MAX_LATITUDE >= latituded
        && GpsRegionHelper.MIN_LATITUDE <= latituded) {
      LocationBean gpsTmp = queryGpsRecord(longitudeD, latituded, context);

      try {
        resLatitude = Double.valueOf(gpsTmp.getName());
        resLongitude = Double.valueOf(gpsTmp.getDescription());

      } catch (Exception e) {
        // ignore
      }

    }

    gpsInfo.setDescription(String.valueOf(resLongitude));
    gpsInfo.setName(String.valueOf(resLatitude));

    return gpsInfo;
  }

}
