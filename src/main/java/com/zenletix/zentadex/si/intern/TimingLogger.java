/*
 * Prints timestamped elapsed-time lines to standard output, each giving a label and the
 * milliseconds since the previous log call or construction; output appears only when enabled.
 */
package com.zenletix.zentadex.si.intern;

import java.text.MessageFormat;
import java.util.Date;

public class TimingLogger {

    private long lastTime;
    private boolean enabled;

    /**
     * Leaves enabled false, so log never prints.
     */
    public TimingLogger() {
    }

    public TimingLogger(boolean enabled) {
        lastTime = System.currentTimeMillis();
        this.enabled = enabled;
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public final void log(String text) {
        if (enabled) {
            long currentTime = System.currentTimeMillis();
            System.out.println(MessageFormat.format("{0,date,yyyy-MM-dd HH:mm:ss.SSS} - {1}: {2,number,#} ms",
                               new Date(currentTime), text, Long.valueOf(currentTime - lastTime)));
            // Resetting makes each figure an interval: calls at 1000 and 1250 ms print 250.
            lastTime = currentTime;
        }
    }
}
