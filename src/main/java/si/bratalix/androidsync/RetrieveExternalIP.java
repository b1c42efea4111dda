/*
 * Looks up the device's public IP on a background thread. It sends a GET to the configured URL,
 * parses the response body as JSON and reads its "ip" field. The value, or null on any failure, is
 * handed to myResultListener on the UI thread; set the listener before execute.
 */
package si.bratalix.androidsync;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class RetrieveExternalIP extends AsyncTask<Void, Void, String>
{
    public ResultListener myResultListener;

    @Override
    protected String doInBackground(Void... params) {

        String ip = null;
        HttpURLConnection httpURLConnection = null;
        InputStreamReader in = null;
        BufferedReader br = null;

        try {
            URL url = new URL(si.bratalix.tronpos.content.Global.externalIpUrl);
            httpURLConnection = (HttpURLConnection)url.openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.connect();

            in = new InputStreamReader(httpURLConnection.getInputStream());
            br = new BufferedReader(in);
            String line;
            // Lines are joined with '\r', which the JSON parser treats as whitespace.
            StringBuffer jsonData = new StringBuffer();
            while ((line = br.readLine()) != null) {
                jsonData.append(line);
                jsonData.append('\r');
            }

            br.close();
            in.close();

            JSONObject clientip = new JSONObject(jsonData.toString());
            // getString throws when "ip" is missing or the body is not a JSON object; ip then
            // stays null.
            ip = clientip.getString("ip");
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            // Disconnects and closes on every path, including when an exception happens mid-read
            // after the readers were opened.
            try {
                if(httpURLConnection != null)
                    httpURLConnection.disconnect();
                if(br != null)
                    br.close();
                if(in != null)
                    in.close();
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }

        return ip;
    }

    @Override
    protected void onPostExecute(String result) {
        // The listener also receives null when the lookup failed.
        if(myResultListener != null)
            myResultListener.onResult(result);
    }

    public interface ResultListener {
        void onResult(String result);
    }
}
