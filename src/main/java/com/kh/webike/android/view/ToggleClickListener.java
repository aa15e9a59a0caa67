/*
 * Flips view.isVoiceMode on each click and then calls toggleInputMode, so that method always sees
 * the new mode rather than the old one.
 */
package com.kh.webike.android.view;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener
{
    final ActivitySendCommentFragmentView view;

    ToggleClickListener(ActivitySendCommentFragmentView view)
    {
        this.view = view;
    }

    public final void onClick(View paramView)
    {
        if (view.isVoiceMode)
        {
            view.isVoiceMode = false;
        }
        else
        {
            view.isVoiceMode = true;
        }
        view.toggleInputMode();
    }
}
