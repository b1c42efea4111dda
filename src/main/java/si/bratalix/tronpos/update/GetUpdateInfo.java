package si.bratalix.tronpos.update;

import android.os.AsyncTask;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.license.AuthenticationHelper;
import si.bratalix.tronpos.license.Verification;

/**
 * Asks the licence server about the newest version for the licence of params[0]. The result handed
 * to the listener is the server's one-line answer (encrypted Update JSON, read with
 * AuthenticationHelper.decryptVerification), or null when there is none.
 */
public class GetUpdateInfo extends AsyncTask<Verification, Void, String> {

    public interface ResultMessageListner {
        void onPublishResult(String result);
    }

    public ResultMessageListner myResultMessageListener;

    @Override
    protected String doInBackground(Verification... params) {
        String data = Global.encryptRC2(AuthenticationHelper.encriptionKey.getBytes(), AuthenticationHelper.vectorKey.getBytes(), new Gson().toJson(params[0]));
        try {
            return post(Global.licenseUrl, data);
        } catch (SSLPeerUnverifiedException e) {
            // fall back to the old license server when the certificate can't be verified
            try {
                return post(Global.licenseUrlOld, data);
            } catch (Exception ignored) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    private String post(String url, String data) throws Exception {
        HttpPost request = new HttpPost(url + "GetUpdateInfoM");
        request.addHeader("content-type", "application/x-www-form-urlencoded");
        request.setEntity(new StringEntity(data));
        HttpResponse response = new DefaultHttpClient().execute(request);
        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
            return null;
        BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "iso-8859-1"));
        String line = reader.readLine();
        boolean more = reader.readLine() != null;
        reader.close();
        return more ? null : line;
    }

    @Override
    protected void onPostExecute(String result) {
        if (myResultMessageListener != null)
            myResultMessageListener.onPublishResult(result);
    }
}
