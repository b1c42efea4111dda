package si.bratalix.androidsync.gen;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Date and mapping helpers for the generated SOAP types.
 */
public class Helper {
    private static final Pattern DATE_TIME = Pattern.compile("(\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d)(\\.\\d+)?(Z|[+-]\\d\\d:\\d\\d)?");

    /**
     * xs:dateTime as WCF sends it: seconds, optional fraction, optional zone (none means local time).
     * Null when the text is not such a value.
     */
    public static Date ConvertFromWebService(String value) {
        Matcher m = value == null ? null : DATE_TIME.matcher(value.trim());
        if (m == null || !m.matches())
            return null;
        try {
            DateFormat format = getDateFormat();
            if (m.group(3) != null)
                format.setTimeZone(TimeZone.getTimeZone("GMT" + (m.group(3).equals("Z") ? "" : m.group(3))));
            long time = format.parse(m.group(1)).getTime();
            if (m.group(2) != null)
                time += (long) (Double.parseDouble("0" + m.group(2)) * 1000);
            return new Date(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Format of dates sent to the service (local time, no zone). */
    public static DateFormat getDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    }

    public static String getKeyByValue(Map<String, Class> map, Class value) {
        for (Map.Entry<String, Class> entry : map.entrySet())
            if (entry.getValue().equals(value))
                return entry.getKey();
        return null;
    }
}
