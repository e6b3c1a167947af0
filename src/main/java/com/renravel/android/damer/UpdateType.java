package com.renravel.android.damer;

/**
 * The changes a ViewUpdate carries.
 */
public enum UpdateType
{
	BOARD_CHANGED, STOP_ANIMATION, VIEW_TYPE, OFFLINE_NETWORK_REQUEST_COMPLETED
}
