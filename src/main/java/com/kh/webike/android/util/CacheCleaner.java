/*
 * Deletes the activitytrack, image, user and comment directories under the app's internal files
 * directory, each only if it exists. As a Runnable it can be handed to a thread or executor.
 */
package com.kh.webike.android.util;

import android.content.Context;

import java.io.File;

final class CacheCleaner implements Runnable {

    private final Context context;

    CacheCleaner(final Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // One try covers all four deletions, so an exception stops the remaining ones and is only
        // printed.
        try {
            final File imageDir = new File(context.getFilesDir()
                    .getAbsolutePath() + File.separator + "image");
            // Removing user also drops the per-user .dat files that ChannelEventTask checks before
            // requesting user info.
            final File userDir = new File(context.getFilesDir()
                    .getAbsolutePath() + File.separator + "user");
            final File commentDir = new File(context.getFilesDir()
                    .getAbsolutePath() + File.separator + "comment");
            final File activityTrackDir = new File(context.getFilesDir()
                    .getAbsolutePath() + File.separator + "activitytrack");

            if (activityTrackDir.exists()) {
                FileUtils.deleteRecursively(activityTrackDir);
            }

            if (imageDir.exists()) {
                FileUtils.deleteRecursively(imageDir);
            }

            if (userDir.exists()) {
                FileUtils.deleteRecursively(userDir);
            }

            if (commentDir.exists()) {
                FileUtils.deleteRecursively(commentDir);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
