/*
 * Sends a Verification model to the license server's ReportUsageM endpoint on a background thread
 * and ignores the reply. The model is serialized to JSON with Gson and passed through
 * Global.encryptRC2 with the AuthenticationHelper key and vector bytes. The result is posted as a
 * form-urlencoded body. If the first attempt throws SSLPeerUnverifiedException, the identical
 * request is sent to Global.licenseUrlOld. Every other failure, and any failure of that second
 * attempt, is swallowed.
 */
package si.bratalix.tronpos.license;

import android.os.AsyncTask;

import com.google.gson.Gson;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

import si.bratalix.tronpos.content.Global;

public class WebReportUsageM extends AsyncTask<Verification, Void, Void> {

    @Override
    protected Void doInBackground(Verification... params) {
        // Only the first argument is used, so execute must be given at least one Verification;
        // this line runs outside the try.
        Verification model = params[0];

        Gson gson = new Gson();
        try {
            HttpClient client = new DefaultHttpClient();

            String postUrl = Global.licenseUrl + "ReportUsageM";
            HttpPost request = new HttpPost(postUrl);

            String returnData = Global.encryptRC2(AuthenticationHelper.encriptionKey.getBytes(), AuthenticationHelper.vectorKey.getBytes(), gson.toJson(model));
            StringEntity params2 = new StringEntity(returnData);
            request.addHeader("content-type", "application/x-www-form-urlencoded");
            request.setEntity(params2);
            // The HttpResponse is discarded, so neither the status code nor the body is checked;
            // only a thrown exception counts as failure.
            client.execute(request);
        } catch (Exception ex) {
            // fall back to the old license server when the certificate can't be verified
            if(ex.getClass() == SSLPeerUnverifiedException.class) {
                // The class check is exact, so a subclass of SSLPeerUnverifiedException does not
                // reach this retry. The body is rebuilt the same way as in the first attempt.
                try {
                    HttpClient client = new DefaultHttpClient();

                    String postUrl = Global.licenseUrlOld + "ReportUsageM";
                    HttpPost request = new HttpPost(postUrl);

                    String returnData = Global.encryptRC2(AuthenticationHelper.encriptionKey.getBytes(), AuthenticationHelper.vectorKey.getBytes(), gson.toJson(model));
                    StringEntity params2 = new StringEntity(returnData);
                    request.addHeader("content-type", "application/x-www-form-urlencoded");
                    request.setEntity(params2);
                    client.execute(request);
                }
                catch (Exception ExOld){

                }
            }
        }

        return null;
    }

}
