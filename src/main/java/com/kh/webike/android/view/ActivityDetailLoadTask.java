/*
 * Fetches one activity's details in the background, copies each present field of the reply into an
 * ActivityBean, and records a summary of it in the local data manager before handing the bean to
 * the detail view. onPreExecute shows a progress dialog and marks the view unloaded,
 * doInBackground runs the request and the local bookkeeping, and onPostExecute either binds the
 * bean and starts the message load or reports an error. When the stored edit time differs from the
 * one just fetched, the cached cover image and the matching track files are deleted. The task
 * writes hasError, contentReady and activityBean on the view.
 */
package com.kh.webike.android.view;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.kh.webike.android.StoragePaths;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.bean.UserSettingsBean;
import com.kh.webike.android.message.MessageApi;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.BitmapCache;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.FileUtils;

import java.io.File;
import java.util.Map;

/**
 * Built with the view and the id to fetch; an AsyncTask instance can be executed only once, so
 * each load needs a new task.
 */
final class ActivityDetailLoadTask extends AsyncTask {

    final ActivityDetailFragmentView2 activityView;
    
    /**
     * Id sent with the request, fixed at construction.
     */
    String activityId = null;

    public ActivityDetailLoadTask(ActivityDetailFragmentView2 view, String id) {
        super();
        this.activityView = view;
        this.activityId = id;
    }

