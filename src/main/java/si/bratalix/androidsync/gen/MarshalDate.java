/*
 * Plugs java.util.Date into ksoap2 for the xsd dateTime type. register adds the mapping.
 * readInstance turns the element's text into a Date through Helper.ConvertFromWebService, and
 * writeInstance formats a Date with Helper.getDateFormat. register must run on an envelope before
 * either direction handles that type.
 */
package si.bratalix.androidsync.gen;

import java.io.IOException;
import java.util.Date;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class MarshalDate implements Marshal
 {
    public Object readInstance(XmlPullParser parser, String namespace, String name,
            PropertyInfo expected) throws IOException, XmlPullParserException {
        String d = parser.nextText();
        Date date = Helper.ConvertFromWebService(d);
        return date;
    }

    public void register(SoapSerializationEnvelope paramSoapSerializationEnvelope) {
        // Maps the xsd "dateTime" type to java.util.Date, so readInstance and writeInstance handle
        // values of that type.
        paramSoapSerializationEnvelope.addMapping(paramSoapSerializationEnvelope.xsd,
                "dateTime", Date.class, this);
    }

    public void writeInstance(XmlSerializer writer, Object obj) throws IOException {
        // obj must be a Date; any other type fails this cast with ClassCastException.
        Date dt = (Date) obj;
        String strDate = Helper.getDateFormat().format(dt);
        writer.text(strDate);
 }
}
