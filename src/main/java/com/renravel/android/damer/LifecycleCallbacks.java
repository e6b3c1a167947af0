/*
 * Three calls a component receives to pause, resume and release what it holds; AdBannerLayout
 * implements them.
 */
package com.renravel.android.damer;

public interface LifecycleCallbacks {

	void pause();

	void resume();

	void destroy();
}