    /**
     * Returns null when the reply is missing, when result is not "1", or when status is not "1";
     * hasError is set true only in the last of these cases. Any exception is printed and swallowed
     * instead of reaching onPostExecute.
     */
    private ActivityBean loadActivityDetail() {
        ActivityBean result = null;
        try {
            // Blocking network request; it is called only from doInBackground, so it stays off the
            // UI thread.
            Map<String, Object> resultObjects = MessageApi.buildActivityInfo(activityView.activity, activityId,
                    "0", 30000);
            if (resultObjects != null) {
                // String.valueOf turns a missing key into the text "null", which is non-empty and
                // not "1", so a reply without result makes the method return null.
                String requestResult = String.valueOf(resultObjects.get("result"));
                if (!TextUtils.isEmpty(requestResult)) {
                    if (requestResult.equals("1")) {
                        if (resultObjects.get("status") != null && 
                                !TextUtils.isEmpty(String.valueOf(resultObjects.get("status"))) && 
                                String.valueOf(resultObjects.get("status")).equals("1")) {
                                activityView.hasError = false;
                                ActivityBean bean = new ActivityBean();
                                // a failure further on still hands back the partly filled bean
                                result = bean;
                                // Each field below is copied only when its key is present and its
                                // text is non-empty; an absent key leaves the bean's default for
                                // that field.
                                if (resultObjects.get("activityid") != null && !TextUtils.isEmpty(String.valueOf(resultObjects.get("activityid")))) {
                                    bean.setActivityId(String.valueOf(resultObjects.get("activityid")));
                                }
                                if (resultObjects.get("activityname") != null && !TextUtils.isEmpty(String.valueOf(resultObjects.get("activityname")))) {
                                    bean.setActivityName(String.valueOf(resultObjects.get("activityname")));
                                }
                                if (resultObjects.get("region") != null && !TextUtils.isEmpty(String.valueOf(resultObjects.get("region")))) {
                                    bean.setRegion(String.valueOf(resultObjects.get("region")));
                                }
                                if (resultObjects.get("channelname") != null && !TextUtils.isEmpty(String.valueOf(resultObjects.get("channelname")))) {
                                    bean.setChannelName(String.valueOf(resultObjects.get("channelname")));
                                }
                                if (resultObjects.get("groupname") != null && !TextUtils.isEmpty(String.valueOf(resultObjects.get("groupname")))) {
                                    bean.setGroupName(String.valueOf(resultObjects.get("groupname")));
                                }
                                if (resultObjects.get("popentime") != null && !TextUtils.isEmpty(String.valueOf(resultObjects.get("popentime")))) {
                                    bean.setPopenTime(String.valueOf(resultObjects.get("popentime")));
                                }
                                // For allowaudiencemsg the value itself is not stored; its
                                // presence only leads to a resetReserved call on the bean.
                                if (resultObjects.get("allowaudiencemsg") != null && !TextUtils.isEmpty(String.valueOf(resultObjects.get("allowaudiencemsg")))) {
                                    String.valueOf(resultObjects.get("allowaudiencemsg"));
                                    bean.resetReserved();
                                }
                                if (resultObjects.get("channelid") != null && !TextUtils.isEmpty(String.valueOf(resultObjects.get("channelid")))) {
                                    bean.setChannelId(String.valueOf(resultObjects.get("channelid")));
                                }
                                if (resultObjects.get("showtrack") != null && !TextUtils.isEmpty(String.valueOf(resultObjects.get("showtrack")))) {
                                    bean.setShowTrack(String.valueOf(resultObjects.get("showtrack")));
                                }
                                if (resultObjects.get("edittime") != null && !TextUtils.isEmpty(String.valueOf(resultObjects.get("edittime")))) {
                                    bean.setEditTime(String.valueOf(resultObjects.get("edittime")));
                                }
                                if (resultObjects.get("activitytype") != null && !TextUtils.isEmpty(String.valueOf(resultObjects.get("activitytype")))) {
                                    bean.setActivityType(String.valueOf(resultObjects.get("activitytype")));
                                }
                                if (resultObjects.get("plantracktype") != null && !TextUtils.isEmpty(String.valueOf(resultObjects.get("plantracktype")))) {
                                    bean.setPlanTrackType(String.valueOf(resultObjects.get("plantracktype")));
                                }
                                if (resultObjects.get("onlineaudiences") != null && !TextUtils.isEmpty(String.valueOf(resultObjects.get("onlineaudiences")))) {
                                    bean.setOnlineAudiences(String.valueOf(resultObjects.get("onlineaudiences")));
                                }
                                if (resultObjects.get("channel2usertime") != null && !TextUtils.isEmpty(String.valueOf(resultObjects.get("channel2usertime")))) {
                                    bean.setChannelToUserTime(String.valueOf(resultObjects.get("channel2usertime")));
                                }
                                if (resultObjects.get("jointype") != null && !TextUtils.isEmpty(String.valueOf(resultObjects.get("jointype")))) {
                                    bean.setJoinType(String.valueOf(resultObjects.get("jointype")));
                                }
                                if (resultObjects.get("onlineusers") != null && !TextUtils.isEmpty(String.valueOf(resultObjects.get("onlineusers")))) {
                                    bean.setOnlineUsers(String.valueOf(resultObjects.get("onlineusers")));
                                }
                                if (resultObjects.get("participantlimit") != null && !TextUtils.isEmpty(String.valueOf(resultObjects.get("participantlimit")))) {
                                    bean.setParticipantLimit(String.valueOf(resultObjects.get("participantlimit")));
                                }
                                // The outer check already required status to be "1", so the bean
                                // always receives "1" here.
                                if (resultObjects.get("status") != null && !TextUtils.isEmpty(String.valueOf(resultObjects.get("status")))) {
                                    bean.setStatus(String.valueOf(resultObjects.get("status")));
                                }
                                if (resultObjects.get("pclosetime") != null && !TextUtils.isEmpty(String.valueOf(resultObjects.get("pclosetime")))) {
                                    bean.setPcloseTime(String.valueOf(resultObjects.get("pclosetime")));
                                }
                                if (resultObjects.get("owneruppos") != null && !TextUtils.isEmpty(String.valueOf(resultObjects.get("owneruppos")))) {
                                    bean.setOwnerUpPos(String.valueOf(resultObjects.get("owneruppos")));
                                }
                                if (resultObjects.get("activitydesc") != null && !TextUtils.isEmpty(String.valueOf(resultObjects.get("activitydesc")))) {
                                    bean.setActivityDesc(String.valueOf(resultObjects.get("activitydesc")));
                                }
                                if (resultObjects.get("destination") != null && !TextUtils.isEmpty(String.valueOf(resultObjects.get("destination")))) {
                                    bean.setDestination(String.valueOf(resultObjects.get("destination")));
                                }
                                if (resultObjects.get("startingpoint") != null && !TextUtils.isEmpty(String.valueOf(resultObjects.get("startingpoint")))) {
                                    bean.setStartingPoint(String.valueOf(resultObjects.get("startingpoint")));
                                }
                                if (resultObjects.get("channel2username") != null && !TextUtils.isEmpty(String.valueOf(resultObjects.get("channel2username")))) {
                                    bean.setChannelToUserName(String.valueOf(resultObjects.get("channel2username")));
                                }
                                if (resultObjects.get("plan") != null && !TextUtils.isEmpty(String.valueOf(resultObjects.get("plan")))) {
                                    bean.setPlan(String.valueOf(resultObjects.get("plan")));
                                }
                                if (resultObjects.get("channel2user") != null && !TextUtils.isEmpty(String.valueOf(resultObjects.get("channel2user")))) {
                                    bean.setChannelToUser(String.valueOf(resultObjects.get("channel2user")));
                                }
                                if (resultObjects.get("allowsearch") != null && !TextUtils.isEmpty(String.valueOf(resultObjects.get("allowsearch")))) {
                                    bean.setAllowSearch(String.valueOf(resultObjects.get("allowsearch")));
                                }
                                if (resultObjects.get("maxaudiences") != null && !TextUtils.isEmpty(String.valueOf(resultObjects.get("maxaudiences")))) {
                                    bean.setMaxAudiences(String.valueOf(resultObjects.get("maxaudiences")));
                                }
                                if (resultObjects.get("audiencepassword") != null && !TextUtils.isEmpty(String.valueOf(resultObjects.get("audiencepassword")))) {
                                    bean.setIsAudiencePassword(String.valueOf(resultObjects.get("audiencepassword")));
                                }
                                if (resultObjects.get("watchprotect") != null && !TextUtils.isEmpty(String.valueOf(resultObjects.get("watchprotect")))) {
                                    // watchprotect is parsed as an int; text that is not a whole
                                    // number throws, which ends in the catch and returns the bean
                                    // without the fields after it and without the local settings
                                    // write.
                                    bean.setWatchProtect(Integer.parseInt(String.valueOf(resultObjects.get("watchprotect"))));
                                }
                                if (resultObjects.get("clubid") != null && !TextUtils.isEmpty(String.valueOf(resultObjects.get("clubid")))) {
                                    bean.setClubId(String.valueOf(resultObjects.get("clubid")));
                                }
                                if (resultObjects.get("certifiedleader") != null && !TextUtils.isEmpty(String.valueOf(resultObjects.get("certifiedleader")))) {
                                    // The certifiedleader value is stored through setUserCount.
                                    bean.setUserCount(String.valueOf(resultObjects.get("certifiedleader")));
                                }
                                
                                // The local record is keyed by activity id: a miss inserts a new
                                // record, a hit updates the existing one, and only the update path
                                // compares edit times to clear cached files.
                                UserSettingsBean settings = this.activityView.app.getDataManager().findByActivityId(bean.getActivityId());
                                if (settings == null) {
                                    settings = new UserSettingsBean();
                                    // Activity values go into settings fields under other names:
                                    // close time in linkUrl, id in title, name in subtitle, open
                                    // time in iconUrl, type in label, edit time in value, and the
                                    // local type as an int in count.
                                    settings.setLinkUrl(bean.getPcloseTime());
                                    settings.setTitle(bean.getActivityId());
                                    settings.setSubtitle(bean.getActivityName());
                                    settings.setIconUrl(bean.getPopenTime());
                                    // The local type comes from the banner manager's record for
                                    // this activity and the current user. Its text goes into the
                                    // bean and its parsed int into count, with "0" and 0 used when
                                    // the record or its type is missing. With no record at all,
                                    // count is 0 and the bean's local type stays as it was.
                                    if (this.activityView.app.getBannerManager().exists(bean.getActivityId(), AppUtils.getUserId(this.activityView.activity))) {
                                        ActivityBean aBean = this.activityView.app.getBannerManager().findByActivityAndUser(bean.getActivityId(), AppUtils.getUserId(this.activityView.activity));
                                        if (aBean != null && !TextUtils.isEmpty(aBean.getLocalType())) {
                                            settings.setCount(Integer.parseInt(aBean.getLocalType()));
                                            bean.setLocalType(aBean.getLocalType());
                                        } else {
                                            settings.setCount(0);
                                            bean.setLocalType("0");
                                        }
                                    } else {
                                        settings.setCount(0);
                                    }
                                    settings.setLabel(bean.getActivityType()); //for activity type
                                    // note holds the save time as epoch milliseconds in text and
                                    // is refreshed on every insert and update.
                                    settings.setNote(String.valueOf(System.currentTimeMillis()));
                                    // code is set to the id of the current user.
                                    settings.setCode(AppUtils.getUserId(this.activityView.activity));
                                    // value keeps this edit time; the next load compares the
                                    // fetched edit time against it.
                                    settings.setValue(bean.getEditTime());
                                    this.activityView.app.getDataManager().insert(settings);
                                } else {
                                    // An edit time that differs from the stored one, for example
                                    // "t2" against a stored "t1", clears the cover image from
                                    // memory and disk and removes the activity's track files;
                                    // equal times keep them.
                                    if (!bean.getEditTime().equals(settings.getValue())) {
                                        // The cover image file sits at <files
                                        // dir>/<DIRECT_ACTIVITY_IMAGE_PATH>/<activityId>.jpg.
                                        String imagePath = new StringBuilder(String.valueOf(this.activityView.activity.getFilesDir().getAbsolutePath())).append(File.separator)
                                                .append(StoragePaths.DIRECT_ACTIVITY_IMAGE_PATH).append(File.separator).append(bean.getActivityId()).append(".jpg").toString();
                                        File file = new File(imagePath);            
                                        // The memory cache key is the activity id followed by
                                        // "cutW672H379", so id "42" gives "42cutW672H379"; the
                                        // entry is evicted only when the view has a cache and the
                                        // entry is present.
                                        if (this.activityView.bitmapCache != null && BitmapCache.getBitmap(new StringBuilder(String.valueOf(bean.getActivityId())).append("cutW672H379").toString()) != null) {
                                            BitmapCache.evict(new StringBuilder(String.valueOf(bean.getActivityId())).append("cutW672H379").toString());
                                        }
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                        
                                        // Track files live under <files dir>/activitytrack, and
                                        // only entries whose base name equals the activity id are
                                        // removed.
                                        String trackDirPath = new StringBuilder(String.valueOf(this.activityView.activity.getFilesDir().getAbsolutePath())).append(File.separator).append("activitytrack").toString();
                                        File trackDir = new File(trackDirPath);
                                        if (trackDir.exists()) {
                                            File [] tracks = trackDir.listFiles();
                                            for (File track : tracks) {
                                                String fName = track.getName();
                                                // This is a quick first filter: names that do not
                                                // contain the id at all are skipped before the exact
                                                // check.
                                                if (fName.indexOf(bean.getActivityId()) == -1)
                                                    continue;
                                                if (fName != null) {
                                                    int offset = fName.length();
                                                    if (offset > 0) {
                                                        // Strips everything from the last dot, so "42.gpx"
                                                        // becomes "42"; a name with no dot stays whole
                                                        // because lastIndexOf returns -1.
                                                        int slashIndex = fName.lastIndexOf('.');
                                                        if (slashIndex >= 0 && slashIndex < offset) {
                                                            fName = fName.substring(0, slashIndex);
                                                        }
                                                    }
                                                }
                                                // The match is exact after stripping: for id "42",
                                                // "42.gpx" and a directory "42" are deleted, but
                                                // "142.gpx" (stem "142") and "42.tmp.gpx" (stem
                                                // "42.tmp") are kept.
                                                if (fName.equals(bean.getActivityId())) {
                                                    if (track.isFile()) {
                                                        track.delete();
                                                    } else if (track.isDirectory()) {
                                                        // Directories are removed together with their
                                                        // contents through FileUtils.deleteRecursively,
                                                        // while plain files use delete.
                                                        FileUtils.deleteRecursively(track);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Uses the same field mapping as the insert branch, so the
                                    // updated record carries the new close time, id, name, open
                                    // time, type and edit time.
                                    settings.setLinkUrl(bean.getPcloseTime());
                                    settings.setTitle(bean.getActivityId());
                                    settings.setSubtitle(bean.getActivityName());
                                    settings.setIconUrl(bean.getPopenTime());
                                    // Same local type lookup as in the insert branch, with the
                                    // same defaults.
                                    if (this.activityView.app.getBannerManager().exists(bean.getActivityId(), AppUtils.getUserId(this.activityView.activity))) {
                                        ActivityBean aBean = this.activityView.app.getBannerManager().findByActivityAndUser(bean.getActivityId(), AppUtils.getUserId(this.activityView.activity));
                                        if (aBean != null && !TextUtils.isEmpty(aBean.getLocalType())) {
                                            settings.setCount(Integer.parseInt(aBean.getLocalType()));
                                            bean.setLocalType(aBean.getLocalType());
                                        } else {
                                            settings.setCount(0);
                                            bean.setLocalType("0");
                                        }
                                    } else {
                                        settings.setCount(0);
                                    }
                                    settings.setLabel(bean.getActivityType());
                                    settings.setNote(String.valueOf(System.currentTimeMillis()));
                                    settings.setCode(AppUtils.getUserId(this.activityView.activity));
                                    settings.setValue(bean.getEditTime());
                                    // Writes back the record found above instead of inserting a
                                    // second record for the same activity.
                                    this.activityView.app.getDataManager().update(settings);
                                }
                        } else {
                            // The request succeeded but status was missing or not "1", so the
                            // error is flagged on the view and null is returned.
                            activityView.hasError = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // Runs on a background thread; the bean or null it returns is passed to onPostExecute on
        // the UI thread.
        return loadActivityDetail();
    }

    @Override
    protected final void onPostExecute(Object result) {
        ActivityBean bean = (ActivityBean) result;
        DialogUtils.dismissProgressDialog();
        if (bean != null) {
            // activityBean is set before bindData and loadMessages, because the message task reads
            // the activity id from it.
            activityView.contentReady = true;
            activityView.activityBean = bean;
            activityView.bindData();
            activityView.loadMessages();
        } else {
            // A null bean covers a missing reply, a result or status other than "1", and an
            // exception thrown before the bean was created.
            activityView.onErrorInfo();
        }
        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
        // contentReady is cleared so the view reads as unloaded until onPostExecute sets it again.
        // The dialog shown here is hidden in onPostExecute on both paths.
        DialogUtils.showProgressDialog(activityView.activity, true);
        activityView.contentReady = false;
        super.onPreExecute();
    }
    
}
