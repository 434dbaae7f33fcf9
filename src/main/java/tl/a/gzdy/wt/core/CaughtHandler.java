/*
 * One shared handler for uncaught exceptions: it logs each error under the tag CaughtHandler, then
 * passes it on to the default handler that was in place before init.
 */
package tl.a.gzdy.wt.core;

import android.content.Context;
import android.util.Log;

/**
 * 应用程序崩溃：记录未捕获的异常，再交给系统默认处理
 */
public class CaughtHandler implements Thread.UncaughtExceptionHandler {

	private static final CaughtHandler INSTANCE = new CaughtHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CaughtHandler() {
	}

	public static CaughtHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		// This check keeps a second init from storing this object as its own predecessor, which
		// would make uncaughtException call itself endlessly.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("CaughtHandler", "程序异常", ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
