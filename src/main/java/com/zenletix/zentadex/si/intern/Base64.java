/*
 * Converts between byte arrays and standard Base64 text. encodeWrapped turns each 3 bytes into
 * four 6-bit alphabet indices and pads a 1- or 2-byte tail with '='. decode removes line breaks,
 * sizes its output from the length and padding, and unpacks 6 bits per character. Neither method
 * keeps state between calls.
 */
package com.zenletix.zentadex.si.intern;

public final class Base64 {
    /**
     * A character's index in this string is the 6-bit value it stands for: 'A' is 0 and '/' is 63.
     */
    private static final String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    private static final char[] alphabetChars = alphabet.toCharArray();

    private Base64() {
    }

    private static String encode(final byte[] raw) {
        return encodeWrapped(raw, true);
    }

    public static String encodeWrapped(final byte[] raw, final boolean wrap) {
        if (raw == null) {
            return null;
        }
        final int len = raw.length;
        final StringBuilder sb = new StringBuilder(len * 3 / 2);
        int i = 0;
        // rem is negative for inputs under three bytes, so the loop handles only full groups and
        // leaves any tail to the checks after it.
        final int rem = len - 3;
        // a line break follows every 19 groups (76 characters)
        int lineCounter = 0;
        final int groupsPerLine = 19;
        while (i <= rem) {
            // X = (A << 16) + (B << 8) + (C << 0)
            final int sum = (((int) raw[i] & 0xff) << 16) + (((int) raw[i + 1] & 0xff) << 8) + ((int) raw[i + 2] & 0xff);
            sb.append(alphabetChars[(sum >> 18) & 0x3f]);
            sb.append(alphabetChars[(sum >> 12) & 0x3f]);
            sb.append(alphabetChars[(sum >> 6) & 0x3f]);
            sb.append(alphabetChars[sum & 0x3f]);
            i += 3;
            if (!wrap) {
                continue;
            }
            // With wrap on, a newline follows every 19th group, so a 57-byte input ends in a
            // newline.
            if (++lineCounter < groupsPerLine) {
                continue;
            }
            sb.append("\n");
            lineCounter = 0;
        }
        // For two leftover bytes 0x4D 0x61, sum3 is 0x4D6100, whose slices 19, 22 and 4 give
        // "TWE=".
        if (i == len - 2) {
            final int sum2 = ((int) raw[i++] & 0xff) << 16;
            final int sum3 = sum2 + (((int) raw[i] & 0xff) << 8);
            sb.append(alphabetChars[(sum3 >> 18) & 0x3f]);
            sb.append(alphabetChars[(sum3 >> 12) & 0x3f]);
            sb.append(alphabetChars[(sum3 >> 6) & 0x3f]);
            sb.append("=");
        } else if (i == len - 1) {
            final int sum2 = ((int) raw[i++] & 0xff) << 16;
            sb.append(alphabetChars[(sum2 >> 18) & 0x3f]);
            sb.append(alphabetChars[(sum2 >> 12) & 0x3f]);
            sb.append("==");
        }
        return sb.toString();
    }

    public static byte[] decode(final String str) throws IllegalArgumentException {
        // Line breaks are removed first because the i % 4 position logic below assumes an unbroken
        // stream of characters.
        final String stripped = str.replaceAll("[\n\r]", "");
        int padCounter = 0;
        if (stripped.endsWith("=")) {
            ++padCounter;
        }
        if (stripped.endsWith("==")) {
            ++padCounter;
        }
        // Three bytes per four characters, rounded up, less one per trailing '='; "TWFu" gives a
        // 3-byte buffer.
        final byte[] buf = new byte[(stripped.length() + 3) / 4 * 3 - padCounter];
        int bufptr = 0;
        // A write past the end of buf stops decoding in the empty catch, and the bytes filled so
        // far are returned.
        try {
            for (int i = 0; i < stripped.length(); ++i) {
                final char c = stripped.charAt(i);
                final int value = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".indexOf(c);
                if (value == -1) {
                    throw new IllegalArgumentException("Cannot parse as Base64, invalid character: " + c);
                }
                // Position 0 fills the top 6 bits of a byte, positions 1 and 2 finish it and start
                // the next, and position 3 fills the low 6 bits and moves on.
                switch (i % 4) {
                    case 0: {
                        buf[bufptr] = (byte) (value << 2);
                        break;
                    }
                    case 1: {
                        buf[bufptr] |= (byte) ((value >> 4) & 0x3);
                        buf[++bufptr] = (byte) (value << 4);
                        break;
                    }
                    case 2: {
                        buf[bufptr] |= (byte) ((value >> 2) & 0xf);
                        buf[++bufptr] = (byte) (value << 6);
                        break;
                    }
                    case 3: {
                        buf[bufptr] |= (byte) (value & 0x3f);
                        ++bufptr;
                        break;
                    }
                }
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
        }
        return buf;
    }
}
