/*
 * Shows an AMap map for one activity with several views of it: live markers for channel members
 * refreshed on a timer, one member's recorded track loaded page by page, the activity's track file
 * parsed from GPX, KML, KMZ or the app's CHG/CHZ formats, and an SOS view of a single position.
 * onCreate turns the intent extras into mode flags and builds the views. onMapLoaded starts the
 * track-file download or the member-track load, and onResume/onPause start and stop the refresh
 * timer. The parsers fill trackPositions and report to UserPositionHandler with what codes 30 and
 * -30, and addUserPositionMarker, showUserPositions and drawActivityTrack return early while
 * resumed is false. Each position string decodes into a map whose a/o/y/x/t/e keys give
 * coordinates, offsets, time and speed, and marker snippets pack the info-window fields separated
 * by AP.
 */
package com.kh.webike.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.bean.ChannelUserBean;
import com.kh.webike.android.bean.LocationBean;
import com.kh.webike.android.bean.TrackSegmentBean;
import com.kh.webike.android.channel.ResultCallback;
import com.kh.webike.android.data.Collection;
import com.kh.webike.android.data.KmlFolder;
import com.kh.webike.android.data.Tag;
import com.kh.webike.android.data.WayPointPlacemark;
import com.kh.webike.android.database.GpsRegionHelper;
import com.kh.webike.android.database.MapTypeDao;
import com.kh.webike.android.message.ActivityDetail;
import com.kh.webike.android.message.ChatGroup;
import com.kh.webike.android.message.UserPosition;
import com.kh.webike.android.f.GpxHandler;
import com.kh.webike.android.f.KmlDocumentHandler;
import com.kh.webike.android.f.KmlHandler;
import com.kh.webike.android.service.SitService;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.ArchiveUtil;
import com.kh.webike.android.util.BitmapUtils;
import com.kh.webike.android.util.DateUtil;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.FileUtils;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.util.LocationCodec;
import com.kh.webike.android.util.NumberUtil;
import com.kh.webike.android.util.StreamUtil;
import com.kh.webike.android.view.CustomMessageView2;
import com.kh.webike.android.view.MapTypeDialog;
import com.kh.webike.android.view.SosFragmentView;
import com.kh.webike.android.view.UserTimeDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ActivityUserPositionActivity
  extends Activity
  implements AMap.InfoWindowAdapter, AMap.OnCameraChangeListener, AMap.OnInfoWindowClickListener, AMap.OnMapClickListener, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, ResultCallback
{
  // Resolves every external entity to empty content so track files cannot pull in other files or URLs
  private static final EntityResolver EMPTY_ENTITY_RESOLVER = new EntityResolver()
  {
    @Override
    public InputSource resolveEntity(String publicId, String systemId)
    {
      return new InputSource(new StringReader(""));
    }
  };

  /**
   * Paging cursor for the member track. showUserTrack stores the time field of each page's last
   * entry here and passes it as the start of the next request. loadTrackForUser also sends it, and
   * it is reset to empty once the last page arrives.
   */
  String lastTrackTime = "";
  /**
   * The device's own fix as a list of strings. showMyPositionMarker reads index 1 as longitude and
   * index 2 as latitude, and does nothing while the list is null or empty.
   */
  List myPosition;

  /**
   * Flipped by toggleZoomPanel; it is true while the top bar and the banner header are hidden.
   */
  boolean panelCollapsed = false;
  /**
   * Set by requestUserPosition and cleared again in onPause.
   */
  boolean userPositionRequested = false;

  /**
   * Marker for the device's own position. The drawing methods remove it first, so at most one copy
   * is on the map.
   */
  Marker myPositionMarker = null;
  /**
   * Registered in onCreate for the service's gps broadcast and unregistered in onDestroy; null
   * means it is not registered.
   */
  private UserPositionGpsReceiver gpsReceiver = null;
  byte[] cachedBytes = null;

  ActivityUserPositionActivity context = null;
  /**
   * Static handle returned by getInstance. It is set in onCreate and cleared in onDestroy, so
   * callers get null once the screen is gone.
   */
  private static ActivityUserPositionActivity instance = null;

  /**
   * Intent extras captured in onCreate; the trackid, userid, username and pos keys are read from
   * it again later.
   */
  private Bundle extras = null;
  /**
   * Kept so showUserTrack does not stack a second no-track dialog and onPause can dismiss the one
   * that is open.
   */
  AlertDialog errorDialog = null;

  private RelativeLayout mapLayout = null;
  private LinearLayout middleLayout = null;
  RelativeLayout headLayout = null;
  /**
   * Chooses what onBackPressed does: 0 runs handleBack, 1 releases the SOS fragment view, and any
   * other value ignores back.
   */
  private int backMode = 0;
  RelativeLayout topLayout = null;
  private TextView topText = null;
  private RelativeLayout rightMainLayout = null;
  private ImageView rightMainImage = null;
  private ImageView loadUserImage = null;
  AnimationDrawable loadAnimation = null;
  private ImageButton showUserTimeButton = null;
  private ImageButton refreshButton = null;
  private ImageButton layerButton = null;
  private ImageButton positionButton = null;
  ImageButton zoomButton = null;
  private ImageButton detailButton = null;
  RelativeLayout trackLoadingLayout = null;
  TextView trackLoadingText = null;

  private boolean rightPanelVisible = true;

  /**
   * Set in onResume and cleared in onPause; the drawing methods check it so nothing is drawn into
   * a paused map.
   */
  boolean resumed = false;
  AMap aMap = null;
  private MapView mapView = null;
  private UiSettings uiSettings;
  /**
   * Bounds of the visible member markers, built in showUserPositions when several markers are
   * placed. addUserPositionMarker widens it with each later marker and refits the camera to it.
   */
  LatLngBounds trackBounds = null;
  private View infoWindowView = null;

  /**
   * Activity shown on this screen, taken from the currentActivity extra. It supplies the id for
   * track requests and file paths, the name for the title, and the channel user compared with each
   * marker's user.
   */
  ActivityBean currentActivity = null;
  private String requestPage = null;
  private String requestViewName = null;
  private String requestViewType = null;

  ChatGroup trackListMessage = null;
  ActivityDetail trackMessage = null;

  /**
   * Overlays of the member track drawn by showUserTrack: polyline plus start and end markers, all
   * removed by clearTrackOverlays.
   */
  Marker startMarker = null;
  Polyline trackPolyline = null;
  Marker endMarker = null;
  /**
   * Markers of channel members from the latest showUserPositions or addUserPositionMarker calls.
   * clearTrackOverlays removes them and sets the list to null, and the drawing methods create it
   * again when needed.
   */
  List userMarkers = null;
  /**
   * Bounds over every page of the member track; showUserTrack fits the camera to it after the last
   * page.
   */
  LatLngBounds.Builder trackBoundsBuilder = null;
  /**
   * Track id from the extras, set in onMapLoaded; handleBack returns to live positions only while
   * it is null.
   */
  String trackId = null;

  /**
   * True while a single member's track is shown instead of live positions; startRefreshTimer does
   * nothing while it is set.
   */
  boolean trackMode = false;
  private boolean activityTrackMode = false;
  private boolean userPositionMode = true;
  /**
   * SOS view: only the position from the pos extra is drawn, and info windows use the shorter SOS
   * snippet layout.
   */
  private boolean sosMode = false;
  private String posParam = null;
  private Marker selfMarker = null;

  /**
   * Member-track points gathered across pages by showUserTrack; set back to null after the last
   * page.
   */
  List trackPoints = null;
  /**
   * Points of the activity's track file, filled by the three parsers and drawn by
   * drawActivityTrack; trackPositionBounds holds their bounds.
   */
  ArrayList trackPositions = null;
  LatLngBounds.Builder trackPositionBounds = null;
  Polyline trackPositionLine = null;
  Marker trackStartMarker = null;
  Marker trackEndMarker = null;

  /**
   * Refresh interval in seconds, read again from the channelRefreshTime preference each time the
   * timer starts.
   */
  private int refreshSeconds = 30;
  private TimerTask refreshTask = null;
  private Timer refreshTimer = null;

  private SharedPreferences preferences = null;
  private SitApplication app = null;

  /**
   * Receives what 30 once a track file has been parsed into trackPositions, and -30 when a file
   * has an unsupported type or cannot be parsed into a document.
   */
  @SuppressWarnings({"rawtypes", "unchecked"})
  UserPositionHandler handler = new UserPositionHandler(this);
  /**
   * Set on resume, on returning from a track and before a manual refresh. showUserPositions fits
   * the camera only while it is true and then clears it, so periodic refreshes leave the user's
   * view alone.
   */
  boolean pendingLoad = false;
  /**
   * Age limit in milliseconds for showing a member, loaded from the mapshowusertime preference; 0
   * shows every member whatever the age.
   */
  long showUserTime = 0;


  /**
   * Parses a GPX stream into trackPositions and trackPositionBounds. One region offset is applied
   * to every point, long tracks are thinned, and what 30 is posted when at least one entry was
   * found. Returns the handler's file path even when no points were read; SAX and I/O errors go to
   * the caller.
   */
  private String parsePointStream(InputStream paramInputStream)
    throws IOException, ParserConfigurationException, SAXException
  {
    double d2 = 0.0D;
    // A new reader is built for each call, with the empty-entity resolver installed before
    // parsing.
    XMLReader localXMLReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
    localXMLReader.setEntityResolver(EMPTY_ENTITY_RESOLVER);
    GpxHandler localGpxHandler = new GpxHandler();
    localXMLReader.setContentHandler(localGpxHandler);
    localXMLReader.parse(new InputSource(paramInputStream));
    // Each entry is a map holding lat and lon as strings; entries missing either value are skipped
    // by every loop below.
    List localList = localGpxHandler.getTracks();
    if ((localList != null) && (localList.size() > 0))
    {
      new HashMap();
      trackPositions = new ArrayList();
      trackPositionBounds = new LatLngBounds.Builder();
      int i = localList.size();
      double d1 = 0.0D;
      Map localMap;
      // only the first point with coordinates decides the region offset
      for (int j = 0; j < localList.size(); j++)
      {
        localMap = (Map)localList.get(j);
        if ((TextUtils.isEmpty((CharSequence)localMap.get("lat"))) || (TextUtils.isEmpty((CharSequence)localMap.get("lon"))))
          continue;
        // The helper gets the raw strings. A non-null bean with non-zero coordinates supplies the
        // two offsets d1 and d2.
        LocationBean localLocationBean = GpsRegionHelper.findGpsInfoRounded((String)localMap.get("lat"), (String)localMap.get("lon"), context);
        if (localLocationBean != null)
        {
          if ((localLocationBean.getLongitude() != 0.0D) && (localLocationBean.getLatitude() != 0.0D))
          {
            d1 = localLocationBean.getLongitude();
            d2 = localLocationBean.getLatitude();
          }
          else
          {
            // Fallback when the bean's values are zero: the point is rounded to one decimal and
            // compared as text with one fixed cell, which has its own fixed offsets. Any other
            // point keeps zero offsets.
            double d3 = NumberUtil.round(1, (String)localMap.get("lat"));
            double d4 = NumberUtil.round(1, (String)localMap.get("lon"));
            if ((String.valueOf(d3).equals("22.4")) && (String.valueOf(d4).equals("114.3")))
            {
              d1 = -0.00283D;
              d2 = 0.004833D;
            }
          }
        }
        break;
      }
      // long tracks are thinned out to about 1000 points
      if (i <= 1000)
      {
        for (int j = 0; j < localList.size(); j++)
        {
          localMap = (Map)localList.get(j);
          if ((TextUtils.isEmpty((CharSequence)localMap.get("lat"))) || (TextUtils.isEmpty((CharSequence)localMap.get("lon"))))
            continue;
          // The offset is added before rounding to six decimals. For example, 30.1234567 plus an
          // offset of 0.001 gives 30.124457.
          double d4 = Double.parseDouble((String)localMap.get("lat")) + d1;
          double d5 = Double.parseDouble((String)localMap.get("lon")) + d2;
          LatLng localLatLng = new LatLng(NumberUtil.round(6, d4), NumberUtil.round(6, d5));
          trackPositions.add(localLatLng);
          trackPositionBounds.include(localLatLng);
        }
      }
      else
      {
        // The step is an integer quotient. 2500 entries give k 2, so about 1250 points are kept;
        // 1999 entries give k 1, so every point is kept. k is at least 1 because this branch needs
        // more than 1000 entries.
        int k = localList.size() / 1000;
        for (int j = 0; j < localList.size(); j++)
        {
          localMap = (Map)localList.get(j);
          if ((TextUtils.isEmpty((CharSequence)localMap.get("lat"))) || (TextUtils.isEmpty((CharSequence)localMap.get("lon"))))
            continue;
          // j counts every entry, including skipped ones, so the kept points are those whose index
          // in the original list is a multiple of k.
          if (j % k != 0)
            continue;
          double d4 = Double.parseDouble((String)localMap.get("lat")) + d1;
          double d5 = Double.parseDouble((String)localMap.get("lon")) + d2;
          LatLng localLatLng = new LatLng(NumberUtil.round(6, d4), NumberUtil.round(6, d5));
          trackPositions.add(localLatLng);
          trackPositionBounds.include(localLatLng);
        }
      }
      // Posted only when the GPX held at least one entry, even if none of them had coordinates.
      handler.sendEmptyMessage(30);
    }
    return localGpxHandler.getFilePath();
  }

  /**
   * Adds the marker for one member at a position already computed by the caller, then widens the
   * bounds or recentres the camera. It draws nothing while paused, without a code string, without
   * an activity, without an avatar file in filesDir/user, or when the avatar cannot be decoded.
   */
  void addUserPositionMarker(UserPosition position, LatLng latLng)
  {
    if (!resumed)
      return;
    long currentTimeMillis = System.currentTimeMillis();
    removeMyPositionMarker();
    String encoded = position.getPostcode();
    if ((encoded == null) || (TextUtils.isEmpty(encoded)))
      return;
    // The decoded string becomes a map. Whether a and o are present decides between the t and
    // timestamp time fields; speed comes from e either way.
    Map localMap = StreamUtil.parseMap(StreamUtil.decode(encoded));
    String time;
    String speed;
    if ((localMap.get("a") != null) && (localMap.get("o") != null))
    {
      time = (String)localMap.get("t");
      // e is multiplied by 3.6 and rounded to two decimals, so 5 becomes 18.0; a missing value
      // shows as 0.0.
      String rawSpeed = (String)localMap.get("e");
      if (!TextUtils.isEmpty(rawSpeed))
        speed = String.valueOf(NumberUtil.round(2, Double.parseDouble(rawSpeed) * 3.6D));
      else
        speed = "0.0";
    }
    else
    {
      time = (String)localMap.get("timestamp");
      String rawSpeed = (String)localMap.get("e");
      if (!TextUtils.isEmpty(rawSpeed))
        speed = String.valueOf(NumberUtil.round(2, Double.parseDouble(rawSpeed) * 3.6D));
      else
        speed = "0.0";
    }
    if (currentActivity == null)
      return;
    String localTime = DateUtil.toLocalTime(time);
    // The local time, in yyyy-MM-dd HH:mm:ss form, is turned into epoch milliseconds so it can be
    // compared with the current time.
    long updateTime = DateUtil.parseToMillis(localTime, "yyyy-MM-dd HH:mm:ss");
    boolean visible = true;
    // With a limit of 14400000, which is four hours, an update five hours old gives no marker.
    if (showUserTime != 0L)
      visible = currentTimeMillis - updateTime <= showUserTime;
    // Avatars are cached as filesDir/user/<position.getCity()>.dat, and the same value becomes the
    // marker title. The directory is created if it is missing.
    File localFile = new File(new StringBuilder(String.valueOf(context.getFilesDir().getAbsolutePath())).append(File.separator).append("user").toString());
    if (!localFile.exists())
      localFile.mkdirs();
    File avatarFile = new File(new StringBuilder(String.valueOf(localFile.getAbsolutePath())).append(File.separator).append(position.getCity()).append(".dat").toString());
    if (!avatarFile.exists())
      return;
    Bitmap localBitmap = null;
    try
    {
      localBitmap = BitmapUtils.decodeScaledFile(context, avatarFile);
      localBitmap = BitmapUtils.scaleToSize(localBitmap, DensityUtil.scaleToDevice(context, 50), DensityUtil.scaleToDevice(context, 50));
      localBitmap = BitmapUtils.toRoundedCorners(localBitmap, (float)DensityUtil.scaleToDevice(context, 10));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    if (localBitmap == null)
      return;
    // Both branches below build the same snippet and differ only in the flag, which is true when
    // this member is the activity's channel user; getInfoWindow shows a star for it. A member
    // outside the age limit gets no marker.
    Marker localMarker;
    // snippet: name AP time AP own-user flag AP speed AP ride time AP distance
    if (currentActivity.getChannelToUser().equals(position.getCity()))
    {
      if (visible)
        localMarker = aMap.addMarker(new MarkerOptions().anchor(0.5F, 1.0F).position(latLng).title(position.getCity()).snippet(new StringBuilder(String.valueOf(position.getProvince())).append("AP").append(localTime).append("APtrueAP").append(speed).append("AP").append(position.getStreet()).append("AP").append(position.getDistrict()).toString()).icon(BitmapDescriptorFactory.fromBitmap(localBitmap)));
      else
        localMarker = null;
    }
    else if (visible)
    {
      localMarker = aMap.addMarker(new MarkerOptions().anchor(0.5F, 1.0F).position(latLng).title(position.getCity()).snippet(new StringBuilder(String.valueOf(position.getProvince())).append("AP").append(localTime).append("APfalseAP").append(speed).append("AP").append(position.getStreet()).append("AP").append(position.getDistrict()).toString()).icon(BitmapDescriptorFactory.fromBitmap(localBitmap)));
    }
    else
    {
      localMarker = null;
    }
    // The list may have been nulled by clearTrackOverlays.
    if (userMarkers == null)
      userMarkers = new ArrayList();
    if (localMarker != null)
      userMarkers.add(localMarker);
    // With existing bounds, the camera is refitted with 10 px padding to include the new marker;
    // otherwise it is centred on the marker at the current zoom.
    if (trackBounds != null)
      trackBounds = trackBounds.including(latLng);
    if (trackBounds != null)
      aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(trackBounds, 10));
    else
      aMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(latLng, aMap.getCameraPosition().zoom)));
    // Makes the activity-track overlays visible again, since showUserTrack hides them.
    showTrackMarkers();
  }

  /**
   * Shows one page of a member's recorded track and requests the next one. Points decoded from
   * detail.getPhotos() are added to trackPoints, and the whole line is redrawn. loadUserTrack is
   * called again with the last entry's time until the end date is "0". An end date that is null,
   * empty or the text "null" means there is no track, and a dialog says so.
   */
  void showUserTrack(ActivityDetail detail)
  {
    if (detail == null)
      return;
    // The activity-track overlays are hidden, not removed, so showTrackMarkers can bring them
    // back.
    if ((trackPositionLine != null) && (trackPositionLine.isVisible()))
      trackPositionLine.setVisible(false);
    if ((trackStartMarker != null) && (trackStartMarker.isVisible()))
      trackStartMarker.setVisible(false);
    if ((trackEndMarker != null) && (trackEndMarker.isVisible()))
      trackEndMarker.setVisible(false);
    removeMyPositionMarker();
    hideInfoWindows();
    List localList = detail.getPhotos();
    // Removes member markers and the previous member-track line and markers, so each page redraws
    // from the full gathered list.
    clearTrackOverlays();
    if ((detail.getEndDate() != null) && (!TextUtils.isEmpty(detail.getEndDate())) && (!detail.getEndDate().equals("null")))
    {
      if ((localList != null) && (localList.size() > 0))
      {
        if (trackPoints == null)
          trackPoints = new ArrayList();
        String str1 = null;
        for (int i = 0; i < localList.size(); i++)
        {
          try
          {
            str1 = StreamUtil.decode((String)localList.get(i));
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          if (str1 == null)
            continue;
          Map localMap = StreamUtil.parseMap(str1);
          String str2 = "";
          // Entries without a and o add no point, but they still take part in the last-entry check
          // below.
          if ((localMap.get("a") != null) && (localMap.get("o") != null))
          {
            String str3 = (String)localMap.get("a");
            String str4 = (String)localMap.get("o");
            str2 = (String)localMap.get("t");
            String str5 = (String)localMap.get("e");
            String str6 = (String)localMap.get("y");
            String str7 = (String)localMap.get("x");
            if (!TextUtils.isEmpty(str5))
              String.valueOf(NumberUtil.round(2, Double.parseDouble(str5) * 3.6D));
            // Missing offsets y and x, or offsets holding the text "null", count as 0.
            if ((str6 == null) || (TextUtils.isEmpty(str6)) || (str6.equals("null")))
              str6 = "0";
            if ((str7 == null) || (TextUtils.isEmpty(str7)) || (str7.equals("null")))
              str7 = "0";
            LatLng localLatLng;
            try
            {
              if ((!TextUtils.isEmpty(str3)) && (!TextUtils.isEmpty(str4)) && (!str6.equals("null")) && (!str4.equals("null")))
              {
                // Latitude is a plus y and longitude is x plus o, each rounded to six decimals;
                // for example, a 30.5 with y 0.002 gives 30.502. A parse failure drops only this
                // point.
                double d1 = NumberUtil.round(6, Double.parseDouble(str3) + Double.parseDouble(str6));
                double d2 = NumberUtil.round(6, Double.parseDouble(str7) + Double.parseDouble(str4));
                localLatLng = new LatLng(d1, d2);
              }
              else
              {
                localLatLng = null;
              }
            }
            catch (Exception e)
            {
              e.printStackTrace();
              localLatLng = null;
            }
            if (localLatLng != null)
              trackPoints.add(localLatLng);
          }
          // The time of the page's last entry becomes the cursor for the next request. If that
          // entry lacked a and o, the cursor is the empty string.
          if (i == localList.size() - 1)
            lastTrackTime = str2;
        }
        if ((trackPoints != null) && (trackPoints.size() > 0))
        {
          if (trackBoundsBuilder == null)
            trackBoundsBuilder = new LatLngBounds.Builder();
          for (Object point : trackPoints)
            trackBoundsBuilder.include((LatLng)point);
          // The colour string is read two hex digits at a time, giving alpha 255, red 127, green 0
          // and blue 127 for Color.argb.
          int alpha = Integer.parseInt("#FF7f007f".substring(1, 3), 16);
          int red = Integer.parseInt("#FF7f007f".substring(3, 5), 16);
          int green = Integer.parseInt("#FF7f007f".substring(5, 7), 16);
          int blue = Integer.parseInt("#FF7f007f".substring(7, 9), 16);
          // 12 units scaled to the device, but never thinner than 12 px.
          int width = DensityUtil.scaleToDevice(context, 12);
          if (width < 12)
            width = 12;
          if (trackPolyline == null)
            trackPolyline = aMap.addPolyline(new PolylineOptions().addAll(trackPoints).color(Color.argb(alpha, red, green, blue)).width(width));
          else
            trackPolyline.setPoints(trackPoints);
          // The start marker sits on the first gathered point. An end marker needs at least two
          // points and is recreated on each page so it sits on the newest point.
          if (startMarker == null)
            startMarker = aMap.addMarker(new MarkerOptions().anchor(0.5F, 1.0F).position((LatLng)trackPoints.get(0)).icon(BitmapDescriptorFactory.fromResource(R.drawable.way_point_start_point)));
          if (trackPoints.size() > 1)
          {
            if (endMarker == null)
            {
              endMarker = aMap.addMarker(new MarkerOptions().anchor(0.5F, 1.0F).position((LatLng)trackPoints.get(trackPoints.size() - 1)).icon(BitmapDescriptorFactory.fromResource(R.drawable.way_point_end_point)));
            }
            else
            {
              endMarker.remove();
              endMarker = aMap.addMarker(new MarkerOptions().anchor(0.5F, 1.0F).position((LatLng)trackPoints.get(trackPoints.size() - 1)).icon(BitmapDescriptorFactory.fromResource(R.drawable.way_point_end_point)));
            }
          }
          // Live position refreshes stop once a member track with points is on screen.
          stopRefreshTimer();
        }
      }
      // "0" means the whole track has been loaded, otherwise the next page is requested
      if (!detail.getEndDate().equals("0"))
      {
        // Requests the next page of 100 entries after lastTrackTime, for the user value carried in
        // detail.getPlace().
        loadUserTrack(currentActivity.getActivityId(), detail.getPlace(), lastTrackTime, "100");
      }
      else
      {
        // Last page: a success banner is shown and UserPositionRefreshTask runs after 5 s. The
        // camera fits all pages, and the cursor and point list are reset so a later load starts
        // from scratch.
        showTrackLoading();
        trackLoadingText.setText(context.getString(R.string.alert_load_user_track_success));
        trackLoadingLayout.postDelayed(new UserPositionRefreshTask(this), 5000L);
        if (trackBoundsBuilder != null)
          aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(trackBoundsBuilder.build(), 10));
        lastTrackTime = "";
        trackPoints = null;
      }
    }
    else
    {
      // No track: the progress dialog and banner go away, and the guard keeps a single error
      // dialog on screen.
      DialogUtils.dismissProgressDialog();
      hideTrackLoading();
      if ((errorDialog == null) || (!errorDialog.isShowing()))
      {
        errorDialog = DialogUtils.buildDialog(context, null, context.getString(R.string.alert_user_no_track), true, context.getString(R.string.confirm), null, null, null).create();
        errorDialog.show();
      }
    }
  }

  /**
   * Chooses a parser by file extension, matching only all-lower or all-upper suffixes. .chg and
   * .kml are parsed directly, .chz and .kmz are unzipped first, and .gpx goes through
   * parsePointStream. A name such as track.Gpx matches nothing and posts what -30.
   */
  void loadActivityTrackFile(File file)
    throws IOException, ParserConfigurationException, SAXException
  {
    String name = file.getName();
    if ((name.endsWith(".chg")) || (name.endsWith(".CHG")))
    {
      parseKmlFile(file);
    }
    else if ((name.endsWith(".chz")) || (name.endsWith(".CHZ")))
    {
      importTrackFile(file.getAbsolutePath(), "chz");
    }
    else if ((name.endsWith(".gpx")) || (name.endsWith(".GPX")))
    {
      // readFileToStream returns null when storage is not mounted or the read fails; then nothing
      // is parsed and no message is posted.
      InputStream localInputStream = readFileToStream(new File(file.getAbsolutePath()));
      if (localInputStream != null)
      {
        parsePointStream(localInputStream);
        localInputStream.close();
      }
    }
    else if ((name.endsWith(".kml")) || (name.endsWith(".KML")))
    {
      loadTrackFile(file.getAbsolutePath());
    }
    else if ((name.endsWith(".kmz")) || (name.endsWith(".KMZ")))
    {
      importTrackFile(file.getAbsolutePath(), "kmz");
    }
    else
    {
      handler.sendEmptyMessage(-30);
    }
  }

  /**
   * Redraws all live member markers from a list of UserPosition objects. It notes which marker had
   * its info window open, removes the old markers and the member track, then adds one marker per
   * position that has a and o, falls inside the age limit and has a cached avatar. Members without
   * an avatar get a background fetch instead. The camera moves only while pendingLoad is set and
   * no info window was open.
   */
  void showUserPositions(List positions)
  {
    if ((!resumed) || (positions == null) || (positions.size() <= 0))
      return;
    long currentTimeMillis = System.currentTimeMillis();
    removeMyPositionMarker();
    Marker shownMarker = null;
    boolean noInfoWindowShown = true;
    if (userMarkers != null)
    {
      Iterator localIterator = userMarkers.iterator();
      while (localIterator.hasNext())
      {
        // Only the first marker with an open window is remembered; its title is matched against
        // the new markers so that window can be reopened.
        Marker marker = (Marker)localIterator.next();
        if (marker.isInfoWindowShown())
        {
          shownMarker = marker;
          noInfoWindowShown = false;
          break;
        }
      }
    }
    clearTrackOverlays();
    LatLngBounds.Builder localBuilder = null;
    if (userMarkers == null)
      userMarkers = new ArrayList();
    for (int i = 0; i < positions.size(); i++)
    {
      UserPosition position = (UserPosition)positions.get(i);
      String encoded = position.getPostcode();
      // Positions whose code string is empty or the text "null" are skipped, and so are positions
      // lacking a or o, in the else branch below.
      if ((TextUtils.isEmpty(encoded)) || (encoded.equals("null")))
        continue;
      Map localMap = StreamUtil.parseMap(StreamUtil.decode(encoded));
      String latitude = "";
      String longitude = "";
      String lonOffset = "";
      String latOffset = "";
      String time;
      String speed;
      if ((localMap.get("a") != null) && (localMap.get("o") != null))
      {
        latitude = (String)localMap.get("a");
        longitude = (String)localMap.get("o");
        time = (String)localMap.get("t");
        String rawSpeed = (String)localMap.get("e");
        latOffset = (String)localMap.get("y");
        lonOffset = (String)localMap.get("x");
        if (!TextUtils.isEmpty(rawSpeed))
          speed = String.valueOf(NumberUtil.round(2, Double.parseDouble(rawSpeed) * 3.6D));
        else
          speed = "0.0";
      }
      else
      {
        time = "";
        speed = "";
        continue;
      }
      // Missing offsets become 0, so a position without y and x is drawn at its raw a/o values.
      if (TextUtils.isEmpty(latOffset))
        latOffset = "0";
      if (TextUtils.isEmpty(lonOffset))
        lonOffset = "0";
      double d1 = NumberUtil.round(6, Double.valueOf(latOffset).doubleValue() + Double.valueOf(latitude).doubleValue());
      double d2 = NumberUtil.round(6, Double.valueOf(longitude).doubleValue() + Double.valueOf(lonOffset).doubleValue());
      LatLng localLatLng = new LatLng(d1, d2);
      // Skipped without an activity, because the channel-user comparison below needs it.
      if (currentActivity == null)
        continue;
      String localTime = DateUtil.toLocalTime(time);
      long updateTime = DateUtil.parseToMillis(localTime, "yyyy-MM-dd HH:mm:ss");
      boolean visible;
      if (showUserTime != 0L)
        visible = currentTimeMillis - updateTime <= showUserTime;
      else
        visible = true;
      File localFile = new File(new StringBuilder(String.valueOf(context.getFilesDir().getAbsolutePath())).append(File.separator).append("user").toString());
      if (!localFile.exists())
        localFile.mkdirs();
      File avatarFile = new File(new StringBuilder(String.valueOf(localFile.getAbsolutePath())).append(File.separator).append(position.getCity()).append(".dat").toString());
      if (!avatarFile.exists())
      {
        // the marker is added once the avatar has been fetched
        new Thread(new UserPositionPhotoTask(this, position, localLatLng)).start();
        continue;
      }
      Bitmap localBitmap = null;
      try
      {
        localBitmap = BitmapUtils.decodeScaledFile(context, avatarFile);
        localBitmap = BitmapUtils.scaleToSize(localBitmap, DensityUtil.scaleToDevice(context, 50), DensityUtil.scaleToDevice(context, 50));
        localBitmap = BitmapUtils.toRoundedCorners(localBitmap, (float)DensityUtil.scaleToDevice(context, 10));
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      if (localBitmap == null)
        continue;
      if (localBuilder == null)
        localBuilder = new LatLngBounds.Builder();
      Marker userMarker = null;
      if (currentActivity.getChannelToUser().equals(position.getCity()))
      {
        if (visible)
        {
          userMarker = aMap.addMarker(new MarkerOptions().anchor(0.5F, 1.0F).position(localLatLng).title(position.getCity()).snippet(new StringBuilder(String.valueOf(position.getProvince())).append("AP").append(localTime).append("APtrueAP").append(speed).append("AP").append(position.getStreet()).append("AP").append(position.getDistrict()).toString()).icon(BitmapDescriptorFactory.fromBitmap(localBitmap)));
          localBuilder.include(localLatLng);
          // Reopening the remembered window also recentres the camera on that member at the
          // current zoom.
          if ((shownMarker != null) && (!TextUtils.isEmpty(shownMarker.getTitle())) && (shownMarker.getTitle().equals(userMarker.getTitle())))
          {
            userMarker.showInfoWindow();
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(localLatLng, aMap.getCameraPosition().zoom)));
          }
        }
      }
      else if (visible)
      {
        userMarker = aMap.addMarker(new MarkerOptions().anchor(0.5F, 1.0F).position(localLatLng).title(position.getCity()).snippet(new StringBuilder(String.valueOf(position.getProvince())).append("AP").append(localTime).append("APfalseAP").append(speed).append("AP").append(position.getStreet()).append("AP").append(position.getDistrict()).toString()).icon(BitmapDescriptorFactory.fromBitmap(localBitmap)));
        localBuilder.include(localLatLng);
        if ((shownMarker != null) && (!TextUtils.isEmpty(shownMarker.getTitle())) && (shownMarker.getTitle().equals(userMarker.getTitle())))
        {
          userMarker.showInfoWindow();
          aMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(localLatLng, aMap.getCameraPosition().zoom)));
        }
      }
      if (userMarker != null)
        userMarkers.add(userMarker);
    }
    // localBuilder is created with the first marker that has an avatar, so with no drawable
    // positions the camera stays put. One marker is centred at the current zoom; several markers
    // set trackBounds and are fitted with 10 px padding.
    if ((localBuilder != null) && (noInfoWindowShown) && (pendingLoad) && (userMarkers != null) && (userMarkers.size() > 0))
    {
      if (userMarkers.size() == 1)
      {
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(((Marker)userMarkers.get(0)).getPosition(), aMap.getCameraPosition().zoom)));
      }
      else
      {
        trackBounds = localBuilder.build();
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(localBuilder.build(), 10));
      }
    }
    // Cleared even when nothing was drawn, so only the first refresh after it was set can move the
    // camera.
    pendingLoad = false;
    showTrackMarkers();
  }

  /**
   * Reads a KML file fully into memory and passes it to parseCoordinateStream; if the file cannot
   * be read, nothing happens.
   */
  private void loadTrackFile(String paramString)
    throws IOException, ParserConfigurationException, SAXException
  {
    InputStream localInputStream = readFileToStream(new File(paramString));
    if (localInputStream != null)
    {
      parseCoordinateStream(localInputStream);
      localInputStream.close();
    }
  }

  /**
   * Unzips the archive into filesDir/activitytrack/<activity id>/ and loads the document inside
   * it: doc.chg for type chz, doc.kml for type kmz. Any other type string only unzips.
   * currentActivity must be set, because its id names the folder.
   */
  final void importTrackFile(String paramString1, String paramString2)
    throws IOException, ParserConfigurationException, SAXException
  {

    String kmzPath = new StringBuilder(String.valueOf(context.getFilesDir().getAbsolutePath())).append(File.separator).append("activitytrack").append(File.separator).append(currentActivity.getActivityId()).append(File.separator).toString();
    File localFile = new File(kmzPath);
    if (!localFile.getParentFile().exists())
      localFile.getParentFile().mkdirs();
    if (!localFile.exists())
      localFile.mkdirs();
    ArchiveUtil.unzip(paramString1, kmzPath);

    if (paramString2.equals("chz"))
    {
      paramString1 = new StringBuilder(String.valueOf(kmzPath)).append("doc.chg").toString();
      parseKmlFile(new File(paramString1));
    }
    if (!paramString2.equals("kmz"))
      return;
    loadTrackFile(new StringBuilder(String.valueOf(kmzPath)).append("doc.kml").toString());
  }

  /**
   * Shows the loading banner and runs UserTrackUploadTask on a new thread with the four values
   * unchanged. Callers pass the activity id, a user value, the paging cursor and a page size of
   * 100.
   */
  final void loadUserTrack(String paramString1, String paramString2, String paramString3, String paramString4)
  {
    showTrackLoading();
    trackLoadingText.setText(context.getString(R.string.alert_load_user_track));
    new Thread(new UserTrackUploadTask(this, paramString1, paramString2, paramString3, paramString4)).start();
  }

  /**
   * Parses a CHG file into trackPositions. Placemark detail text is decoded by LocationCodec into
   * two comma-separated offsets, and each track's point codes give newline-separated lon,lat
   * lines. Posts what -30 when no document comes back and what 30 after at least one code string
   * was gathered; every return path returns true.
   */
  private boolean parseKmlFile(File paramFile)
    throws IOException
  {
    Collection localCollection = null;
    InputStream localInputStream = readFileToStream(paramFile);
    if (localInputStream != null)
    {
      localCollection = parseKmlStream(localInputStream);
      localInputStream.close();
    }
    String str1 = null;
    if (localCollection == null)
    {
      handler.sendEmptyMessage(-30);
      return true;
    }
    List localList = new LinkedList();
    for (int j = 0; j < localCollection.getItems().size(); j++)
    {
      for (int k = 0; k < ((KmlFolder)localCollection.getItems().get(j)).getPlacemarks().size(); k++)
      {
        // When several placemarks have detail text, the last non-empty one is used.
        if ((((WayPointPlacemark)((KmlFolder)localCollection.getItems().get(j)).getPlacemarks().get(k)).getDetail() != null) && (!TextUtils.isEmpty(((WayPointPlacemark)((KmlFolder)localCollection.getItems().get(j)).getPlacemarks().get(k)).getDetail().getText())))
          str1 = ((WayPointPlacemark)((KmlFolder)localCollection.getItems().get(j)).getPlacemarks().get(k)).getDetail().getText();
        if (((WayPointPlacemark)((KmlFolder)localCollection.getItems().get(j)).getPlacemarks().get(k)).getTrack() == null)
          continue;
        localList = new LinkedList();
        for (int l = 0; l < ((WayPointPlacemark)((KmlFolder)localCollection.getItems().get(j)).getPlacemarks().get(k)).getTrack().getPoints().size(); l++)
          localList.add(((Tag)((WayPointPlacemark)((KmlFolder)localCollection.getItems().get(j)).getPlacemarks().get(k)).getTrack().getPoints().get(l)).getCode());
      }
    }
    if (!TextUtils.isEmpty(str1))
      str1 = LocationCodec.decodeLocation(str1);
    trackPositions = new ArrayList();
    trackPositionBounds = new LatLngBounds.Builder();
    double d1 = 0.0D;
    double d2 = 0.0D;

    // The decoded text is split at commas: the first part is added to longitude and the second to
    // latitude. Without detail text both stay 0.
    if ((!TextUtils.isEmpty(str1)) && (!TextUtils.isEmpty(str1)))
    {
      String[] arrayOfString = str1.split(",");
      if ((!TextUtils.isEmpty(arrayOfString[0].trim())) && (!TextUtils.isEmpty(arrayOfString[1].trim())))
      {
        d2 = Double.parseDouble(arrayOfString[1].trim());
        d1 = Double.parseDouble(arrayOfString[0].trim());
      }
    }

    // The total line count across all code strings decides whether the points are thinned and by
    // what step.
    if (localList.size() > 0)
    {
      int i = 0;
      for (int j = 0; j < localList.size(); j++)
      {
        String str2 = ((String)localList.get(j)).trim();
        if (!TextUtils.isEmpty(str2))
          i += str2.split("\n").length;
      }
      // long tracks are thinned out to about 1000 points
      if (i <= 1000)
      {
        for (int j = 0; j < localList.size(); j++)
        {
          String str2 = ((String)localList.get(j)).trim();
          if (TextUtils.isEmpty(str2))
            continue;
          String[] arrayOfString = str2.split("\n");
          for (int k = 0; k < arrayOfString.length; k++)
          {
            if (TextUtils.isEmpty(arrayOfString[k].trim()))
              continue;
            String[] arrayOfString2 = arrayOfString[k].trim().split(",");
            if (TextUtils.isEmpty(arrayOfString2[0].trim()))
              continue;
            if (TextUtils.isEmpty(arrayOfString2[1].trim()))
              continue;
            double d5 = Double.parseDouble(arrayOfString2[1].trim()) + d2;
            double d6 = Double.parseDouble(arrayOfString2[0].trim()) + d1;
            LatLng localLatLng = new LatLng(NumberUtil.round(6, d5), NumberUtil.round(6, d6));
            trackPositions.add(localLatLng);
            trackPositionBounds.include(localLatLng);
          }
        }
      }
      else
      {
        // The step is the total number of lines divided by 1000, so 3000 lines give 3; l restarts
        // at 0 in each code string.
        int k = i / 1000;
        for (int j = 0; j < localList.size(); j++)
        {
          String str2 = ((String)localList.get(j)).trim();
          if (TextUtils.isEmpty(str2))
            continue;
          String[] arrayOfString = str2.split("\n");
          for (int l = 0; l < arrayOfString.length; l++)
          {
            if (TextUtils.isEmpty(arrayOfString[l].trim()))
              continue;
            String[] arrayOfString2 = arrayOfString[l].trim().split(",");
            if (TextUtils.isEmpty(arrayOfString2[0].trim()))
              continue;
            if (TextUtils.isEmpty(arrayOfString2[1].trim()))
              continue;
            if (l % k != 0)
              continue;
            double d5 = Double.parseDouble(arrayOfString2[1].trim()) + d2;
            double d6 = Double.parseDouble(arrayOfString2[0].trim()) + d1;
            LatLng localLatLng = new LatLng(NumberUtil.round(6, d5), NumberUtil.round(6, d6));
            trackPositions.add(localLatLng);
            trackPositionBounds.include(localLatLng);
          }
        }
      }
      handler.sendEmptyMessage(30);
      return true;
    }
    return true;
  }

  /**
   * Copies the whole file into a byte array and returns a stream over it, so the file is closed
   * before parsing starts. The buffer is sized from available() and filled in a loop until it is
   * full or the file ends. Returns null when external storage is not mounted or the file cannot be
   * opened or read.
   */
  private static InputStream readFileToStream(File paramFile)
  {
    ByteArrayInputStream localByteArrayInputStream1 = null;
    FileInputStream localFileInputStream = null;
    if (FileUtils.isExternalStorageMounted())
    {
      try
      {
        localFileInputStream = new FileInputStream(paramFile);
        byte[] arrayOfBytes = new byte[localFileInputStream.available()];
        int offset = 0;
        int count;
        while ((offset < arrayOfBytes.length) && ((count = localFileInputStream.read(arrayOfBytes, offset, arrayOfBytes.length - offset)) != -1))
          offset += count;
        localByteArrayInputStream1 = new ByteArrayInputStream(arrayOfBytes);
      }
      catch (FileNotFoundException localFileNotFoundException)
      {
        localFileNotFoundException.printStackTrace();
      }
      catch (IOException localIOException3)
      {
        localIOException3.printStackTrace();
      }
      finally
      {
        if (localFileInputStream != null)
          try
          {
            localFileInputStream.close();
          }
          catch (IOException localIOException5)
          {
            localIOException5.printStackTrace();
          }
      }

    }
    return localByteArrayInputStream1;
  }

  /**
   * Parses KML with KmlHandler, whose getPhotos text holds newline-separated lon,lat lines. The
   * first line the region helper recognises sets the offset, and all lines are then converted with
   * the same 1000-point thinning as the other parsers. Posts what 30 whenever placemarks exist,
   * even if no coordinates were read, and returns the handler's file path.
   */
  private String parseCoordinateStream(InputStream paramInputStream)
    throws IOException, ParserConfigurationException, SAXException
  {
    XMLReader localXMLReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
    localXMLReader.setEntityResolver(EMPTY_ENTITY_RESOLVER);
    KmlHandler localKmlHandler = new KmlHandler();
    localXMLReader.setContentHandler(localKmlHandler);
    localXMLReader.parse(new InputSource(paramInputStream));
    List localList = localKmlHandler.getPlacemarks();
    if ((localList != null) && (localList.size() > 0))
    {
      String str = localKmlHandler.getPhotos();
      trackPositions = new ArrayList();
      trackPositionBounds = new LatLngBounds.Builder();
      if (!TextUtils.isEmpty(str))
      {
        String str2 = str.trim();
        if (!TextUtils.isEmpty(str2))
        {
          String[] arrayOfString1 = str2.split("\n");
          int j = arrayOfString1.length;
          double d1 = 0.0D;
          double d2 = 0.0D;
          // the first line the region helper knows decides the offset
          for (int i = 0; i < arrayOfString1.length; i++)
          {
            if (TextUtils.isEmpty(arrayOfString1[i].trim()))
              continue;
            String[] arrayOfString2 = arrayOfString1[i].split(",");
            if (TextUtils.isEmpty(arrayOfString2[0].trim()))
              continue;
            if (TextUtils.isEmpty(arrayOfString2[1].trim()))
              continue;
            // The helper receives latitude first and longitude second, the reverse of the line's
            // order.
            LocationBean localLocationBean = GpsRegionHelper.findGpsInfoRounded(arrayOfString2[1].trim(), arrayOfString2[0].trim(), context);
            if (localLocationBean == null)
              continue;
            d2 = localLocationBean.getLongitude();
            d1 = localLocationBean.getLatitude();
            break;
          }
          String str3 = str.trim();
          if (!TextUtils.isEmpty(str3))
          {
            String[] arrayOfString3 = str3.split("\n");
            // j counts every line, blank ones included, so blank lines also count toward the
            // thinning step.
            if (j <= 1000)
            {
              for (int i = 0; i < arrayOfString3.length; i++)
              {
                if (TextUtils.isEmpty(arrayOfString3[i].trim()))
                  continue;
                String[] arrayOfString2 = arrayOfString3[i].trim().split(",");
                if (TextUtils.isEmpty(arrayOfString2[0].trim()))
                  continue;
                if (TextUtils.isEmpty(arrayOfString2[1].trim()))
                  continue;
                double d3 = Double.parseDouble(arrayOfString2[1].trim()) + d2;
                double d4 = Double.parseDouble(arrayOfString2[0].trim()) + d1;
                LatLng localLatLng = new LatLng(NumberUtil.round(6, d3), NumberUtil.round(6, d4));
                trackPositions.add(localLatLng);
                trackPositionBounds.include(localLatLng);
              }
            }
            else
            {
              int k = j / 1000;
              for (int i = 0; i < arrayOfString3.length; i++)
              {
                if (TextUtils.isEmpty(arrayOfString3[i].trim()))
                  continue;
                String[] arrayOfString2 = arrayOfString3[i].trim().split(",");
                if (TextUtils.isEmpty(arrayOfString2[0].trim()))
                  continue;
                if (TextUtils.isEmpty(arrayOfString2[1].trim()))
                  continue;
                if (i % k != 0)
                  continue;
                double d3 = Double.parseDouble(arrayOfString2[1].trim()) + d2;
                double d4 = Double.parseDouble(arrayOfString2[0].trim()) + d1;
                LatLng localLatLng = new LatLng(NumberUtil.round(6, d3), NumberUtil.round(6, d4));
                trackPositions.add(localLatLng);
                trackPositionBounds.include(localLatLng);
              }
            }
          }
        }
      }
      handler.sendEmptyMessage(30);
    }
    return localKmlHandler.getFilePath();
  }

  private void setMapType(int mapType)
  {
    aMap.setMapType(mapType);
  }

  /**
   * Starts member-track paging for one user from the current cursor, with pages of 100.
   */
  void loadTrackForUser(String paramString)
  {
    loadUserTrack(currentActivity.getActivityId(), paramString, lastTrackTime, "100");
  }

  public static ActivityUserPositionActivity getInstance()
  {
    return instance;
  }

  /**
   * Builds the KmlDocumentHandler document from the stream. On any parse error it posts what -30
   * and returns null.
   */
  private Collection parseKmlStream(InputStream paramInputStream)
  {
    Collection localCollection = null;
    try
    {
      XMLReader localXMLReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
      localXMLReader.setEntityResolver(EMPTY_ENTITY_RESOLVER);
      KmlDocumentHandler localKmlDocumentHandler = new KmlDocumentHandler();
      localXMLReader.setContentHandler(localKmlDocumentHandler);
      localXMLReader.parse(new InputSource(paramInputStream));
      localCollection = localKmlDocumentHandler.getDocument();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      handler.sendEmptyMessage(-30);

    }
    return localCollection;
  }

  /**
   * Error banner for the activity track; UserPositionUpdateTask runs after 5 s.
   */
  void showActivityTrackError()
  {
    showTrackLoading();
    trackLoadingText.setText(context.getString(R.string.alert_load_activity_track_error));
    trackLoadingLayout.postDelayed(new UserPositionUpdateTask(this), 5000L);
  }

  /**
   * Sets the top title. With a non-empty user id, the formatted track title names that id;
   * otherwise the activity name is shown. currentActivity must be set.
   */
  void setTitleText(String userid)
  {
    ChannelUserBean localChannelUserBean = null;
    topText.setText(currentActivity.getActivityName());
    if (!TextUtils.isEmpty(userid))
    {
      topText.setText(String.format(getString(R.string.the_activities_of_the_trajectory),
        userid));
      return;
    }

    if (!TextUtils.isEmpty(null))
    {
      localChannelUserBean = app.getPhotoManager().findByUserId(null);
      if (localChannelUserBean != null)
      {
        topText.setText(String.format(getString(R.string.the_activities_of_the_trajectory),
          localChannelUserBean.getUserName()));

      }
      else
      {
        topText.setText(currentActivity.getActivityName());
      }

    }
    else{
    topText.setText(currentActivity.getActivityName());
    }
  }

  /**
   * Sends SitService a Request list naming this screen with a second value of "false". onPause and
   * showMyPositionMarker send it, while requestUserPosition sends "true" along with distance and
   * accuracy values.
   */
  final void requestServiceUpdate()
  {
    Bundle localBundle = new Bundle();
    Intent localIntent = new Intent(context, SitService.class);
    ArrayList localArrayList = new ArrayList();
    localArrayList.add("ActivityUserPositionActivity");
    localArrayList.add("false");
    localBundle.putStringArrayList("Request", localArrayList);
    localIntent.putExtras(localBundle);
    startService(localIntent);
  }

  /**
   * Success banner for the activity track; UserPositionRefreshRunnable runs after 5 s.
   */
  void showActivityTrackSuccess()
  {
    showTrackLoading();
    trackLoadingText.setText(context.getString(R.string.alert_load_activity_track_success));
    trackLoadingLayout.postDelayed(new UserPositionRefreshRunnable(this), 5000L);
  }

  /**
   * Returns to live positions unless the screen is in SOS mode or was opened for a specific track
   * with both trackid and userid. In user-position mode it sets pendingLoad so the next draw
   * refits the camera, then either starts the timer, whose first run comes after 1 s, or loads at
   * once if a timer already exists.
   */
  final void refreshUserTracks()
  {
    if ((!sosMode) && ((extras.getString("trackid") == null) || (TextUtils.isEmpty(extras.getString("trackid")))
        || (extras.getString("userid") == null) || (TextUtils.isEmpty(extras.getString("userid")))))
    {
      trackMode = false;
      if (userPositionMode)
      {
        pendingLoad = true;
        if (refreshTimer == null)
        {
          startRefreshTimer();
        }
        else{
        startUserLoading();
        }
      }
    }

  }

  /**
   * Draws the activity's track from trackPositions: a purple line, a start marker on the first
   * point, an end marker on the last point when there are two or more, then a camera fit to
   * trackPositionBounds. Nothing is drawn while paused or without points.
   */
  void drawActivityTrack()
  {
    if ((!resumed) || (trackPositions == null) || (trackPositions.size() <= 0))
      return;
    removeMyPositionMarker();
    int alpha = Integer.parseInt("#FF7f007f".substring(1, 3), 16);
    int red = Integer.parseInt("#FF7f007f".substring(3, 5), 16);
    int green = Integer.parseInt("#FF7f007f".substring(5, 7), 16);
    int blue = Integer.parseInt("#FF7f007f".substring(7, 9), 16);
    // 10 units scaled to the device with a floor of 12 px, so a scaled value of 8 becomes 12.
    int dp = DensityUtil.scaleToDevice(context, 10);
    int width = dp < 12 ? 12 : dp;
    trackPositionLine = aMap.addPolyline(new PolylineOptions().addAll(trackPositions).color(Color.argb(alpha, red, green, blue)).width(width));
    trackStartMarker = aMap.addMarker(new MarkerOptions().anchor(0.5F, 1.0F).icon(BitmapDescriptorFactory.fromResource(R.drawable.way_point_start_point)).position((LatLng)trackPositions.get(0)));
    if (trackPositions.size() > 1)
      trackEndMarker = aMap.addMarker(new MarkerOptions().anchor(0.5F, 1.0F).icon(BitmapDescriptorFactory.fromResource(R.drawable.way_point_end_point)).position((LatLng)trackPositions.get(trackPositions.size() - 1)));
    if (trackPositionBounds != null)
      aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(trackPositionBounds.build(), 10));
  }

  /**
   * In SOS mode, back clears a shown track and redraws the SOS marker, or else opens
   * MainFragmentActivity and finishes. Outside SOS, while trackMode is set and no trackid was
   * given, back returns to live positions and restarts the timer. Otherwise it opens
   * MainFragmentActivity with the original extras and finishes.
   */
  final void handleBack()
  {
    if (sosMode)
    {
      if (trackMode)
      {
        clearTrackOverlays();
        trackMode = false;
        showPosParamMarker();
      }
      else
      {
        FragmentNavigator.launchActivity(context, MainFragmentActivity.class, null);
        context.finish();
      }
    }
    else if (trackMode && trackId == null)
    {
      trackMode = false;
      pendingLoad = true;
      setTitleText(null);
      startRefreshTimer();


    }
    else{
    FragmentNavigator.launchActivity(context, MainFragmentActivity.class, extras);
    context.finish();
    }
  }

  /**
   * When the flag is true, the five map buttons are shown with the down image and the flag is
   * cleared; when it is false, they are hidden with the up image and the flag is set. The flag
   * starts true, so the call in onCreate leaves the buttons shown.
   */
  final void toggleRightPanel()
  {
    if (rightPanelVisible)
    {
      rightMainImage.setImageResource(R.drawable.map_right_main_img_src_down_selected);
      showUserTimeButton.setVisibility(0);
      refreshButton.setVisibility(0);
      layerButton.setVisibility(0);
      positionButton.setVisibility(0);
      zoomButton.setVisibility(0);
      rightPanelVisible = false;
    }
    else{
    rightMainImage.setImageResource(R.drawable.map_right_main_img_src_up_selected);
    showUserTimeButton.setVisibility(8);
    refreshButton.setVisibility(8);
    layerButton.setVisibility(8);
    positionButton.setVisibility(8);
    zoomButton.setVisibility(8);
    rightPanelVisible = true;
    }
  }

  final void showTrackLoading()
  {
    trackLoadingLayout.setVisibility(0);
  }

  /**
   * Error banner for the member track; UserPositionUpdateRunnable runs after 5 s.
   */
  void showUserTrackError()
  {
    showTrackLoading();
    trackLoadingText.setText(context.getString(R.string.alert_load_user_track_error));
    trackLoadingLayout.postDelayed(new UserPositionUpdateRunnable(this), 5000L);
  }

  final void hideTrackLoading()
  {
    trackLoadingLayout.setVisibility(8);
  }

  /**
   * Stops the loading animation if it is running and swaps the animated background for a fixed
   * resource.
   */
  final void stopLoadingAnimation()
  {
    if ((loadAnimation != null) && (loadAnimation.isRunning()))
      loadAnimation.stop();
    loadUserImage.setBackgroundResource(17170445);
  }

  /**
   * Starts periodic member loading in user-position mode unless a track is shown. The task and
   * timer are created only when null, so repeated calls keep a single schedule. For example, a
   * channelRefreshTime of 60 runs UserPositionTimerTask after 1 s and then every 60000 ms.
   */
  void startRefreshTimer()
  {
    if (userPositionMode)
    {
      if (trackMode)
        return;

      refreshSeconds = preferences.getInt("channelRefreshTime", 30);
      if (refreshTask == null)
        refreshTask = new UserPositionTimerTask(this);
      if (refreshTimer == null)
      {
        refreshTimer = new Timer();
        refreshTimer.schedule(refreshTask, 1000L, refreshSeconds * 1000);
      }

    }
  }

  /**
   * Both are cancelled and nulled because a cancelled Timer or TimerTask cannot be scheduled
   * again; startRefreshTimer then builds new ones.
   */
  final void stopRefreshTimer()
  {
    if ((userPositionMode) && (refreshTimer != null))
    {
      refreshTimer.cancel();
      refreshTask.cancel();
      refreshTimer = null;
      refreshTask = null;
    }
  }

  /**
   * Makes the activity-track line and its markers visible again after showUserTrack hid them.
   */
  final void showTrackMarkers()
  {
    if ((trackPositionLine != null) && (!trackPositionLine.isVisible()))
      trackPositionLine.setVisible(true);
    if ((trackStartMarker != null) && (!trackStartMarker.isVisible()))
      trackStartMarker.setVisible(true);
    if ((trackEndMarker != null) && (!trackEndMarker.isVisible()))
      trackEndMarker.setVisible(true);
  }

  /**
   * Draws the device's own position from myPosition and recentres on it at the current zoom. The
   * region helper returns the longitude offset in description and the latitude offset in name. Any
   * failure, such as a null bean or unparsable text, leaves no marker. Once past the early checks,
   * SitService is always sent the "false" request.
   */
  void showMyPositionMarker()
  {
    if ((context.isFinishing()) || (myPosition == null) || (myPosition.size() <= 0))
      return;
    LatLng localLatLng;
    try
    {
      LocationBean localLocationBean = GpsRegionHelper.findGpsInfoAsText((String)myPosition.get(2), (String)myPosition.get(1), context);
      double lonOffset = Double.valueOf(localLocationBean.getDescription());
      double latOffset = Double.valueOf(localLocationBean.getName());
      double longitude = lonOffset + Double.valueOf((String)myPosition.get(1));
      double latitude = Double.valueOf((String)myPosition.get(2)) + latOffset;
      localLatLng = new LatLng(NumberUtil.round(6, latitude), NumberUtil.round(6, longitude));
    }
    catch (Exception e)
    {
      e.printStackTrace();
      localLatLng = null;
    }
    if (localLatLng != null)
    {
      removeMyPositionMarker();
      myPositionMarker = aMap.addMarker(new MarkerOptions().anchor(0.5F, 1.0F).position(localLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.way_point_myposition_ss)));
      aMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(localLatLng, aMap.getCameraPosition().zoom)));
    }
    requestServiceUpdate();
  }

  /**
   * SOS view: decodes the pos extra into the a/o/y/x/t/e map and places one marker for the userid
   * extra, using that user's cached avatar. The camera goes to zoom 20 and the info window opens.
   * Nothing is drawn when pos or userid is empty, a or o is missing, no activity is set, or the
   * avatar is missing or cannot be decoded.
   */
  private void showPosParamMarker(){

    if (!TextUtils.isEmpty(posParam))
    {
      if ((extras.getString("userid") == null) || (TextUtils.isEmpty(extras.getString("userid"))))
        return;

      String str1 = extras.getString("userid");
      String str2 = extras.getString("username");
      Map localMap = StreamUtil.parseMap(posParam);
      if ((localMap == null) || (localMap.size() <= 0))
        return;

      if((localMap.get("a") == null) )
        return;

      if(localMap.get("o") == null){
        return;
      }

      String str3 = (String)localMap.get("a");
      String str4 = (String)localMap.get("o");
      String str5 = (String)localMap.get("t");
      String str6 = (String)localMap.get("e");
      String str7 = (String)localMap.get("y");
      String str8 = (String)localMap.get("x");
      if (!TextUtils.isEmpty(str6)) {
        str6 = String.valueOf(NumberUtil.round(2, Double.parseDouble(str6) * 3.6D));
      } else {
        str6 = "0.0";
      }
      if (TextUtils.isEmpty(str7))
        str7 = "0";
      if (TextUtils.isEmpty(str8))
        str8 = "0";
      double d1 = NumberUtil.round(6, Double.valueOf(str3).doubleValue() + Double.valueOf(str7).doubleValue());
      double d2 = NumberUtil.round(6, Double.valueOf(str4).doubleValue() + Double.valueOf(str8).doubleValue());
      LatLng localLatLng = new LatLng(d1, d2);
      if (currentActivity == null)
        return;

      str5 = DateUtil.toLocalTime(str5);
      File localFile = new File(new StringBuilder(String.valueOf(context.getFilesDir().getAbsolutePath())).append(File.separator).append("user").toString());
      if (!localFile.exists())
        localFile.mkdirs();
      localFile = new File(new StringBuilder(String.valueOf(localFile.getAbsolutePath())).append(File.separator).append(str1).append(".dat").toString());
      if (!localFile.exists())
        return;

      Bitmap localBitmap = null;
      try
      {
        localBitmap = BitmapUtils.decodeScaledFile(context, localFile);
        localBitmap = BitmapUtils.scaleToSize(localBitmap, DensityUtil.scaleToDevice(context, 50), DensityUtil.scaleToDevice(context, 50));
        localBitmap = BitmapUtils.toRoundedCorners(localBitmap, (float)DensityUtil.scaleToDevice(context, 10));
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      if (localBitmap == null)
        return;

      boolean bool = currentActivity.getChannelToUser().equals(str1);
      // This snippet is ordered name, time, speed, then channel-user flag, which is the layout the
      // SOS branch of getInfoWindow splits.
      selfMarker = aMap.addMarker(new MarkerOptions().anchor(0.5F, 1.0F).position(localLatLng).title(str1).snippet(new StringBuilder(String.valueOf(str2)).append("AP").append(str5).append("AP").append(str6).append("AP").append(String.valueOf(bool)).toString()).icon(BitmapDescriptorFactory.fromBitmap(localBitmap)));
      aMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(localLatLng, 20.0F)));
      selfMarker.showInfoWindow();
    }

  }

  /**
   * Reads the age limit and picks the icon for 4, 8, 12 or 24 hours given in milliseconds; for
   * example, 28800000 is 8 hours. A value of 0, or any other value, shows the unlimited icon.
   */
  private void updateShowUserTimeIcon()
  {
    showUserTime = preferences.getLong("mapshowusertime", 0L);
    if (showUserTime != 0L)
    {
      if (showUserTime == 14400000L)
      {
        showUserTimeButton.setImageResource(R.drawable.map_show_user_time_4_selected);
        return;
      }
      if (showUserTime == 28800000L)
      {
        showUserTimeButton.setImageResource(R.drawable.map_show_user_time_8_selected);
        return;
      }
      if (showUserTime == 43200000L)
      {
        showUserTimeButton.setImageResource(R.drawable.map_show_user_time_12_selected);
        return;
      }
      if (showUserTime == 86400000L)
      {
        showUserTimeButton.setImageResource(R.drawable.map_show_user_time_24_selected);
        return;
      }
    }
    showUserTimeButton.setImageResource(R.drawable.map_show_user_time_infinite_selected);
  }

  /**
   * Removes member markers, the member-track line and its start and end markers, plus the SOS
   * marker in SOS mode. The activity-track line and its markers stay in place.
   */
  final void clearTrackOverlays()
  {
    if ((sosMode) && (selfMarker != null))
    {
      selfMarker.remove();
      selfMarker = null;
    }
    // The list is set to null rather than emptied; the drawing methods create it again.
    if ((userMarkers != null) && (userMarkers.size() > 0))
    {
      Iterator localIterator = userMarkers.iterator();
      while (localIterator.hasNext())
      {
        Marker localMarker = (Marker)localIterator.next();
        localMarker.remove();
      }
      userMarkers = null;
    }
    if (trackPolyline != null)
    {
      trackPolyline.remove();
      trackPolyline = null;
    }
    if (startMarker != null)
    {
      startMarker.remove();
      startMarker = null;
    }
    if (endMarker != null)
    {
      endMarker.remove();
      endMarker = null;
    }
  }

  /**
   * Switches the load image to the animation drawable and posts UserPositionTrackStartTask to run
   * later on the UI thread. PositionLoadTask runs on a new thread.
   */
  final void startUserLoading()
  {
    loadUserImage.setBackgroundResource(R.drawable.map_user_load_animation);
    loadAnimation = (AnimationDrawable)loadUserImage.getBackground();
    loadUserImage.post(new UserPositionTrackStartTask(this));
    new Thread(new PositionLoadTask(this)).start();
  }

  /**
   * Flips panelCollapsed. Collapsed hides the top bar and banner header and shows the down arrow;
   * expanded shows them again with the up arrow.
   */
  void toggleZoomPanel()
  {
    if (panelCollapsed)
      panelCollapsed = false;
    else
      panelCollapsed = true;
    if (panelCollapsed)
    {
      zoomButton.setBackgroundResource(R.drawable.map_left_down_selected);
      topLayout.setVisibility(8);
      headLayout.setVisibility(8);
    }
    else
    {
      zoomButton.setBackgroundResource(R.drawable.map_left_up_selected);
      topLayout.setVisibility(0);
      headLayout.setVisibility(0);
    }
  }

  /**
   * Hides the info window of every on-screen marker that has one open; a null or empty list does
   * nothing.
   */
  final void hideInfoWindows()
  {
    List localList = aMap.getMapScreenMarkers();
    if ((localList == null) || (localList.size() <= 0))
      return;

    Iterator localIterator = localList.iterator();
    while (true)
    {
      if (!localIterator.hasNext())
        break;
      Marker localMarker = (Marker)localIterator.next();
      if (!localMarker.isInfoWindowShown())
        continue;
      localMarker.hideInfoWindow();
    }
  }

  /**
   * Asks SitService for a position with the "true" flag, distance "0" and accuracy 0, and sets
   * userPositionRequested.
   */
  void requestUserPosition()
  {
    userPositionRequested = true;
    Bundle localBundle = new Bundle();
    Intent localIntent = new Intent(context, SitService.class);
    ArrayList localArrayList = new ArrayList();
    localArrayList.add("ActivityUserPositionActivity");
    localArrayList.add("true");
    localBundle.putStringArrayList("Request", localArrayList);
    localBundle.putString("Distance", "0");
    localBundle.putInt("Accuracy", 0);
    localIntent.putExtras(localBundle);
    startService(localIntent);
  }

  final void removeMyPositionMarker()
  {
    if (myPositionMarker != null)
    {
      myPositionMarker.remove();
      myPositionMarker = null;
    }
  }

  /**
   * Opens the map-type dialog with all stored types, centred and sized 570 by 300 after device
   * scaling. The DAO is closed once the dialog has its list.
   */
  void showMapTypeDialog()
  {
    MapTypeDao dao = new MapTypeDao(context);
    Dialog dialog = new MapTypeDialog(context, dao.getAll());
    dialog.show();
    Window window = dialog.getWindow();
    WindowManager.LayoutParams attributes = window.getAttributes();
    window.setGravity(17);
    attributes.width = DensityUtil.scaleToDevice(context, 570);
    attributes.height = DensityUtil.scaleToDevice(context, 300);
    window.setAttributes(attributes);
    dao.close();
  }

  /**
   * Opens the age-limit dialog at full width and height, anchored to the bottom with the
   * mydialoganim window animation; it reports back through onResult.
   */
  void showUserTimeDialog()
  {
    UserTimeDialog dialog = new UserTimeDialog(context, showUserTime);
    dialog.setChannelListener(this);
    dialog.show();
    Window window = dialog.getWindow();
    WindowManager.LayoutParams attributes = window.getAttributes();
    attributes.width = -1;
    attributes.height = -1;
    window.setGravity(80);
    window.setAttributes(attributes);
    window.setWindowAnimations(R.style.mydialoganim);
  }

  /**
   * Sets the map type from the selected MapTypeDao row. No rows or no selection gives the normal
   * map, and a row titled aMap picks the type from its start-time string. The DAO is closed
   * afterwards.
   */
  public final void applyMapType()
  {
    MapTypeDao dao = new MapTypeDao(context);
    if (dao.count() > 0)
    {
      TrackSegmentBean selected = dao.getSelected();
      if (selected == null)
      {
        setMapType(AMap.MAP_TYPE_NORMAL);
      }
      else if (selected.getTitle().equals("aMap"))
      {
        String trackType = selected.getStartTime();
        if (trackType.equals("normal"))
        {
          setMapType(AMap.MAP_TYPE_SATELLITE);
        } else if (selected.getStartTime().equals("vector"))
        {
          setMapType(AMap.MAP_TYPE_NORMAL);
        }
      }
    }
    else{
    setMapType(AMap.MAP_TYPE_NORMAL);
    }

    dao.close();
  }

  public final void setBackMode(int paramInt)
  {
    backMode = paramInt;
  }

  /**
   * Callback from the age-limit dialog. Only a result whose requestname is
   * CustomMapShowUserTimeDialog reloads the limit and icon and refreshes positions; other results
   * are ignored.
   */
  @Override
  public final void onResult(Map paramMap)
  {
    if ((paramMap == null) || (paramMap.get("requestname") == null) || (TextUtils.isEmpty((CharSequence)paramMap.get("requestname"))))
      return;

    if (!((String)paramMap.get("requestname")).equals("CustomMapShowUserTimeDialog"))
      return;

    updateShowUserTimeIcon();
    refreshUserTracks();
  }

  public final boolean isActivityResumed()
  {
    return resumed;
  }

  public final RelativeLayout getMapLayout()
  {
    return mapLayout;
  }

  public final LinearLayout getMiddleLayout()
  {
    return middleLayout;
  }

  /**
   * getInfoWindow returns a view for every marker, so this content callback contributes nothing.
   */
  @Override
  public View getInfoContents(Marker paramMarker)
  {
    return null;
  }

  /**
   * Fills one view, inflated on first use and reused for every marker whose window opens. Normal
   * mode splits the snippet into name, time, channel-user flag, speed, seconds and metres. SOS
   * mode uses name, time and speed, and wires the track button to a detail listener.
   */
  @Override
  public View getInfoWindow(Marker marker) {
    if(infoWindowView==null){
      infoWindowView = this.getLayoutInflater().inflate(R.layout.user_position_photo_item,null);
    }
    if(sosMode==false) {


      RelativeLayout leftLayout = (RelativeLayout) infoWindowView.findViewById(R.id.leftLayout);
      LinearLayout rightLayout = (LinearLayout) infoWindowView.findViewById(R.id.rightLayout);
      TextView nameTextView= (TextView) infoWindowView.findViewById(R.id.map_user_name);
      TextView loginTimeTextView = (TextView) infoWindowView.findViewById(R.id.map_user_logintime);
      ImageView userImageView = (ImageView) infoWindowView.findViewById(R.id.map_userimg);
      ImageView userImgStarImageView = (ImageView) infoWindowView.findViewById(R.id.map_userimg_star);
      ImageButton mapTrackImageButton = (ImageButton) infoWindowView.findViewById(R.id.map_track_btn);
      TextView userSpeedTextView = (TextView) infoWindowView.findViewById(R.id.map_user_speed);
      TextView userTimeTextView = (TextView) infoWindowView.findViewById(R.id.map_user_time);
      TextView userDistanceTextView= (TextView) infoWindowView.findViewById(R.id.map_user_distance);
      nameTextView.setVisibility(View.VISIBLE);
      loginTimeTextView.setVisibility(View.VISIBLE);
      AppUtils.setRelativeViewSize(context, leftLayout, 80, 170);
      AppUtils.setRelativeViewSize(context, rightLayout, 200, 170);
      AppUtils.setRelativeViewSize(context,userImageView,70, 70);
      AppUtils.setRelativeViewSize(context,userImgStarImageView,32, 32);
      AppUtils.setRelativeViewMargins(context, userImgStarImageView , -16,-1,-1,-1);
      AppUtils.setRelativeViewSize(context,mapTrackImageButton,80,80);
      mapTrackImageButton.setOnClickListener(new MarkerSimpleClickListener(this,marker));

      String locations= marker.getSnippet();


      try {
        if(!TextUtils.isEmpty(locations)){
          // The -1 limit keeps empty trailing fields, so indices 3 to 5 exist even when the last
          // values are empty.
          String [] userLocation = locations.split("AP", -1);
          if (!TextUtils.isEmpty(userLocation[2])){
            if(userLocation[2].equals("true")){
              userImgStarImageView .setVisibility(View.VISIBLE);
            }else{
              userImgStarImageView.setVisibility(View.GONE);
            }
          } else {
            userImgStarImageView .setVisibility(View.GONE);
          }

          if (!TextUtils.isEmpty(userLocation[0])) {
            nameTextView.setText(userLocation[0]);
          }

          // A null street or district was appended to the snippet as the text "null", which these
          // checks treat as empty.
          if(userLocation[3] != null && !TextUtils.isEmpty(userLocation[3]) && !userLocation[3].equals("null")){
            userSpeedTextView.setText(String.format(getString(R.string.update_position_speed), userLocation[3] + getString(R.string.kilometers_per_hour)));
          }else {
            userSpeedTextView.setText("");
          }

          if(userLocation[4] != null && !TextUtils.isEmpty(userLocation[4]) && !userLocation[4].equals("null")){

            // Seconds become hours and minutes; for example, 3725 gives 1h2'.
            long mSecond = Long.parseLong(userLocation[4]);
            String hour = String.valueOf(mSecond / 3600);
            String minute = String.valueOf((mSecond / 60) % 60);
            String second = hour + "h" + minute + "'";
            userTimeTextView.setText(String.format(getString(R.string.update_position_realtime), second));
          }else {
            userTimeTextView.setText("");
          }

          if(userLocation[5] != null && !TextUtils.isEmpty(userLocation[5]) && !userLocation[5].equals("null")){
            // Metres become kilometres at two decimals; for example, 12340 gives 12.34.
            double mDistance = (Double.parseDouble(userLocation[5]) / 1000);
            mDistance = NumberUtil.round(2, mDistance);
            userDistanceTextView .setText(String.format(getString(R.string.update_position_distance), String.valueOf(mDistance) + context.getString(R.string.km_tv)));
          }else {
            userDistanceTextView.setText("");
          }

          if (!TextUtils.isEmpty(userLocation[1])) {
            String str3 = DateUtil.toShortDateTime(userLocation[1]);
            if (!TextUtils.isEmpty(str3))
            {
              loginTimeTextView.setText(String.format(getString(R.string.update_position_time), str3));
            }

          }


        }

        if (!TextUtils.isEmpty(marker.getTitle()))
        {
          // Avatar from filesDir/user/<title>.dat, scaled to 70 units; when the file is missing,
          // the image view is left unchanged.
          File localFile = new File(new StringBuilder(String.valueOf(context.getFilesDir().getAbsolutePath())).append(File.separator).append("user").append(File.separator).append(marker.getTitle()).append(".dat").toString());
          if (localFile.exists())
          {
            Bitmap localBitmap = BitmapUtils.decodeScaledFile(context, localFile);
            userImageView.setImageBitmap(BitmapUtils.scaleToSize(localBitmap, DensityUtil.scaleToDevice(context, 70), DensityUtil.scaleToDevice(context, 70)));
          }
        }
      }catch (Exception e){
        e.printStackTrace();
      }
    }else{

      RelativeLayout leftLayout = (RelativeLayout) infoWindowView.findViewById(R.id.leftLayout);
      LinearLayout rightLayout = (LinearLayout) infoWindowView.findViewById(R.id.rightLayout);
      TextView nameTextView= (TextView) infoWindowView.findViewById(R.id.map_user_name);
      TextView loginTimeTextView = (TextView) infoWindowView.findViewById(R.id.map_user_logintime);
      ImageView userImageView = (ImageView) infoWindowView.findViewById(R.id.map_userimg);
      ImageView userImgStarImageView = (ImageView) infoWindowView.findViewById(R.id.map_userimg_star);
      ImageButton mapTrackImageButton = (ImageButton) infoWindowView.findViewById(R.id.map_track_btn);
      TextView userSpeedTextView = (TextView) infoWindowView.findViewById(R.id.map_user_speed);
      TextView userTimeTextView = (TextView) infoWindowView.findViewById(R.id.map_user_time);
      TextView userDistanceTextView= (TextView) infoWindowView.findViewById(R.id.map_user_distance);

      nameTextView.setVisibility(View.VISIBLE);
      loginTimeTextView.setVisibility(View.VISIBLE);
      AppUtils.setRelativeViewSize(context, leftLayout, 80, 170);
      AppUtils.setRelativeViewSize(context, rightLayout, 200, 170);
      AppUtils.setRelativeViewSize(context,userImageView,70, 70);
      AppUtils.setRelativeViewSize(context,userImgStarImageView,32, 32);
      AppUtils.setRelativeViewMargins(context, userImgStarImageView , -16,-1,-1,-1);
      AppUtils.setRelativeViewSize(context,mapTrackImageButton,80,80);
      // In SOS mode the star, ride-time and distance rows are hidden. The track button becomes
      // visible again only when the snippet and avatar are handled without an exception.
      mapTrackImageButton.setVisibility(View.GONE);
      userImgStarImageView .setVisibility(View.GONE);
      userTimeTextView.setVisibility(View.GONE);
      userDistanceTextView.setVisibility(View.GONE);

        try{
            String locations= marker.getSnippet();
            if(!TextUtils.isEmpty(locations)) {
              // No limit here: the SOS snippet always ends with the non-empty flag, so its fields
              // keep their positions.
              String[] userLocation = locations.split("AP");
              if (!TextUtils.isEmpty(userLocation[0])) {
                nameTextView.setText(userLocation[0]);
              }

              if (userLocation[2] != null && !TextUtils.isEmpty(userLocation[2]) && !userLocation[2].equals("null")) {
                userSpeedTextView.setText(String.format(getString(R.string.update_position_speed), userLocation[2] + getString(R.string.kilometers_per_hour)));
              } else {
                userSpeedTextView.setText("");
              }


              if (!TextUtils.isEmpty(userLocation[1])) {
                   String str3 = DateUtil.toShortDateTime(userLocation[1]);
                if (!TextUtils.isEmpty(str3))
                {
                  loginTimeTextView.setText(String.format(getString(R.string.update_position_time), str3));
                }

              }

            }

          if (!TextUtils.isEmpty(marker.getTitle()))
          {
            File localFile = new File(new StringBuilder(String.valueOf(context.getFilesDir().getAbsolutePath())).append(File.separator).append("user").append(File.separator).append(marker.getTitle()).append(".dat").toString());
            if (localFile.exists())
            {
              Bitmap localBitmap = BitmapUtils.decodeScaledFile(context, localFile);
              userImageView.setImageBitmap(BitmapUtils.scaleToSize(localBitmap, DensityUtil.scaleToDevice(context, 70), DensityUtil.scaleToDevice(context, 70)));
            }
          }
            mapTrackImageButton.setVisibility(View.VISIBLE);
            mapTrackImageButton.setOnClickListener(new MarkerDetailClickListener(this, marker));
        }
        catch (Exception e){
          e.printStackTrace();
       }

    }

    return infoWindowView;
  }

  /**
   * Back is routed by backMode. The superclass is not called, so the default back action does not
   * run.
   */
  @Override
  public void onBackPressed()
  {
    if (backMode == 0){
      handleBack();
    }
    else if(backMode == 1){
      SosFragmentView.getInstance().release();
    }

  }

  /**
   * Camera callbacks are registered in onCreate but need no action.
   */
  @Override
  public void onCameraChange(CameraPosition paramCameraPosition)
  {
  }

  @Override
  public void onCameraChangeFinish(CameraPosition paramCameraPosition)
  {
  }

  /**
   * Builds the screen. It reads the mode flags and the activity from the extras, binds the views
   * and sizes them in scaled units, and decides whether to show the message banner. It then wires
   * the buttons, configures the map once and registers the GPS broadcast receiver.
   */
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Feature 1 removes the title bar, and it must be requested before setContentView.
    requestWindowFeature(1);
    context = this;
    instance = this;
    preferences = context.getSharedPreferences("WEBIKE", 0);
    app = ((SitApplication)context.getApplication());
    extras = getIntent().getExtras();

    if (extras != null)
    {
      if (extras.getParcelable("currentActivity") != null)
        currentActivity = ((ActivityBean)extras.getParcelable("currentActivity"));
      if (!TextUtils.isEmpty(extras.getString("requestpage")))
        requestPage = extras.getString("requestpage");
      if (!TextUtils.isEmpty(extras.getString("requestviewname")))
        requestViewName = extras.getString("requestviewname");
      if (!TextUtils.isEmpty(extras.getString("requestViewType")))
        requestViewType = extras.getString("requestViewType");
      // User-position mode defaults to true and the other modes to false when their keys are
      // missing.
      userPositionMode = extras.getBoolean("isUserPosition", true);
      trackMode = extras.getBoolean("isTrack", false);
      activityTrackMode = extras.getBoolean("isActivityTrack", false);
      sosMode = extras.getBoolean("isSos", false);
      if (!TextUtils.isEmpty(extras.getString("pos")))
        posParam = extras.getString("pos");
    }
    setContentView(R.layout.activity_user_position_activity_layout);
    mapLayout = ((RelativeLayout)findViewById(R.id.mapRelative));
    topLayout = ((RelativeLayout)findViewById(R.id.mapTopLayout));
    topText = ((TextView)findViewById(R.id.mapTopTv));
    rightMainLayout = ((RelativeLayout)findViewById(R.id.mapRightMainLayout));
    rightMainImage = ((ImageView)findViewById(R.id.mapRightMainImg));
    loadUserImage = ((ImageView)findViewById(R.id.mapLoadUserImg));
    refreshButton = ((ImageButton)findViewById(R.id.maprefreshImgBtn));
    showUserTimeButton = ((ImageButton)findViewById(R.id.mapshowusertimeImgBtn));
    layerButton = ((ImageButton)findViewById(R.id.maplayerImgBtn));
    positionButton = ((ImageButton)findViewById(R.id.mappositionImgBtn));
    zoomButton = ((ImageButton)findViewById(R.id.zoomImgBtn));
    trackLoadingLayout = ((RelativeLayout)findViewById(R.id.activityTrackLoadingLayout));
    trackLoadingText = ((TextView)findViewById(R.id.activityTrackLoadTv));
    detailButton = ((ImageButton)findViewById(R.id.mapDetailBtn));
    middleLayout = ((LinearLayout)findViewById(R.id.middleLayout02));
    headLayout = ((RelativeLayout)findViewById(R.id.headLayout2));
    AppUtils.setRelativeViewSize(context, topText, 468, -1);
    AppUtils.setRelativeViewSize(context, headLayout, 720, 144);
    AppUtils.setRelativeViewSize(context, topLayout, -1, 100);
    AppUtils.setRelativeViewSize(context, rightMainLayout, 100, 100);
    AppUtils.setRelativeViewSize(context, rightMainImage, 82, 82);
    AppUtils.setRelativeViewSize(context, loadUserImage, 82, 82);
    AppUtils.setRelativeViewSize(context, refreshButton, 100, 100);
    AppUtils.setRelativeViewSize(context, showUserTimeButton, 100, 100);
    AppUtils.setRelativeViewSize(context, layerButton, 100, 100);
    AppUtils.setRelativeViewSize(context, positionButton, 100, 100);
    AppUtils.setRelativeViewSize(context, zoomButton, 50, 216);
    AppUtils.setRelativeViewSize(context, trackLoadingLayout, -1, 80);
    AppUtils.setRelativeViewSize(context, detailButton, 126, 64);
    // The message banner appears only outside activity-track mode, with no trackid, and when the
    // banner manager has an entry of type 3 for this activity and user; otherwise the header is
    // emptied and hidden. The banner's dot shows only for a logged-in user whose message count is
    // above zero.
    if (!activityTrackMode)
    {
      if (extras != null)
        if (TextUtils.isEmpty(extras.getString("trackid")))
          if (currentActivity != null)
            if (!TextUtils.isEmpty(currentActivity.getActivityId())) {
              if (!app.getBannerManager().existsWithType(
                      currentActivity.getActivityId(),
                      AppUtils.getUserId(context), 3)) {
                headLayout.setVisibility(View.GONE);
                headLayout.removeAllViews();
              } else {
                headLayout.setVisibility(View.VISIBLE);

                final CustomMessageView2 customMessageView = new CustomMessageView2(
                        context, new Fragment(), currentActivity,
                        requestPage, requestViewName);
                customMessageView.initView();

                if(AppUtils.isLoggedIn(context)){
                  ActivityBean activity = app.getBannerManager().findByActivityAndUser(currentActivity.getActivityId(), AppUtils.getUserId(context));
                  if(activity != null && activity.getMsgCount() > 0 ){
                    customMessageView.getMsgDot().setVisibility(View.VISIBLE);
                  }else {
                    customMessageView.getMsgDot().setVisibility(View.GONE);
                  }
                }else {
                  customMessageView.getMsgDot().setVisibility(View.GONE);
                }
                headLayout.removeAllViews();
                headLayout.addView(customMessageView);
              }
            }
    }
    else
    {
      headLayout.setVisibility(8);
      headLayout.removeAllViews();
    }

    detailButton.setVisibility(0);
    detailButton.setOnClickListener(new UserPositionClickListener(this));

    refreshButton.setOnClickListener(new BackClickListener2(this));
    zoomButton.setOnClickListener(new PrimaryActionClickListener(this));

    positionButton.setOnClickListener(new SecondaryActionClickListener(this));

    layerButton.setOnClickListener(new UserPositionAccessClickListener(this));

    rightMainLayout.setOnClickListener(new UserPositionInfoClickListener(this));

    showUserTimeButton.setOnClickListener(new UserPositionRefreshClickListener(this));

    // The flag starts true, so this first toggle shows the map buttons.
    toggleRightPanel();
    setTitleText(null);
    mapView = ((MapView)findViewById(R.id.map));
    // MapView needs the activity lifecycle forwarded to it, starting here with the saved state;
    // onResume, onPause, onSaveInstanceState and onDestroy forward the rest.
    mapView.onCreate(paramBundle);
    // Scale and zoom controls are on, the compass and location button off, panning and pinch zoom
    // on, tilt and rotate off. This activity handles every map callback and supplies the info
    // window.
    if (aMap == null)
    {
      aMap = mapView.getMap();
      uiSettings = aMap.getUiSettings();
      uiSettings.setScaleControlsEnabled(true);
      uiSettings.setZoomControlsEnabled(true);
      uiSettings.setCompassEnabled(false);
      uiSettings.setMyLocationButtonEnabled(false);
      aMap.setMyLocationEnabled(false);
      uiSettings.setScrollGesturesEnabled(true);
      uiSettings.setZoomGesturesEnabled(true);
      uiSettings.setTiltGesturesEnabled(false);
      uiSettings.setRotateGesturesEnabled(false);
      aMap.setOnMarkerClickListener(this);
      aMap.setOnMapLoadedListener(this);
      aMap.setOnInfoWindowClickListener(this);
      aMap.setInfoWindowAdapter(this);
      aMap.setOnMapClickListener(this);
      aMap.setOnCameraChangeListener(this);
      applyMapType();
    }
    if (gpsReceiver == null)
    {
      // Listens for the service's gps broadcast until onDestroy unregisters it.
      gpsReceiver = new UserPositionGpsReceiver(this, (byte)0);
      IntentFilter localIntentFilter = new IntentFilter();
      localIntentFilter.addAction("com.kh.webike.android.service.gps");
      context.registerReceiver(gpsReceiver, localIntentFilter);

    }
  }

  @Override
  protected void onDestroy()
  {
    // Cleared first so getInstance stops returning a destroyed activity.
    instance = null;
    if (gpsReceiver != null)
    {
      context.unregisterReceiver(gpsReceiver);
      gpsReceiver = null;
    }
    super.onDestroy();
    mapView.onDestroy();

  }

  @Override
  public void onInfoWindowClick(Marker paramMarker)
  {
    paramMarker.hideInfoWindow();
  }

  @Override
  public void onMapClick(LatLng paramLatLng)
  {
    hideInfoWindows();
  }

  /**
   * Starts loading once the map is ready. Outside SOS, the activity's track file is downloaded
   * when no trackid is given and the plan track type is set and not "0". A member track is loaded
   * when both trackid and userid are given. SOS mode draws the pos marker instead.
   */
  @Override
  public void onMapLoaded()
  {

    if (!sosMode)
    {
      if ((extras != null) && (TextUtils.isEmpty(extras.getString("trackid"))) && (currentActivity != null)
          && (!TextUtils.isEmpty(currentActivity.getPlanTrackType())) && (!currentActivity.getPlanTrackType().equals("0")))
      {
        showTrackLoading();
        new Thread(new TrackFileDownloadTask(this)).start();
      }
      if ((extras.getString("trackid") != null) && (!TextUtils.isEmpty(extras.getString("trackid")))
          && (extras.getString("userid") != null) && (!TextUtils.isEmpty(extras.getString("userid"))))
      {
        trackId = extras.getString("trackid");
        loadTrackForUser(extras.getString("userid"));
      }
    }else {
      showPosParamMarker();
    }
  }

  /**
   * Toggles the marker's window; returning false leaves the map's default click handling active.
   */
  @Override
  public boolean onMarkerClick(Marker paramMarker)
  {
    if (paramMarker.isInfoWindowShown())
      paramMarker.hideInfoWindow();
    else
      paramMarker.showInfoWindow();
    return false;
  }

  /**
   * Marks the screen paused so the drawing methods stop, dismisses dialogs and sends the "false"
   * service request. It also stops the timer and animation and hides the banner before the map
   * pauses.
   */
  @Override
  protected void onPause()
  {
    resumed = false;
    userPositionRequested = false;
    DialogUtils.dismissProgressDialog();
    if ((errorDialog != null) && (errorDialog.isShowing()))
    {
      errorDialog.dismiss();
      errorDialog = null;
    }
    requestServiceUpdate();
    stopRefreshTimer();
    stopLoadingAnimation();
    hideTrackLoading();
    super.onPause();
    mapView.onPause();
  }

  /**
   * Sets pendingLoad so the first refresh after returning fits the camera again, reloads the age
   * limit, and restarts the timer stopped in onPause.
   */
  @Override
  protected void onResume()
  {
    resumed = true;
    pendingLoad = true;
    updateShowUserTimeIcon();
    startRefreshTimer();
    super.onResume();
    mapView.onResume();

  }

  @Override
  protected void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    mapView.onSaveInstanceState(paramBundle);
  }


}
