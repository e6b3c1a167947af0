/*
 * Callback interface whose single method receives a sender, an error and a result, all typed as
 * Object.
 */
package com.renravel.android.damer;

public interface Visitor
{
	void accept(Object sender, Object error, Object result);
}
