/*
 * Loads the string keys once, then one line table for each available language, and serves a
 * TextTable by locale code. load must read the key list first, because loadTable needs its length
 * and every table shares its key-to-position index. It then tries each locale in
 * LocalizedMessages.languageIds and skips those that have no resource.
 */
package com.renravel.android.damer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class StringBundle {
    
    private String[] strings;
    private final Map tables = new HashMap();
    /**
     * Maps each string key to its position in strings and in every table's lines.
     */
    private Map keyIndex = new TreeMap();

    private void loadTable(String locale, InputStream stream) throws IOException {
        MathUtil.checkNotNull(strings);
        MathUtil.checkNotNull(locale);
        MathUtil.checkNotNull(stream);
        String[] lines = new String[strings.length];
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, MathUtil.UTF8));
            int numLines = 0;
            while (true) {
                String line = reader.readLine();
                if (line == null)
                    break;
                // A file must hold exactly one line per key: an extra line fails here, and a file
                // that is too short fails the count check below.
                MathUtil.checkTrue(numLines < lines.length);
                MathUtil.checkNotNull(line);
                // Turns each two-character backslash-n sequence into a real line break.
                lines[numLines] = GameUtils.replaceAll(line, "\\n", "\n");
                ++numLines;
            }
            MathUtil.assertEqualInts(numLines, lines.length);
        } finally {
            stream.close();
        }
        tables.put(locale, new TextTable(strings, keyIndex, lines));
    }
    
    public final void load(ResourceSource startup) throws IOException {
        // Fails on a second call, because strings is already set.
        MathUtil.checkNull(strings);
        byte[] keyData = startup.getBytes(999);
        MathUtil.checkNotNull(keyData);
        final ByteArrayInputStream stringKeys = new ByteArrayInputStream(keyData);
        strings = new String[Drawables.readShort(stringKeys)];
        for (int i = 0; i < strings.length; ++i) {
            int key = Drawables.readShort(stringKeys);
            // put returns the previous position, so a duplicate key fails this check.
            MathUtil.checkNull(keyIndex.put(key, i));
            strings[i] = Drawables.readString(stringKeys);
            MathUtil.checkNotNull(strings[i]);
        }
        // All key bytes must be consumed.
        MathUtil.assertEqualInts(stringKeys.available(), 0);
        for (Map.Entry entry : (Set<Map.Entry>) LocalizedMessages.languageIds.entrySet()) {
            String locale = (String) entry.getKey();
            int id = (Integer) entry.getValue();
            byte[] stringData = startup.getBytes(id);
            if (stringData != null)
                loadTable(locale, new ByteArrayInputStream(stringData));
        }
    }
    
    public final TextTable getTable(String locale) {
        return (TextTable) tables.get(locale);
    }
    
    public final Set getLanguages() {
        return tables.keySet();
    }

}
