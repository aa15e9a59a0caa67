/*
 * Shows one AMap MapView and forwards the activity's create, resume, pause, save and destroy calls
 * to it.
 */
package com.kh.webike.android.test;

import android.app.Activity;
import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.kh.webike.android.R;

public class TestBasicMapActivity extends Activity {

    private MapView mapView;
    private AMap aMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_basicmap_activity);
        mapView = (MapView) findViewById(R.id.map);
        // The saved bundle is handed to the MapView so it can restore its own state, matching the
        // onSaveInstanceState call below.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            // The map object is fetched only while aMap is still null.
            aMap = mapView.getMap();
        }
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
