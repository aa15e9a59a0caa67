/*
 * Loads the saved track image from filesDir/my/image/<name>I.jpg, the same file CopyTrackImageTask
 * exports, and shows it in activity.mapImage. The name comes from reading trackName as a
 * millisecond time and formatting it as yyyyMMddHHmmssSSS.
 */
package com.kh.webike.android.activity;

import android.graphics.Bitmap;

import com.kh.webike.android.util.BitmapUtils;
import com.kh.webike.android.util.DateUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

// 从本地加载图片线程执行任务
final class LoadTrackImageTask implements Runnable
{
    final MotionRecordsDetailActivity activity;

    LoadTrackImageTask(MotionRecordsDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        Bitmap bitmap = null;
        try
        {
            // 获取名称格式化
            Long timstamp = Long.parseLong(activity.trackName);
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS",
                Locale.getDefault());
            String tname = DateUtil.formatTime(timstamp.longValue(), format);
            StringBuilder pathbuilder = new StringBuilder();
            pathbuilder.append(activity.context.getFilesDir().getAbsolutePath());
            pathbuilder.append(File.separator);
            pathbuilder.append("my");
            pathbuilder.append(File.separator);
            pathbuilder.append("image");
            pathbuilder.append(File.separator);
            pathbuilder.append(tname);
            pathbuilder.append("I.jpg");
            // 获取图片文件
            File imagefile = new File(pathbuilder.toString());
            // A missing file leaves bitmap null, so the image view keeps whatever it already
            // showed.
            if (imagefile.exists())
            {
                bitmap = BitmapUtils.decodeThumbnail(
                    imagefile.getAbsolutePath(), 260, 480, false);
            }
            if (bitmap != null)
            {
                activity.mapImage.setImageBitmap(bitmap);
            }
        }
        catch (Exception e)
        {
            // Parse or decode errors are only printed. No handler message is sent, so the screen
            // is not told of the failure.
            e.printStackTrace();
        }
    }
}
