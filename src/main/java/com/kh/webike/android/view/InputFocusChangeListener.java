/*
 * Swaps the buttons of the comment bar as messageEdit gains or loses focus. The listener reads
 * messageEdit.hasFocus() instead of the callback's flag, so the outcome follows that field
 * whichever view fired. Losing focus also shows the image and photo buttons again and hides the
 * keyboard.
 */
package com.kh.webike.android.view;

import android.view.View;

import com.kh.webike.android.util.DensityUtil;

final class InputFocusChangeListener implements View.OnFocusChangeListener
{
    final ActivitySendCommentFragmentView view;

    InputFocusChangeListener(ActivitySendCommentFragmentView view)
    {
        this.view = view;
    }

    public final void onFocusChange(View paramView, boolean paramBoolean)
    {
        if (view.messageEdit.hasFocus())
        {
            view.sendButton.setVisibility(View.VISIBLE);
            view.chooseImageButton.setVisibility(View.GONE);
            view.photoButton.setVisibility(View.GONE);
        }
        else
        {
            view.sendButton.setVisibility(View.GONE);
            view.chooseImageButton.setVisibility(View.VISIBLE);
            view.photoButton.setVisibility(View.VISIBLE);
            DensityUtil.hideKeyboard(view.activity, view.messageEdit);
        }
    }
}
