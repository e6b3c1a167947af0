/*
 * Reports the Throwable passed as value, then rethrows it wrapped in a RuntimeException.
 */
package com.renravel.android.damer;

final class ErrorCallback implements Visitor {

    @Override
    public final void accept(Object sender, Object value, Object result) {
        Throwable error = (Throwable) value;
        CrashReporter.report(error);
        throw new RuntimeException(error);
    }

}
