/*
 * Copies app data into backup folders under StoragePaths.APP_IMAGE_ROOT_PATH: the WEBIKE.xml
 * shared-preferences file goes to shared/, the stayingintouch.db database to db/, and each entry
 * of files/my/track to track/. Each target directory is created when it does not exist yet, and
 * copies keep the source file name. Any exception stops the remaining steps and is only printed,
 * so the caller gets no result.
 */
package com.kh.webike.android.test;

import com.kh.webike.android.StoragePaths;
import com.kh.webike.android.util.FileUtils;

import java.io.File;

final class TestMainBackupTask implements Runnable
{
    final TestMainFragment fragment;

    TestMainBackupTask(TestMainFragment testmainfragment)
    {
        fragment = testmainfragment;
    }

    public final void run()
    {
        try
        {
            File trackDir = new File((new StringBuilder(String.valueOf(fragment.activity.getFilesDir().getAbsolutePath()))).append(File.separator).append("my").append(File.separator).append("track").toString());
            File trackBackupDir = new File((new StringBuilder(String.valueOf(StoragePaths.APP_IMAGE_ROOT_PATH))).append(File.separator).append("track").append(File.separator).toString());
            File databaseFile = fragment.activity.getDatabasePath("stayingintouch.db");
            // The shared_prefs folder sits beside files/, so the path is built from the parent of
            // getFilesDir().
            File prefsFile = new File((new StringBuilder(String.valueOf(fragment.activity.getFilesDir().getParentFile().getAbsolutePath()))).append("/shared_prefs/WEBIKE.xml").toString());
            String prefsPathInfo = (new StringBuilder("xml.path:")).append(prefsFile.getAbsolutePath()).toString();
            if(prefsFile.exists())
            {
                File sharedBackupDir = new File((new StringBuilder(String.valueOf(StoragePaths.APP_IMAGE_ROOT_PATH))).append(File.separator).append("shared").append(File.separator).toString());
                if(!sharedBackupDir.exists())
                    sharedBackupDir.mkdirs();
                FileUtils.copyFile(prefsFile.getAbsolutePath(), (new StringBuilder(String.valueOf(sharedBackupDir.getAbsolutePath()))).append(File.separator).append(prefsFile.getName()).toString());
            }
            // A missing database file is skipped without creating db/.
            if(databaseFile != null && databaseFile.exists())
            {
                File dbBackupDir = new File((new StringBuilder(String.valueOf(StoragePaths.APP_IMAGE_ROOT_PATH))).append(File.separator).append("db").append(File.separator).toString());
                if(!dbBackupDir.exists())
                    dbBackupDir.mkdirs();
                String databasePathInfo = (new StringBuilder("database.path:")).append(databaseFile.getAbsolutePath()).toString();
                String databaseBackupPath = (new StringBuilder(String.valueOf(dbBackupDir.getAbsolutePath()))).append(File.separator).append(databaseFile.getName()).toString();
                FileUtils.copyFile(databaseFile.getAbsolutePath(), databaseBackupPath);
            }
            // The track backup directory is created even when there are no track files to copy.
            if(!trackBackupDir.exists())
                trackBackupDir.mkdirs();
            if(trackDir.exists())
            {
                File trackFiles[] = trackDir.listFiles();
                // listFiles() returns null when trackDir is not a directory; the exception that
                // follows goes to the catch below.
                if(trackFiles.length > 0)
                {
                    for(int i = 0; i < trackFiles.length; i++)
                        FileUtils.copyFile(trackFiles[i].getAbsolutePath(), (new StringBuilder(String.valueOf(trackBackupDir.getAbsolutePath()))).append(File.separator).append(trackFiles[i].getName()).toString());

                    return;
                }
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
