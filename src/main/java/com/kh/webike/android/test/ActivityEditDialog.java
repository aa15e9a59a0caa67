/*
 * Shows a dialog for editing one ActivityBean. onCreate inflates test_dialog_activity_layout,
 * finds a label and an edit box for each bean property, sets the label text and fills each box
 * from the bean. The submit button's ActivityEditDialogClickListener reads the boxes back into the
 * same bean object, writes it through the owner fragment's dbHelper, dismisses this dialog and
 * asks the fragment to refresh. The bean and the view fields are state shared with that listener,
 * which reads them directly through package access.
 */
package com.kh.webike.android.test;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.bean.ActivityBean;

/**
 * Every view field stays null until onCreate runs, which happens on the first show(). Nothing may
 * read these fields before the dialog has been shown.
 */
final class ActivityEditDialog extends Dialog {
    /**
     * Supplies the activity used for the user id, the dbHelper that saves the record and the
     * refresh() called after a save. It stays the same for the dialog's whole life.
     */
    final TestActivityDbMainFragment ownerFragment;
    /**
     * Holds the record being edited, with no copy made. The boxes start from its getters, and the
     * submit listener writes back into this same object, so the caller's reference sees every
     * copied change.
     */
    ActivityBean activityBean = null;

    // View
    TextView dialogTitle = null;
    /**
     * Each property has a TextView label and an EditText that holds its value. Adding a property
     * means adding both fields, both lookups, the label text, the initial setText and the matching
     * setter call in the listener.
     */
    TextView idLabel = null;
    /**
     * Shows the record id, but the listener never reads this box back. The id that decides between
     * insert and update therefore always comes from the bean itself.
     */
    EditText idEdit = null;
    TextView activityIdLabel = null;
    EditText activityIdEdit = null;
    TextView activityNameLabel = null;
    EditText activityNameEdit = null;
    TextView activityDescLabel = null;
    EditText activityDescEdit = null;
    TextView activityTypeLabel = null;
    EditText activityTypeEdit = null;
    TextView statusLabel = null;
    EditText statusEdit = null;
    TextView popenTimeLabel = null;
    EditText popenTimeEdit = null;
    TextView pcloseTimeLabel = null;
    EditText pcloseTimeEdit = null;
    TextView participantLimitLabel = null;
    EditText participantLimitEdit = null;
    TextView onlineUsersLabel = null;
    EditText onlineUsersEdit = null;
    TextView channelToUserLabel = null;
    EditText channelToUserEdit = null;
    TextView channelIdLabel = null;
    EditText channelIdEdit = null;
    TextView joinTypeLabel = null;
    EditText joinTypeEdit = null;
    TextView allowSearchLabel = null;
    EditText allowSearchEdit = null;
    TextView startingPointLabel = null;
    EditText startingPointEdit = null;
    TextView destinationLabel = null;
    EditText destinationEdit = null;
    TextView passwordLabel = null;
    EditText passwordEdit = null;
    TextView planLabel = null;
    EditText planEdit = null;
    TextView planTrackTypeLabel = null;
    EditText planTrackTypeEdit = null;
    TextView showTrackLabel = null;
    EditText showTrackEdit = null;
    TextView audiencePasswordLabel = null;
    EditText audiencePasswordEdit = null;
    TextView allowAudienceMsgLabel = null;
    EditText allowAudienceMsgEdit = null;
    TextView regionLabel = null;
    EditText regionEdit = null;
    TextView ownerUpposLabel = null;
    EditText ownerUpposEdit = null;
    TextView onlineAudiencesLabel = null;
    EditText onlineAudiencesEdit = null;
    TextView maxAudiencesLabel = null;
    EditText maxAudiencesEdit = null;
    TextView editTimeLabel = null;
    EditText editTimeEdit = null;

    /**
     * These three have labels but no edit boxes. onCreate only sets their text, so this dialog
     * neither shows nor saves the matching properties.
     */
    TextView activityPresentationLabel = null;
    TextView planTrackMapLabel = null;
    TextView logoLabel = null;

