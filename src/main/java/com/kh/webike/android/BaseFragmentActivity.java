package com.kh.webike.android;

import android.support.v4.app.FragmentActivity;

/**
 * The support-library FragmentActivity that the main screen extends.
 */
public class BaseFragmentActivity extends FragmentActivity {
}
