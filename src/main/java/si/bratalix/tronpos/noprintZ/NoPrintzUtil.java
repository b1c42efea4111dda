/*
 * Holds one shared noprintZ client with connection settings parsed from a semicolon-separated
 * string, the login token with its expiry and activation flag, and a static Volley queue for
 * requests. Callers get it through getInstance, which refreshes settings and context on every
 * call.
 */
package si.bratalix.tronpos.noprintZ;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.Calendar;
import java.util.Date;

public class NoPrintzUtil {

    private static NoPrintzUtil noPrintzUtil;
    private static RequestQueue requestQueue;

    public String baseUrl;
    public String username;
    public String password;
    public boolean debug = false;
    public String token = "";
    public boolean accountActivated = false;
    public Date tokenExp;

    private Context context;

    public static NoPrintzUtil getInstance(String conn, Context context) {
        if (noPrintzUtil == null) {
            noPrintzUtil = new NoPrintzUtil(conn, context);
        } else {
            noPrintzUtil.setContext(context);
            String oldUrl = noPrintzUtil.baseUrl;
            String oldUser = noPrintzUtil.username;
            noPrintzUtil.setSettings(conn);
            if (!noPrintzUtil.baseUrl.equals(oldUrl) || !noPrintzUtil.username.equals(oldUser)) {
                noPrintzUtil.token = "";
                noPrintzUtil.tokenExp = null;
                noPrintzUtil.accountActivated = false;
            }
        }

        return noPrintzUtil;
    }

    public NoPrintzUtil(String conn, Context context) {
        setSettings(conn);

        this.context = context;
        requestQueue = Volley.newRequestQueue(context);
    }

    private void setSettings(String conn) {
        String [] arr = conn.split(";");
        baseUrl = arr[0];
        username = arr[1];
        password = arr[2];
        debug = false;
        // The optional fourth part is true only for "true" in any letter case, so "0" or "1" give
        // false.
        if (arr.length > 3) {
            debug = Boolean.parseBoolean(arr[3]);
        }

        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
    }

    public boolean isAuthenticated() {
        // tokenExp must be set whenever token is non-empty, because it is dereferenced without a
        // null check.
        return token != null && !token.isEmpty() && tokenExp.after(Calendar.getInstance().getTime());
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void AddRequestToQueue(Request jsonObjectRequest) {
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Known login error codes get fixed messages, and any other code is reported with its number.
     */
    public String GetErrorMsgFromCode(int code) {
        switch (code) {
            case 32:
                return "Neveljavno geslo, število neuspelih poskusov se je povečalo";
            case 33:
                return "Neveljavno geslo, na voljo je samo še en poskus preden se uporabnik zaklene.";
            case 35:
                return "Prijava ni mogoča, uporabnik je zakljenjen.";
            case 36:
                return "Prijava ni mogoča, ker je uporabnik zahteval ponastavitev gesla in še ni potrdil verifikacijske povezave";
            case 31:
                return "Uporabnik ne obstaja, neveljavno uporabniško ime";
            default:
                return "Nezanana koda napake " + code;
        }
    }
}
