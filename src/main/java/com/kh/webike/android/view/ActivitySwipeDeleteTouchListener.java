/*
 * Reports a delete request for a list row when it is swiped from right to left far enough. The x
 * position at touch-down and at touch-up are stored in the owner's fields, so a DOWN must come
 * before the UP for the distance to mean anything. While the owner is selected, the row's
 * grandparent is told not to intercept touches. That hold is released only after a swipe long
 * enough to delete.
 */
package com.kh.webike.android.view;

import android.view.MotionEvent;
import android.view.View;

import com.kh.webike.android.fragment.ActivityMainFragment;

import java.util.HashMap;
import java.util.Map;

final class ActivitySwipeDeleteTouchListener implements View.OnTouchListener {

    final ActivityAllFromDirectAdapterNewView owner;

    ActivitySwipeDeleteTouchListener(ActivityAllFromDirectAdapterNewView view) {
        owner = view;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        if (owner.selected) {
            // 선택 할 경우 부모 스크롤 방해 주의,
            view.getParent().getParent().requestDisallowInterceptTouchEvent(true);
        }

        switch (event.getAction()) {

        case MotionEvent.ACTION_DOWN: // DOWN 동작

            owner.itemWidth = (int) event.getX(); // DOWN 했을 때 x 좌표값

            break;

        case MotionEvent.ACTION_UP: // UP 동작

            owner.itemHeight = (int) event.getX(); // UP 했을 때 x 좌표값


            // The distance is DOWN x minus UP x, so only right-to-left motion counts, and it must
            // exceed 120. For example, down at 400 and up at 250 gives 150 and deletes; exactly
            // 120, or any left-to-right swipe, does nothing.
            if ((owner.itemWidth - owner.itemHeight) > 120) { // 오른쪽에서 왼쪽으로 120 이상 밀었을 때

                ActivityAllFromDirectAdapterNewView.markLogoDone(owner);


                owner.mainLayout.clearAnimation();

                // 이벤트를 처리할 핸들러가 있을 경우
                if (owner.listener != null) {

                    // The result map is sent only to an ActivityMainFragment listener; any other
                    // listener gets nothing, and selected stays true.
                    if (owner.listener instanceof ActivityMainFragment) {

                        final Map params = new HashMap();
                        params.put("name", "ActivityAllFromDirectAdapterNewView");
                        params.put("type", "delete");
                        params.put("position", String.valueOf(owner.getPosition()));
                        params.put("activityid", owner.getActivityId());
                        params.put("activityname", owner.getActivityName());

                        owner.listener.onResult(params);

                        owner.selected = false;
                    }
                }


                view.getParent().getParent().requestDisallowInterceptTouchEvent(false);

            }
            break;
        }


        // False leaves the event unconsumed, so the view's own touch handling still runs.
        return false;
    }
}
