/*
 * Holds one language's lines and formats them by string key, using a key-to-position map that it
 * shares with the other tables.
 */
package com.renravel.android.damer;

import java.util.Map;

public final class TextTable {
    
    private final String[] names;
    private final Map indexMap;
    private final String[] values;
    
    TextTable(String[] names, Map mapping, String[] values) {
        MathUtil.checkNotNull(names);
        MathUtil.checkNotNull(mapping);
        MathUtil.checkNotNull(values);
        this.names = names;
        this.indexMap = mapping;
        this.values = values;
    }

    /**
     * An unknown key fails the index check; a missing line shows the key's name followed by "
     * ###", for example "Play ###".
     */
    public final String format(int key, Object... args) {
        Integer index = (Integer) indexMap.get(key);
        MathUtil.checkNotNull(index);
        String value = values[index];
        String result;
        if (value == null)
            result = names[index] + " ###";
        else
            result = MathUtil.format(value, args);
        return result;
    }
    
    public final boolean isComplete() {
        boolean result = true;
        for (String value : values) {
            // A line that already ends in that marker also counts as missing.
            boolean hasText = value != null && !value.endsWith(" ###");
            if (!hasText) {
                result = false;
                break;
            }
        }
        return result;
    }

}
