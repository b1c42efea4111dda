/*
 * Plugs java.util.UUID into ksoap2 for the element type "guid". Reading parses the element text
 * with UUID.fromString, and writing emits UUID.toString, so values round-trip in the hyphenated
 * form.
 */
package si.bratalix.androidsync.gen;

import java.io.IOException;
import java.util.UUID;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class MarshalGuid implements Marshal
 {
    public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected) throws IOException, XmlPullParserException
    {
         // Text that is not a valid UUID makes fromString throw IllegalArgumentException.
         return UUID.fromString(parser.nextText());
    }

    public void register(SoapSerializationEnvelope envelope)
    {
        envelope.addMapping(envelope.xsd, "guid", UUID.class, this);
    }

    public void writeInstance(XmlSerializer serializer, Object obj) throws IOException
    {
        serializer.text(obj.toString());
    }
}
