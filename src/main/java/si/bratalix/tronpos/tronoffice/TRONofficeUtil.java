/*
 * Holds the back-office connection as a process-wide singleton: the server URL and credentials
 * parsed from a "url;username;password" string, the login token with its lifetime, and one Volley
 * queue that all requests go through. Callers get the instance through getInstance, which
 * refreshes the settings and context on each call. isAuthenticated tells whether the stored token
 * can still be used.
 */
package si.bratalix.tronpos.tronoffice;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.Calendar;
import java.util.Date;

/**
 * Connection to the back-office REST server. The setting (AndTOUser) reads "url;username;password".
 */
public class TRONofficeUtil {

    /**
     * The single instance that getInstance hands out; it lives for the whole process.
     */
    private static TRONofficeUtil tronofficeUtil;
    /**
     * Static, yet each call of the public constructor creates a new queue and replaces this one.
     */
    private static RequestQueue requestQueue;

    public String baseUrl;
    public String username;
    public String password;
    public String token = "";
    /** Seconds the token stays valid after lastAuthentication. */
    public int expiration_period;
    public Date lastAuthentication;

    private Context context;

    /**
     * The first call builds the instance. Later calls replace the context and settings but keep
     * token, lastAuthentication and the queue, so a token stays in use even when the URL or user
     * changes.
     */
    public static TRONofficeUtil getInstance(String conn, Context context) {
        if (tronofficeUtil == null) {
            tronofficeUtil = new TRONofficeUtil(conn, context);
        } else {
            tronofficeUtil.setContext(context);
            tronofficeUtil.setSettings(conn);
        }

        return tronofficeUtil;
    }

    /**
     * The constructor is public, so callers can bypass getInstance; that still replaces the shared
     * static queue.
     */
    public TRONofficeUtil(String conn, Context context) {
        setSettings(conn);

        this.context = context;
        requestQueue = Volley.newRequestQueue(context);
    }

    private void setSettings(String conn) {
        String[] arr = conn.split(";");
        baseUrl = arr[0];
        username = arr[1];
        password = arr[2];

        // Appends the trailing slash so that relative paths can be added straight onto baseUrl.
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
    }

    public boolean isAuthenticated() {
        // The token counts only while it is non-empty and now is before lastAuthentication plus
        // expiration_period seconds. Example: authenticated at 10:00:00 with 3600 gives true until
        // 11:00:00. The 1000L keeps the multiplication in long.
        return token != null && !token.isEmpty() && lastAuthentication != null
                && lastAuthentication.getTime() + expiration_period * 1000L > Calendar.getInstance().getTimeInMillis();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Every request goes through the shared static queue, which is the one built by the last
     * constructor call.
     */
    public void AddRequestToQueue(Request request) {
        requestQueue.add(request);
    }
}
