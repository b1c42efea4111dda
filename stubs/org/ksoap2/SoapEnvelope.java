/*
 * Stand-in for ksoap2's SoapEnvelope (the SOAP client library is not on any registry here): writes
 * the SOAP Envelope/Header/Body frame and reads a response Body, handing the body content to
 * subclasses. Written from the app's callers; XML through kxml2.
 */
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapEnvelope {
    public static final int VER10 = 100;
    public static final int VER11 = 110;
    public static final int VER12 = 120;

    /** Parsed response body (a SoapFault when the server answered with a fault); request body. */
    public Object bodyIn, bodyOut;
    public int version;
    public String env, enc, xsi, xsd;

    public SoapEnvelope(int version) {
        this.version = version;
        String schema = version == VER10 ? "http://www.w3.org/1999/" : "http://www.w3.org/2001/";
        xsi = schema + "XMLSchema-instance";
        xsd = schema + "XMLSchema";
        env = version >= VER12 ? "http://www.w3.org/2003/05/soap-envelope" : "http://schemas.xmlsoap.org/soap/envelope/";
        enc = version >= VER12 ? "http://www.w3.org/2003/05/soap-encoding" : "http://schemas.xmlsoap.org/soap/encoding/";
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    public void write(XmlSerializer writer) throws IOException {
        writer.setPrefix("i", xsi);
        writer.setPrefix("d", xsd);
        writer.setPrefix("c", enc);
        writer.setPrefix("v", env);
        writer.startTag(env, "Envelope");
        writer.startTag(env, "Header");
        writer.endTag(env, "Header");
        writer.startTag(env, "Body");
        writeBody(writer);
        writer.endTag(env, "Body");
        writer.endTag(env, "Envelope");
    }

    /** Writes the content of the Body; the plain envelope has no serialization, so nothing. */
    protected void writeBody(XmlSerializer writer) throws IOException {
    }

    /** Reads Envelope, skips an optional Header and sets bodyIn from the first element of Body. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, env, "Envelope");
        parser.nextTag();
        if ("Header".equals(parser.getName())) {
            skip(parser);
            parser.nextTag();
        }
        parser.require(XmlPullParser.START_TAG, env, "Body");
        bodyIn = null;
        if (parser.nextTag() != XmlPullParser.START_TAG)
            return;
        if (env.equals(parser.getNamespace()) && "Fault".equals(parser.getName())) {
            SoapFault fault = new SoapFault();
            fault.parse(parser);
            bodyIn = fault;
        } else {
            parseBody(parser);
        }
    }

    /** Parser sits on the body element; the plain envelope skips it. */
    protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        skip(parser);
    }

    /** From a start tag to its matching end tag. */
    protected static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = parser.getDepth();
        while (parser.next() != XmlPullParser.END_TAG || parser.getDepth() > depth) {
            if (parser.getEventType() == XmlPullParser.END_DOCUMENT)
                throw new XmlPullParserException("unexpected end of document", parser, null);
        }
    }
}
