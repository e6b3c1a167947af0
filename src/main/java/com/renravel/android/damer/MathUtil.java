/*
 * Static helpers: a monotonic clock that seeds one shared Random, lookup tables for powers of two
 * and low-bit masks, strict integer parsing, checked arithmetic, hashing, splitting and small
 * string utilities. Every failed check goes through reportError, which throws unless
 * setErrorHandler has installed a Visitor; in that case control returns to the caller.
 */
package com.renravel.android.damer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.zip.InflaterInputStream;

public final class MathUtil {

    public static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Guards lastNanoMillis, the largest millisecond value handed out so far.
     */
    private static final Object clockLock = new Object();
    private static long lastNanoMillis;

    // Milliseconds from System.nanoTime() that never go backwards.
    private static long monotonicMillis() {
        // The time is read outside the lock, so a thread may arrive with an older reading; the
        // else branch then returns the stored maximum, so the result never goes backwards.
        long nanoMillis = System.nanoTime() / 1000000;
        synchronized (clockLock) {
            if (nanoMillis > lastNanoMillis) {
                lastNanoMillis = nanoMillis;
            } else {
                nanoMillis = lastNanoMillis;
            }
        }
        return nanoMillis;
    }

    /**
     * Seeded at class load. It must stay below clockLock in the file, because static fields
     * initialise in order and monotonicMillis locks on clockLock.
     */
    private static final Random random = new Random(monotonicMillis());

    /**
     * powersOfTwo[i] is 2^i, and index 31 overflows to Integer.MIN_VALUE. lowBitMasks[n] has the
     * low n bits set: lowBitMasks[3] is 7, index 0 stays 0 and index 32 is all ones.
     */
    private static final int[] powersOfTwo = new int[32];
    private static final int[] lowBitMasks = new int[33];
    static {
        for (int i = 0, powerOfTwo = 1, mask = 1; i < 32; i++) {
            powersOfTwo[i] = powerOfTwo;
            lowBitMasks[i + 1] = mask;
            powerOfTwo <<= 1;
            mask = (mask << 1) | 1;
        }
    }

    /**
     * Replaces each "%s" in turn with String.valueOf of the next argument, so nulls print as
     * "null". It stops when no "%s" remains or the arguments run out, and ignores extra arguments.
     */
    public static String format(String format, Object... args) {
        String result = format;
        int position = 0;
        for (int index = 0; (position = result.indexOf("%s")) >= 0 && index < args.length; index++) {
            result = result.substring(0, position) + String.valueOf(args[index]) + result.substring(position + 2);
        }
        return result;
    }

    /**
     * Reverses the low n bits and drops the rest: reverseBits(6, 3) reads 110 from the low end,
     * builds 011 and returns 3.
     */
    public static int reverseBits(int pseudoOrder, int n) {
        int realOrder = 0;
        for (int i = 0; i < n; i++) {
            realOrder = (realOrder << 1) | (pseudoOrder & 1);
            pseudoOrder >>>= 1;
        }
        return realOrder;
    }

    public static int powerOfTwo(int n) {
        return powersOfTwo[n];
    }

    /**
     * Smallest count of low bits that covers n. bitsNeeded(5) is 3 because lowBitMasks[3] is 7;
     * zero needs 0, and negative values fall through to 32.
     */
    public static int bitsNeeded(int n) {
        for (int result = 0; result < 32; result++) {
            if ((lowBitMasks[result] & n) == n) {
                return result;
            }
        }
        return 32;
    }

    public static int lowBitMask(int n) {
        return lowBitMasks[n];
    }

    public static int absValue(int n) {
        return n < 0 ? -n : n;
    }

    /**
     * For a positive size, the remainder of nextInt() lies strictly between -size and size, and
     * absValue folds it into [0, size); a size of zero throws ArithmeticException.
     */
    public static int randomBelow(int size) {
        return absValue(random.nextInt() % size);
    }

    public static int sign(int n) {
        return n == 0 ? 0 : n > 0 ? 1 : -1;
    }

    /**
     * Uses C(n, k) = C(n, n-k) to shorten the loop. After step i, result is C(n, i), so the
     * division by i is exact: binomial(5, 3) runs with k=2 and gives 5, then 5*4/2 = 10.
     */
    public static long binomial(int n, int k) {

        if (k > n / 2) k = n - k;

        long result = 1;
        for (int i = 1; i <= k; i++) {
            long num = n - i + 1;
            long newResult = result * num;
            checkTrue(num == 0 || newResult / num == result);
            checkTrue(result != Long.MIN_VALUE && num != -1);
            result = newResult / i;
        }

        return result;
    }

    /**
     * Reports through reportError when narrowing changes the value, e.g. 2^31 becomes
     * Integer.MIN_VALUE.
     */
    public static int toIntChecked(long intVal) {
        int result = (int)intVal;
        assertEqualLongs(result, intVal);
        return result;
    }

