package com.zenletix.zentadex.si.intern;

import com.zenletix.zentadex.si.exceptions.ObjectConversionException;

import java.io.ByteArrayOutputStream;
import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;

/**
 * Defines various utilities needed to handle/make SOAP messages.
 */
public final class SoapSerializer {

    private static final String xmlHeader = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";

    private static final Pattern faultStringPattern = Pattern.compile(
            "<faultstring>(.*)</faultstring>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

    private static final Pattern soapBodyPattern = Pattern.compile(
            "<(soapenv|soap):Body *>(.*)</(soapenv|soap):Body *>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);


    private SoapSerializer() {
    }

    /**
     * <p>Constructs a <code>T</code> -based DOM object from the given XML document string.
     *
     * <p>The <code>T</code> class must have serialization annotations for this to work.
     *
     * @param xml XML document string (ensure that it has header <code>&lt;?xml ... ?&gt;</code>).
     * @param type the Java source type to instantiate, must be defined with [org.simpleframework.xml] annotations
     * @return newly constructed <code>T</code>
     */
    public static <T> T deserialize(String xml, Class<T> type) throws ObjectConversionException {
        // Restore entities that may have been escaped.
        xml = restoreEntities(xml);

        Persister persister = createPersister(0);
        try {
            T t = persister.read(type, xml);
            return t;

        } catch (Exception e) {
            throw new ObjectConversionException("Cannot deserialize XML to object of type " + type + ": "  + e.getMessage(), e);
        }
    }

    static private String restoreEntities(String xmlDocument) {
        if (xmlDocument == null) {
            return null;
        }

        return xmlDocument.replace("&#37;", "%");
    }

    /**
     * <p>Serializes an object to an XML document string without any identation.
     *
     * @param obj the object to serialize
     * @return the serialized XML string if success, exception thrown otherwise
     * @throws ObjectConversionException if serialization error occured
     */
    public static String serialize(Object obj) throws ObjectConversionException {
        String doc = serializeWithIndent(obj, 0);
        if (doc == null) {
            return null;
        }

        // Escape percents.
        return doc.replace("%", "&#37;");
    }

    /**
     * <p>Serializes an object to an XML document string with the given identation size in spaces.
     *
     * @param obj the object to serialize
     * @param indent spaces to use for identation, 0 means compact xml
     * @return the serialized XML string if success, error exception otherwise
     */
    public static String serializeWithIndent(Object obj, int indent) throws ObjectConversionException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        Persister persister = createPersister(indent);

        try {
            persister.write(obj, baos, "UTF-8");
            return baos.toString("UTF-8");

        } catch (Exception e) {
            throw new ObjectConversionException("Cannot serialize object " + obj + " to XML: "  + e.getMessage(), e);
        }
    }

    /**
     * <p>Extracts faultstring XML tag contents from the given SOAP XML response.
     *
     * @param soapResponse the raw SOAP response XML
     * @return <code>faultstring</code> contents or <code>null</code> if nothing found
     */
    public static String extractFaultString(String soapResponse) {
        if (soapResponse == null) {
            return null;
        }

        Matcher mat = faultStringPattern.matcher(soapResponse);
        return mat.find() ? mat.group(1) : null;
    }

    // Removes the given (name-space?) prefix from XML string.
    private static String removePrefix(String xml, String prefix) {
        return xml.replace("<" + prefix + ":", "<").replace("</" + prefix + ":", "</");
    }

    // Constructs and configures an XML serialization helper.
    private static Persister createPersister(int indent) {
        return new Persister(new AnnotationStrategy(), new Format(indent));
    }

    /**
     * <p>Wraps the given xml string in SOAP envelope.
     *
     * @param xml xml body string
     * @return SOAP-wrapped xml
     */
    public static String wrapInSoapEnvelope(String xml) {
        StringBuilder sb = new StringBuilder();
        sb.append(xmlHeader);
        sb.append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>");
        sb.append(xml);
        sb.append("</soapenv:Body></soapenv:Envelope>");

        return sb.toString();
    }

    /**
     * <p>Makes sure given XML string has header.
     *
     * @param xml the raw xml string
     * @return same xml string but with header added, if not present
     */
    public static String ensureXmlHeader(String xml) {
        return hasXmlHeader(xml) ? xml : xmlHeader + xml;
    }

    private static boolean hasXmlHeader(String xml) {
        return xml.startsWith("<?xml ");
    }

    private static String extractSoapBodyContent(String envelope) throws ObjectConversionException {
        Matcher matcher = soapBodyPattern.matcher(envelope);
        if (matcher.find()) {
            return matcher.group(2);
        } else {
            throw new ObjectConversionException(MessageFormat.format("Cannot find SOAP body of the message: [{0}]", envelope));
        }
    }

    /**
     * <p>Escapes percent character in the given string by replacing it with it's XML entity.
     *
     * @param text the text to process
     * @return text with escaped percents, or <code>null</code> if text was <code>null</code>
     */
    private static String escapePercent(String text) {
        if (text == null) {
            return null;
        }

        return text.replace("%", "&#37;");
    }
}
