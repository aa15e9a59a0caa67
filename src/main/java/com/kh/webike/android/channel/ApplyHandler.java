/*
 * Reports the outcome of an approve or reject request back to the adapter, on the thread whose
 * looper this handler was created on. ApplyRunnable fills the adapter's shared statusMap and posts
 * what=1 on success or -1 on failure. This handler closes the progress dialog in both cases; on 1
 * it passes the saved view holder, position and deal code to applyDealResult. statusMap is cleared
 * afterwards either way.
 */
package com.kh.webike.android.channel;

import android.os.Handler;
import android.os.Message;

import com.kh.webike.android.util.DialogUtils;

import java.lang.ref.WeakReference;

final class ApplyHandler extends Handler
{
    ApplyHandler(SystemMsgRequestApplyAdapter adapter)
    {
        super();
        // A weak reference does not keep the adapter reachable, so get() may return null by the
        // time a message arrives.
        adapterRef = new WeakReference<SystemMsgRequestApplyAdapter>(adapter);
    }

    /**
     * 适配器弱引用
     */
    WeakReference adapterRef = null;

    @Override
    public final void handleMessage(Message msg)
    {
        SystemMsgRequestApplyAdapter adapter = (SystemMsgRequestApplyAdapter)adapterRef.get();
        super.handleMessage(msg);
        switch (msg.what)
        {
            // 返回 拒绝或者同意的结果
            case 1:
                DialogUtils.dismissProgressDialog();
                // If the adapter is gone, only the dialog is dismissed and the result is dropped.
                if (adapter == null)
                {
                    break;
                }
                // The "position" entry is stored as an Integer, so for example 3 becomes "3"
                // through valueOf and is parsed back to 3.
                if (adapter.statusMap != null)
                {
                    //同意 拒绝 取消 振分调用
                    SystemMsgRequestApplyAdapter.applyDealResult(adapter, (ApplyViewHolder) adapter.statusMap.get("viewholder"),
                            Integer.parseInt(String.valueOf(adapter.statusMap.get("position"))),
                            String.valueOf(adapter.statusMap.get("dealmsg")));
                }
                // Cleared after use so the next request's result is never mixed with this one.
                adapter.statusMap = null;
                break;
            case -1:
                DialogUtils.dismissProgressDialog();
                if (adapter == null)
                {
                    break;
                }
                adapter.statusMap = null;
                break;
            default:
                break;
        }
    }
}
