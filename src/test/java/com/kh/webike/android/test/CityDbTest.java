/*
 * Browses the bundled city data through two debug screens: the paged list from index row 8, and
 * the grid picker from row 9. The list test loads pages through onUpdate and onPullRefresh,
 * filters by menu items and drills down by submitting the region dialog that a row tap opens. The
 * grid test taps cells to go from city to district, submits the result, and then checks the
 * all-regions and default buttons. Both tests identify rows by region id or by name, and wait for
 * the loads, which finish after the taps.
 */
package com.kh.webike.android.test;

import static com.kh.webike.android.test.DebugScreens.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.R;
import com.kh.webike.android.bean.ViewStateBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** The city database that ships with the app, browsed from the database index (cityDb, cityDb02). */
@RunWith(AppTestRunner.class)
public class CityDbTest {

    @Rule
    public final TestRule fresh = freshApp();

    /**
     * A row's region id as its region_id_tv shows it.
     */
    private static String regionId(ListView list, int position) {
        return rowText(list, position, R.id.region_id_tv);
    }

    /** Taps a row and submits the region dialog it opens. */
    private static String submitRegion(TestCityDbMainFragment screen, int position) {
        click(screen.listView, position);
        // The dialog's text is read before submitting; that text is what the caller asserts.
        RegionChooserDialog dialog = (RegionChooserDialog) ShadowDialog.getLatestDialog();
        String chosen = dialog.contentView.getText().toString();
        dialog.submitButton.performClick();
        // Submitting starts the next load; idle runs what the main looper has queued, and the
        // callers then wait for the rows.
        idle();
        return chosen;
    }

    @Test
    public void cityBrowserPagesAndDrillsFromCountryToDistrict() throws Exception {
        TestCityDbMainFragment screen = (TestCityDbMainFragment) openTable(8, "TestCityDbMainFragment");
        // The first page has 20 rows; after onUpdate the list has 28, so the next page added 8.
        waitForRows(screen.listView, 20);
        assertEquals("7810000", regionId(screen.listView, 0));
        screen.onUpdate(); // the footer pulled: the next page is appended
        waitForRows(screen.listView, 28);
        assertEquals("7830103", regionId(screen.listView, 27));

        // This menu item switches the list to countries, which gives three rows.
        choose(screen.getActivity(), "所有国家");
        waitForRows(screen.listView, 3);
        // Submitting the second country lists its four entries; submitting the first of those
        // lists its districts.
        assertEquals("中国", submitRegion(screen, 1));
        waitForRows(screen.listView, 4);
        assertEquals("北京", submitRegion(screen, 0));
        // A district load can show a short list first, so the wait checks the row count before
        // reading row 2.
        waitUntil("Beijing's districts", () -> screen.listView.getAdapter().getCount() > 2
                && "7820103".equals(regionId(screen.listView, 2)));
        assertEquals("朝阳区", rowText(screen.listView, 2, R.id.region_name_tv));

        choose(screen.getActivity(), "中国");
        waitUntil("China's provinces", () -> "7820100".equals(regionId(screen.listView, 0)));
        // Pulling the header reloads from the first page, back to 20 rows.
        screen.onPullRefresh(screen.refreshView); // the header pulled: back to the first page
        waitForRows(screen.listView, 20);
        back(screen);
    }

    private static void tapRegion(TestCityDbMain02Fragment screen, int position) {
        // A new cell is built from the adapter, and the tap goes to its gridviewMainLayout, so the
        // adapter must attach the click handler while it builds the cell.
        View cell = screen.listView.getAdapter().getView(position, null, screen.listView);
        cell.findViewById(R.id.gridviewMainLayout).performClick();
    }

    /** Waits until the grid's first cell is the region named first. */
    private static void waitForCells(GridView grid, String first) throws InterruptedException {
        // Grid items are ViewStateBean; the adapter can be missing or empty while a load is still
        // running.
        waitUntil(first, () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0
                && first.equals(((ViewStateBean) grid.getAdapter().getItem(0)).getTitle()));
    }

    @Test
    public void regionPickerDrillsDownAndBackUp() throws Exception {
        TestCityDbMain02Fragment screen = (TestCityDbMain02Fragment) openTable(9, "TestCityDbMain02Fragment");
        waitForCells(screen.listView, "北京");
        // The first level shows four cells, under the country shown in countryText.
        assertEquals(4, screen.listView.getAdapter().getCount());
        assertEquals("中国", screen.countryText.getText().toString());

        tapRegion(screen, 0);
        waitForCells(screen.listView, "东城区");
        assertEquals("北京", screen.cityText.getText().toString());
        // Picking a district sets districtText at once, with no load to wait for.
        tapRegion(screen, 2);
        assertEquals("朝阳区", screen.districtText.getText().toString());
        screen.getView().findViewById(R.id.submitBtn).performClick();
        // Submitting stores the district's id, the same id that the list screen shows for that
        // district.
        assertEquals("7820103", screen.regionId);

        // allView changes the grid to the three top-level regions; defaultValueBtn brings back the
        // starting level.
        screen.allView.performClick();
        waitForCells(screen.listView, "日本");
        assertEquals(3, screen.listView.getAdapter().getCount());
        screen.getView().findViewById(R.id.defaultValueBtn).performClick();
        waitForCells(screen.listView, "北京");
        back(screen);
    }
}
