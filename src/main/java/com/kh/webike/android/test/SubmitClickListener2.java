/*
 * Copies the edit dialog's inputs back into its TrackTimeBean and passes the bean to the
 * fragment's vehicle manager for update.
 */
package com.kh.webike.android.test;

import android.view.View;

import com.kh.webike.android.bean.TrackTimeBean;

final class SubmitClickListener2 implements View.OnClickListener {

    /**
     * Set once in the constructor. Every view and the bean are read through it when the button is
     * clicked.
     */
    private TrackTimeEditDialog dialog;

    SubmitClickListener2(TrackTimeEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Edits the dialog's own bean object in place rather than building a new one.
        TrackTimeBean trackTime = dialog.trackTime;

        // Each input is paired with the same setter whose getter filled it in
        // TrackTimeEditDialog.onCreate; for example, allTimeInput holds getStartTime() and goes
        // back through setStartTime. Changing a pairing on one side only would move values between
        // properties. Blank inputs are saved as "" and never as null.
        trackTime.setStartTime(dialog.allTimeInput.getText().toString().trim());
        trackTime.setEndTime(dialog.trackNameInput.getText().toString().trim());
        trackTime.setTotalTime(dialog.startTimeInput.getText().toString().trim());
        trackTime.setAverageSpeed(dialog.endTimeInput.getText().toString().trim());
        trackTime.setFileName(dialog.statusInput.getText().toString().trim());
        trackTime.setLocalType(dialog.localTypeInput.getText().toString().trim());
        trackTime.setStartLatitude(dialog.localPathInput.getText().toString().trim());
        trackTime.setStartLongitude(dialog.trackTypeInput.getText().toString().trim());
        trackTime.setEndLatitude(dialog.trackTimeInput.getText().toString().trim());
        trackTime.setEndLongitude(dialog.sportTypeInput.getText().toString().trim());
        trackTime.setStartAddress(dialog.distanceInput.getText().toString().trim());
        trackTime.setEndAddress(dialog.averageSpeedInput.getText().toString().trim());
        trackTime.setWeather(dialog.averagePaceInput.getText().toString().trim());
        trackTime.setRemark(dialog.activityIdInput.getText().toString().trim());
        trackTime.setCreateTime(dialog.maxSpeedInput.getText().toString().trim());
        trackTime.setUpdateTime(dialog.moveTimeInput.getText().toString().trim());
        trackTime.setStatus(dialog.upEleInput.getText().toString().trim());
        trackTime.setType(dialog.downEleInput.getText().toString().trim());
        trackTime.setTitle(dialog.maxEleInput.getText().toString().trim());
        trackTime.setDescription(dialog.minEleInput.getText().toString().trim());
        trackTime.setImageUrl(dialog.upEleTimeInput.getText().toString().trim());
        trackTime.setThumbUrl(dialog.downEleTimeInput.getText().toString().trim());
        trackTime.setUploadState(dialog.upEleSpeedInput.getText().toString().trim());
        trackTime.setSyncState(dialog.downEleSpeedInput.getText().toString().trim());
        trackTime.setServerId(dialog.gradientInput.getText().toString().trim());
        trackTime.setCoverPath(dialog.userIdInput.getText().toString().trim());
        // All string setters above have already run, even if the number parse below then fails.
        trackTime.setFilePath(dialog.averageMoveSpeedInput.getText().toString().trim());
        // Integer.parseInt throws NumberFormatException on empty or non-numeric text such as "" or
        // "1.5". The update below is then skipped and the dialog stays open.
        try {
            trackTime.setIsUpload(Integer.parseInt(dialog.isUploadInput.getText().toString().trim()));
        } catch (NumberFormatException e) {
            return;
        }
        // Runs only after a successful parse. If the isupload text is bad, the bean keeps its old
        // extra value but still holds the new values set above.
        trackTime.setExtra(dialog.uploadPathInput.getText().toString().trim());

        // The listener never dismisses the dialog, so after an update the form stays open with the
        // edited values.
        dialog.fragment.app.getVehicleManager().update(trackTime);

    }

}
