/*
 * Logs each uncaught throwable, then passes it to CrashReporter.report for a crash report.
 */
package com.renravel.android.damer;

final class CrashHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public final void uncaughtException(Thread thread, Throwable error) {
        Logger.logUnexpected(error);
        CrashReporter.report(error);
    }

}
