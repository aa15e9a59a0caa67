/*
 * Copies the track's saved image into the export folder on a worker thread. The numeric trackName
 * is read as a millisecond time and formatted as yyyyMMddHHmmssSSS. That name builds the source,
 * filesDir/my/image/<name>I.jpg, and the target, OUTPUT_PATH/<name>/<name>.jpg, which is the same
 * folder TrackChgExportTask writes the .chg file into.
 */
package com.kh.webike.android.activity;

import com.kh.webike.android.StoragePaths;
import com.kh.webike.android.util.DateUtil;
import com.kh.webike.android.util.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

// 将本地记录图片拷贝至导出目录
final class CopyTrackImageTask implements Runnable
{
    final MotionRecordsDetailActivity activity;

    CopyTrackImageTask(MotionRecordsDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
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
            File tmpOutFile = new File(pathbuilder.toString());
            StringBuilder toPath = new StringBuilder();
            toPath.append(StoragePaths.OUTPUT_PATH);
            toPath.append(File.separator);
            toPath.append(tname);
            toPath.append(File.separator);
            toPath.append(tname);
            toPath.append(".jpg");
            File toFile = new File(toPath.toString());
            // The copy runs only when the source exists and the target does not. An image already
            // exported is therefore never overwritten, and a missing source is skipped without
            // notice.
            if (tmpOutFile.exists() && !toFile.exists())
            {
                if (!toFile.getParentFile().exists())
                {
                    toFile.getParentFile().mkdirs();
                }
                FileUtils.copyFile(tmpOutFile.getAbsolutePath(),
                    toFile.getAbsolutePath());
            }
        }
        catch (Exception e)
        {
            // A non-numeric trackName or a copy error is printed and swallowed; nothing is
            // reported to the handler.
            e.printStackTrace();
        }
    }
}
