/*
 * Runnable that CrashReportSender posts to the UI thread. It stores the provider's UI state text
 * in the shared reference and then counts down the latch. Setting before counting down means the
 * waiting sender never reads the reference first.
 */
package com.renravel.android.damer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

final class UiStateCapture implements Runnable {
	private CrashReportSender sender;
	private AtomicReference<String> stateReference;
	private CountDownLatch doneLatch;

	UiStateCapture(CrashReportSender sender, AtomicReference<String> reference, CountDownLatch latch) {
		this.sender = sender;
		stateReference = reference;
		doneLatch = latch;
	}

	@Override
	public final void run() {
		stateReference.set(sender.uiStateProvider.captureUiState());
		doneLatch.countDown();
	}
}
