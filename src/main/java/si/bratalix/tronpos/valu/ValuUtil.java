/*
 * Holds the configuration and one shared Volley request queue for calls to a payment web service
 * that uses mutual TLS. A semicolon-separated settings string is parsed into public fields. When
 * that string is non-empty, the queue is built on an SSLSocketFactory that trusts a single server
 * certificate and presents a PKCS12 client certificate read from external storage. getInstance
 * keeps one instance and rebuilds it, with a new queue, only when the settings string changes.
 * Callers then hand Volley requests to AddRequestToQueue.
 */
package si.bratalix.tronpos.valu;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import si.bratalix.tronpos.valu.dtos.PaymentResponse;

public class ValuUtil {
    public String terminalID = "";
    public String baseUrl;
    public int token = 0;
    public Date tokenExp;

    /**
     * Set to true by setSettings when baseUrl contains "test". When no serverCert is given, it
     * picks the staging trust certificate.
     */
    public boolean testEnv = false;
    public boolean debug = false;
    public String certName;
    public String certPassword;
    public String serverCert;
    public String hostName;

    public String settingsString;

    public PaymentResponse lastPaymentResult;

    /**
     * Static, so every instance shares the queue made by the most recent constructor, which stops
     * the queue it replaces.
     */
    private static RequestQueue requestQueue;

    /**
     * The instance returned by getInstance; it is replaced whenever a different settings string is
     * passed.
     */
    private static ValuUtil valuUtil;

    private Context context;

    public static ValuUtil getInstance(String settingsString, Context context) {
        // An identical settings string reuses the instance and its queue, so the certificates and
        // socket factory are not rebuilt; only the context is refreshed and the string is parsed
        // again. Any other string, for example one with a changed certPassword, builds a new
        // instance and a new queue.
        if (valuUtil == null || !valuUtil.settingsString.equals(settingsString)) {
            // Initialize
            valuUtil = new ValuUtil(settingsString, context);
        } else {
            valuUtil.setContext(context);
            valuUtil.setSettings(settingsString);
        }
        return valuUtil;
    }

    public ValuUtil(String settingsString, Context context) {
        // setSettings runs and context is stored before the queue is built, because
        // getSocketFactory reads serverCert, testEnv, certName and certPassword and opens assets
        // through context.
        setSettings(settingsString);

        this.context = context;

        // The queue of the previous settings is stopped, so its dispatcher threads end.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        // Null or empty settings skip the certificate setup and give a queue on Volley's default
        // network stack.
        if (settingsString != null && !settingsString.isEmpty()) {
            requestQueue = Volley.newRequestQueue(context, new HurlStack(null, getSocketFactory()));
        } else {
            requestQueue = Volley.newRequestQueue(context);
        }
    }

    // Settings format: baseUrl;terminalID;certName;certPassword[;debug[;serverCert(base64 DER)[;hostName]]]
    private void setSettings(String setStr) {
        settingsString = setStr;

        if (setStr == null || setStr.isEmpty()) {
            return;
        }

        // Fields 0 to 3 are read unconditionally, so fewer than four fields throws
        // ArrayIndexOutOfBoundsException. split drops trailing empty fields, so "a;b;c;d;;" has
        // length 4 and leaves serverCert and hostName null.
        String[] terminalSets = setStr.split(";");

        baseUrl = terminalSets[0].trim();
        terminalID = terminalSets[1].trim();

        certName = terminalSets[2].trim();
        certPassword = terminalSets[3].trim();

        if (terminalSets.length > 4) {
            // This field is not trimmed and parseBoolean accepts only "true" in any case, so "
            // true" gives false.
            debug = Boolean.parseBoolean(terminalSets[4]);
        }
        serverCert = terminalSets.length > 5 && !terminalSets[5].trim().isEmpty() ? terminalSets[5].trim() : null;
        hostName = terminalSets.length > 6 ? terminalSets[6].trim() : null;

        // For example, "svc/api" becomes "svc/api/", while a value already ending in "/" is kept
        // as is.
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }

        if (baseUrl.contains("test")) {
            testEnv = true;
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void AddRequestToQueue(Request request) {
        // The request goes to the static queue from the latest constructor, whichever instance
        // this is called on.
        requestQueue.add(request);
    }

    private SSLSocketFactory getSocketFactory() {
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");

            InputStream caInput;
            // The trust anchor is chosen in this order: the Base64-decoded serverCert from the
            // settings, then the staging or production asset chosen by testEnv.
            if (serverCert != null) {
                caInput = new ByteArrayInputStream(Base64.decode(serverCert, Base64.DEFAULT));
            } else if (testEnv){
                caInput = context.getAssets().open("valu-staging.cer"); // Staging cert
            } else {
                caInput = context.getAssets().open("valu-server.cer"); // Production cert
            }

            Certificate ca;
            try {
                // Exactly one certificate is read, and the finally block closes the stream even
                // when parsing throws.
                ca = cf.generateCertificate(caInput);
                Log.e("CERT", "ca=" + ((X509Certificate) ca).getSubjectDN());
            } finally {
                caInput.close();
            }

            // A fresh in-memory keystore holds only this certificate, under alias "ca". The
            // resulting trust managers therefore accept only server chains that lead to it, not
            // the device's system CAs.
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);

            HostnameVerifier hostnameVerifier = new HostnameVerifier() {
                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    Log.e("CipherUsed", sslSession.getCipherSuite());
                    if (hostName != null) {
                        return s.compareTo(hostName) == 0;
                    } else if (testEnv) {
                        return s.compareTo("wswebpay-test.valu.si") == 0;
                    } else {
                        return s.compareTo("wswebpay.valu.si") == 0;
                    }
                }
            };

            // Load client certificate
            String filePath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/TRONpos/" + certName;

            // The certName file is read from a fixed folder on external storage. certPassword both
            // opens the PKCS12 store and, in kmf.init, recovers its private key, so the store and
            // the key must share one password.
            KeyStore clientCert = KeyStore.getInstance("PKCS12");
            // A missing file throws FileNotFoundException, which is caught below, so the method
            // returns null.
            FileInputStream clientCertIn = new FileInputStream(filePath);
            try {
                clientCert.load(clientCertIn, certPassword.toCharArray());
            } finally {
                clientCertIn.close();
            }

            KeyManagerFactory kmf = KeyManagerFactory.getInstance("X509");
            kmf.init(clientCert, certPassword.toCharArray());

            KeyManager[] keyManagers = kmf.getKeyManagers();

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null SecureRandom lets the provider choose its default source of randomness.
            sslContext.init(keyManagers, tmf.getTrustManagers(), null);

            return sslContext.getSocketFactory();

        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        }

        // Reached only after one of the caught exceptions has been printed; the caller then
        // receives null instead of a factory.
        return null;
    }

}
