/*
 * Shows an AMap map whose traffic layer is toggled by a checkbox and whose type is switched
 * between normal and satellite by a spinner filled from a string array. onCreate wires both
 * controls and sets custom traffic colors. Each lifecycle callback is passed on to the MapView, as
 * MapView requires.
 */
package com.kh.webike.android.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.MyTrafficStyle;
import com.kh.webike.android.R;

public class TestLayersActivity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener{
	/**
	 * Set to this in onCreate and used for the string lookups in onItemSelected.
	 */
	private TestLayersActivity self = null;
	
	private AMap map = null;
	private MapView mapView = null;

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.traffic:{
			// The checkbox's checked state after the click becomes the traffic layer setting.
			map.setTrafficEnabled(((CheckBox) v).isChecked());
			break;
		}
		default:
			break;
		}
		
		
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;
		setContentView(R.layout.test_layers_activity);
		
		this.mapView = (MapView) findViewById(R.id.map);
		// The MapView's own onCreate has to run before getMap is asked for the controller.
		this.mapView.onCreate(savedInstanceState);
		
		// 初始化地图控制器对象 
		if (this.map == null) {
			this.map = mapView.getMap();
		}
		
		CheckBox traffic = (CheckBox) findViewById(R.id.traffic);
		traffic.setOnClickListener(this);
		
		Spinner layersSpinner = (Spinner) findViewById(R.id.layers_spinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.layers_array,android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		layersSpinner.setAdapter(adapter);
		layersSpinner.setOnItemSelectedListener(this);
		
		//自定义交通态势
		MyTrafficStyle myTrafficStyle=new MyTrafficStyle();
		// One color per traffic level, from seriously congested down to smooth, applied to the map
		// once.
		myTrafficStyle.setSeriousCongestedColor(0xff92000a);
		myTrafficStyle.setCongestedColor(0xffea0312);
		myTrafficStyle.setSlowColor(0xffff7508);
		myTrafficStyle.setSmoothColor(0xff00a209);
		this.map.setMyTrafficStyle(myTrafficStyle);

	}

   
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.mapView.onDestroy();
	}
	
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (this.map != null) {

			String selection = (String) parent.getItemAtPosition(position);

			// Matches the chosen text against the normal and satellite string resources. Any other
			// entry leaves the map type unchanged.
			if (selection.equals(self.getString(R.string.normal))) {

				this.map.setMapType(AMap.MAP_TYPE_NORMAL);

			} else if (selection.equals(self.getString(R.string.satellite))) {

				this.map.setMapType(AMap.MAP_TYPE_SATELLITE);

			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	
	
	@Override
    protected void onPause() {
        super.onPause();
        this.mapView.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		this.mapView.onResume();
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView store its own state in the same bundle that is later given to onCreate.
        this.mapView.onSaveInstanceState(outState);
	}
	

}
