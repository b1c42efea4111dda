/*
 * Stand-in for ksoap2's SoapSerializationEnvelope: writes a request body (SoapObject,
 * KvmSerializable, registered Marshal classes, plain values as text) and reads a response body into
 * SoapObject / SoapPrimitive trees. Written from the app's callers (the generated sync client, the
 * VIES and tax-register lookups); no typed mapping on reading, the generated classes do that.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** No xsi:type is written by the base writeProperty while true. */
    public boolean implicitTypes;
    /** .NET services: the body element declares its namespace as default, unqualified children inherit it. */
    public boolean dotNet;
    /** Rows of {namespace, name, Class, Marshal or null}. */
    private final ArrayList<Object[]> mappings = new ArrayList<Object[]>();
    /** Namespace of the element being written, inherited by unqualified children. */
    private String currentNamespace = "";

    private static final Marshal TEXT = new Marshal() {
        public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
                throws IOException, XmlPullParserException {
            return parser.nextText();
        }

        public void writeInstance(XmlSerializer writer, Object instance) throws IOException {
            writer.text(instance.toString());
        }

        public void register(SoapSerializationEnvelope envelope) {
        }
    };

    public SoapSerializationEnvelope(int version) {
        super(version);
        addMapping(xsd, "string", String.class, TEXT);
        addMapping(xsd, "int", Integer.class, TEXT);
        addMapping(xsd, "long", Long.class, TEXT);
        addMapping(xsd, "boolean", Boolean.class, TEXT);
    }

    /** Kept for callers: this envelope never writes id/root adornments. */
    public void setAddAdornments(boolean addAdornments) {
    }

    public void addMapping(String namespace, String name, Class clazz, Marshal marshal) {
        mappings.add(0, new Object[]{namespace, name, clazz, marshal});
    }

    public void addMapping(String namespace, String name, Class clazz) {
        addMapping(namespace, name, clazz, null);
    }

    /**
     * {namespace, type name, template (always null here), marshal or null} for the instance, else for
     * type when it is a Class.
     */
    public Object[] getInfo(Object type, Object instance) {
        if (instance instanceof SoapObject)
            return new Object[]{((SoapObject) instance).getNamespace(), ((SoapObject) instance).getName(), null, null};
        Object cls = instance != null ? instance.getClass() : type;
        for (Object[] m : mappings)
            if (m[2] == cls)
                return new Object[]{m[0], m[1], null, m[3]};
        if (instance instanceof KvmSerializable || instance instanceof Vector)
            return new Object[]{"", ((Class) cls).getSimpleName(), null, null};
        return new Object[]{xsd, "anyType", null, TEXT};
    }

    /** First property of the response body: null when it has none, a Vector of values when it has several. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault)
            throw (SoapFault) bodyIn;
        SoapObject body = (SoapObject) bodyIn;
        if (body == null || body.getPropertyCount() == 0)
            return null;
        if (body.getPropertyCount() == 1)
            return body.getProperty(0);
        Vector<Object> values = new Vector<Object>();
        for (int i = 0; i < body.getPropertyCount(); i++)
            values.add(body.getProperty(i));
        return values;
    }

    @Override
    protected void writeBody(XmlSerializer writer) throws IOException {
        if (bodyOut == null)
            return;
        Object[] info = getInfo(null, bodyOut);
        String namespace = info[0] == null ? "" : (String) info[0];
        if (dotNet)
            writer.setPrefix("", namespace);
        PropertyInfo type = new PropertyInfo();
        type.type = bodyOut.getClass();
        currentNamespace = namespace;
        writer.startTag(namespace, (String) info[1]);
        writeElement(writer, bodyOut, type, info[3]);
        writer.endTag(namespace, (String) info[1]);
    }

    /** The start tag is written; adds a nil marker or an xsi:type (unless implicitTypes) and the content. */
    protected void writeProperty(XmlSerializer writer, Object obj, PropertyInfo type) throws IOException {
        if (obj == null || obj == SoapPrimitive.NullNilElement) {
            writer.attribute(xsi, "nil", "true");
            return;
        }
        Object[] info = getInfo(null, obj);
        if (!implicitTypes && !(obj instanceof KvmSerializable)) {
            String prefix = writer.getPrefix((String) info[0], true);
            writer.attribute(xsi, "type", prefix + ":" + info[1]);
        }
        writeElement(writer, obj, type, info[3]);
    }

    /** Content of an element: through the marshal, as child elements of a SOAP or KVM object, else as text. */
    protected void writeElement(XmlSerializer writer, Object element, PropertyInfo type, Object marshal) throws IOException {
        if (marshal != null) {
            ((Marshal) marshal).writeInstance(writer, element);
        } else if (element instanceof KvmSerializable) {
            KvmSerializable kvm = (KvmSerializable) element;
            Hashtable table = new Hashtable();
            for (int i = 0; i < kvm.getPropertyCount(); i++) {
                Object value = kvm.getProperty(i);
                if (value == SoapPrimitive.NullSkip)
                    continue;
                PropertyInfo info = new PropertyInfo();
                kvm.getPropertyInfo(i, table, info);
                String namespace = info.namespace != null ? info.namespace : dotNet ? currentNamespace : "";
                String outer = currentNamespace;
                currentNamespace = namespace;
                writer.startTag(namespace, info.name);
                writeProperty(writer, value, info);
                writer.endTag(namespace, info.name);
                currentNamespace = outer;
            }
        } else {
            writer.text(element.toString());
        }
    }

    @Override
    protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapObject body = new SoapObject(parser.getNamespace(), parser.getName());
        readSerializable(parser, body);
        bodyIn = body;
    }

    /** Parser on the start tag of obj; reads its child elements into obj and stops on its end tag. */
    protected void readSerializable(XmlPullParser parser, SoapObject obj) throws IOException, XmlPullParserException {
        while (parser.nextTag() == XmlPullParser.START_TAG)
            readChild(parser, obj);
    }

    /**
     * Parser on a child's start tag, left on its end tag. Nil gives null, child elements a SoapObject,
     * text a SoapPrimitive, an empty element an empty SoapObject.
     */
    private void readChild(XmlPullParser parser, SoapObject parent) throws IOException, XmlPullParserException {
        PropertyInfo info = new PropertyInfo();
        info.namespace = parser.getNamespace();
        info.name = parser.getName();
        parent.addProperty(info);
        boolean nil = false;
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String attr = parser.getAttributeName(i);
            if (("nil".equals(attr) || "null".equals(attr)) && parser.getAttributeNamespace(i).endsWith("XMLSchema-instance"))
                nil = "true".equals(parser.getAttributeValue(i)) || "1".equals(parser.getAttributeValue(i));
        }
        StringBuilder text = new StringBuilder();
        SoapObject children = null;
        while (parser.next() != XmlPullParser.END_TAG) {
            int event = parser.getEventType();
            if (event == XmlPullParser.START_TAG) {
                if (children == null)
                    children = new SoapObject(info.namespace, info.name);
                readChild(parser, children);
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document", parser, null);
            }
        }
        if (!nil)
            info.setValue(children != null ? children : text.length() == 0 ? new SoapObject(info.namespace, info.name)
                    : new SoapPrimitive(info.namespace, info.name, text.toString()));
    }
}
