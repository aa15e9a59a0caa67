/*
 * Loads the current user's activities off the UI thread and hands them to TestActivityDbMainView.
 * onPreExecute shows a progress dialog, and doInBackground fetches the list from the banner
 * manager and sorts it with ActivityBeanComparator. onPostExecute then adds one view per activity
 * and closes the progress dialog.
 */
package com.kh.webike.android.test;

import android.os.AsyncTask;

import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DialogUtils;

import java.util.Collections;
import java.util.List;

final class ActivityLoadTask extends AsyncTask {
    final TestActivityDbMainView view;

    public ActivityLoadTask(final TestActivityDbMainView view) {
        super();
        this.view = view;
    }

    private List loadActivities() {
        List activityList = null;
        try {
            activityList = this.view.app.getBannerManager().listActivityIds(AppUtils.getUserId(view.activity), 0, 100000, "3");
            // If the fetch throws, this method returns null. If only the sort throws, the list
            // already fetched is returned unsorted.
            Collections.sort(activityList, new ActivityBeanComparator(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return activityList;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        List list = loadActivities();
        return list;
    }

    @Override
    protected final void onPostExecute(Object result) {
        List list = (List) result;
        // A null or empty result adds no views, but the progress dialog is still dismissed below.
        if (list != null && list.size() > 0) {
            String indexStr = null;
            String activitynameStr = null;
            String popentimeStr = null;
            ActivityBean bean = null;
            for (int i = 0; i < list.size(); i++) {
                bean = (ActivityBean) list.get(i);

                indexStr = "i:" + i;
                activitynameStr = "getActivityname:" + bean.getActivityName();
                popentimeStr = "getPopentime:" + bean.getPopenTime();
            }

            TestActivityDbMainView.addActivityViews(this.view, list);
        }
        DialogUtils.dismissProgressDialog();
        super.onPostExecute(list);
    }

    @Override
    protected final void onPreExecute() {
        DialogUtils.showProgressDialog(this.view.activity, true);
        super.onPreExecute();
    }
}
