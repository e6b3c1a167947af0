/*
 * Runs on the dispatcher after a failed request. It clears the sender's pending request so that
 * another request can be sent, then reports the exception.
 */
package com.renravel.android.damer;

final class ErrorHandler implements Runnable {

	private OfflineRequestThread thread;
	private Exception error;

	ErrorHandler(OfflineRequestThread thread, Exception ex) {
		this.thread = thread;
		this.error = ex;
	}

	@Override
	public final void run() {
		thread.sender.pendingRequest = null;
		thread.sender.notifyError(this.error);
	}
}
