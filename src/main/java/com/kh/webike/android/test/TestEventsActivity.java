/*
 * Shows map events as text: tap and long-press callbacks write the touched coordinate into the
 * upper line, and camera callbacks write the camera position into the lower one. The activity
 * registers itself as all three listeners once it has the map. It forwards its lifecycle calls to
 * the map view so the widget can keep and release its state.
 */
package com.kh.webike.android.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * Map events demo: two lines of text above the map show the last tap or long press and the
 * current camera position.
 */
public class TestEventsActivity extends Activity implements AMap.OnMapClickListener,
        AMap.OnMapLongClickListener, AMap.OnCameraChangeListener {

    private MapView mapView;
    private AMap aMap;

    private TextView tapText;
    private TextView cameraText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        tapText = new TextView(this);
        // Hint text shown until the first tap or long press replaces it.
        tapText.setText("点击地图");
        // Starts empty; the first camera callback fills it.
        cameraText = new TextView(this);
        rootLayout.addView(tapText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootLayout.addView(cameraText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mapView = new MapView(this);
        rootLayout.addView(mapView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(rootLayout);
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
            // Listeners are attached inside the null check, so they are registered once, only when
            // the map is first obtained.
            aMap.setOnMapClickListener(this);
            aMap.setOnMapLongClickListener(this);
            aMap.setOnCameraChangeListener(this);
        }
    }

    @Override
    public void onMapClick(LatLng point) {
        tapText.setText("点击, point=" + point);
    }

    @Override
    public void onMapLongClick(LatLng point) {
        // A long press reuses the tap line, so only the latest of the two gestures stays visible.
        tapText.setText("长按, point=" + point);
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        // Called repeatedly while the camera moves; the finish callback writes the same text, so
        // the line always ends on the final position.
        cameraText.setText(position.toString());
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        cameraText.setText(position.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
