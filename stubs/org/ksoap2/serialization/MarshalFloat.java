/*
 * Stand-in for ksoap2's MarshalFloat: writes and reads Float, Double and BigDecimal as xsd float,
 * double and decimal.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.math.BigDecimal;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class MarshalFloat implements Marshal {
    public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
            throws IOException, XmlPullParserException {
        String text = parser.nextText().trim();
        if ("float".equals(name))
            return Float.valueOf(text);
        if ("double".equals(name))
            return Double.valueOf(text);
        // Any other name, not only decimal, is read here as a BigDecimal; ksoap2's MarshalFloat
        // throws a RuntimeException for a name other than float, double or decimal.
        return new BigDecimal(text);
    }

    public void writeInstance(XmlSerializer writer, Object instance) throws IOException {
        writer.text(instance.toString());
    }

    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(envelope.xsd, "float", Float.class, this);
        envelope.addMapping(envelope.xsd, "double", Double.class, this);
        envelope.addMapping(envelope.xsd, "decimal", BigDecimal.class, this);
    }
}
