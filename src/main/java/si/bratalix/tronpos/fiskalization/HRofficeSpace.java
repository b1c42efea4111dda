/*
 * An AsyncTask whose background step always returns "OK". onPostExecute passes that to the
 * listener on the UI thread.
 */
package si.bratalix.tronpos.fiskalization;

import android.os.AsyncTask;

public class HRofficeSpace extends AsyncTask<String, Integer, String> {

    // Define our interface listener

    public interface ResultMessageListner {
        public void onPublishResult(String message);
    }
    /**
     * Must be set before execute. If it is left null, the result is dropped.
     */
    public ResultMessageListner myResultMessageListener;

    @Override
    protected void onPostExecute(String result) {
        // pass the result to the listener
        if(myResultMessageListener != null) {
            myResultMessageListener.onPublishResult(result);
        }
    }

    @Override
    protected String doInBackground(String... params) {

        return "OK";
    }


}
