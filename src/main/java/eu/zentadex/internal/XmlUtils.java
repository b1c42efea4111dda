/*
 * Static helpers that route XML and SOAP text handling to SoapSerializer and XmlUtil. They turn
 * objects into XML and back, wrap content in a SOAP envelope and extract the body again, strip
 * namespace prefixes, and escape or unescape percent characters.
 */
package eu.zentadex.internal;

import eu.zentadex.exceptions.ObjectConversionException;
import eu.zentadex.soap.SoapSerializer;
import eu.zentadex.soap.XmlUtil;

import java.util.Collection;

/**
 * 
 * WARNING:
 * 
 * This class is for internal use only.
 *
 */
public class XmlUtils {

    public static String escapePercentage(final String text) {
        return SoapSerializer.escapePercent(text);
    }

    /**
     * The returned namespaces are whatever XmlUtil.getAttributes yields for the request text.
     */
    public static Collection<String> getNamespaces(String requestXml) {
        return XmlUtil.getAttributes(requestXml);
    }

    public static String getSoapBody(final String requestXml) throws ObjectConversionException {
        return SoapSerializer.extractSoapBody(requestXml);
    }

    public static String objectToXml(final Object obj) throws ObjectConversionException {
        return SoapSerializer.serialize(obj);
    }

    public static String removeNSPrefixes(final String requestXml) {
        return SoapSerializer.stripNamespacePrefixes(requestXml);
    }

    public static String unescapePercentage(final String text) {
        return SoapSerializer.unescapePercent(text);
    }

    public static String wrapIntoSoap(final String requestXml) {
        return SoapSerializer.wrapInEnvelope(requestXml);
    }

    /**
     * The caller's class argument selects the target type, so the result needs no cast.
     */
    public static <T> T xmlToObject(final String requestXml, final Class<T> cls) throws ObjectConversionException {
        return SoapSerializer.deserialize(requestXml, cls);
    }
}
