/*
 * Runnable that builds a TrackTimeBean summary and inserts it through the app's vehicle manager.
 * The summary draws on the last started track point, the not-started one, and the last ended point
 * of the same name. Values are copied field by field, often into differently named fields of the
 * summary, and the average speed and its time per kilometer are computed from distance and time.
 * The insert happens even when the lookups find nothing; the bean then has no fields set by this
 * method.
 */
package com.kh.webike.android.fragment;

import android.text.TextUtils;

import com.kh.webike.android.bean.TrackPointBean;
import com.kh.webike.android.bean.TrackTimeBean;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DateUtil;
import com.kh.webike.android.util.NumberUtil;

final class TrackTimeSaveTask implements Runnable {
    
    final MyTrackFragment fragment;
    
    TrackTimeSaveTask( MyTrackFragment fragment ) {
        this.fragment = fragment;
    }
    
    @Override
    public final void run() {
        try {
            TrackTimeBean timeBean = new TrackTimeBean();
            TrackPointBean firstBean = this.fragment.app.getUserManager().findLastStarted();
            TrackPointBean lastBean = this.fragment.app.getUserManager().findNotStarted();
            // Both points must exist for any field to be filled; the user id depends on this check
            // but not on maxBean.
            if ( firstBean != null && lastBean != null ) {
                TrackPointBean maxBean = this.fragment.app.getUserManager().findLastEndedByName( lastBean.getTrackName() );
                if ( maxBean != null ) {
                    if ( !TextUtils.isEmpty( firstBean.getAllTime() ) ) {
                        timeBean.setStartTime( firstBean.getAllTime() );
                        timeBean.setEndLatitude( firstBean.getAllTime() );
                    }
                    if ( !TextUtils.isEmpty( firstBean.getTrackName() ) )
                        timeBean.setEndTime( firstBean.getTrackName() );
                    if ( !TextUtils.isEmpty( firstBean.getStartTime() ) )
                        timeBean.setTotalTime( firstBean.getStartTime() );
                    if ( !TextUtils.isEmpty( maxBean.getRemark() ) )
                        timeBean.setAverageSpeed( maxBean.getRemark() );
                    timeBean.setIsUpload( lastBean.getIsPause() );
                    // When the remark is present, setAverageSpeed is called twice, and this
                    // trackTime value is the one kept.
                    timeBean.setAverageSpeed( lastBean.getTrackTime() );
                    timeBean.setFileName( "Db" );
                    timeBean.setLocalType( "Db" );
                    if ( !TextUtils.isEmpty( lastBean.getSportType() ) ) {
                        timeBean.setStartLongitude( lastBean.getSportType() );
                        timeBean.setEndLongitude( lastBean.getSportType() );
                    }
                    if ( !TextUtils.isEmpty( lastBean.getDistance() ) ) 
                        timeBean.setStartAddress( lastBean.getDistance() );
                    if ( !TextUtils.isEmpty( lastBean.getDistance() ) && !TextUtils.isEmpty( lastBean.getAllTime() ) ) {
                        // Distance over allTime times 3.6 turns meters per second into kilometers
                        // per hour; for example, 5000 over 1000 gives 5 × 3.6 = 18.
                        double averageSpeed = NumberUtil.round( 1, NumberUtil.round( 1, lastBean.getDistance() ) / Double.parseDouble( lastBean.getAllTime() ) * 3.6D );
                        timeBean.setEndAddress( String.valueOf( averageSpeed ) );
                        if ( averageSpeed > 0.0D ) {
                            // The inverse speed times 3600 gives seconds per kilometer, so 18 km/h
                            // gives 3600 / 18 = 200 s, formatted as hours:minutes:seconds. The
                            // speed > 0 check keeps the division finite.
                            long l = (long)NumberUtil.round( 1, ( 1 / averageSpeed ) * 3600D );
                            timeBean.setWeather( DateUtil.formatHours( l ) + ":" + DateUtil.formatMinutes( l ) + ":" + DateUtil.formatSeconds( l ) );
                        }
                    }

                    timeBean.setRemark( lastBean.getEle() );
                }
                if ( !TextUtils.isEmpty( AppUtils.getUserId( this.fragment.activity ) ) )
                    timeBean.setCoverPath( AppUtils.getUserId( this.fragment.activity ) );
            }
            if ( !TextUtils.isEmpty( timeBean.getTotalTime() ) )
                ;
            if ( !TextUtils.isEmpty( timeBean.getAverageSpeed() ) )
                ;
            // The insert runs whether or not fields were filled; an exception anywhere, such as a
            // non-numeric allTime, skips it and is only printed.
            this.fragment.app.getVehicleManager().insert( timeBean );
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }
}
