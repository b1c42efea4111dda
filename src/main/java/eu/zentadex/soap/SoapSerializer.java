package eu.zentadex.soap;

import eu.zentadex.exceptions.ObjectConversionException;

import java.io.ByteArrayOutputStream;
import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;

/**
 * Basic functions for serialization and deserialization of XML documents and objects.
 */
public class SoapSerializer {

    /**
     * Default XML declaration with UTF-8 encoding.
     */
    public final static String xmlDeclaration = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

    /**
     * Pattern to locate the contents of the <code>faultstring</code> tag of an XML document.
     */
    private static final Pattern faultStringPattern = Pattern.compile("<faultstring>(.*)</faultstring>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

    /**
     * Pattern to locate the SOAP body of an XML document.
     */
    private static final Pattern soapBodyPattern = Pattern.compile("<(soap[^: >]*):Body(\\s+[^>]*)?>(.*)</(soap[^: >]*):Body\\s*>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

    /**
     * No instances.
     */
    private SoapSerializer() {
    }

    /**
     * Deserializes the XML into an object of the type given.
     *
     * @param xml the XML to be deserialized.
     * @param type type of the object to deserialize into.
     * @param <T> same as <code>type</code>.
     * @return the target object.
     * @throws ObjectConversionException if deserialization failed.
     */
    public static <T> T deserialize(String xml, Class<T> type)
            throws ObjectConversionException {
        xml = unescapePercent(xml);
        Persister serializer = createPersister(0);
        try {
            return serializer.read(type, xml);
        } catch (Exception e) {
            throw new ObjectConversionException("Cannot deserialize XML to object of type " + type + ": " + e.getMessage(), e);
        }
    }

    /**
     * Serializes the given object into XML form, with zero indentation.
     *
     * @param object the object to be serialized.
     * @return XML representation of the object.
     * @throws ObjectConversionException if serialization failed.
     */
    public static String serialize(Object object) throws ObjectConversionException {
        return escapePercent(serializeIndented(object, 0));
    }
    
    /**
     * Serializes the given object into XML form, with any indentation.
     *
     * @param object the object to be serialized.
     * @param indent indentation to be applied to the result.
     * @return XML representation of the object.
     * @throws ObjectConversionException if serialization failed.
     */
    public static String serializeIndented(Object object, int indent) throws ObjectConversionException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        Persister serializer = createPersister(indent);
        try {
            serializer.write(object, bout, "UTF-8");
            return bout.toString("UTF-8");
        } catch (Exception e) {
            throw new ObjectConversionException("Cannot serialize object " + object + " to XML: " + e.getMessage(), e);
        }
    }

    /**
     * Extracts the value of the <code>faultstring</code> tag contents from the given string.
     * If no such tag can be found, <code>null</code> is returned.
     *
     * @param xml the XML to be searched inside.
     * @return the string found or <code>null</code> if the string cannot be extracted.
     */
    public static String extractFaultString(String xml) {
        if (xml == null) {
            return null;
        }
        Matcher m = faultStringPattern.matcher(xml);
        if (m.find()) {
            return m.group(1);
        }
        return null;
    }

    /**
     * Removes the given XML namespace prefix from the given document contents.
     *
     * @param unsigned the document to remove the prefix from.
     * @param namespace the prefix to be removed.
     * @return the resulting document.
     */
    @Deprecated
    public static String removePrefix(String unsigned, String namespace) {
        return unsigned
                .replace("<" + namespace + ":", "<")
                .replace("</" + namespace + ":", "</");
    }

    /**
     * Creates a Persister suitable for serialization of the system objects.
     *
     * @param indent if non-zero, the resulting XML will be indented.
     * @return the Persister.
     */
    private static Persister createPersister(int indent) {
        return new Persister(new AnnotationStrategy(), new Format(indent));
    }

    /**
     * Replace the <code>&#37;</code> entities in the given string with the corresponding percentage (<code>%</code>) characters.
     *
     * @param xml the XML document contents.
     * @return the processed string (<code>null</code> if the input string was <code>null</code>).
     */
    public static String unescapePercent(String xml) {
        if (xml == null) {
            return null;
        }
        return xml.replace("&#37;", "%");
    }

    /**
     * Wraps the given document contents with the SOAP envelope.
     *
     * @param xmlBody contents to be wrapped.
     * @return the resulting XML document.
     */
    public static String wrapInEnvelope(String xmlBody) {
        return xmlDeclaration +
                "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">" +
                "<soapenv:Body>" + xmlBody + "</soapenv:Body>" +
                "</soapenv:Envelope>";
    }

    /**
     * Returns whether the given document contains the XML declaration (<code>&lt;?xml ... ?&gt;</code>)
     * at the beginning. This method makes no attempts to recognize whitespace preceding the declaration
     * or throw an exception of the declaration is malformed.
     *
     * @param xml the XML document to be examined.
     * @return <code>true</code> if the XML declaration is present, <code>false</code> otherwise.
     */
    public static boolean hasXmlDeclaration(String xml) {
        return xml.startsWith("<?xml ");
    }

    /**
     * Ensures that the given XML document starts with an XML declaration. If the corresponding string is
     * present in the document, the document is returned as is. Otherwise the default XML declaration with
     * UTF-8 encoding is added to the beginning of the file.
     *
     * @param contents contents of the document to adjust.
     * @return the contents of the document with the XML declaration.
     */
    public static String ensureXmlDeclaration(String contents) {
        if (hasXmlDeclaration(contents)) {
            return contents;
        }
        return xmlDeclaration + contents;
    }

    /**
     * Extracts the SOAP body from the given envelope.
     *
     * @param xml the document to extract the SOAP body from.
     * @return the SOAP body contents.
     * @throws ObjectConversionException if no body tag can be found in the envelope.
     */
    public static String extractSoapBody(String xml) throws ObjectConversionException {
        Matcher m = soapBodyPattern.matcher(xml);
        if (!m.find()) {
            throw new ObjectConversionException(MessageFormat.format("Cannot find SOAP body of the message: [{0}]", xml));
        }
        return m.group(3);
    }

    /**
     * Strips all the namespace prefixes within the given document. Since prefixes just bind to namespaces,
     * the prefix names are, in fact, arbitrary and can be omitted (or replaced) as desired.
     * Note that this method does not take care of the values of the namespace attributes (if any).
     *
     * @param xml the document to process.
     * @return the processed document with no prefixes.
     */
    public static String stripNamespacePrefixes(String xml) {
        xml = xml.replaceAll("<[^:/>\\s]+:", "<");
        return xml.replaceAll("</[^:/>]+:", "</");
    }

    /**
     * Escapes the percentage (<code>%</code>) characters in the given XML document contents (if any).
     *
     * @param xml document contents to be escaped.
     * @return the resulting string.
     */
    public static String escapePercent(String xml) {
        if (xml == null) {
            return null;
        }
        return xml.replace("%", "&#37;");
    }
}
