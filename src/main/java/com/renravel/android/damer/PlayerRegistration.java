package com.renravel.android.damer;

/** Request to register a player under a name. */
final class PlayerRegistration extends Message {
	String name;
}
