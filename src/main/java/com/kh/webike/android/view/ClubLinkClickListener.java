/*
 * Opens the web address stored as the owner of the club at a fixed list position, through any app
 * that handles ACTION_VIEW. Clubs with an empty owner string do nothing.
 */
package com.kh.webike.android.view;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.kh.webike.android.bean.GroupInfoBean;

/**
 * 클럽 링크 이벤트
 */

final class ClubLinkClickListener implements View.OnClickListener {

    private final int position;
    final ClubListAdapter adapter;

    ClubLinkClickListener(ClubListAdapter adapter, int position) {

        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View arg0) {

        // The position is fixed when the listener is built, but the club is read from the
        // adapter's list at click time.
        if (!TextUtils.isEmpty(((GroupInfoBean) this.adapter.clubs.get(position)).getOwner())) {

            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(((GroupInfoBean) this.adapter.clubs.get(position)).getOwner()));
            this.adapter.activity.startActivity(intent);

        }
    }
}
