/*
 * Produces the rounded thumbnail for an ActivityAllFromChannelView's logo image on a background
 * thread. A bitmap already held by the view's activityBean is used first. Otherwise the image is
 * read from a .jpg under the app files directory, or downloaded through MessageApi and saved there
 * first. The picture is scaled to a square whose side is the device-scaled value of 284, then
 * given corners of radius 20. onPreExecute clears view.scrollStopped, and onPostExecute either
 * shows the bitmap and sets the flag or falls back to setTypeIcon.
 */
package com.kh.webike.android.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.kh.webike.android.StoragePaths;
import com.kh.webike.android.message.MessageApi;
import com.kh.webike.android.util.BitmapUtils;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.FileUtils;

import java.io.File;
import java.util.Map;

/**
 * 异步加载图片任务
 */
final class ImageLoadTask extends AsyncTask
{
    /**
     * Base name of the cached file; ".jpg" is appended to build the path, so one name maps to one
     * file.
     */
    String imageName = null;
    final ActivityAllFromChannelView view;

    public ImageLoadTask(ActivityAllFromChannelView view, String imageName)
    {
        super();
        this.view = view;
        this.imageName = imageName;
    }


    private Bitmap loadBitmap()
    {
        Bitmap overlay = null;
        try
        {
            // 判断目标图片是否存在
            String destPath = view.activity.getFilesDir().getAbsolutePath() + File.separator + StoragePaths.DIRECT_ACTIVITY_IMAGE_PATH + File.separator + imageName + ".jpg";
            File desFile = new File(destPath);
            // 原始图片
            Bitmap bitmap = null;
            // The copy in memory is checked before the disk, so a repeat load does no decoding.
            // Only the cache-hit branch stores its result here; the download branch does not.
            if (view.activityBean.getBitmap() != null)
            {
                return view.activityBean.getBitmap();
            }
            if (desFile.exists())
            {
                // 如果已下载，则直接读缓存文件
                try
                {
                    bitmap = BitmapUtils.decodeScaledFile(view.activity, desFile);
                    bitmap = BitmapUtils.scaleToSize(bitmap, DensityUtil.scaleToDevice(view.activity, 284), DensityUtil.scaleToDevice(view.activity, 284));
                    bitmap = BitmapUtils.toRoundedCorners(bitmap, 20.0F);
                    view.activityBean.setBitmap(bitmap);
                    return bitmap;
                }
                catch (final Exception e)
                {
                    // After a decode or scale error, whatever stage finished is returned, which
                    // may be null or a bitmap without rounded corners.
                    e.printStackTrace();
                    return bitmap;
                }
            }
            else
            {
                // 下载缩略图片
                try
                {
                    Map<String, Object> localMap = MessageApi.buildActivityInfo(view.activity, imageName, "2", 30000);
                    String result = null;
                    if (localMap != null)
                    {
                        result = String.valueOf(localMap.get("result"));
                    }
                    // A missing map leaves result null, and any reply other than "1" counts as
                    // failure; the null return makes onPostExecute show the type icon.
                    if (TextUtils.isEmpty(result) || !"1".equals(result))
                    {
                        return null;
                    }
                    // 生成原始位图
                    bitmap = BitmapUtils.decodeScaledBytes(view.activity, (byte[])localMap.get("requestContent"));
                    // 创建下载目录
                    File parent = new File(view.activity.getFilesDir().getAbsolutePath() + File.separator + StoragePaths.DIRECT_ACTIVITY_IMAGE_PATH);
                    if (!parent.exists())
                    {
                        // mkdirs creates the whole cache directory chain on the first download.
                        parent.mkdirs();
                    }
                    // 生成图片文件
                    File dest = new File(parent.getAbsolutePath() + File.separator + imageName + ".jpg");
                    // An existing file is never overwritten, and the bitmap saved is the unscaled
                    // decode, so later cache hits scale it again.
                    if (!dest.exists())
                    {
                        FileUtils.saveBitmap(dest, bitmap, "jpg");
                    }
                    // 进行缩放操作
                    bitmap = BitmapUtils.scaleToSize(bitmap, DensityUtil.scaleToDevice(view.activity, 284), DensityUtil.scaleToDevice(view.activity, 284));
                    // 生成圆角图片
                    overlay = BitmapUtils.toRoundedCorners(bitmap, 20.0F);
                }
                catch (final Exception e)
                {
                    // After a failure here, the last assigned bitmap is returned: the unscaled
                    // decode if scaling or saving failed.
                    e.printStackTrace();
                    return bitmap;
                }
            }
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
        // Reached by the download path on success, or with null if the outer try failed.
        return overlay;
    }

    @Override
    protected final Object doInBackground(Object... params)
    {
        return loadBitmap();
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        Bitmap bitmap = (Bitmap)result;
        if (bitmap != null)
        {
            view.scrollStopped = true;
            view.logoImage.setImageBitmap(bitmap);
        }
        else
        {
            view.scrollStopped = false;
            view.setTypeIcon();
        }
        super.onPostExecute(bitmap);
    }

    @Override
    protected final void onPreExecute()
    {
        // Cleared before the work starts, so the flag is true only once a bitmap has actually been
        // shown.
        view.scrollStopped = false;
        super.onPreExecute();
    }
}
