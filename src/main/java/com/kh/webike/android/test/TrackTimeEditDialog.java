/*
 * Shows an editable form for one TrackTimeBean in a dialog styled with R.style.MyDialog. The
 * constructor only stores the fragment and the bean. onCreate inflates
 * test_dialog_tracktime_layout, finds a label and an EditText for each value, attaches
 * SubmitClickListener2 to the submit button and, when a bean is present, fills in the labels and
 * the bean's current values. The listener later reads these same package-private view fields and
 * the bean back, so those fields are state shared by both classes. Every view field stays null
 * until onCreate has run.
 */
package com.kh.webike.android.test;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.bean.TrackTimeBean;

/**
 * View references are package-private fields rather than locals, so SubmitClickListener2 in the
 * same package can read the inputs when the button is clicked.
 */
final class TrackTimeEditDialog extends Dialog {

    /**
     * Gives the submit listener its path to fragment.app for saving; assigned once and never
     * changed.
     */
    final TestTrackTimeDbMainFragment fragment;

    /**
     * No views are touched here because they exist only after onCreate sets the content view. A
     * null trackTime is accepted and leaves labels and inputs as the layout defines them.
     */
    public TrackTimeEditDialog(TestTrackTimeDbMainFragment fragment, Context context,
            TrackTimeBean trackTime) {
        super(context, R.style.MyDialog);

        this.fragment = fragment;
        // The bean is kept by reference, and SubmitClickListener2 changes this same object, so the
        // caller's reference sees the edits too.
        this.trackTime = trackTime;
    }

    /**
     * Field initializers run before the constructor body, so this null does not overwrite the bean
     * assigned in the constructor even though it is declared below it.
     */
    TrackTimeBean trackTime = null;
    /**
     * Gets its fixed title only when a bean was given.
     */
    TextView titleText = null;

    /**
     * Label and input pairs, one per shown value. Their names follow the layout ids, while the
     * bean property each input shows is set by the getter used in onCreate and the setter used in
     * SubmitClickListener2.
     */
    TextView idLabel=null;
    EditText idInput=null;
    TextView allTimeLabel=null;
    EditText allTimeInput=null;
    TextView trackNameLabel=null;
    EditText trackNameInput=null;
    TextView startTimeLabel=null;
    EditText startTimeInput=null;
    TextView endTimeLabel=null;
    EditText endTimeInput=null;
    TextView statusLabel=null;
    EditText statusInput=null;
    TextView localTypeLabel=null;
    EditText localTypeInput=null;
    TextView localPathLabel=null;
    EditText localPathInput=null;
    TextView trackTypeLabel=null;
    EditText trackTypeInput=null;
    TextView trackTimeLabel=null;
    EditText trackTimeInput=null;
    TextView sportTypeLabel=null;
    EditText sportTypeInput=null;
    TextView distanceLabel=null;
    EditText distanceInput=null;
    TextView averageSpeedLabel=null;
    EditText averageSpeedInput=null;
    TextView averagePaceLabel=null;
    EditText averagePaceInput=null;
    TextView activityIdLabel =null;
    EditText activityIdInput =null;
    TextView maxSpeedLabel =null;
    EditText maxSpeedInput =null;
    TextView moveTimeLabel =null;
    EditText moveTimeInput =null;
    TextView upEleLabel =null;
    EditText upEleInput =null;
    TextView downEleLabel =null;
    EditText downEleInput =null;
    TextView maxEleLabel =null;
    EditText maxEleInput =null;
    TextView minEleLabel =null;
    EditText minEleInput =null;
    TextView upEleTimeLabel =null;
    EditText upEleTimeInput =null;
    TextView downEleTimeLabel =null;
    EditText downEleTimeInput =null;
    TextView upEleSpeedLabel =null;
    EditText upEleSpeedInput =null;
    TextView downEleSpeedLabel =null;
    EditText downEleSpeedInput =null;
    TextView gradientLabel =null;
    EditText gradientInput =null;
    TextView userIdLabel =null;
    EditText userIdInput =null;
    TextView averageMoveSpeedLabel =null;
    EditText averageMoveSpeedInput =null;
    /**
     * The only input parsed as a number on submit; every other input is read as trimmed text.
     */
    TextView isUploadLabel =null;
    EditText isUploadInput =null;
    TextView uploadPathLabel =null;
    EditText uploadPathInput =null;

    /**
     * Its click runs SubmitClickListener2, which saves the form.
     */
    Button submitButton = null;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below. Without it every lookup returns
        // null, and the first setText call would throw.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_dialog_tracktime_layout);

        // Each lookup is cast to the field's widget type, so changing a view's type in the layout
        // throws ClassCastException here at creation.
        titleText = (TextView)findViewById(R.id.dialogTv);

