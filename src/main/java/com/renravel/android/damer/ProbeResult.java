/*
 * Best-moves answer holding move indexes; status and moves must be non-null.
 */
package com.renravel.android.damer;

import java.util.List;

public final class ProbeResult
{
    public final List moves;

    ProbeResult(Result status, List moves)
    {
        MathUtil.checkNotNull(status);
        MathUtil.checkNotNull(moves);

        this.moves = moves;
    }
}
