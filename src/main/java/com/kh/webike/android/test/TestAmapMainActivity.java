/*
 * A list screen of four map demos, where each FeatureItem pairs a title and a description resource
 * with the activity class it opens. FeatureAdapter displays the static demos array, and a tap
 * starts the chosen item's target class.
 */
package com.kh.webike.android.test;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.kh.webike.android.R;

public class TestAmapMainActivity extends ListActivity {
    /**
     * The array order sets the list order, so position 0 opens TestBasicMapActivity.
     */
    private static final FeatureItem[] demos = {
            new FeatureItem(R.string.basic_map, R.string.basic_description,
                    TestBasicMapActivity.class),
            new FeatureItem(R.string.camera_demo, R.string.camera_description,
                    TestCameraActivity.class),
            new FeatureItem(R.string.events_demo, R.string.events_description,
                    TestEventsActivity.class),
            new FeatureItem(R.string.layers_demo, R.string.layers_description,
                    TestLayersActivity.class) };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Ends the whole process after the normal back handling has finished this activity.
        System.exit(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_amap_v2_main_layout);
        setListAdapter(new FeatureAdapter(getApplicationContext(), demos));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The adapter item is cast to FeatureItem so that its targetClass can be read.
        final FeatureItem item = (FeatureItem) getListAdapter().getItem(position);
        startActivity(new Intent (getApplicationContext(), item.targetClass));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
