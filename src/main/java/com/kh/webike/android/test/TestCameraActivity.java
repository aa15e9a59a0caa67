/*
 * Builds its layout in code rather than from XML: a horizontal strip of five equal-width buttons
 * above a map that fills the rest of the height. All five buttons share one click handler, which
 * compares the clicked view by identity against the stored button fields to choose a camera
 * action. Each activity lifecycle call is forwarded to the map view, which needs them to create,
 * pause, resume, save and release its state.
 */
package com.kh.webike.android.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;

/**
 * Camera demo: a row of buttons above the map moves or animates the camera to city centres, zooms
 * it in or out and stops a running animation.
 */
public class TestCameraActivity extends Activity implements View.OnClickListener {

    private MapView mapView;
    private AMap aMap;

    private Button beijingButton;
    private Button shanghaiButton;
    private Button zoomInButton;
    private Button zoomOutButton;
    private Button stopButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout buttonLayout = new LinearLayout(this);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        beijingButton = addButton(buttonLayout, "北京");
        shanghaiButton = addButton(buttonLayout, "上海");
        zoomInButton = addButton(buttonLayout, "放大");
        zoomOutButton = addButton(buttonLayout, "缩小");
        stopButton = addButton(buttonLayout, "停止");
        rootLayout.addView(buttonLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mapView = new MapView(this);
        // Height 0 with weight 1 lets the map take all the height left under the button row.
        rootLayout.addView(mapView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(rootLayout);
        // As in the other map demos, the map view gets the saved state before getMap.
        mapView.onCreate(savedInstanceState);
        // If getMap returns null, aMap stays null and onClick ignores every press.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
    }

    private Button addButton(LinearLayout parent, String text) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(this);
        // Width 0 with weight 1 gives each of the five buttons an equal share of the row's width.
        parent.addView(button, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    @Override
    public void onClick(View v) {
        if (aMap == null) {
            return;
        }
        // The Beijing position uses zoom 12, tilt 30 and bearing 0, animated over 1000 ms with no
        // callback; Shanghai gets the same zoom of 12.
        if (v == beijingButton) {
            // Animated: a later button press or stop interrupts it.
            aMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition(MapCityCenters.beijing, 12, 30, 0)), 1000, null);
        } else if (v == shanghaiButton) {
            // Moved at once, with no animation.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapCityCenters.shanghai, 12));
        } else if (v == zoomInButton) {
            changeCamera(CameraUpdateFactory.zoomIn());
        } else if (v == zoomOutButton) {
            changeCamera(CameraUpdateFactory.zoomOut());
        } else if (v == stopButton) {
            aMap.stopAnimation();
        }
    }

    /**
     * Zoom steps go through animateCamera without a duration, so the map's default duration
     * applies, and stop can interrupt them.
     */
    private void changeCamera(CameraUpdate update) {
        aMap.animateCamera(update);
    }

    /**
     * Each lifecycle override calls the activity's super method first and then the matching map
     * view method.
     */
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
