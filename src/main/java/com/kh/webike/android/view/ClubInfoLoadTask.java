/*
 * Fetches the club list for the current user from the server, stores every returned group in the
 * app's share manager, and reports back to the detail view through its handler. run() sends 11
 * only when the response subtitle is "1". An empty or different subtitle sends -11, and so does
 * any exception along the way, including a null response or a null item list. Each group is marked
 * with avatar "1" and given an empty description before it is inserted.
 */
package com.kh.webike.android.view;

import android.text.TextUtils;

import com.kh.webike.android.bean.GroupInfoBean;
import com.kh.webike.android.bean.ItemListBean;
import com.kh.webike.android.message.MessageRequests;
import com.kh.webike.android.util.AppUtils;

import java.util.List;

final class ClubInfoLoadTask implements Runnable {
    final ActivityDetailFragmentView2 detailView;

    ClubInfoLoadTask(ActivityDetailFragmentView2 view) {
        detailView = view;
    }

    public final void run() {

        try {
            ItemListBean itemListBean = MessageRequests.fetchUserBean(
                    "https://api.example/app/toolparameter", "msg_clubinfo_all", "22", "2.8", "2",
                    AppUtils.getUserId(detailView.activity), AppUtils.getUserToken(detailView.activity));
            String result = itemListBean.getSubtitle();
            if (!TextUtils.isEmpty(result)) {
                if ("1".equals(result)) {
                    List<GroupInfoBean> mapRequest = itemListBean.getItems();
                    GroupInfoBean groupInfoBean = new GroupInfoBean();
                    for (int i = 0; i < mapRequest.size(); i++) {
                        groupInfoBean = (GroupInfoBean) mapRequest.get(i);
                        groupInfoBean.setAvatar("1");
                        groupInfoBean.setDescription("");
                        detailView.app.getShareManager().insert(groupInfoBean);
                    }
                    // 11 is sent after the loop, so the view hears of success only once every item
                    // has been inserted.
                    detailView.handler.sendEmptyMessage(11);
                } else {
                    detailView.handler.sendEmptyMessage(-11);
                }
            } else {
                detailView.handler.sendEmptyMessage(-11);
            }
        } catch (Exception e) {
            e.printStackTrace();
            detailView.handler.sendEmptyMessage(-11);
        }
    }
}
