/*
 * Replaces the process-wide uncaught-exception handler with a singleton that writes a crash
 * report. After init stores the context and the previous default handler, every uncaught exception
 * starts a LooperThread and records the package version and every readable Build field in
 * deviceInfo. It then writes those entries and the stack trace to a timestamped file under the
 * app's crash directory. Finally it waits three seconds and kills the process. deviceInfo is
 * shared and never cleared, so a later crash overwrites the same keys.
 */
package com.kh.webike.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 应用程序UncaughtException处理类
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Handler that was installed before init; it is used only when the throwable passed in is
	 * null.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static CrashHandler INSTANCE = new CrashHandler();
	private Context context;
	private Map<String, String> deviceInfo = new HashMap<String, String>();

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public final void init(Context ctx) {
		this.context = ctx;
		// Reads the old default before installing this one, so the saved handler is never this
		// object itself.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable exception) {
		boolean handled;

		if (exception != null) {
			(new LooperThread(this)).start();
			Context ctx = this.context;
			PackageInfo pi = null;

			try {
				// Flag 1 is PackageManager.GET_ACTIVITIES. A NameNotFoundException leaves pi null,
				// so the version keys are simply not added.
				pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 1);
			} catch (PackageManager.NameNotFoundException e) {
			}

			if (pi != null) {
				String versionName = pi.versionName == null ? "null"
						: pi.versionName;
				String versionCode = "" + pi.versionCode;

				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}

			// 收集设备信息
			Field[] fields = Build.class.getDeclaredFields();

			// Reflects over the static Build fields. field.get(null) on a field with a null value
			// makes toString throw; that exception is swallowed and the field is skipped.
			for (Field field : fields)
				try {
					field.setAccessible(true);
					deviceInfo.put(field.getName(), field.get(null)
							.toString());
				} catch (Exception e) {
				}

			saveCrashInfo2File(exception);
			handled = true;
		} else {
			handled = false;
		}

		// handled is true for every non-null throwable, so those always reach the sleep and kill.
		// The old handler runs only for a null throwable, and only when one was saved.
		if (!handled && this.defaultHandler != null)
			defaultHandler.uncaughtException(thread, exception);
		else {
			try {
				// The three-second pause lets the report finish writing before the process is
				// killed.
				Thread.sleep(3000L);
			} catch (InterruptedException e) {
			}
			Process.killProcess(Process.myPid());
			System.exit(1);
		}
	}

	/**
	 * 将设备信息和异常堆栈写入外部存储的crash目录，返回文件名，失败时返回null
	 */
	private String saveCrashInfo2File(Throwable ex) {
		StringBuffer sb = new StringBuffer();

		for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\n");
		}

		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);

		ex.printStackTrace(printWriter);

		for (Throwable cause = ex.getCause(); cause != null; cause = cause.getCause())
			cause.printStackTrace(printWriter);

		printWriter.close();
		String result = writer.toString();
		sb.append(result);

		String fileName;
		try {
			String time = (new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS",
					Locale.getDefault())).format(new Date());

			fileName = "crash-" + time + ".txt";
			// The state string "mounted" is the Environment.MEDIA_MOUNTED value. In any other
			// state no file is written, but the generated name is still returned.
			if (Environment.getExternalStorageState().equals("mounted")) {
				String path = StoragePaths.APP_IMAGE_ROOT_PATH + File.separator + "crash"
						+ File.separator;
				File file = new File(path);

				if (!file.exists())
					file.mkdirs();
				FileOutputStream fos = new FileOutputStream(path + fileName);

				// Uses the platform default charset. Any exception in this block, including a
				// failed directory creation or write, turns the result into null.
				fos.write(sb.toString().getBytes());
				fos.close();
			}
		} catch (Exception e) {
			fileName = null;
		}
		return fileName;
	}
}