    /**
     * The pairs from here on work the same way. The listener reads them after its first group of
     * setters, and for four of them it parses the text as a number.
     */
    TextView typeLabel = null;
    EditText typeEdit = null;
    TextView isAudiencePasswordLabel = null;
    EditText isAudiencePasswordEdit = null;
    TextView localTypeLabel = null;
    EditText localTypeEdit = null;
    TextView channelToUserNameLabel = null;
    EditText channelToUserNameEdit = null;
    TextView channelToUserTimeLabel = null;
    EditText channelToUserTimeEdit = null;
    TextView channelNameLabel = null;
    EditText channelNameEdit = null;
    TextView groupNameLabel = null;
    EditText groupNameEdit = null;
    TextView loginTimeLabel = null;
    EditText loginTimeEdit = null;
    TextView msgCountLabel = null;
    EditText msgCountEdit = null;
    TextView localUserIdLabel = null;
    EditText localUserIdEdit = null;
    TextView sortLabel = null;
    EditText sortEdit = null;
    TextView isUppositionLabel = null;
    EditText isUppositionEdit = null;
    TextView clubIdLabel = null;
    EditText clubIdEdit = null;
    TextView watchProtectLabel = null;
    EditText watchProtectEdit = null;

    /**
     * The submit button, which onCreate wires to ActivityEditDialogClickListener.
     */
    Button channelSubmitButton = null;

