/*
 * Queries the public EU VIES checkVat SOAP service on a background thread and returns the outcome
 * as a list of strings. execute takes the country code and the VAT number, in that order. A valid
 * number yields country code, VAT number, name and address parts read by position from the
 * response; otherwise the list holds a single "1" or "2".
 */
package si.bratalix.tronpos;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.KeepAliveHttpTransportSE;

import si.bratalix.tronpos.content.Global;

public class ViesWebService extends AsyncTask<String, Integer, ArrayList<String>> {

    @Override
    protected ArrayList<String> doInBackground(String... params) {

        ArrayList<String> results;
        SoapSerializationEnvelope soapEnvelope;

        try {
            SoapObject rpc = new SoapObject("urn:ec.europa.eu:taxud:vies:services:checkVat:types", "checkVat");
            rpc.addProperty("countryCode", params[0]);
            rpc.addProperty("vatNumber", params[1]);

            soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(rpc);

            // 10*1000 is the timeout in milliseconds, 10 seconds; the endpoint is Global.viesUrl.
            KeepAliveHttpTransportSE httpTransportSE = new KeepAliveHttpTransportSE(Global.viesUrl, 10*1000);
            httpTransportSE.call("", soapEnvelope);

            // Response fields are read by position: 0 country code, 1 VAT number, 3 validity flag,
            // 4 name, 5 address.
            Vector res = (Vector) soapEnvelope.getResponse();

            //check if result is valid

            Object isValid = res.get(3);

            if( isValid instanceof SoapPrimitive )
            {
                // A flag of "false" returns just "1"; a flag that is not a SoapPrimitive returns
                // "2" in the else branch.
                if (((SoapPrimitive) isValid).getValue().toString().equals("false")){
                    results = new ArrayList<>(1);
                    results.add("1");
                    return results;
                }

                Object countryCode = res.get(0);
                Object vatNumber = res.get(1);
                Object name = res.get(4);
                Object address = res.get(5);

                results = new ArrayList<>(3);
                results.add(((SoapPrimitive) countryCode).getValue().toString()); //sifra države
                results.add(((SoapPrimitive) vatNumber).getValue().toString()); //Davčna številka
                results.add(((SoapPrimitive) name).getValue().toString()); //Ime

                String sAddress = ((SoapPrimitive) address).getValue().toString();
                // Example: "Street 1, 1234 Town" splits into "Street 1" and " 1234 Town"; the
                // first part is added, the last is trimmed and cut at its first space into "1234"
                // and "Town", giving six entries, while an address without a comma gives four.
                List<String> splitAddr = Arrays.asList(sAddress.split(","));

                if (splitAddr.size() == 0){
                    results.add(sAddress);
                }
                else{
                    results.add(splitAddr.get(0));

                    if (splitAddr.size() > 1){
                        String lastPart = splitAddr.get(splitAddr.size()-1);
                        lastPart = lastPart.trim();
                        // Without a space the postal code is empty and the whole last part becomes
                        // the city.
                        String postnaST = lastPart.indexOf(" ") < 0 ? "" : lastPart.substring(0, lastPart.indexOf(" "));
                        String mesto = lastPart.replace(postnaST, "").trim();

                        results.add(postnaST);
                        results.add(mesto);
                    }
                }
            }
            else{

                results = new ArrayList<>(1);
                results.add("2");
                return results;

            }

        } catch (Exception e) {
            results = new ArrayList<>(1);
            // Any exception yields "2", except one whose message contains "length=0; index=0",
            // which yields "1", the same value as a "false" validity flag.
            if (e.getMessage() != null && !e.getMessage().isEmpty() && e.getMessage().contains("length=0; index=0")){
                results.add("1");

            }
            else results.add("2");

        }

        return results;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {

    }

    protected void onPostExecute(Long result) {

    }
}
