/*
 * Formats log lines with a UTC timestamp, a level tag, the message and optional error details, and
 * prints them through one static instance. The public methods check their arguments and differ
 * only in level and whether an error is attached. All of them go through write, which holds a lock
 * while printing so that lines from different threads do not interleave. Without a writer, ERROR
 * lines go to standard error and all other lines to standard output.
 */
package com.renravel.android.damer;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

public final class Logger {

    private static final Logger instance = new Logger();
    private static final Object lock = new Object();

    private PrintWriter writer;

    private Logger() {
    }

    public static void logInfo(String message) {
        MathUtil.checkNotNull(message);
        instance.write(LogLevel.INFO, null, message, null);
    }

    public static void logError(String message) {
        MathUtil.checkNotNull(message);
        instance.write(LogLevel.ERROR, null, message, null);
    }

    public static void logUnexpected(Throwable error) {
        MathUtil.checkNotNull(error);
        // CrashHandler calls this before reporting; the message is fixed, so only the error
        // details vary.
        instance.write(LogLevel.ERROR, null, "Unexpected error", error);
    }

    public static void logErrorWithCause(String message, Throwable error) {
        MathUtil.checkNotNull(message);
        MathUtil.checkNotNull(error);
        instance.write(LogLevel.ERROR, null, message, error);
    }

    private void write(int level, String tag, String message, Throwable error) {
        MathUtil.checkNotNull(message);
        StringBuilder builder = new StringBuilder();
        Date date = new Date();
        // A typical line is the timestamp followed by "[ERROR]: Unexpected error.
        // java.lang.IllegalStateException(bad)"; a level outside the three constants gets no tag.
        builder.append(Drawables.formatDate(DateFormatType.DATE_TIME_UTC, date)).append(' ');
        switch (level) {
        case LogLevel.INFO:
            builder.append("[INFO]");
            break;
        case LogLevel.ERROR:
            builder.append("[ERROR]");
            break;
        case LogLevel.DEBUG:
            builder.append("[DEBUG]");
            break;
        }
        builder.append(": ");
        builder.append(message);
        if (error != null) {
            builder.append(". ").append(error.getClass().getName());
            // A null message leaves out the parentheses; at most 15 frames follow, each on its own
            // indented line.
            if (error.getMessage() != null)
                builder.append('(').append(error.getMessage()).append(')');
            StackTraceElement[] callStack = error.getStackTrace();
            for (int i = 0; i < 15 && i < callStack.length; ++i)
                builder.append("\n    ").append(callStack[i].toString());
        }
        synchronized (lock) {
            // No log file is ever opened, so output goes to the console.
            try {
                if (false)
                    throw new IOException();
                synchronized (lock) {
                }
            } catch (IOException e) {
                System.err.println("Failed to open log file: " + e.getLocalizedMessage());
            }
            if (writer == null)
                if (level == LogLevel.ERROR)
                    System.err.println(builder.toString());
                else
                    System.out.println(builder.toString());
            else {
                writer.println(builder.toString());
                writer.flush();
            }
        }
    }

}