    /**
     * Accepts only an optional leading '-' followed by decimal digits with no leading zeros, so
     * "+5", " 5" and "-0" all throw. The 11-character cap admits "-2147483648" and keeps the long
     * accumulator from overflowing before the range check.
     */
    public static int parseInt(String input) throws GameException {

        if (input == null) throw new GameException("Invalid integer " + input);

        int length = input.length();
        if (length == 0 || length > 11) {
            throw new GameException("Invalid integer " + input);
        }

        boolean hasDigit = false, neg = false;
        long uVal = 0;
        for (int i = 0; i < length; i++) {
            char c = input.charAt(i);
            if (c >= '0' && c <= '9') {
                if (!hasDigit) {
                    hasDigit = true;
                    // A leading zero is valid only as the whole string "0".
                    if (c == '0') {
                        if (length == 1) {
                            return 0;
                        } else {
                            throw new GameException("Invalid integer " + input);
                        }
                    }
                }
                uVal = uVal * 10 + c - '0';
                continue;
            }
            if (i == 0 && c == '-') {
                neg = true;
                continue;
            }
            throw new GameException("Invalid integer " + input);
        }

        if (!hasDigit) {
            throw new GameException("Invalid integer " + input);
        }

        long finalValue = neg ? -uVal : uVal;
        // The sign is applied before the range check, so -2147483648 passes while 2147483648
        // throws.
        if (finalValue < Integer.MIN_VALUE || finalValue > Integer.MAX_VALUE) {
            throw new GameException("Invalid integer " + input);
        }
        return (int)finalValue;
    }

    public static int max(int x, int y) {
        return x < y ? y : x;
    }

    public static int min(int x, int y) {
        return x < y ? x : y;
    }

    /**
     * Read once into a local in reportError, so a concurrent setErrorHandler cannot change it
     * between the null test and the call.
     */
    private static volatile Visitor errorHandler = null;

    public static void checkTrue(boolean condition) {
        if (!condition) reportError(null);
    }

    public static void checkNull(Object o) {
        if (o != null) reportError(null);
    }

    public static void checkNotNull(Object o) {
        if (o == null) reportError(null);
    }

    public static void assertEqualInts(int a, int b) {
        if (a != b) reportError(new RuntimeException(a + " != " + b));
    }

    public static void assertEqualLongs(long a, long b) {
        if (a != b) reportError(new RuntimeException(a + " != " + b));
    }

    public static void assertSameEnum(Enum a, Enum b) {
        if (a != b) reportError(new RuntimeException(a + " != " + b));
    }

    public static void fail() {
        reportError(null);
    }

    /**
     * With no handler, throws a RuntimeException wrapping cause, which may be null. With a handler
     * it returns normally, so callers go on after a failed check; this is why placeItem returns
     * after fail().
     */
    public static void reportError(Throwable cause) {
        Visitor handler = errorHandler;
        if (handler == null) {
            throw new RuntimeException(cause);
        } else {
            handler.accept(null, cause, null);
        }
    }

    /**
     * Drops elements from the end until size is at most n; does nothing when n is at least the
     * size.
     */
    public static void truncateList(List list, int n) {
        while (list.size() > n) list.remove(list.size() - 1);
    }

    /**
     * Uses the same 31-multiplier scheme as List.hashCode: hashInts(2, 3) is 31 * (31 + 2) + 3 =
     * 1026.
     */
    public static int hashInts(int... ints) {
        int h = 1;
        for (int i : ints) h = 31 * h + i;
        return h;
    }

    public static int hashObjects(Object... objects) {
        int h = 1;
        for (int i = 0; i < 3; i++) {
            Object o = objects[i];
            h = 31 * h + (o == null ? 0 : o.hashCode());
        }
        return h;
    }

    public static String[] split(String text, char delim) {
        return splitInternal(text, delim, true);
    }

    public static String[] splitLines(String text, char delim) {
        return splitInternal(text, '\n', false);
    }

    /**
     * Empty text gives an empty array. A trailing delimiter adds no empty piece, because the loop
     * ends once pos reaches the length: split("a,,b,", ',') yields "a", "", "b".
     */
    private static String[] splitInternal(String text, char delim, boolean allowEmpty) {
        List lines = new ArrayList();
        int pos = 0;
        while (pos < text.length()) {
            int posForNext = text.indexOf(delim, pos);
            if (posForNext < 0) {
                posForNext = text.length();
            }
            if (allowEmpty || posForNext > pos) {
            	lines.add(text.substring(pos, posForNext));
            }
            pos = posForNext + 1;
        }
        return (String[]) lines.toArray(new String[lines.size()]);
    }

    public static boolean hasOnlyAllowedChars(String text, boolean lower, boolean upper,
            boolean digit, boolean other) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= 'a' && c <= 'z') {
                if (!lower) return false;
            } else if (c >= 'A' && c <= 'Z') {
                if (!upper) return false;
            } else if (c >= '0' && c <= '9') {
                if (!digit) return false;
            } else {
                return false;
            }
        }
        return true;
    }

    public static void setErrorHandler(Visitor handler) {
        errorHandler = handler;
    }

    /**
     * Removes one leading U+FEFF byte order mark; empty input is returned as is.
     */
    public static String stripBom(String content) {
        if (content.isEmpty() || content.charAt(0) != 0xFEFF) {
            return content;
        } else {
            return content.substring(1);
        }
    }

    /**
     * Decompresses zlib-format data. The stream is closed in finally, even when reading throws.
     */
    public static byte[] inflate(byte[] deflated) throws IOException {
        ByteArrayInputStream inStream = new ByteArrayInputStream(deflated);
        InflaterInputStream inflaterStream = new InflaterInputStream(inStream);
        try {
            return Drawables.readAll(inflaterStream);
        } finally {
            inflaterStream.close();
        }
    }

    /**
     * Falls back to the exception's class name when it has no message.
     */
    public static String errorMessage(Exception e) {
        String message = e.getMessage();
        return message != null ? message : e.getClass().getName();
    }

}
