/*
 * Receives broadcasts that carry a string list under the extra "gps" and stores each one on the
 * SosFragmentView. Element 7 is compared through NumberUtil.round(6, ...) against statusText.
 * gpsList keeps the list whose element 7 came out smallest, and statusText keeps that element.
 */
package com.kh.webike.android.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.kh.webike.android.util.NumberUtil;

import java.util.ArrayList;

final class GpsBroadcastReceiver   extends BroadcastReceiver {

    final SosFragmentView sosView;
    
    private GpsBroadcastReceiver(final SosFragmentView sosView) {
        super();

        this.sosView = sosView;
    }

    /**
     * Package-visible entry point. The byte argument is not read and only selects this overload.
     */
    GpsBroadcastReceiver(final SosFragmentView sosView, final byte ignored) {
        this(sosView);
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
    	
    	this.sosView.gpsTimeList = new ArrayList<String>();
        // Becomes null when the intent has no "gps" extra, and the check below allows for that.
        this.sosView.gpsTimeList = intent.getStringArrayListExtra("gps");


        // Index 7 is read below without a size check, so a non-empty list needs at least eight
        // entries.
        if (this.sosView.gpsTimeList != null && this.sosView.gpsTimeList.size() > 0) {

            if (!TextUtils.isEmpty(this.sosView.statusText)
                    && !TextUtils.isEmpty((CharSequence) this.sosView.gpsTimeList.get(7))) {

                // For example, with statusText "3.5" and a new element 7 of "2.1", 2.1 < 3.5, so
                // both fields take the new list's values.
                if (NumberUtil.round(6, 
                          (String) this.sosView.gpsTimeList.get(7)) < NumberUtil.round(6, 
                          this.sosView.statusText)) {

                    this.sosView.statusText = (String) this.sosView.gpsTimeList.get(7);
                    this.sosView.gpsList = this.sosView.gpsTimeList;
                }
            } else {
                // With no stored value yet, the first list is kept whole, whatever its element 7
                // holds.
                if (TextUtils.isEmpty(this.sosView.statusText)) {
                    this.sosView.gpsList = this.sosView.gpsTimeList;
                }

            	if (!TextUtils.isEmpty((CharSequence) this.sosView.gpsTimeList.get(7))) {
            		
                    this.sosView.statusText = (String) this.sosView.gpsTimeList.get(7);
            	}
            }
        }
    }

}
