/*
 * Checks whether a service class is among the running services that ActivityManager reports.
 */
package com.kh.webike.android.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public final class ServiceUtils {

    public static boolean isAlarmServiceRunning(final Context c) {
        final ActivityManager manager = (ActivityManager) c
                .getSystemService(Context.ACTIVITY_SERVICE);

        // Only the first 200 running services are searched, so a match beyond that count is
        // missed.
        final List<ActivityManager.RunningServiceInfo> list = manager
                .getRunningServices(200);
        return containsServiceClass(list,
                "com.kh.webike.android.service.AlarmService");
    }

    /**
     * Compares full class names exactly and stops at the first match; an empty list gives false.
     */
    public static boolean containsServiceClass(final List<ActivityManager.RunningServiceInfo> services, final String clsName) {
        boolean ret = false;
        for (int i = 0; i < services.size(); i++) {
            final ActivityManager.RunningServiceInfo service = services.get(i);
            if (clsName.equals(service.service.getClassName())) {
                ret = true;
                break;
            }
        }
        return ret;
    }

}
