/*
 * Opens the offline-map screen from the More tab and checks how the province and city list built
 * from AMap data is grouped. The test expands a province group, taps one of its cities through the
 * list's flat position and checks the selection the activity records. With no map server
 * reachable, the download reports an error in a toast, which the test waits for.
 */
package com.kh.webike.android.activity;

import static com.kh.webike.android.MoreTab.await;
import static com.kh.webike.android.MoreTab.click;
import static com.kh.webike.android.MoreTab.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.MoreTab;
import com.kh.webike.android.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The More tab's offline map download: AMap's province and city list, and a download with no map server. */
@RunWith(AppTestRunner.class)
public class OfflineMapTest {

    @Test
    public void provincesAndCitiesAreListedAndATappedCityFailsToDownloadWithoutAMapsServer() throws Exception {
        MainFragmentActivity main = MoreTab.open();

        // The download entry is clicked inside middleLayoutX, and the resulting intent is then
        // opened by hand.
        click(main.findViewById(R.id.middleLayoutX), R.id.mapDownloadLayout);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OfflineMapActivity.class.getName(), next.getComponent().getClassName());
        OfflineMapActivity maps = Robolectric.buildActivity(OfflineMapActivity.class, next).setup().get();

        ExpandableListView list = (ExpandableListView) maps.findViewById(R.id.offlineMapList);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // There must be more than three groups so that group index 3 exists.
        assertTrue(adapter.getGroupCount() > 3);
        assertEquals(maps.getString(R.string.offline_map_municipalities),
                ((OfflineMapProvince) adapter.getGroup(1)).getProvinceName());
        // A province group: its whole province first, then its cities.
        OfflineMapProvince province = (OfflineMapProvince) adapter.getGroup(3);
        // Child 0 of a province group is the province itself, which is why the child count is the
        // city count plus 1.
        assertEquals(province.getProvinceName(), ((OfflineMapCity) adapter.getChild(3, 0)).getCity());
        assertEquals(province.getCityList().size() + 1, adapter.getChildrenCount(3));

        // Expanding the group and idling lets the list create the child rows.
        list.expandGroup(3);
        idle();
        // The packed group and child position is converted to a flat list position. getChildAt
        // counts only visible rows, so the first visible position is subtracted from it.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, 1));
        View row = list.getChildAt(flat - list.getFirstVisiblePosition());
        String city = ((OfflineMapCity) adapter.getChild(3, 1)).getCity();
        assertEquals(city, ((TextView) row.findViewById(R.id.city_name)).getText().toString());
        // Clicking a city records its group and child indexes in the activity and starts its
        // download.
        list.performItemClick(row, flat, list.getItemIdAtPosition(flat));
        assertEquals(3, maps.selectedGroup);
        assertEquals(1, maps.selectedChild);

        // AMap reaches no map server here: the download fails and the screen says so.
        assertEquals(maps.getString(R.string.offline_map_download_error), await(ShadowToast::getTextOfLatestToast));
    }
}
