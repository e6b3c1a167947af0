package com.renravel.android.damer;

/** A bare OK: the server's answer to a request it does not know. */
final class AckResponse extends Message {
}