        // Ids are matched by hand and do not follow one naming rule; for example, allTimeInput is
        // R.id.etalltime and sportTypeInput is R.id.ettrackSportType. Renaming a layout id means
        // editing its line here.
        idLabel = (TextView)findViewById(R.id.idLabel);
        idInput = (EditText)findViewById(R.id.etId);
        allTimeLabel = (TextView)findViewById(R.id.alltimeLabel);
        allTimeInput = (EditText)findViewById(R.id.etalltime);
        trackNameLabel = (TextView)findViewById(R.id.tracknameLabel);
        trackNameInput = (EditText)findViewById(R.id.ettrackname);
        startTimeLabel = (TextView)findViewById(R.id.starttimeLabel);
        startTimeInput = (EditText)findViewById(R.id.etstarttime);
        endTimeLabel = (TextView)findViewById(R.id.endtimeLabel);
        endTimeInput = (EditText)findViewById(R.id.etendtime);
        statusLabel = (TextView)findViewById(R.id.statusLabel);
        statusInput = (EditText)findViewById(R.id.etstatus);
        localTypeLabel = (TextView)findViewById(R.id.localtypeLabel);
        localTypeInput = (EditText)findViewById(R.id.etlocaltype);
        localPathLabel = (TextView)findViewById(R.id.localPathLabel);
        localPathInput = (EditText)findViewById(R.id.etlocalPath);
        trackTypeLabel = (TextView)findViewById(R.id.tracktypeLabel);
        trackTypeInput = (EditText)findViewById(R.id.ettracktype);
        trackTimeLabel = (TextView)findViewById(R.id.tracktimeLabel);
        trackTimeInput = (EditText)findViewById(R.id.ettracktime);
        sportTypeLabel = (TextView)findViewById(R.id.trackSportTypeLabel);
        sportTypeInput = (EditText)findViewById(R.id.ettrackSportType);
        distanceLabel = (TextView)findViewById(R.id.trackDistanceLabel);
        distanceInput = (EditText)findViewById(R.id.ettrackDistance);
        averageSpeedLabel = (TextView)findViewById(R.id.trackAverageSpeedLabel);
        averageSpeedInput = (EditText)findViewById(R.id.ettrackAverageSpeed);
        averagePaceLabel = (TextView)findViewById(R.id.trackAveragePaceLabel);
        averagePaceInput = (EditText)findViewById(R.id.ettrackAveragePace);
        activityIdLabel = (TextView)findViewById(R.id.trackActivityIdLabel);
        activityIdInput = (EditText)findViewById(R.id.ettrackActivityId);
        maxSpeedLabel = (TextView)findViewById(R.id.trackMaxSpeedLabel);
        maxSpeedInput = (EditText)findViewById(R.id.ettrackMaxSpeed);
        moveTimeLabel = (TextView)findViewById(R.id.trackmoveTimeLabel);
        moveTimeInput = (EditText)findViewById(R.id.ettrackmoveTime);
        upEleLabel = (TextView)findViewById(R.id.trackupEleLabel);
        upEleInput = (EditText)findViewById(R.id.ettrackupEle);
        downEleLabel = (TextView)findViewById(R.id.trackdownEleLabel);
        downEleInput = (EditText)findViewById(R.id.ettrackdownEle);
        maxEleLabel = (TextView)findViewById(R.id.trackmaxEleLabel);
        maxEleInput = (EditText)findViewById(R.id.ettrackmaxEle);
        minEleLabel = (TextView)findViewById(R.id.trackminEleLabel);
        minEleInput = (EditText)findViewById(R.id.ettrackminEle);
        upEleTimeLabel = (TextView)findViewById(R.id.trackupEleTimeLabel);
        upEleTimeInput = (EditText)findViewById(R.id.ettrackupEleTime);
        downEleTimeLabel = (TextView)findViewById(R.id.trackdownEleTimeLabel);
        downEleTimeInput = (EditText)findViewById(R.id.ettrackdownEleTime);
        upEleSpeedLabel = (TextView)findViewById(R.id.trackupEleSpeedLabel);
        upEleSpeedInput = (EditText)findViewById(R.id.ettrackupEleSpeed);
        downEleSpeedLabel = (TextView)findViewById(R.id.trackdownEleSpeedLabel);
        downEleSpeedInput = (EditText)findViewById(R.id.ettrackdownEleSpeed);
        gradientLabel = (TextView)findViewById(R.id.gradientLabel);
        gradientInput = (EditText)findViewById(R.id.etgradient);
        userIdLabel = (TextView)findViewById(R.id.useridLabel);
        userIdInput = (EditText)findViewById(R.id.etuserid);
        averageMoveSpeedLabel = (TextView)findViewById(R.id.trackAverageMoveSpeedLabel);
        averageMoveSpeedInput = (EditText)findViewById(R.id.ettrackAverageMoveSpeed);
        isUploadLabel = (TextView)findViewById(R.id.isuploadLabel);
        isUploadInput = (EditText)findViewById(R.id.etisupload);
        uploadPathLabel = (TextView)findViewById(R.id.uploadpathLabel);
        uploadPathInput = (EditText)findViewById(R.id.etuploadpath);

