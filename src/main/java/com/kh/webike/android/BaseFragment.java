package com.kh.webike.android;

import android.support.v4.app.Fragment;

/**
 * The support-library Fragment that the app's tab and panel fragments extend.
 */
public class BaseFragment extends Fragment {
}
