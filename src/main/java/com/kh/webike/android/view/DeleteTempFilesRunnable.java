/*
 * Deletes the files named by the entries stored in the settings manager and then empties that
 * store. The bearing and name values of each entry are used as file paths, and only existing
 * regular files are deleted. The first entry's files are always kept, the second entry's go only
 * when its altitude is "photoSmall", and the files of every later entry are deleted
 * unconditionally. Any exception ends the run silently, and because clear() comes last, a failure
 * leaves the stored list in place.
 */
package com.kh.webike.android.view;

import android.text.TextUtils;

import com.kh.webike.android.bean.TrackInfoBean;

import java.io.File;
import java.util.List;

/**
 * 删除临时操作文件
 */
final class DeleteTempFilesRunnable implements Runnable
{
    final ActivitySendCommentFragmentView view;

    DeleteTempFilesRunnable(ActivitySendCommentFragmentView view)
    {
        this.view = view;
    }

    public final void run()
    {
        // 删除临时文件
        try
        {
            // count() is checked first, so getAll is read only when the store reports entries.
            int size = view.app.getSettingsManager().count();
            if (size > 0)
            {
                List<TrackInfoBean> all = view.app.getSettingsManager().getAll();
                if (all != null && all.size() > 0)
                {
                    for (int i = 0; i < all.size(); i++)
                    {
                        TrackInfoBean bean = all.get(i);
                        // Example with three entries: index 0 is kept, index 1 is deleted only
                        // with the "photoSmall" marker, and index 2 is deleted.
                        if (i == 0)
                        {
                            // 第一项的文件保留
                        }
                        else
                            if (i == 1)
                            {
                                if (!TextUtils.isEmpty(bean.getAltitude()) && bean.getAltitude().equals("photoSmall"))
                                {
                                    if (!TextUtils.isEmpty(bean.getBearing()))
                                    {
                                        File temp = new File(bean.getBearing());
                                        // The exists and isFile guard skips a missing path or a
                                        // directory instead of passing it to delete; the return
                                        // value of delete is ignored.
                                        if (temp.exists() && temp.isFile())
                                        {
                                            temp.delete();
                                        }
                                    }
                                    if (!TextUtils.isEmpty(bean.getName()))
                                    {
                                        File temp = new File(bean.getName());
                                        if (temp.exists() && temp.isFile())
                                        {
                                            temp.delete();
                                        }
                                    }
                                }
                            }
                            else
                            {
                                if (!TextUtils.isEmpty(bean.getBearing()))
                                {
                                    File temp = new File(bean.getBearing());
                                    if (temp.exists() && temp.isFile())
                                    {
                                        temp.delete();
                                    }
                                }
                                if (!TextUtils.isEmpty(bean.getName()))
                                {
                                    File temp = new File(bean.getName());
                                    if (temp.exists() && temp.isFile())
                                    {
                                        temp.delete();
                                    }
                                }
                            }
                    }
                }
                // The list is cleared even when entry 1 kept its files, so the store no longer
                // refers to those files.
                if (all != null && all.size() > 0)
                {
                    // 清除列表
                    view.app.getSettingsManager().clear();
                }
            }
        }
        catch (final Exception e)
        {
            // 临时文件删除失败
        }
    }
}
