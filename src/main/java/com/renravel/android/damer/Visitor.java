package com.renravel.android.damer;

/**
 * Callback taking three untyped arguments.
 */
public interface Visitor
{
	void accept(Object addDirection, Object boolObj, Object nullObj);
}
