/*
 * A FrameLayout that inflates the test_feature layout into itself when it is built, then lets
 * callers fill its title and description TextViews from string resource ids.
 */
package com.kh.webike.android.test;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kh.webike.android.R;

public final class FeatureView extends FrameLayout {

    public FeatureView(Context context) {
        super(context);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.test_feature, this);
    }

    /**
     * Looks the TextView up on every call; the argument must be a string resource id, because
     * setText(int) resolves it as one.
     */
    public final synchronized void setTitle(int titleId) {
        ((TextView)findViewById(R.id.title)).setText(titleId);
    }

    public final synchronized void setDescription(int descriptionId) {
        ((TextView)findViewById(R.id.description)).setText(descriptionId);
    }
}
