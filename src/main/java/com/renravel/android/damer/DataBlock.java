/*
 * Pairs a block index with that block's inflated bytes.
 */
package com.renravel.android.damer;

final class DataBlock
{
    final int index;
    final byte[] data;

    DataBlock(int index, byte[] data)
    {
        this.index = index;
        this.data = data;
    }
}
