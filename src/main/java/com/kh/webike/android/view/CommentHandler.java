/*
 * Receives result codes posted by the comment screen's worker runnables and applies them to the
 * screen's shared fields on the handler's thread. Positive codes mean a request succeeded: 1 reads
 * resultMap, 2 reads channelList, 3 reads channelSection and 4 reads actionResult, while the
 * matching negative code drops that result. Each case sets the field it consumed back to null, so
 * a later message cannot reapply an old result. The view is held weakly, and every message is
 * ignored once the view has been collected.
 */
package com.kh.webike.android.view;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.kh.webike.android.channel.ChannelSettings;
import com.kh.webike.android.util.DialogUtils;

import java.lang.ref.WeakReference;
import java.util.List;

final class CommentHandler extends Handler
{
    /**
     * Weak so that a message still in the queue does not keep the screen alive; handleMessage
     * checks for null before any use.
     */
    WeakReference viewRef = null;

    CommentHandler(ActivitySendCommentFragmentView activity)
    {
        viewRef = new WeakReference(activity);
    }

    public final void handleMessage(Message msg)
    {
        ActivitySendCommentFragmentView view = (ActivitySendCommentFragmentView)viewRef.get();
        // The view has been collected: drop the message without touching any state.
        if (view == null)
        {
            return;
        }
        super.handleMessage(msg);
        switch (msg.what)
        {
            // The failure codes -1, -2 and -3 only discard the result field that the matching
            // success code would have read.
            case -1:
                view.resultMap = null;
                break;
            case -2:
                view.channelList = null;
                break;
            case -3:
                view.channelSection = null;
                break;
            // Result of a like action. updatePraiseButton runs even when resultMap is missing, but
            // the counts, the comment reload and notifyCountsChanged all need the map.
            case 1:
                // 更新属性按钮
                view.updatePraiseButton();
                // 为显示文字赋值
                if (view.resultMap != null)
                {
                    // A count is replaced only when its key is present and non-empty, and
                    // String.valueOf turns the value into text, so a numeric 5 becomes "5".
                    // Otherwise the previous count stays and is passed on unchanged.
                    if (view.resultMap.get("like") != null && !TextUtils.isEmpty(String.valueOf(view.resultMap.get("like"))))
                    {
                        view.praiseCount = String.valueOf(view.resultMap.get("like"));
                        view.setPraiseCountText(view.praiseCount);
                    }
                    if (view.resultMap.get("comment") != null && !TextUtils.isEmpty(String.valueOf(view.resultMap.get("comment"))))
                    {
                        view.commentCount = String.valueOf(view.resultMap.get("comment"));
                        view.setCommentCountText(view.commentCount);
                    }
                    // 再次刷新评论数据
                    view.loadCommentData();
                    // 更新属性数字
                    view.notifyCountsChanged(view.messageItem.getMessageId(), view.praiseCount, view.commentCount);
                }
                // Cleared on both paths so that the next request starts from null.
                view.resultMap = null;
                break;
            // Joins the values of the like entries with "、": values A, B and C give "A、B、C". A
            // null or empty item list still calls updatePraiseUi, with an empty string.
            case 2:
                if (view.channelList != null)
                {
                    List<ChannelSettings> list = view.channelList.getItems();
                    StringBuffer buffer = new StringBuffer();
                    if (list != null && list.size() > 0)
                    {
                        for (int i = 0; i < list.size(); i++)
                        {
                            ChannelSettings settings = list.get(i);
                            buffer.append(settings.getValue());
                            if (i != list.size() - 1)
                            {
                                buffer.append("、");
                            }
                        }
                    }
                    // 显示赞文字组件
                    view.updatePraiseUi(buffer.toString());
                }
                view.channelList = null;
                break;
            case 3:
                if (view.channelSection != null)
                {
                    // Items are appended only when the section has at least one of them, so an
                    // empty page changes nothing on screen.
                    if (view.channelSection.getItems() != null && view.channelSection.getItems().size() > 0)
                    {
                        // 重新显示数据
                        view.addCommentItems(view.channelSection);
                    }
                }
                view.channelSection = null;
                break;
            // Result of a comment or like action. The progress dialog is always closed, and
            // nothing else happens when actionResult or its "type" entry is missing.
            case 4:
                // 隐藏进度
                DialogUtils.dismissProgressDialog();
                // 显示结果
                if (view.actionResult != null && view.actionResult.get("type") != null)
                {
                    // 删除临时文件
                    view.startCommentsLoad();
                    // 获取属性值
                    if (view.actionResult.get("like") != null && !TextUtils.isEmpty(String.valueOf(view.actionResult.get("like"))))
                    {
                        view.praiseCount = String.valueOf(view.actionResult.get("like"));
                        // 显示点赞数字
                        view.setPraiseCountText(view.praiseCount);
                    }
                    if (view.actionResult.get("comment") != null && !TextUtils.isEmpty(String.valueOf(view.actionResult.get("comment"))))
                    {
                        view.commentCount = String.valueOf(view.actionResult.get("comment"));
                        // 显示评论数字
                        view.setCommentCountText(view.commentCount);
                    }
                    // 更新视图
                    view.refreshCommentSection();
                    // 判断具体行为类型
                    int actionType = Integer.parseInt(String.valueOf(view.actionResult.get("type")));
                    // "type" must be decimal integer text, because Integer.parseInt throws
                    // otherwise. Each flag is tested on its own, so type 6 (4 and 2 set) passes
                    // two tests and appendComment runs twice with the same map.
                    if ((actionType & 4) == 4)
                    {
                        view.appendComment(view.actionResult);
                    }
                    if ((actionType & 8) == 8)
                    {
                        view.appendComment(view.actionResult);
                    }
                    if ((actionType & 2) == 2)
                    {
                        view.appendComment(view.actionResult);
                    }
                    // 更新属性数字
                    view.notifyCountsChanged(view.messageItem.getMessageId(), view.praiseCount, view.commentCount);
                }
                // Cleared on every path of this case, including when "type" was missing.
                view.actionResult = null;
                break;
            // Failed action: the progress dialog is closed and the result dropped, and the counts
            // stay as they were.
            case -4:
                // 隐藏进度
                DialogUtils.dismissProgressDialog();
                view.actionResult = null;
                break;
            // Asks the view for a comment page with the argument 8; no shared field is read.
            case 11:
                view.loadCommentsPage(8);
                break;
            default:
                break;
        }
    }
}
