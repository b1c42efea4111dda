/*
 * Holds the GoCrypto connection settings, the current auth token with its expiry, and one shared
 * Volley request queue, all as a process-wide singleton. getInstance creates it once from a
 * semicolon-separated settings string and afterwards only swaps the context. Callers check
 * isAuthenticated before each request and store the token and expiry on the public fields
 * themselves.
 */
package si.bratalix.tronpos.goCrypto;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.Calendar;
import java.util.Date;

public class GoCryptoUtil {

    /**
     * The single shared instance; after it exists, later settings strings passed to getInstance
     * are ignored.
     */
    private static GoCryptoUtil goCryptoUtil;
    private static RequestQueue requestQueue;

    public String baseUrl;
    public int currency = 0;
    public String username;
    public String password;
    private Boolean sendItems = false;
    public String token = "";
    public Date lastAuthentication;
    public int expiration_period=0;
    private Context context;

    /**
     * Expects at least five ";"-separated fields: base URL, username, password, numeric currency
     * and "true" or another value for sendItems. For example "host/api;user;pw;1;true" gives
     * baseUrl "host/api/" and currency 1. Fewer fields throw ArrayIndexOutOfBoundsException, and a
     * non-numeric currency throws NumberFormatException.
     */
    public GoCryptoUtil(String settings, Context context){

        // napolni settings
        String[] fields = settings.split(";");
        baseUrl = fields[0];
        username = fields[1];
        password = fields[2];
        currency = Integer.parseInt(fields[3]);
        sendItems = fields[4].trim().equals("true");
        this.context = context;

        // Dodaj "/" ce je treba
        if(!baseUrl.endsWith("/")){
            baseUrl += "/";
        }

        // Queue
        requestQueue = Volley.newRequestQueue(context);
    }

    /// Vrni objekt (singleton)
    public static GoCryptoUtil getInstance(String settings, Context context) {
        if (goCryptoUtil == null) {
            goCryptoUtil = new GoCryptoUtil(settings, context);
        }
        else {
            goCryptoUtil.setContext(context);
        }
        return goCryptoUtil;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    // Preveri ce je avtentikacija se potekla
    public boolean isAuthenticated(){
        // datum zadnje avtentikacije
        if(lastAuthentication==null){
            lastAuthentication = new Date(0);
        }
        // datum zadnje avtentikacije + expiration_period
        Calendar c = Calendar.getInstance();
        c.setTime(lastAuthentication);
        c.add(Calendar.SECOND, expiration_period);

        // Ce mamo se ne potekel token in je datum poteka  v prihodnosti vrni true
        return (token!=null && !token.isEmpty() && c.getTime().after(Calendar.getInstance().getTime()));
    }


    // Dodaj zahtevek v queue requestQueue
    public void AddRequestToQueue(Request request){
        requestQueue.add(request);
    }


}
