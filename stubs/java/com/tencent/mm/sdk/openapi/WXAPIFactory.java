/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves: a plain
 * share/sign-in service stand-in that lets the app's code run. See README.md, "Stand-ins".
 * There is no WeChat app on this machine: each API keeps the app id it was registered with, puts
 * every request it is sent into SENT, where a run or a test can see what was shared, and answers
 * it the way WeChat does, by starting the app's .wxapi.WXEntryActivity with a response (errCode 0).
 * When the user opens in WeChat an app message the app shared (openInWeChat), WeChat starts that
 * activity with a ShowMessageFromWX request carrying the message.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WXAPIFactory {

    /** Every request sent through any API, oldest first. */
    public static final List<BaseReq> SENT = new CopyOnWriteArrayList<BaseReq>();

    static final String EXTRA_ERR_CODE = "wxapi_errcode";
    static final String EXTRA_TRANSACTION = "wxapi_transaction";
    static final String EXTRA_SHOW_TITLE = "wxapi_showmessage_title";
    static final String EXTRA_SHOW_DESCRIPTION = "wxapi_showmessage_description";
    static final String EXTRA_SHOW_EXT_INFO = "wxapi_showmessage_extinfo";

    /**
     * The user opens, in WeChat, the app message a request sent: WeChat starts the sending app's
     * WXEntryActivity to show it. Only app messages (WXAppExtendObject) open the app.
     */
    public static boolean openInWeChat(Context context, SendMessageToWX.Req sent) {
        if (sent == null || sent.message == null || !(sent.message.mediaObject instanceof WXAppExtendObject)) {
            return false;
        }
        Intent show = new Intent();
        show.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
        show.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        show.putExtra(EXTRA_TRANSACTION, sent.transaction);
        show.putExtra(EXTRA_SHOW_TITLE, sent.message.title);
        show.putExtra(EXTRA_SHOW_DESCRIPTION, sent.message.description);
        show.putExtra(EXTRA_SHOW_EXT_INFO, ((WXAppExtendObject) sent.message.mediaObject).extInfo);
        context.startActivity(show);
        return true;
    }

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            private String registered;

            @Override
            public boolean registerApp(String id) {
                registered = id;
                return id != null && id.equals(appId);
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (registered == null || req == null) {
                    return false;
                }
                SENT.add(req);
                Log.i("WXAPI", "sent " + req.transaction + " for " + registered);
                Intent answer = new Intent();
                answer.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
                answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                answer.putExtra(EXTRA_ERR_CODE, 0);
                answer.putExtra(EXTRA_TRANSACTION, req.transaction);
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || handler == null) {
                    return false;
                }
                if (intent.hasExtra(EXTRA_SHOW_EXT_INFO)) {
                    WXAppExtendObject app = new WXAppExtendObject();
                    app.extInfo = intent.getStringExtra(EXTRA_SHOW_EXT_INFO);
                    ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
                    req.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                    req.message = new WXMediaMessage(app);
                    req.message.title = intent.getStringExtra(EXTRA_SHOW_TITLE);
                    req.message.description = intent.getStringExtra(EXTRA_SHOW_DESCRIPTION);
                    handler.onReq(req);
                    return true;
                }
                if (!intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
                resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
