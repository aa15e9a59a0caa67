/*
 * Dialog item listener for one selected track. It closes the dialog, then maps the tapped index to
 * a static helper on TestMyTrackDbMainFragment: 0 shows details after a toast, 1 shows the map,
 * and 2 to 5 run the chg, kml, gpx and corrected-kml exports.
 */
package com.kh.webike.android.test;

import android.content.DialogInterface;

import com.kh.webike.android.bean.TrackPointBean;
import com.kh.webike.android.util.ToastUtil;

final class TrackOptionsClickListener implements DialogInterface.OnClickListener {
    final TestMyTrackDbMainFragment fragment;
    private final TrackPointBean track;

    TrackOptionsClickListener(TestMyTrackDbMainFragment fragment, TrackPointBean track) {
        this.fragment = fragment;
        this.track = track;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The dialog is dismissed before dispatch, so it closes even for an index above 5, which
        // triggers nothing else.
        dialogInterface.dismiss();
        if(which==0){
            ToastUtil.showToast(fragment.activity, "查看详细数据", -1);
            TestMyTrackDbMainFragment.showTrackDetail(fragment, track);
        }else if(which==1){
            TestMyTrackDbMainFragment.showTrackMap(fragment, track);
        }else if(which==2){
            TestMyTrackDbMainFragment.exportChg(fragment, track);
        }else if(which==3){
            TestMyTrackDbMainFragment.exportKml(fragment, track);
        }else if(which==4){
            TestMyTrackDbMainFragment.exportGpx(fragment, track);
        }else if(which==5){
            TestMyTrackDbMainFragment.exportCorrectedKml(fragment, track);
        }
    }
}
