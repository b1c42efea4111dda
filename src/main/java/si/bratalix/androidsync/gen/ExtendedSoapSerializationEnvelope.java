/*
 * Extends the ksoap2 serialization envelope for a SOAP 1.1 service whose data types are keyed as
 * "namespace^^TypeName" in the static classNames map. When writing, it adds an xsi:type attribute
 * only where the value's class cannot be implied from the declared property type. When reading,
 * get turns SoapObject or Vector values into generated classes through their (Object, envelope)
 * constructors. Fault details and headers given as kDOM elements are written to text and parsed
 * again so they can be read as SoapObjects.
 */
package si.bratalix.androidsync.gen;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalFloat;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class ExtendedSoapSerializationEnvelope extends SoapSerializationEnvelope {
    private final String MsNs = "http://schemas.microsoft.com/2003/10/Serialization/";
    private static final String TYPE_LABEL = "type";

    /**
     * Uses SOAP 1.1 with implicit types and the base-class adornments turned off, and registers
     * the MarshalGuid, MarshalDate and MarshalFloat marshals on this envelope.
     */
    public ExtendedSoapSerializationEnvelope() {
        super(SoapEnvelope.VER11);
        implicitTypes = true;
        setAddAdornments(false);

        new MarshalGuid().register(this);

        /** Register the marshaller for the DateTime-class */
        new MarshalDate().register(this);

        new MarshalFloat().register(this);
    }

    @Override
    protected void writeProperty(XmlSerializer writer, Object obj, PropertyInfo type) throws IOException {
        if (obj == null || obj == SoapPrimitive.NullNilElement) {
            writer.attribute(xsi, version >= VER12 ? "nil" : "null", "true");
            return;
        }
        Object[] typeInfo = getInfo(null, obj);

        // Multi-ref properties, and values whose getInfo entry at index 2 is set, go to the base
        // class unchanged.
        if (type.multiRef || typeInfo[2] != null) {
            super.writeProperty(writer, obj, type);
            return;
        }
        // xsi:type is skipped when implicit typing is on and either the value's class equals the
        // declared type, the value is a Vector, or the declared type is String; a LoginReply
        // written into a property declared as Object does get the attribute.
        if (!(implicitTypes && (obj.getClass() == type.type || (obj instanceof Vector) || type.type == String.class))) {
            String found = Helper.getKeyByValue(classNames, obj.getClass());

            // A key such as "ns^^LoginReply" splits into namespace "ns" and name "LoginReply", and
            // the namespace gets a prefix (declared if needed), giving prefix:LoginReply. With no
            // key, the property's own namespace and the Java simple class name are used.
            if (found != null) {
                String []ns = found.split("\\^\\^");
                String prefix = writer.getPrefix(ns[0], true);
                writer.attribute(xsi, TYPE_LABEL, prefix + ":" + ns[1]);
            } else {
                String prefix = writer.getPrefix(type.namespace, true);
                writer.attribute(xsi, TYPE_LABEL, prefix + ":" + obj.getClass().getSimpleName());
            }
        }
        writeElement(writer, obj, type, typeInfo[3]);
    }

    protected static final int QNAME_NAMESPACE = 0;

    /**
     * Only the first child of the fault detail element is converted.
     */
    public SoapObject GetExceptionDetail(Element detail) {
        return GetSoapObject(detail.getElement(0));
    }

    /**
     * Writes the element to a string with a fresh XmlPull serializer, then reads it back with a
     * namespace-aware KXmlParser so the base readSerializable can fill a SoapObject named after
     * the element. Any failure is printed and null is returned.
     */
    public SoapObject GetSoapObject(Element detail) {
        try {
            XmlSerializer serializer = XmlPullParserFactory.newInstance().newSerializer();

            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            detail.write(serializer);
            serializer.flush();

            XmlPullParser parser = new KXmlParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(new StringReader(writer.toString()));

            // Positions the parser on the root start tag, so readSerializable begins at the
            // element itself.
            parser.nextTag();

            SoapObject obj = new SoapObject(detail.getNamespace(), detail.getName());
            readSerializable(parser, obj);

            return obj;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * A header whose first child is text becomes a SoapPrimitive; any other header becomes a
     * SoapObject, so callers get one of two types back.
     */
    public Object GetHeader(Element header) {
        if (header.getText(0) != null) {
            return new SoapPrimitive(header.getNamespace(), header.getName(), header.getText(0));
        }

        return GetSoapObject(header);
    }

    /**
     * This map is static, so all envelopes share it. writeProperty splits its keys on "^^" and get
     * builds keys the same way.
     */
    static HashMap<String, Class> classNames = new HashMap<String, Class>();

    static {
        classNames.put("http://schemas.datacontract.org/2004/07/System^^MarshalByRefObject", MarshalByRefObject.class);
        classNames.put("http://schemas.datacontract.org/2004/07/System.IO^^MemoryStream", MemoryStream.class);
        classNames.put("http://schemas.datacontract.org/2004/07/System.IO^^Stream", Stream.class);
        classNames.put("http://schemas.datacontract.org/2004/07/SyncDataLayer^^LoginRequest", LoginRequest.class);
        classNames.put("http://schemas.datacontract.org/2004/07/SyncDataLayer^^LoginReply", LoginReply.class);
        classNames.put("http://schemas.datacontract.org/2004/07/SyncDataLayer^^SyncContext", SyncContext.class);
        classNames.put("http://schemas.datacontract.org/2004/07/SyncDataLayer^^SyncTable", SyncTable.class);
        classNames.put("http://schemas.datacontract.org/2004/07/SyncDataLayer^^SyncUpContextTable", SyncUpContextTable.class);
        classNames.put("http://schemas.datacontract.org/2004/07/SyncDataLayer^^SyncData", SyncData.class);
        classNames.put("http://schemas.datacontract.org/2004/07/SyncDataLayer^^SyncDataBulk", SyncDataBulk.class);
        classNames.put("http://schemas.datacontract.org/2004/07/SyncDataLayer^^SendDataResponse", SendDataResponse.class);
        classNames.put("http://schemas.datacontract.org/2004/07/SyncDataLayer^^StartData", StartData.class);
        classNames.put("http://schemas.datacontract.org/2004/07/SyncDataLayer^^CashRegisterClose", CashRegisterClose.class);
        classNames.put("http://schemas.datacontract.org/2004/07/SyncDataLayer^^DocNumber", DocNumber.class);
    }

    /**
     * Null gives null. Otherwise the result comes from the public (Object,
     * ExtendedSoapSerializationEnvelope) constructor, and any reflection failure or exception from
     * that constructor is printed and gives null.
     */
    public Object get(Object obj, Class cls) {
        if (obj == null) {
            return null;
        }

        try {
            if (obj instanceof Vector) {
                return cls.getConstructor(Object.class, ExtendedSoapSerializationEnvelope.class).newInstance(obj, this);
            } else if (obj instanceof SoapObject) {
                // A SoapObject named LoginReply in the SyncDataLayer namespace becomes a
                // LoginReply whatever cls was passed; unknown keys keep cls.
                String key = String.format("%s^^%s", ((SoapObject) obj).getNamespace(), ((SoapObject) obj).getName());
                if (classNames.containsKey(key)) {
                    cls = classNames.get(key);
                }
            }

            return cls.getConstructor(Object.class, ExtendedSoapSerializationEnvelope.class).newInstance(obj, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
