/*
 * Holds the ELLYPOS connection settings and the current auth token, and owns a shared Volley
 * RequestQueue to which callers add requests. getInstance keeps one process-wide instance: the
 * settings string is parsed only on the first call, and later calls just swap in the new Context.
 * isAuthenticated reports whether jwt is non-empty and expiresOn is still in the future.
 * cancelAuth clears both values, so the next check fails.
 */
package si.bratalix.tronpos.ellyPos;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.Calendar;
import java.util.Date;

public class EllyPosUtil {
    private static EllyPosUtil ellyPosUtil;
    private static RequestQueue requestQueue;

    private Context context;
    public String jwt = "";
    public String baseUrl;
    public String ecrId;
    public String ecrSecret;
    public String terminalId;
    public Date expiresOn;

    /**
     * Expects at least four ';'-separated parts: URL, ECR id, secret and terminal id. A trailing
     * "/" is added when missing, e.g. "a/gw" becomes "a/gw/", so relative paths can be appended
     * directly. Each construction also creates a new RequestQueue and replaces the static one.
     */
    public EllyPosUtil(String settings, Context context) {
        String[] settingsArr = settings.split(";");

        this.baseUrl = settingsArr[0];
        this.ecrId = settingsArr[1];
        this.ecrSecret = settingsArr[2];
        this.terminalId = settingsArr[3];

        this.context = context;
        if (!baseUrl.endsWith("/"))
            baseUrl += "/";

        requestQueue = Volley.newRequestQueue(context);
    }

    /**
     * The settings argument is ignored once an instance exists, so new settings passed later do
     * not change the stored URL or credentials.
     */
    public static EllyPosUtil getInstance(String settings, Context context) {
        if (ellyPosUtil == null)
            ellyPosUtil = new EllyPosUtil(settings, context);
        else
            ellyPosUtil.setContext(context);
        return ellyPosUtil;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean isAuthenticated() {
        Date now = Calendar.getInstance().getTime();

        // Handles the null jwt left by cancelAuth. Expiry is compared against the device clock.
        if (jwt != null && !jwt.isEmpty() && expiresOn != null && now.before(expiresOn)) {
            return true;
        }
        return false;
    }

    public void cancelAuth() {
        jwt = null;
        expiresOn = null;
    }

    public void AddRequestToQueue(Request request) {
        requestQueue.add(request);
    }
}
