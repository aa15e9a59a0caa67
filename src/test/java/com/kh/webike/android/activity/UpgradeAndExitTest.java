/*
 * Covers two flows against the stub server. In the first, the server advertises a newer version
 * and the main screen shows an upgrade prompt. Confirming the prompt closes the dialog and starts
 * a view intent for the download address. In the second, the More tab is opened and Back is
 * pressed twice: the first press only shows a toast, and the second finishes the activity and
 * stops SitService.
 */
package com.kh.webike.android.activity;

import static com.kh.webike.android.MoreTab.await;
import static com.kh.webike.android.MoreTab.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.kh.webike.android.AppStart;
import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.MoreTab;
import com.kh.webike.android.R;
import com.kh.webike.android.service.SitService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.AppServer;

/** The main screen's upgrade prompt, and leaving the app from the More tab. */
@RunWith(AppTestRunner.class)
public class UpgradeAndExitTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aNewerVersionOnTheServerIsOfferedAndConfirmingOpensItsAddress() throws Exception {
        String url = "http://download.example/app/webike-2.9.apk";
        // The version is set under the state object's lock before the app starts, so the app's
        // first check already sees it.
        synchronized (server.state()) {
            server.state().setLatestVersion("2.9", url);
        }
        MainFragmentActivity main = (MainFragmentActivity) AppStart.start();
        // The supplier returns null until an alert dialog is showing and then returns the dialog
        // itself, which await hands back.
        AlertDialog prompt = await(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() ? d : null;
        });
        assertEquals(main.getString(R.string.whether_to_upgrade), shadowOf(prompt).getMessage().toString());

        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(prompt.isShowing());
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(url, open.getDataString());
    }

    @Test
    public void backTwiceOnTheMoreTabClosesTheApp() throws Exception {
        MainFragmentActivity main = MoreTab.open();
        main.onBackPressed();
        idle();
        assertEquals(main.getString(R.string.alert_again_according_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        idle();
        assertTrue(main.isFinishing());
        // The service that records tracks stops with the app.
        assertEquals(SitService.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
        // The boot screen may already be gone, so the check passes with either no instance or one
        // that is finishing.
        assertTrue(BootScreenActivity.getInstance() == null || BootScreenActivity.getInstance().isFinishing());
    }
}
