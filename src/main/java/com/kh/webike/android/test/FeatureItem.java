/*
 * Holds one feature entry that cannot change: its title and description resource ids, plus a Class
 * value kept with them.
 */
package com.kh.webike.android.test;

final class FeatureItem {
    final int titleRes;
    final int descRes;
    final Class targetClass;

    public FeatureItem(int titleRes, int descRes, Class targetClass) {
        this.titleRes = titleRes;
        this.descRes = descRes;
        this.targetClass = targetClass;
    }
}
