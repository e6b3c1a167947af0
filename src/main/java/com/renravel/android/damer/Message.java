package com.renravel.android.damer;

/**
 * Base of the messages exchanged with the game server. MessageCodec encodes the requests and
 * decodes the replies.
 */
abstract class Message {
}
