/*
 * Click listener that calls submitDescription(true) on the description fragment view it holds,
 * whatever view was clicked.
 */
package com.kh.webike.android.view;

import android.view.View;

/**
 * Submits the description when clicked.
 */
final class DescriptionClickListener implements View.OnClickListener
{
    final ActivityDescriptionFragmentView view;
    
    DescriptionClickListener(ActivityDescriptionFragmentView v)
    {
     
        this.view=v;
    }
    
    /**
     * {@inheritDoc}
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v)
    {
        view.submitDescription(true);
    }
}
