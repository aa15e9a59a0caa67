/*
 * A thread that prepares a Looper and then blocks in its message loop. CrashHandler starts one
 * while it handles an uncaught exception and passes itself in.
 */
package com.kh.webike.android;

import android.os.Looper;

/**
 * 包含消息队列Looper的线程
 */
final class LooperThread extends Thread {
	final CrashHandler crashHandler;

	LooperThread(CrashHandler handler) {
		super();
		crashHandler = handler;
	}

	@Override
	public final void run() {
		Looper.prepare();
		Looper.loop();
	}
}
