/*
 * Schedules and cancels AlarmManager alarms that start a given service with a given action. Both
 * methods build the PendingIntent from the same service class, action, request code 0 and
 * FLAG_UPDATE_CURRENT, so cancelService only cancels an alarm set by scheduleService when it is
 * called with the same class and action.
 */
package com.kh.webike.android.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public final class AlarmUtils {

    /**
     * triggerAtTime is on the elapsed-realtime clock; interval is in seconds, and -1 means the
     * alarm fires once instead of repeating.
     */
    public static void scheduleService(final Context context, final long triggerAtTime, final int interval,
            final Class service, final String action) {
        final AlarmManager alarm = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        final Intent intent = new Intent(context, service);
        intent.setAction(action);
        final PendingIntent operation = PendingIntent.getService(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (interval != -1) {
            alarm.setRepeating(AlarmManager.ELAPSED_REALTIME, triggerAtTime, interval * 1000,
                    operation);
        } else {
            alarm.set(AlarmManager.ELAPSED_REALTIME, triggerAtTime, operation);
        }
    }

    public static void cancelService(final Context context, final Class service, final String action) {
        final AlarmManager alarm = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        final Intent intent = new Intent(context, service);
        intent.setAction(action);
        final PendingIntent operation = PendingIntent.getService(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarm.cancel(operation);
    }

}
