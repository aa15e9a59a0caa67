/*
 * Entry activity for callbacks from the WX SDK. onCreate and onNewIntent pass the launching intent
 * to IWXAPI.handleIntent, which calls back onReq or onResp on this activity. A request opens the
 * boot screen and finishes. A response shows a success toast for error code 0, opens the boot
 * screen only when no main activity instance exists, and then finishes.
 */
package com.kh.webike.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.kh.webike.android.R;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.util.FragmentNavigator;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public final void onReq(BaseReq req) {
        String message = "transaction:" + req.transaction;
        message = "" + req.getType();
        message = "" + req.toString();
        // The request is not acted on beyond this; the app is brought up at its boot screen.
        FragmentNavigator.openBootScreen(WXEntryActivity.this);
        finish();
    }

    @Override
    public final void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case 0:
                Toast.makeText(this, R.string.errcode_success, Toast.LENGTH_LONG).show();
                break;
        }
        String respMessage = "resp:" + resp.errCode;

        // The boot screen is opened only when there is no live main activity instance; in both
        // cases this activity then finishes.
        if (MainFragmentActivity.getInstance() == null) {
            FragmentNavigator.openBootScreen(WXEntryActivity.this);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // handleIntent below dispatches through this handle, so it is created before any intent is
        // handled.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent rather than the one that created the
        // activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }
}
