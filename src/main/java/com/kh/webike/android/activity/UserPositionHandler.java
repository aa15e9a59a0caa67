/*
 * Dispatches on msg.what to update ActivityUserPositionActivity. Most branches consume results the
 * activity stored in its fields: trackMessage for 12 and -12, trackListMessage for 2 and -2, and
 * trackPositions for 30. Those fields are cleared after use, even when nothing is drawn. Case 3
 * instead carries its data in the message Bundle, and unlisted codes do nothing.
 */
package com.kh.webike.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.kh.webike.android.message.UserPosition;
import com.kh.webike.android.util.DialogUtils;

import java.lang.ref.WeakReference;

final class UserPositionHandler extends Handler {
	
	/**
	 * A weak reference, so queued messages never keep a finished activity alive.
	 */
	WeakReference activityRef = null;
	
	UserPositionHandler(ActivityUserPositionActivity activity){
		this.activityRef = new WeakReference(activity);
	}

	public final void handleMessage(final Message msg) {
		
		final ActivityUserPositionActivity activity = (ActivityUserPositionActivity)activityRef.get();
		// Once the activity has been collected, messages are dropped silently.
		if (activity == null) {
			return;
		}
		
		super.handleMessage(msg);
		switch (msg.what) {
			case 12: {			
				DialogUtils.dismissProgressDialog();
				// The track is drawn only while resumed. The title switches to the member's name once
				// hasmore is "0" (the last page) and the reply carries a name.
				if (activity.resumed && activity.trackMessage != null) {
					if (!TextUtils.isEmpty(activity.trackMessage.getEndDate()) && activity.trackMessage.getEndDate().equals("0")
							&& activity.trackMessage.getDescription() != null) {
						activity.setTitleText(activity.trackMessage.getDescription());
					}
					activity.showUserTrack(activity.trackMessage);
				}
				// Cleared even when not resumed, so a track arriving while paused is lost rather
				// than drawn later.
				activity.trackMessage = null;
				break;
			}
			case 2: {
				activity.stopLoadingAnimation();
				if (activity.trackListMessage != null) {
					activity.showUserPositions(activity.trackListMessage.getMembers());
				}
				// Cleared whether or not positions were shown, so each list result is used at most
				// once.
				activity.trackListMessage = null;
				break;
			}
			case 1: {
				activity.startUserLoading();
				break;
			}
			case -12: {
				// The failure path shows the error, closes the progress dialog and discards any
				// stored track.
				activity.showUserTrackError();
				DialogUtils.dismissProgressDialog();
				activity.trackMessage = null;
				break;
			}
			case -2: {
				activity.stopLoadingAnimation();
				activity.trackListMessage = null;
				break;
			}
			case 3: {
				// A marker is added only when the Bundle carries both the "userPosition" and the
				// "userPoint" parcelables; if either is missing, nothing happens.
				final Bundle bundle = msg.getData();
				if(bundle != null){
					UserPosition trackPos = (UserPosition) bundle
							.getParcelable("userPosition");
					LatLng userPoint = (LatLng) bundle
							.getParcelable("userPoint");
					if (trackPos != null && userPoint != null) {
						activity.addUserPositionMarker(trackPos, userPoint);
					}
				}
				break;
			}
			case 30: {
				if (activity.resumed) {
					// If positions exist, a visible loader reports success and hides after 5 s. If none
					// exist, the loader is shown. The track is drawn in both cases.
					if (activity.trackPositions != null && activity.trackPositions.size() > 0) {
						if (activity.trackLoadingLayout.getVisibility() == View.VISIBLE) {
							activity.showActivityTrackSuccess();
						}
					}
					else {
						activity.showTrackLoading();
					}
					activity.drawActivityTrack();
				}
				break;
			}
			case -30: {
				// While resumed, this path always ends with the track loader hidden.
				if (activity.resumed) {
					if (activity.trackLoadingLayout.getVisibility() == View.VISIBLE) {
						activity.showTrackLoading();
					}
					activity.hideTrackLoading();
				}
				break;
			}
		}
	}
}
