/*
 * Keeps a short trace of recent activity and, after install, turns the first uncaught or reported
 * error into a crash report. install stores a ReportContext and UiStateProvider and hooks both the
 * thread default handler and MathUtil's error handler, and both of those call report. log and
 * logCall add timestamped lines to a bounded list shared by all threads. report hands the context,
 * the UI provider and the error to a CrashReportSender thread.
 */
package com.renravel.android.damer;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public final class CrashReporter {

    static Set defaultFlags = EnumSet.of(ReportField.STACK_TRACE, ReportField.EXCEPTION, ReportField.TRACE_LOG);
    /**
     * Holds at most 50 lines, oldest first; log locks on the list itself while adding and
     * trimming.
     */
    static final List<String> logLines = new ArrayList<String>();

    private static final AtomicReference reportContext = new AtomicReference();
    private static final AtomicReference uiStateProvider = new AtomicReference();

    // Joins at most 15 stack frames starting at the given index, one per line.
    static String formatStackTrace(StackTraceElement[] elements, int start) {
        StringBuilder builder = new StringBuilder();
        // With 20 frames and start 2, this appends frames 2 through 16, which is 15 lines.
        for (int i = start; i < elements.length && i - start < 15; ++i) {
            StackTraceElement element = elements[i];
            if (builder.length() > 0)
                builder.append('\n');
            builder.append(element.toString());
        }
        return builder.toString();
    }

    public static void install(ReportContext handler, UiStateProvider provider) {
        MathUtil.checkNotNull(handler);
        MathUtil.checkNotNull(provider);
        reportContext.set(handler);
        uiStateProvider.set(provider);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        MathUtil.setErrorHandler(new ErrorCallback());
    }
    
    public static void log(String message) {
        synchronized (logLines) {
            logLines.add(Drawables.formatDate(DateFormatType.TIME_WITH_MSEC_NO_HOURS, new Date()) + " " + message);
            // Adding the 51st line drops the oldest, so only the last 50 remain.
            if (logLines.size() > 50)
                logLines.remove(0);
        }
    }
    
    public static void logCall(String method, String... arguments) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < arguments.length; ++i) {
            String arg = arguments[i];
            if (builder.length() > 0)
                builder.append(',');
            // logCall("move", "a", null) logs "move(a,NULL)".
            if (arg == null)
                arg = "NULL";
            builder.append(arg);
        }
        log(method + "(" + builder.toString() + ")");
    }
    
    static void report(Throwable error) {
        // getAndSet clears the context, so only the first error is reported; a later or nested
        // crash finds null and returns at once.
        ReportContext handler = (ReportContext) reportContext.getAndSet(null);
        if (handler != null) {
            CrashReportSender sender = new CrashReportSender(handler, (UiStateProvider) uiStateProvider.get(), error);
            sender.start();
            try {
                // Waits up to five seconds for the send, then interrupts the sender whether or not
                // it has finished.
                sender.join(5000);
                sender.interrupt();
            } catch (InterruptedException ignored) {}
        }
    }

}