        submitButton = (Button) findViewById(R.id.submitBtn);
        // Attached before the bean check, so the button gets its listener whether or not a bean
        // was given.
        submitButton.setOnClickListener(new SubmitClickListener2(this));

        // With no bean, the whole fill below is skipped and the form shows only what the layout
        // holds.
        if (trackTime != null) {
            // Fixed title text; the labels below are also fixed strings set in code, not read from
            // the bean.
            titleText.setText("TrackTime(本地)");
            idLabel.setText("ID:");
            // The id is written with String.valueOf, so it always shows a number and never the
            // "null" hint.
            idInput.setText(String.valueOf(trackTime.getTrackTimeId()));
            allTimeLabel.setText("alltime:");
            // TextUtils.isEmpty is true for both null and "", so either value leaves the input
            // blank and shows the hint "null". On submit that input is read back as "", so a null
            // property is saved as an empty string.
            if (!TextUtils.isEmpty(trackTime.getStartTime()))
                allTimeInput.setText(trackTime.getStartTime());
            else
                allTimeInput.setHint("null");
            trackNameLabel.setText("trackname:");
            // The input named for the track name holds getEndTime(), and submit writes it back
            // through setEndTime, so this line and its setter must change together.
            if (!TextUtils.isEmpty(trackTime.getEndTime()))
                trackNameInput.setText(trackTime.getEndTime());
            else
                trackNameInput.setHint("null");
            startTimeLabel.setText("starttime:");
            if (!TextUtils.isEmpty(trackTime.getTotalTime()))
                startTimeInput.setText(trackTime.getTotalTime());
            else
                startTimeInput.setHint("null");
            endTimeLabel.setText("endtime:");
            // endTimeInput shows getAverageSpeed(). Each input's name says nothing about the
            // property it holds; the getter on the if line decides that.
            if (!TextUtils.isEmpty(trackTime.getAverageSpeed()))
                endTimeInput.setText(trackTime.getAverageSpeed());
            else
                endTimeInput.setHint("null");
            statusLabel.setText("status:");
            // A file name such as "a.gpx" appears in statusInput as text; a missing one shows only
            // the hint.
            if (!TextUtils.isEmpty(trackTime.getFileName()))
                statusInput.setText(trackTime.getFileName());
            else
                statusInput.setHint("null");
            localTypeLabel.setText("localtype:");
            if (!TextUtils.isEmpty(trackTime.getLocalType()))
                localTypeInput.setText(trackTime.getLocalType());
            else
                localTypeInput.setHint("null");
            localPathLabel.setText("localPath:");
            // Each label and getter pair is independent, so one empty property affects only its
            // own input; the others are still filled.
            if (!TextUtils.isEmpty(trackTime.getStartLatitude()))
                localPathInput.setText(trackTime.getStartLatitude());
            else
                localPathInput.setHint("null");
            trackTypeLabel.setText("tracktype:");
            if (!TextUtils.isEmpty(trackTime.getStartLongitude()))
                trackTypeInput.setText(trackTime.getStartLongitude());
            else
                trackTypeInput.setHint("null");
            trackTimeLabel.setText("tracktime:");
            if (!TextUtils.isEmpty(trackTime.getEndLatitude()))
                trackTimeInput.setText(trackTime.getEndLatitude());
            else
                trackTimeInput.setHint("null");
            sportTypeLabel.setText("trackSportType:");
            if (!TextUtils.isEmpty(trackTime.getEndLongitude()))
                sportTypeInput.setText(trackTime.getEndLongitude());
            else
                sportTypeInput.setHint("null");
            distanceLabel.setText("trackDistance:");
            // Addresses and other free text are shown unchanged. The trim happens only on submit,
            // so leading spaces a user adds are dropped on save.
            if (!TextUtils.isEmpty(trackTime.getStartAddress()))
                distanceInput.setText(trackTime.getStartAddress());
            else
                distanceInput.setHint("null");
            averageSpeedLabel.setText("trackAverageSpeed:");
            if (!TextUtils.isEmpty(trackTime.getEndAddress()))
                averageSpeedInput.setText(trackTime.getEndAddress());
            else
                averageSpeedInput.setHint("null");
            averagePaceLabel.setText("trackAveragePace:");
            if (!TextUtils.isEmpty(trackTime.getWeather()))
                averagePaceInput.setText(trackTime.getWeather());
            else
                averagePaceInput.setHint("null");
            activityIdLabel.setText("trackActivityId:");
            if (!TextUtils.isEmpty(trackTime.getRemark()))
                activityIdInput.setText(trackTime.getRemark());
            else
                activityIdInput.setHint("null");
            maxSpeedLabel.setText("trackMaxSpeed:");
            // getCreateTime() goes into maxSpeedInput, and SubmitClickListener2 reads
            // maxSpeedInput back into setCreateTime.
            if (!TextUtils.isEmpty(trackTime.getCreateTime()))
                maxSpeedInput.setText(trackTime.getCreateTime());
            else
                maxSpeedInput.setHint("null");
            moveTimeLabel.setText("trackmoveTime:");
            if (!TextUtils.isEmpty(trackTime.getUpdateTime()))
                moveTimeInput.setText(trackTime.getUpdateTime());
            else
                moveTimeInput.setHint("null");
            upEleLabel.setText("trackupEle:");
            // getStatus() is tested as text with TextUtils.isEmpty, so the getter must return a
            // CharSequence such as a String.
            if (!TextUtils.isEmpty(trackTime.getStatus()))
                upEleInput.setText(trackTime.getStatus());
            else
                upEleInput.setHint("null");
            downEleLabel.setText("trackdownEle:");
            if (!TextUtils.isEmpty(trackTime.getType()))
                downEleInput.setText(trackTime.getType());
            else
                downEleInput.setHint("null");
            maxEleLabel.setText("trackmaxEle:");
            if (!TextUtils.isEmpty(trackTime.getTitle()))
                maxEleInput.setText(trackTime.getTitle());
            else
                maxEleInput.setHint("null");
            minEleLabel.setText("trackminEle:");
            if (!TextUtils.isEmpty(trackTime.getDescription()))
                minEleInput.setText(trackTime.getDescription());
            else
                minEleInput.setHint("null");
            upEleTimeLabel.setText("trackupEleTime:");
            // The URL goes into upEleTimeInput unchanged, with no check of its format.
            if (!TextUtils.isEmpty(trackTime.getImageUrl()))
                upEleTimeInput.setText(trackTime.getImageUrl());
            else
                upEleTimeInput.setHint("null");
            downEleTimeLabel.setText("trackdownEleTime:");
            if (!TextUtils.isEmpty(trackTime.getThumbUrl()))
                downEleTimeInput.setText(trackTime.getThumbUrl());
            else
                downEleTimeInput.setHint("null");
            upEleSpeedLabel.setText("trackupEleSpeed:");
            // getUploadState() and getSyncState() are shown as plain text, and any text typed here
            // is saved as it stands.
            if (!TextUtils.isEmpty(trackTime.getUploadState()))
                upEleSpeedInput.setText(trackTime.getUploadState());
            else
                upEleSpeedInput.setHint("null");
            downEleSpeedLabel.setText("trackdownEleSpeed:");
            if (!TextUtils.isEmpty(trackTime.getSyncState()))
                downEleSpeedInput.setText(trackTime.getSyncState());
            else
                downEleSpeedInput.setHint("null");
            gradientLabel.setText("gradient:");
            // getServerId() goes into gradientInput and comes back through setServerId on submit.
            if (!TextUtils.isEmpty(trackTime.getServerId()))
                gradientInput.setText(trackTime.getServerId());
            else
                gradientInput.setHint("null");
            userIdLabel.setText("userid:");
            if (!TextUtils.isEmpty(trackTime.getCoverPath()))
                userIdInput.setText(trackTime.getCoverPath());
            else
                userIdInput.setHint("null");
            averageMoveSpeedLabel.setText("trackAverageMoveSpeed:");
            // getFilePath() goes into averageMoveSpeedInput, and SubmitClickListener2 reads that
            // input back into setFilePath.
            if (!TextUtils.isEmpty(trackTime.getFilePath()))
                averageMoveSpeedInput.setText(trackTime.getFilePath());
            else
                averageMoveSpeedInput.setHint("null");
            // getIsUpload() is written out with String.valueOf and no empty check, so this field
            // always holds text, even "0". That keeps Integer.parseInt in the submit listener
            // working unless the user clears or edits it.
            isUploadLabel.setText("isupload:");
            isUploadInput.setText(String.valueOf(trackTime.getIsUpload()));

            uploadPathLabel.setText("uploadpath:");
            // Last value on the form; submit saves it only if the isupload text above parses as an
            // integer.
            if (!TextUtils.isEmpty(trackTime.getExtra()))
                uploadPathInput.setText(trackTime.getExtra());
            else
                uploadPathInput.setHint("null");
        }
    }

}
