/*
 * Sends one HTTP GET to the URL in params[0] on a background thread using Apache HttpClient and
 * returns the body as a string when the status is 200. A non-200 status or an I/O error gives
 * null, and then the listener is not called.
 */
package si.bratalix.androidsync;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SimpleHTTPRequest extends AsyncTask<String, String, String> {

    public SimpleHTTPRequestListener myListener;

    @Override
    protected String doInBackground(String... params) {

        String result = null;

        HttpClient httpclient = new DefaultHttpClient();
        HttpGet httpGet=new HttpGet(params[0]);
        try {
            HttpResponse response = httpclient.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            if(statusLine.getStatusCode() == HttpStatus.SC_OK){
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                response.getEntity().writeTo(out);
                out.close();
                // The body bytes are decoded with the platform's default charset.
                result = out.toString();
            } else {
                // The content stream is closed to release the connection, and failure is then
                // signalled by an exception that the catch below turns into a null result.
                response.getEntity().getContent().close();
                throw new IOException(statusLine.getReasonPhrase());
            }
        } catch (IOException e) {
        }

        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        if(result != null && myListener != null)
            myListener.onSimpleHTTPRequestComplete(result);
    }

    public interface SimpleHTTPRequestListener {
        void onSimpleHTTPRequestComplete(String result);
    }
}
