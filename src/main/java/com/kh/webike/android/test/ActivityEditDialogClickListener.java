/*
 * Saves the edits made in ActivityEditDialog. onClick copies each edit box's trimmed text into the
 * dialog's ActivityBean in place and parses the numeric boxes. It then inserts or updates the bean
 * through the owner fragment's dbHelper, and only after that write does it dismiss the dialog and
 * refresh the fragment's list. The listener reads the dialog's fields directly, so it must only
 * run after the dialog's onCreate has assigned them.
 */
package com.kh.webike.android.test;

import android.view.View;

import com.kh.webike.android.util.AppUtils;

final class ActivityEditDialogClickListener implements View.OnClickListener {
    final ActivityEditDialog dialog;

    ActivityEditDialogClickListener(ActivityEditDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The View argument is not needed, because this listener is attached only to the dialog's
     * submit button.
     */
    @Override
    public final void onClick(View v) {
        // Each text is trimmed, so spaces typed around a value are never stored. An empty box
        // stores an empty string, not null.
        dialog.activityBean.setActivityId(dialog.activityIdEdit.getText().toString().trim());
        dialog.activityBean.setActivityName(dialog.activityNameEdit.getText().toString().trim());
        dialog.activityBean.setActivityDesc(dialog.activityDescEdit.getText().toString().trim());
        dialog.activityBean.setActivityType(dialog.activityTypeEdit.getText().toString().trim());
        dialog.activityBean.setStatus(dialog.statusEdit.getText().toString().trim());
        dialog.activityBean.setPopenTime(dialog.popenTimeEdit.getText().toString().trim());
        dialog.activityBean.setPcloseTime(dialog.pcloseTimeEdit.getText().toString().trim());
        dialog.activityBean.setParticipantLimit(dialog.participantLimitEdit.getText().toString().trim());
        dialog.activityBean.setOnlineUsers(dialog.onlineUsersEdit.getText().toString().trim());
        dialog.activityBean.setChannelToUser(dialog.channelToUserEdit.getText().toString().trim());
        dialog.activityBean.setChannelId(dialog.channelIdEdit.getText().toString().trim());
        dialog.activityBean.setJoinType(dialog.joinTypeEdit.getText().toString().trim());
        dialog.activityBean.setAllowSearch(dialog.allowSearchEdit.getText().toString().trim());
        dialog.activityBean.setStartingPoint(dialog.startingPointEdit.getText().toString().trim());
        dialog.activityBean.setDestination(dialog.destinationEdit.getText().toString().trim());
        dialog.activityBean.setPassword(dialog.passwordEdit.getText().toString().trim());
        dialog.activityBean.setPlan(dialog.planEdit.getText().toString().trim());
        dialog.activityBean.setPlanTrackType(dialog.planTrackTypeEdit.getText().toString().trim());
        dialog.activityBean.setShowTrack(dialog.showTrackEdit.getText().toString().trim());
        dialog.activityBean.setAudiencePassword(dialog.audiencePasswordEdit.getText().toString().trim());
        dialog.allowAudienceMsgEdit.getText().toString().trim();
        dialog.activityBean.resetReserved();
        dialog.activityBean.setRegion(dialog.regionEdit.getText().toString().trim());
        dialog.activityBean.setOwnerUpPos(dialog.ownerUpposEdit.getText().toString().trim());
        dialog.activityBean.setOnlineAudiences(dialog.onlineAudiencesEdit.getText().toString().trim());
        dialog.activityBean.setMaxAudiences(dialog.maxAudiencesEdit.getText().toString().trim());
        dialog.activityBean.setEditTime(dialog.editTimeEdit.getText().toString().trim());
        dialog.activityBean.setType(dialog.typeEdit.getText().toString().trim());

        dialog.activityBean.setIsAudiencePassword(dialog.isAudiencePasswordEdit.getText().toString().trim());
        dialog.activityBean.setLocalType(dialog.localTypeEdit.getText().toString().trim());
        dialog.activityBean.setChannelToUserTime(dialog.channelToUserTimeEdit.getText().toString().trim());
        dialog.activityBean.setChannelToUserName(dialog.channelToUserNameEdit.getText().toString().trim());
        dialog.activityBean.setChannelName(dialog.channelNameEdit.getText().toString().trim());
        dialog.activityBean.setGroupName(dialog.groupNameEdit.getText().toString().trim());
        dialog.activityBean.setLoginTime(dialog.loginTimeEdit.getText().toString().trim());
        // parseInt throws on empty, non-numeric or out-of-range text, such as "", "3a" or
        // "2147483648". onClick then returns before the record is written and the dialog stays
        // open. Fields already copied stay changed in the in-memory bean.
        try {
            dialog.activityBean.setMsgCount(Integer.parseInt(dialog.msgCountEdit.getText().toString().trim()));
            // The typed localuserid is copied here, but both branches below replace it before the
            // record is written.
            dialog.activityBean.setLocalUserId(dialog.localUserIdEdit.getText().toString().trim());
            dialog.activityBean.setSort(Integer.parseInt(dialog.sortEdit.getText().toString().trim()));
            dialog.activityBean.setIsUpPosition(Integer.parseInt(dialog.isUppositionEdit.getText().toString().trim()));
            dialog.activityBean.setClubId(dialog.clubIdEdit.getText().toString().trim());
            dialog.activityBean.setWatchProtect(Integer.parseInt(dialog.watchProtectEdit.getText().toString().trim()));
        } catch (NumberFormatException e) {
            return;
        }

        // A negative id means the record is new and gets inserted, otherwise it is updated
        int idValue = dialog.activityBean.getRecordId();
        if (idValue < 0) {
            // The current user's id from AppUtils is stamped onto the record just before it is
            // written, in both branches. The saved value therefore reflects who saved the record,
            // not what the box or the loaded record held.
            dialog.activityBean.setLocalUserId(AppUtils.getUserId(dialog.ownerFragment.activity));
            dialog.ownerFragment.dbHelper.insert(dialog.activityBean);
        } else {
            dialog.activityBean.setLocalUserId(AppUtils.getUserId(dialog.ownerFragment.activity));
            dialog.ownerFragment.dbHelper.update(dialog.activityBean);
        }

        // The dialog is dismissed before the fragment reloads its list. Neither step runs if one
        // of the numbers failed to parse.
        dialog.dismiss();
        dialog.ownerFragment.refresh();
    }
}
