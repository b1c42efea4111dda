/*
 * Fetches a record ID from a sync web service off the UI thread. The parameters are the primary
 * base address, an optional fallback address, then the username and password. Each address gets
 * "/syncservice.svc" appended and is probed with GetDummy. The primary is probed twice before the
 * fallback is tried. The client then logs in with the device details and priority, requests the
 * record ID with the issued token, and logs out in the finally block. Any failure gives a null
 * result, which onPostExecute hands to the result listener.
 */
package si.bratalix.androidsync;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import si.bratalix.androidsync.gen.BasicHttpBinding_ISyncService;
import si.bratalix.androidsync.gen.LoginReply;
import si.bratalix.androidsync.gen.LoginRequest;

public class AndroidSyncGetRecID extends AsyncTask<String, Integer, Integer> {

    public AndroidSyncGetRecID.ResultMessageListner myResultMessageListener;
    public AndroidSyncGetRecID.WebServiceConnectSuccessListener myWebServiceConnectSuccessListener;
    private AndroidInfoData androidInfoData;
    private int priority;
    private Context c;
    private String tokenID;
    private Toast t;

    public AndroidSyncGetRecID(AndroidInfoData androidInfoData, int priority, Context context){
        this.androidInfoData = androidInfoData;
        this.priority = priority;
        this.c = context;
    }

    @Override
    protected Integer doInBackground(String... webServicePath) {
        //testing Web Service

        BasicHttpBinding_ISyncService wsOne = null;

        try {
            // The inner try only picks a reachable endpoint into wsOne; its thrown messages reach
            // the outer catch, which turns them into a null result.
            try {
                wsOne = new BasicHttpBinding_ISyncService(webServicePath[0] + "/syncservice.svc");
                wsOne.GetDummy();
            } catch (Exception e) {
                //first WS did not respond, try the first address once more
                boolean firstWSRespondsOnRetry = false;
                try {
                    wsOne = new BasicHttpBinding_ISyncService(webServicePath[0] + "/syncservice.svc");
                    wsOne.GetDummy();
                    firstWSRespondsOnRetry = true;
                } catch (Exception e2) {
                }

                // With no fallback address, a second failed probe on the primary ends the task;
                // with one, execution continues below.
                if (webServicePath[1] == null && !firstWSRespondsOnRetry) {
                    throw new Exception("Servis ni dosegljiv na prvem vpisanem naslovu. Preverite mrežno povezavo in pravilnost naslova.");
                }

                //try second WS
                try {
                    // Skipped when the retry on the primary succeeded, so wsOne keeps that
                    // endpoint.
                    if (!firstWSRespondsOnRetry) {
                        wsOne = new BasicHttpBinding_ISyncService(webServicePath[1] + "/syncservice.svc");
                        wsOne.GetDummy();
                    }
                } catch (Exception e2) {
                    throw new Exception("Servis ni dosegljiv na nobenem naslovu. Preverite mrežno povezavo in pravilnost naslova.");
                }
            }

            LoginReply loginReply = null;

            //login request data packaging
            LoginRequest loginRequest = new LoginRequest();
            loginRequest.Username = webServicePath[2];
            loginRequest.Password = webServicePath[3];
            loginRequest.LogSqlVersion = "Android";
            loginRequest.PriorityId = priority;
            loginRequest.LogProgVersion = androidInfoData.progVersion;
            loginRequest.LogComputerName = androidInfoData.deviceName;
            loginRequest.LogPublicIP = androidInfoData.publicIP;
            loginRequest.LogClientIP = androidInfoData.clientIP;
            loginRequest.LogWinVersion = androidInfoData.androidVersion;

            //login client
            loginReply = wsOne.LoginClient(loginRequest);
            // A rejected login throws with the server's message, so the task returns null and no
            // logout is attempted.
            if (!loginReply.LoginSuccess) {
                throw new Exception(loginReply.LoginMessage);
            } else {
                tokenID = loginReply.TokenId;
                // Called on the background thread, before the record ID is fetched.
                if (myWebServiceConnectSuccessListener != null)
                    myWebServiceConnectSuccessListener.onWebServiceConnectSuccess(true);
            }

            return wsOne.GetRecID(tokenID);

        } catch (Exception e) {
            // Marks a failure before any token was issued so the finally block skips logout; a
            // failure after login keeps the real token, so logout still runs.
            if (tokenID == null)
                tokenID = "FailedAtLogIn";
            return null;
        }
        finally {
            try {
                if(tokenID != null && tokenID != "FailedAtLogIn") {
                    wsOne.LogoutClient(tokenID);
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * myResultMessageListener must be set before the task completes; a null result means the
     * probe, login or fetch failed.
     */
    protected void onPostExecute(Integer result) {
        myResultMessageListener.onPublishResult(result);
    }

    public interface WebServiceConnectSuccessListener {
        public void onWebServiceConnectSuccess(boolean isConnected);
    }

    public interface ResultMessageListner {
        void onPublishResult(Integer result);
    }
}
