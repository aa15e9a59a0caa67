/*
 * Focus listener that makes the cursor of the description input visible when the watched view
 * gains focus, reading descriptionEdit from the description fragment view it was built with.
 */
package com.kh.webike.android.view;

import android.view.View;

/**
 * Shows the cursor of the description input once it gains focus.
 */
final class ActivityFocusListener implements View.OnFocusChangeListener
{
    final ActivityDescriptionFragmentView view;
    
    ActivityFocusListener(ActivityDescriptionFragmentView v)
    {
     
        this.view=v;
    }
    
    /**
     * {@inheritDoc}
     * @see android.view.View.OnFocusChangeListener#onFocusChange(android.view.View, boolean)
     */
    @Override
    public final void onFocusChange(View v, boolean hasFocus)
    {
        // Losing focus does nothing, so a cursor shown once stays visible.
        if (hasFocus)
        {
            view.descriptionEdit.setCursorVisible(true);
        }
    }
}
