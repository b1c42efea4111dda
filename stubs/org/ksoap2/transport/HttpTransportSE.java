/*
 * Stand-in for ksoap2's HttpTransportSE: SOAP 1.1 over HTTP(S) with java.net.HttpURLConnection.
 * POST text/xml with a SOAPAction header; a 200 answer, or a 500 one carrying a SOAP fault, is
 * parsed into the envelope; any other status is an IOException. Timeout (ms) for connect and read.
 */
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE extends Transport {
    /** False: the request asks the server to close the connection afterwards. */
    protected boolean keepAlive;

    public HttpTransportSE(String url, int timeout) {
        super(url, timeout);
    }

    public List call(String soapAction, SoapEnvelope envelope, List headers) throws IOException, XmlPullParserException {
        byte[] request = createRequestData(envelope);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            // This stub always sends text/xml for every envelope version; ksoap2 sends
            // application/soap+xml as the content type for a SOAP 1.2 (VER12) envelope.
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
            connection.setRequestProperty("Accept-Encoding", "gzip");
            if (!keepAlive)
                connection.setRequestProperty("Connection", "close");
            if (headers != null)
                for (Object h : headers)
                    connection.setRequestProperty(((HeaderProperty) h).getKey(), ((HeaderProperty) h).getValue());
            connection.setFixedLengthStreamingMode(request.length);
            OutputStream os = connection.getOutputStream();
            os.write(request);
            os.close();

            int status = connection.getResponseCode();
            InputStream is = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] body = new byte[0];
            if (is != null) {
                if ("gzip".equalsIgnoreCase(connection.getContentEncoding()))
                    is = new GZIPInputStream(is);
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                for (int n; (n = is.read(chunk)) > 0; )
                    buffer.write(chunk, 0, n);
                is.close();
                body = buffer.toByteArray();
            }
            List<HeaderProperty> responseHeaders = new ArrayList<HeaderProperty>();
            for (Map.Entry<String, List<String>> e : connection.getHeaderFields().entrySet())
                for (String v : e.getValue())
                    responseHeaders.add(new HeaderProperty(e.getKey(), v));

            if (status == 500 && body.length > 0) {
                try {
                    parseResponse(envelope, body);
                } catch (XmlPullParserException ex) {
                    throw new IOException("HTTP request failed, HTTP status: 500", ex);
                }
            } else if (status == 200) {
                parseResponse(envelope, body);
            } else {
                if (debug)
                    responseDump = new String(body, "UTF-8");
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            return responseHeaders;
        } finally {
            connection.disconnect();
        }
    }
}
