package com.kh.webike.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.kh.webike.android.R;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.util.FragmentNavigator;
import com.tencent.mm.sdk.openapi.a;
import com.tencent.mm.sdk.openapi.b;
import com.tencent.mm.sdk.openapi.e;
import com.tencent.mm.sdk.openapi.f;
import com.tencent.mm.sdk.openapi.n;

/**
 * Both callback methods end by finishing this activity.
 */
public class WXEntryActivity extends Activity implements f {

    private e api;

    @Override
    public final void a(a req) {
        String message = "transaction:" + req.a;
        message = "" + req.a();
        message = "" + req.toString();
        // The boot screen is opened every time before finishing, whatever the request holds.
        FragmentNavigator.openBootScreen(WXEntryActivity.this);
        finish();
    }

    @Override
    public final void a(b resp) {
        // Only code 0 shows the success toast; any other code finishes without one.
        switch (resp.a) {
            case 0:
                Toast.makeText(this, R.string.errcode_success, Toast.LENGTH_LONG).show();
                break;
        }
        String respMessage = "resp:" + resp.a;

        // The boot screen is opened only if no MainFragmentActivity instance is present; otherwise
        // the activity just finishes.
        if (MainFragmentActivity.getInstance() == null) {
            FragmentNavigator.openBootScreen(WXEntryActivity.this);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        api = n.a(this, "YOUR_WECHAT_APP_ID");
        api.a(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent before it is handed on.
        setIntent(intent);
        api.a(intent, this);
    }
}
