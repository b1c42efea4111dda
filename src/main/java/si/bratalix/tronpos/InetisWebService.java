/*
 * Runs one SOAP 1.1 search in the background, sending params[0] as the search string to the host,
 * port and path held in Global over a keep-alive HTTPS transport. If the first response property
 * is a complex object, six strings are read from it in a fixed order, with the address split into
 * a part before the comma and a four-character code. Any exception instead yields a one-element
 * list holding the code "1" or "2".
 */
package si.bratalix.tronpos;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.KeepAliveHttpsTransportSE;

import si.bratalix.tronpos.content.Global;

public class InetisWebService extends AsyncTask<String,Integer,ArrayList<String>> {

    @Override
    protected ArrayList<String> doInBackground(String... params) {
        try {
            String NAMESPACE = "http://ddv.inetis.com/";
            String METHOD_NAME = "Isci";
            String SOAP_ACTION = "http://ddv.inetis.com/Isci";
            String URL = Global.inetisHost;
            int PORT = Global.inetisPort;
            String URL_ADDR = Global.inetisPath;
            // Timeout in milliseconds, so ten seconds.
            int TIMEOUT = 10000;

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("iskalni_niz", params[0]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Sets the envelope to the .NET serialization style that the service expects.
            envelope.dotNet = true;    // .NET web service
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new KeepAliveHttpsTransportSE(URL, PORT, URL_ADDR, TIMEOUT);
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapObject response = (SoapObject) envelope.getResponse();
            ArrayList<String> data = new ArrayList<String>(4);
            SoapObject bene=null;
            // Only the first property is read; if it is not a SoapObject, an empty list is
            // returned.
            Object prop=response.getProperty(0);
            if(prop instanceof SoapObject){
                bene = (SoapObject) prop;
                data.add(bene.getProperty("xmlNaziv").toString());
                String address=bene.getProperty("xmlNaslov").toString();
                // For "Main 1, 1000 Town", sep is 6, naslov is "Main 1" and postaSt is "1000",
                // skipping the comma and the space. With no comma sep is -1, substring throws and
                // the catch returns "2".
                int sep=address.indexOf(",");
                String naslov=address.substring(0, sep);
                String postaSt=address.substring(sep+2,(sep+6));
                data.add(naslov);
                data.add(postaSt);
                data.add(bene.getProperty("xmlZavezanecZaDDV").toString());
                data.add(bene.getProperty("xmlDavcnaStevilka").toString());
                data.add(bene.getProperty("xmlMaticnaStevilka").toString());
            }
            return data;
        } catch (Exception ex) {
            ArrayList<String> data = new ArrayList<String>(1);
            // An exception whose message contains "length=0; index=0" maps to "1"; every other
            // failure, including a null message, maps to "2".
            if(ex.getMessage()!=null && !ex.getMessage().isEmpty() && ex.getMessage().contains("length=0; index=0")){
                data.add("1");
            }else{
                data.add("2");
            }
            return data;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {

    }

    protected void onPostExecute(Long result) {
    }
}
