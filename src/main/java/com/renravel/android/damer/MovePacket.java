package com.renravel.android.damer;

/** A packet of the online game protocol; only ErrorMessageTable names it. */
final class MovePacket {
}
