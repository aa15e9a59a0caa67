/*
 * Writes rows through the two DAOs that SitApplication hands out and reads them back. For track
 * points it checks ordering within a track, the count of paused points and deletion by track name.
 * For track summaries it checks that each setter's value comes back through the getter tied to the
 * same column, even where the names disagree. It also checks that findAll leaves out a row without
 * a total time or a track name.
 */
package com.kh.webike.android.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.kh.webike.android.SitApplication;
import com.kh.webike.android.bean.TrackPointBean;
import com.kh.webike.android.bean.TrackTimeBean;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.kh.webike.android.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A recorded track's rows, through the DAOs that SitApplication hands out. */
@RunWith(AppTestRunner.class)
public class TrackStoreTest {

    /**
     * Builds a point with fixed elevation and extra fields, so the read-back can check those
     * columns as well as the ones that vary.
     */
    private static TrackPointBean point(String track, String time, String lon, String lat, int pause) {
        TrackPointBean p = new TrackPointBean();
        p.setTrackName(track);
        p.setTrackTime(time);
        p.setLon(lon);
        p.setLat(lat);
        p.setEle("51.5");
        p.setIsPause(pause);
        p.setExtra1("4.0");
        p.setExtra3("7");
        return p;
    }

    @Test
    public void trackPointsAreStoredAndReadBackInTimeOrder() {
        SitApplication app = (SitApplication) RuntimeEnvironment.getApplication();
        TrackDao points = app.getUserManager();
        // The points go in out of time order (1003, 1001, 1002), along with a point of another
        // track, so the list below must both sort and filter.
        points.insert(point("1000", "1003", "116.3", "39.9", 0));
        points.insert(point("1000", "1001", "116.1", "39.7", 0));
        points.insert(point("1000", "1002", "116.2", "39.8", 1));
        points.insert(point("2000", "1001", "1.0", "2.0", 0));

        List<TrackPointBean> read = points.listByName("1000");
        assertEquals(3, read.size());
        assertEquals("1001", read.get(0).getTrackTime());
        assertEquals("116.1", read.get(0).getLon());
        assertEquals("39.7", read.get(0).getLat());
        assertEquals("51.5", read.get(0).getEle());
        assertEquals("4.0", read.get(0).getExtra1());
        assertEquals("7", read.get(0).getExtra3());
        assertEquals("1003", read.get(2).getTrackTime());
        // Only the 1002 point was inserted with pause 1.
        assertEquals(1, points.countPausedByName("1000"));

        points.deleteByName("1000");
        assertEquals(0, points.listByName("1000").size());
        // Deleting track 1000 leaves track 2000's point in place.
        assertEquals(1, points.listByName("2000").size());
    }

    @Test
    public void trackSummaryKeepsEachColumnUnderTheFieldThatHoldsIt() {
        SitApplication app = (SitApplication) RuntimeEnvironment.getApplication();
        TrackTimeDb summaries = app.getVehicleManager();
        TrackTimeBean bean = new TrackTimeBean();
        bean.setStartTime("3600");      // alltime
        bean.setEndTime("1000");        // trackname
        bean.setTotalTime("1000000");   // starttime
        bean.setStartAddress("12345");  // trackDistance
        bean.setEndAddress("12.3");     // trackAverageSpeed
        bean.setTitle("88.0");          // trackmaxEle
        bean.setStartLongitude("1");    // tracktype (the sport type)
        bean.setLocalType("local");     // localtype
        bean.setIsUpload(1);            // isupload
        summaries.insert(bean);

        // setEndTime wrote the track name column, so a lookup by 1000 finds the row, while a
        // lookup by the alltime value 3600 finds nothing.
        TrackTimeBean read = summaries.findByTrackName("1000");
        assertEquals("3600", read.getStartTime());
        assertEquals("1000000", read.getTotalTime());
        assertEquals("12345", read.getStartAddress());
        // The values set through setEndAddress and setTitle come back through getAvgVelocity and
        // getMaxElevation, which read the same columns.
        assertEquals("12.3", read.getAvgVelocity());
        assertEquals("88.0", read.getMaxElevation());
        assertEquals("1", read.getStartLongitude());
        assertEquals("local", read.getLocalType());
        assertEquals(1, read.getIsUpload());
        assertNull(summaries.findByTrackName("3600"));

        // findAll drops a summary that lacks its total time or its track name
        TrackTimeBean broken = new TrackTimeBean();
        broken.setEndTime("2000");
        summaries.insert(broken);
        assertEquals(1, summaries.findAll().size());
        assertNull(summaries.findByTrackName("2000"));
    }
}
