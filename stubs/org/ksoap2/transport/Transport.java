/*
 * Stand-in for ksoap2's Transport: turns an envelope into a UTF-8 SOAP request and a response
 * stream back into the envelope (kxml2), keeping both as dumps when debug is set.
 */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class Transport {
    public boolean debug;
    public String requestDump, responseDump;
    protected String url;
    protected int timeout;

    protected Transport(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /** Sends the envelope's request with the extra HTTP headers, fills its bodyIn; returns the response headers. */
    public abstract List call(String soapAction, SoapEnvelope envelope, List headers)
            throws IOException, XmlPullParserException;

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        call(soapAction, envelope, null);
    }

    protected byte[] createRequestData(SoapEnvelope envelope) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        KXmlSerializer writer = new KXmlSerializer();
        writer.setOutput(out, "UTF-8");
        envelope.write(writer);
        writer.flush();
        byte[] data = out.toByteArray();
        if (debug)
            requestDump = new String(data, "UTF-8");
        return data;
    }

    protected void parseResponse(SoapEnvelope envelope, byte[] data) throws IOException, XmlPullParserException {
        if (debug)
            responseDump = new String(data, "UTF-8");
        KXmlParser parser = new KXmlParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new ByteArrayInputStream(data), null);
        envelope.parse(parser);
    }
}
