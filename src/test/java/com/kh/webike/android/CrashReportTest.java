/*
 * Checks that an exception nobody catches on a background thread ends up as exactly one crash
 * report on external storage. The app is booted first so its crash handler is in place, and
 * storage is set to mounted. While the throwing thread runs, a security manager turns the
 * handler's process exit into an exception, so the test run keeps going. Afterwards the report's
 * file name and text are checked.
 */
package com.kh.webike.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowEnvironment;

/** An exception no code catches: the crash handler the app installs at its start writes a report to the SD card. */
@RunWith(AppTestRunner.class)
public class CrashReportTest {

    @Test
    public void anUncaughtExceptionIsReportedInTheCrashFolder() throws Exception {
        AppStart.start();
        // Set before the throw so the handler sees mounted storage when it writes.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(StoragePaths.APP_IMAGE_ROOT_PATH, "crash");

        // After the report the handler ends the process; here that exit is refused so the test goes on.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            // Only exit is refused. checkPermission above is empty, so every other check passes.
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Thread ride = new Thread(() -> {
                throw new IllegalStateException("ride stopped");
            });
            ride.start();
            // The uncaught-exception handler runs on the dying thread itself, so join returns
            // after the report is written. The 20 s limit caps a hang.
            ride.join(20000);
        } finally {
            // Restored in finally, so a failed join does not leave exit refused for later tests.
            System.setSecurityManager(before);
        }

        File[] reports = folder.listFiles();
        assertEquals(1, reports.length);
        // Example: "crash-123-45.txt" matches, while any letter between "crash-" and ".txt" fails.
        assertTrue(reports[0].getName().matches("crash-[0-9-]+\\.txt"));
        String report = new String(Files.readAllBytes(reports[0].toPath()), "UTF-8");
        assertTrue(report.contains("versionName=2.8"));
        assertTrue(report.contains("java.lang.IllegalStateException: ride stopped"));
    }
}
