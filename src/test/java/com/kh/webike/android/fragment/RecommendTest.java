/*
 * Checks the More tab's recommend flow against a WXAPIFactory whose SENT list records each request
 * the app sends. WeChat's answers come back as activity intents, which the test reads from the
 * main activity and builds into WXEntryActivity. Each getNextStartedActivity call takes the next
 * intent from the queue. So the order matters: the chat share, its answer, the moments share, its
 * answer, and finally the open from WeChat.
 */
package com.kh.webike.android.fragment;

import static com.kh.webike.android.MoreTab.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.MoreTab;
import com.kh.webike.android.R;
import com.kh.webike.android.activity.BootScreenActivity;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.view.ShareDialog;
import com.kh.webike.android.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** "Recommend to friends" on the More tab: the app through WeChat, and WeChat's calls back into the app. */
@RunWith(AppTestRunner.class)
public class RecommendTest {

    private static Dialog openShareDialog(MainFragmentActivity main) {
        // The recommend row is looked up inside middleLayoutX; afterwards the latest dialog must
        // be a showing ShareDialog, so a click that opened nothing or opened another dialog fails
        // here.
        click(main.findViewById(R.id.middleLayoutX), R.id.recommendedLayout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
        return dialog;
    }

    @Test
    public void theAppIsRecommendedInAChatAndInMomentsAndWeChatAnswers() throws Exception {
        MainFragmentActivity main = MoreTab.open();
        // Clearing SENT first lets the test index the chat request as 0 and the moments request as
        // 1.
        WXAPIFactory.SENT.clear();

        Dialog share = openShareDialog(main);
        click(share.getWindow().getDecorView(), R.id.sharedWeiXinLayout);
        // Choosing a target closes the dialog.
        assertFalse(share.isShowing());
        SendMessageToWX.Req chat = (SendMessageToWX.Req) WXAPIFactory.SENT.get(0);
        assertEquals(0, chat.scene);
        assertEquals(main.getString(R.string.app_name), ((WXAppExtendObject) chat.message.mediaObject).extInfo);
        assertTrue(chat.message.thumbData.length > 0);

        // WeChat answers: the entry activity shows the success and closes, leaving the main screen.
        Intent answer = shadowOf(main).getNextStartedActivity();
        // setup runs the whole create, start and resume cycle, so the entry activity has handled
        // the answer before the assertions run.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        assertEquals(main.getString(R.string.errcode_success), ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        assertNull(shadowOf(entry).getNextStartedActivity());

        share = openShareDialog(main);
        click(share.getWindow().getDecorView(), R.id.sharedWeiXinFirendLayout);
        SendMessageToWX.Req moments = (SendMessageToWX.Req) WXAPIFactory.SENT.get(1);
        assertEquals(1, moments.scene);
        assertEquals("http://download.example/app/download/index.html",
                ((WXWebpageObject) moments.message.mediaObject).webpageUrl);
        // The moments share is answered through WXEntryActivity too; here only the component of
        // that intent is checked.
        assertEquals(WXEntryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A friend opens the recommended app message in WeChat: the entry activity opens the app's start.
        assertTrue(WXAPIFactory.openInWeChat(main, chat));
        // The earlier intents were already taken, so the next started activity is the one
        // openInWeChat started for the chat request.
        WXEntryActivity opened = Robolectric.buildActivity(WXEntryActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        assertTrue(opened.isFinishing());
        assertEquals(BootScreenActivity.class.getName(),
                shadowOf(opened).getNextStartedActivity().getComponent().getClassName());
    }
}
