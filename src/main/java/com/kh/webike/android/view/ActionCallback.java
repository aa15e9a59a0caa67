/*
 * Declares one callback, onUpdate, which takes no arguments and returns nothing.
 */
package com.kh.webike.android.view;

public interface ActionCallback {
    
    public void onUpdate();
}