    /**
     * Applies the MyDialog theme through the Dialog(Context, int) constructor and only stores the
     * fragment and the bean. No views exist yet, and a null bean makes onCreate throw at its first
     * getter call.
     */
    public ActivityEditDialog(TestActivityDbMainFragment fragment, Context context, ActivityBean bean) {
        super(context, R.style.MyDialog);
        this.ownerFragment = fragment;
        this.activityBean = bean;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run first, because every findViewById below searches this layout.
        // Without it each lookup returns null and the first setText throws NullPointerException.
        setContentView(R.layout.test_dialog_activity_layout);

        // Each cast assumes the id names a TextView, EditText or Button in the layout. A widget of
        // another type fails here with ClassCastException when the dialog is first shown.
        dialogTitle = (TextView) findViewById(R.id.dialogTv);
        idLabel = (TextView) findViewById(R.id.idLabel);
        idEdit = (EditText) findViewById(R.id.etId);
        activityIdLabel = (TextView) findViewById(R.id.activityidLabel);
        activityIdEdit = (EditText) findViewById(R.id.etactivityid);
        activityNameLabel = (TextView) findViewById(R.id.activitynameLabel);
        activityNameEdit = (EditText) findViewById(R.id.etactivityname);
        activityDescLabel = (TextView) findViewById(R.id.activitydescLabel);
        activityDescEdit = (EditText) findViewById(R.id.etactivitydesc);
        activityTypeLabel = (TextView) findViewById(R.id.activitytypeLabel);
        activityTypeEdit = (EditText) findViewById(R.id.etactivitytype);
        statusLabel = (TextView) findViewById(R.id.statusLabel);
        statusEdit = (EditText) findViewById(R.id.etstatus);
        popenTimeLabel = (TextView) findViewById(R.id.popentimeLabel);
        popenTimeEdit = (EditText) findViewById(R.id.etpopentime);
        pcloseTimeLabel = (TextView) findViewById(R.id.pclosetimeLabel);
        pcloseTimeEdit = (EditText) findViewById(R.id.etpclosetime);
        participantLimitLabel = (TextView) findViewById(R.id.participantlimitLabel);
        participantLimitEdit = (EditText) findViewById(R.id.etparticipantlimit);
        onlineUsersLabel = (TextView) findViewById(R.id.onlineusersLabel);
        onlineUsersEdit = (EditText) findViewById(R.id.etonlineusers);
        channelToUserLabel = (TextView) findViewById(R.id.channeltouserLabel);
        channelToUserEdit = (EditText) findViewById(R.id.etchanneltouser);
        channelIdLabel = (TextView) findViewById(R.id.channelidLabel);
        channelIdEdit = (EditText) findViewById(R.id.etchannelid);
        joinTypeLabel = (TextView) findViewById(R.id.jointypeLabel);
        joinTypeEdit = (EditText) findViewById(R.id.etjointype);
        allowSearchLabel = (TextView) findViewById(R.id.allowsearchLabel);
        allowSearchEdit = (EditText) findViewById(R.id.etallowsearch);
        startingPointLabel = (TextView) findViewById(R.id.startingpointLabel);
        startingPointEdit = (EditText) findViewById(R.id.etstartingpoint);
        destinationLabel = (TextView) findViewById(R.id.destinationLabel);
        destinationEdit = (EditText) findViewById(R.id.etdestination);
        passwordLabel = (TextView) findViewById(R.id.passwordLabel);
        passwordEdit = (EditText) findViewById(R.id.etpassword);
        planLabel = (TextView) findViewById(R.id.planLabel);
        planEdit = (EditText) findViewById(R.id.etplan);
        planTrackTypeLabel = (TextView) findViewById(R.id.plantracktypeLabel);
        planTrackTypeEdit = (EditText) findViewById(R.id.etplantracktype);
        showTrackLabel = (TextView) findViewById(R.id.showtrackLabel);
        showTrackEdit = (EditText) findViewById(R.id.etshowtrack);
        audiencePasswordLabel = (TextView) findViewById(R.id.audiencepasswordLabel);
        audiencePasswordEdit = (EditText) findViewById(R.id.etaudiencepassword);
        allowAudienceMsgLabel = (TextView) findViewById(R.id.allowaudiencemsgLabel);
        allowAudienceMsgEdit = (EditText) findViewById(R.id.etallowaudiencemsg);
        regionLabel = (TextView) findViewById(R.id.regionLabel);
        regionEdit = (EditText) findViewById(R.id.etregion);
        ownerUpposLabel = (TextView) findViewById(R.id.ownerupposLabel);
        ownerUpposEdit = (EditText) findViewById(R.id.etowneruppos);
        onlineAudiencesLabel = (TextView) findViewById(R.id.onlineaudiencesLabel);
        onlineAudiencesEdit = (EditText) findViewById(R.id.etonlineaudiences);
        maxAudiencesLabel = (TextView) findViewById(R.id.maxaudiencesLabel);
        maxAudiencesEdit = (EditText) findViewById(R.id.etmaxaudiences);
        editTimeLabel = (TextView) findViewById(R.id.edittimeLabel);
        editTimeEdit = (EditText) findViewById(R.id.etedittime);
        typeLabel = (TextView) findViewById(R.id.typeLabel);
        typeEdit = (EditText) findViewById(R.id.ettype);

        activityPresentationLabel = (TextView) findViewById(R.id.activitypresentationLabel);
        planTrackMapLabel = (TextView) findViewById(R.id.plantrackmapLabel);
        logoLabel = (TextView) findViewById(R.id.logoLabel);

        // Only two things matter for the button lookup: it must happen before setOnClickListener
        // below, and its place among the label lookups has no effect.
        channelSubmitButton = (Button) findViewById(R.id.channelSubmitBtn);

        isAudiencePasswordLabel = (TextView) findViewById(R.id.isaudiencepasswordLabel);
        isAudiencePasswordEdit = (EditText) findViewById(R.id.etisaudiencepassword);
        localTypeLabel = (TextView) findViewById(R.id.localtypeLabel);
        localTypeEdit = (EditText) findViewById(R.id.etlocaltype);
        channelToUserNameLabel = (TextView) findViewById(R.id.channeltousernameLabel);
        channelToUserNameEdit = (EditText) findViewById(R.id.etchanneltousername);
        channelToUserTimeLabel = (TextView) findViewById(R.id.channeltousertimeLabel);
        channelToUserTimeEdit = (EditText) findViewById(R.id.etchanneltousertime);
        channelNameLabel = (TextView) findViewById(R.id.channelnameLabel);
        channelNameEdit = (EditText) findViewById(R.id.etchannelname);
        groupNameLabel = (TextView) findViewById(R.id.groupnameLabel);
        groupNameEdit = (EditText) findViewById(R.id.etgroupname);
        loginTimeLabel = (TextView) findViewById(R.id.logintimeLabel);
        loginTimeEdit = (EditText) findViewById(R.id.etlogintime);
        msgCountLabel = (TextView) findViewById(R.id.msgcountLabel);
        msgCountEdit = (EditText) findViewById(R.id.etmsgcount);
        localUserIdLabel = (TextView) findViewById(R.id.localuseridLabel);
        localUserIdEdit = (EditText) findViewById(R.id.etlocaluserid);
        sortLabel = (TextView) findViewById(R.id.sortLabel);
        sortEdit = (EditText) findViewById(R.id.etsort);
        isUppositionLabel = (TextView) findViewById(R.id.isuppositionLabel);
        isUppositionEdit = (EditText) findViewById(R.id.etisupposition);
        clubIdLabel = (TextView) findViewById(R.id.clubidLabel);
        clubIdEdit = (EditText) findViewById(R.id.etclubid);
        watchProtectLabel = (TextView) findViewById(R.id.watchprotectLabel);
        watchProtectEdit = (EditText) findViewById(R.id.etwatchprotect);

        // Attaching the listener before the boxes are filled causes no problem. A click can only
        // arrive after onCreate has returned and the dialog is on screen.
        channelSubmitButton.setOnClickListener(new ActivityEditDialogClickListener(this));

        // Labels are set in code rather than taken from the layout. The title and the isupposition
        // label are Chinese text, and the others are the lower-case property name followed by a
        // colon.
        dialogTitle.setText("活动(本地)");
        idLabel.setText("ID:");
        // The record id is numeric, so it goes through String.valueOf. Passing a bare int would
        // select the setText(int) overload, which looks the number up as a string resource id.
        idEdit.setText(String.valueOf(activityBean.getRecordId()));
        activityIdLabel.setText("activityid:");
        // String getters are passed straight to setText. TextView shows a null value as empty
        // text, so after a save such a property holds an empty string instead of null.
        activityIdEdit.setText(activityBean.getActivityId());
        activityNameLabel.setText("activityname:");
        activityNameEdit.setText(activityBean.getActivityName());
        activityDescLabel.setText("activitydesc:");
        activityDescEdit.setText(activityBean.getActivityDesc());
        activityTypeLabel.setText("activitytype:");
        activityTypeEdit.setText(activityBean.getActivityType());
        statusLabel.setText("status:");
        statusEdit.setText(activityBean.getStatus());
        popenTimeLabel.setText("popentime:");
        popenTimeEdit.setText(activityBean.getPopenTime());
        pcloseTimeLabel.setText("pclosetime:");
        pcloseTimeEdit.setText(activityBean.getPcloseTime());
        participantLimitLabel.setText("participantlimit:");
        participantLimitEdit.setText(activityBean.getParticipantLimit());
        onlineUsersLabel.setText("onlineusers:");
        onlineUsersEdit.setText(activityBean.getOnlineUsers());
        channelToUserLabel.setText("channeltouser:");
        channelToUserEdit.setText(activityBean.getChannelToUser());
        channelIdLabel.setText("channelid:");
        channelIdEdit.setText(activityBean.getChannelIdValue());
        joinTypeLabel.setText("jointype:");
        joinTypeEdit.setText(activityBean.getJoinType());
        allowSearchLabel.setText("allowsearch:");
        allowSearchEdit.setText(activityBean.getAllowSearch());
        startingPointLabel.setText("startingpoint:");
        startingPointEdit.setText(activityBean.getStartingPoint());
        destinationLabel.setText("destination:");
        destinationEdit.setText(activityBean.getDestination());
        passwordLabel.setText("password:");
        // The visible-password variation shows the stored password as readable text instead of
        // masking it, while still marking the box as a password field for the keyboard.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        passwordEdit.setText(activityBean.getPassword());
        planLabel.setText("plan:");
        planEdit.setText(activityBean.getPlan());
        planTrackTypeLabel.setText("plantracktype:");
        planTrackTypeEdit.setText(activityBean.getPlanTrackType());
        showTrackLabel.setText("showtrack:");
        showTrackEdit.setText(activityBean.getShowTrack());
        audiencePasswordLabel.setText("audiencepassword:");
        audiencePasswordEdit.setText(activityBean.getAudiencePassword());
        // The audience password box gets the same readable password input type; here it is set
        // after the text.
        audiencePasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        allowAudienceMsgLabel.setText("allowaudiencemsg:");
        // This box starts from ActivityBean.zeroValue() instead of from a getter on the bean being
        // edited, so it does not show the value stored in this record.
        allowAudienceMsgEdit.setText(ActivityBean.zeroValue());
        regionLabel.setText("region:");
        regionEdit.setText(activityBean.getRegion());
        ownerUpposLabel.setText("owneruppos:");
        ownerUpposEdit.setText(activityBean.getOwnerUpPos());
        onlineAudiencesLabel.setText("onlineaudiences:");
        onlineAudiencesEdit.setText(activityBean.getOnlineAudiences());
        maxAudiencesLabel.setText("maxaudiences:");
        maxAudiencesEdit.setText(activityBean.getMaxAudiences());
        editTimeLabel.setText("edittime:");
        editTimeEdit.setText(activityBean.getEditTime());
        typeLabel.setText("type:");
        typeEdit.setText(activityBean.getType());

        isAudiencePasswordLabel.setText("isaudiencepassword:");
        isAudiencePasswordEdit.setText(activityBean.getIsAudiencePassword());
        localTypeLabel.setText("localtype:");
        localTypeEdit.setText(activityBean.getLocalType());
        channelToUserNameLabel.setText("channeltousername:");
        channelToUserNameEdit.setText(activityBean.getChannelToUserName());
        channelToUserTimeLabel.setText("channeltousertime:");
        channelToUserTimeEdit.setText(activityBean.getChannelToUserTime());
        channelNameLabel.setText("channelname:");
        channelNameEdit.setText(activityBean.getChannelName());
        groupNameLabel.setText("groupname:");
        groupNameEdit.setText(activityBean.getGroupName());
        loginTimeLabel.setText("logintime:");
        loginTimeEdit.setText(activityBean.getLoginTime());
        msgCountLabel.setText("msgCount:");
        // msgCount, sort, isUpPosition and watchProtect are numeric and are shown through
        // String.valueOf. The listener parses them back with Integer.parseInt, so a value of 5
        // round-trips as "5" and then 5. If one of these boxes is left empty, the whole save
        // stops.
        msgCountEdit.setText(String.valueOf(activityBean.getMsgCount()));
        localUserIdLabel.setText("localuserid:");
        localUserIdEdit.setText(activityBean.getLocalUserId());
        sortLabel.setText("Sort:");
        sortEdit.setText(String.valueOf(activityBean.getSort()));
        isUppositionLabel.setText("是否上传位置:");
        isUppositionEdit.setText(String.valueOf(activityBean.getIsUpPosition()));
        clubIdLabel.setText("clubid:");
        clubIdEdit.setText(activityBean.getClubId());
        watchProtectLabel.setText("watchprotect:");
        watchProtectEdit.setText(String.valueOf(activityBean.getWatchProtect()));

        activityPresentationLabel.setText("activitypresentation:");
        planTrackMapLabel.setText("plantrackmap:");
        logoLabel.setText("logo:");
    }
}
