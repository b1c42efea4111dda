/*
 * Static helpers that turn client values into and out of their text form: hex and Base64 for
 * bytes, two-decimal amounts, dates and date-times, MD5 and SHA-256 digests, and object-to-XML
 * conversion through SoapSerializer. parseAmount and roundAmount reuse formatAmount, so parsed
 * amounts are rounded the same way they are printed. The only shared state is a lazily filled,
 * unsynchronized cache of the DecimalFormat rounding method. The amount and date methods return
 * null for null input.
 */
package com.zenletix.zentadex.si.client;

import com.zenletix.zentadex.si.exceptions.ObjectConversionException;
import com.zenletix.zentadex.si.intern.Base64;
import com.zenletix.zentadex.si.intern.SoapSerializer;

import java.lang.reflect.Method;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Util {
    public static final String DATETIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String DATETIME_FORMAT_MS = DATETIME_FORMAT + ".SSS";
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Null until the first formatAmount call, then true if setRoundingMode was found and works, or
     * false to use String.format instead; concurrent first calls may each do the lookup.
     */
    private static Boolean roundingModeSupported;
    private static Method roundingModeMethod;

    private static String formatTwoDecimals(Double amount) {
        return String.format(Locale.ENGLISH, "%.2f", amount);
    }

    public static String asHex(byte[] bytes) {
        return asHex(bytes, true);
    }

    public static String asHex(byte[] bytes, boolean upperCase) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // For a byte argument the formatter adds 256 to negative values, so -1 prints as FF,
            // and each byte gives exactly two characters.
            builder.append(String.format(upperCase ? "%02X" : "%02x", b));
        }
        return builder.toString();
    }

    public static byte[] base64decode(String text) throws IllegalArgumentException {
        return Base64.decode(text);
    }

    public static String base64encode(byte[] bytes) {
        return base64encode(bytes, true);
    }

    public static String base64encode(byte[] bytes, boolean wrapLines) {
        return Base64.encodeWrapped(bytes, wrapLines);
    }

    public static String formatAmount(Double value) {
        if (value == null) {
            return null;
        }

        // The reflective lookup runs once and its outcome is remembered for every later call.
        if (roundingModeSupported == null) {
            try {
                roundingModeMethod = DecimalFormat.class.getMethod("setRoundingMode", RoundingMode.class);
                roundingModeSupported = true;
            } catch (Exception ignore) {
                roundingModeSupported = false;
            }
        }

        // With HALF_UP and English symbols the result always has two decimals and a dot, so 0.125
        // becomes "0.13" and 3 becomes "3.00".
        if (roundingModeSupported) {
            DecimalFormat formatter = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.ENGLISH));
            try {
                roundingModeMethod.invoke(formatter, RoundingMode.HALF_UP);
                return formatter.format(value);
            } catch (Exception ignored) {
                // Clearing the flag sends this and all later calls straight to the String.format
                // path.
                roundingModeSupported = false;
            }
        }

        return formatTwoDecimals(value);
    }

    public static String formatDate(Date date) {
        if (date == null) {
            return null;
        } else {
            // A new SimpleDateFormat per call because instances are not thread-safe; the JVM
            // default time zone applies.
            DateFormat formatter = new SimpleDateFormat(DATE_FORMAT);
            return formatter.format(date);
        }
    }

    public static String formatDateTime(Date dateTime) {
        if (dateTime == null) {
            return null;
        } else {
            DateFormat formatter = new SimpleDateFormat(DATETIME_FORMAT);
            return formatter.format(dateTime);
        }
    }

    public static byte[] md5Digest(byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return md.digest(data);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static byte[] mergeArrays(byte[] arr1, byte[] arr2) {
        byte[] merged = new byte[arr1.length + arr2.length];
        System.arraycopy(arr1, 0, merged, 0, arr1.length);
        System.arraycopy(arr2, 0, merged, arr1.length, arr2.length);
        return merged;
    }

    public static String objectToXml(Object target) throws ObjectConversionException {
        return SoapSerializer.serializeWithIndent(target, 0);
    }

    public static String objectToXml(Object target, int indentSize) throws ObjectConversionException {
        return SoapSerializer.serializeWithIndent(target, indentSize);
    }

    public static Double parseAmount(String amount) throws IllegalArgumentException {
        if (amount == null) {
            return null;
        }

        // A malformed string throws NumberFormatException, a kind of IllegalArgumentException; the
        // value is then rounded to two places, so "1.125" yields 1.13.
        double value = Double.parseDouble(amount);
        return roundAmount(value);
    }

    public static Date parseDate(String date) throws IllegalArgumentException {
        if (date == null) {
            return null;
        }

        SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT);
        try {
            return formatter.parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static Date parseDateTime(String dateTime) throws IllegalArgumentException {
        if (dateTime == null) {
            return null;
        }

        // Nineteen characters is the length of the second-precision form. Anything after it is
        // an optional fraction followed by an optional zone suffix.
        String base = dateTime.length() > 19 ? dateTime.substring(0, 19) : dateTime;
        // A string of 19 characters or fewer leaves rest empty, so no fraction is read and the
        // default time zone is used.
        String rest = dateTime.substring(base.length());
        int millis = 0;
        if (rest.startsWith(".")) {
            int end = 1;
            // The digit run may be empty, as with "." alone, which pads to "000" and gives zero
            // millis.
            while (end < rest.length() && Character.isDigit(rest.charAt(end))) {
                end++;
            }
            // keep at most millisecond precision
            millis = Integer.parseInt((rest.substring(1, end) + "000").substring(0, 3));
            rest = rest.substring(end);
        }
        // The T is swapped for a space in both the pattern and the input, so either separator
        // parses.
        SimpleDateFormat formatter = new SimpleDateFormat(DATETIME_FORMAT.replace('T', ' '));
        if (rest.length() > 0) {
            // What remains after the fraction is the zone suffix: "Z" maps to GMT and "+01:00" to
            // GMT+01:00; an ID that TimeZone does not recognise yields plain GMT.
            formatter.setTimeZone(TimeZone.getTimeZone(rest.equals("Z") ? "GMT" : "GMT" + rest));
        }

        try {
            // Millis are added after parsing because the pattern stops at whole seconds.
            return new Date(formatter.parse(base.replace('T', ' ')).getTime() + millis);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static Double roundAmount(Double value) {
        if (value == null) {
            return null;
        }

        String str = formatAmount(value);
        return Double.parseDouble(str);
    }

    public static byte[] sha256Digest(byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return md.digest(data);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static <T> T xmlToObject(String xml, Class<T> type) throws ObjectConversionException {
        return SoapSerializer.deserialize(xml, type);
    }
}
