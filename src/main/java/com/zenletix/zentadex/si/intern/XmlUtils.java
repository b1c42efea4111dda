package com.zenletix.zentadex.si.intern;

import com.zenletix.zentadex.si.exceptions.ObjectConversionException;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Various utilities to handle the XML data needed in this library.
 */
public final class XmlUtils {

    private static final Map<String, Character> entityToChar = new HashMap<String, Character>();
    private static final Map<Character, String> charToEntity = new HashMap<Character, String>();
    private static final Pattern strayGtPattern;
    private static final Pattern soapBodyPattern;
    private static final Pattern emptyElementPattern;
    private static final Pattern tagNamePattern;
    private static final Pattern startTagPattern;
    private static final Pattern namespaceAttributePattern;
    private static final Pattern attributePattern;
    private static final Pattern entityPattern;
    private static final Pattern elementAttributesPattern;

    static {
        entityToChar.put("&quot;", '"');
        entityToChar.put("&apos;", '\'');
        entityToChar.put("&#37;", '%');

        charToEntity.put('<', "&lt;");
        charToEntity.put('>', "&gt;");
        charToEntity.put('&', "&amp;");
        charToEntity.put('%', "&#37;");

        // Group 1: a tag, group 2: following text without less-than, then the stray greater-than character.
        strayGtPattern = Pattern.compile("(<.*?>)([^<]*?)>", Pattern.DOTALL);

        // Body element of a SOAP envelope with soapenv or soap prefix; group 2 is its content.
        soapBodyPattern = Pattern.compile("<(soapenv|soap):Body *>(.*)</(soapenv|soap):Body *>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

        // Empty element: group 1 is the tag name, group 2 the optional attributes.
        emptyElementPattern = Pattern.compile("<([^ />]+) *( [^<>]+)?/>", Pattern.DOTALL);

        // Element name up to the first space, slash or greater-than character.
        tagNamePattern = Pattern.compile("<(.+?)[ />]", Pattern.DOTALL);

        // Group 1 is the first tag, group 2 the rest of the xml.
        startTagPattern = Pattern.compile("(<.*?>)(.*)", Pattern.DOTALL);

        // xmlns or xsi attribute, optionally prefixed. Example: xmlns="http://some-url", xmlns:xsi="http://some-url".
        namespaceAttributePattern = Pattern.compile(" ((xmlns|xsi)(:[^ ]+?)?=\".*?\")", Pattern.DOTALL);

        // Example: id="1234".
        attributePattern = Pattern.compile(" (?!(?:xmlns|xsi)[:=])([^ =]+?=\".*?\")", Pattern.DOTALL);

        // XML entity reference. Example: &amp;
        entityPattern = Pattern.compile("&(([a-z]+)|(#\\d+));", Pattern.DOTALL);

        // Matches to element names and attributes.
        // Example: <S0:Confirm xmlns="url" attr="value">
        // 1: .*? - non-greedy comparison, match anything until ...
        // 2:     <[a-zA-Z:]+ - element tags without whitespace, match < with any number of occurrences of any of those symbols, follwed by one space.
        // 3:                  ([^>]+) - match into one group every character before the > symbol.
        // 4:                          > - matches the closing element symbol.
        elementAttributesPattern = Pattern.compile(".*?<[a-zA-Z:]+ ([^>]+)>.*", Pattern.DOTALL);
    }

    /**
     * <p>Extracts the XML content of the SOAP body from the given SOAP envelope.
     *
     * @param envelope SOAP envelope xml string.
     * @return contents of the body element
     */
    public static String extractSoapBody(String envelope) throws ObjectConversionException {
        Matcher matcher = soapBodyPattern.matcher(envelope);
        if (matcher.find()) {
            return matcher.group(2);
        } else {
            throw new ObjectConversionException(MessageFormat.format("Cannot find SOAP body of the message: [{0}]", envelope));
        }
    }

    /**
     * <p>Removes the given (name-space?) prefix from XML string.
     *
     * @param xml the XML string
     * @param prefix prefix without ":" like "soap" or "soapenv"
     * @return XML string which has no occurences of "prefix:"
     */
    public static String removePrefix(String xml, String prefix) {
        return xml.replace("<" + prefix + ":", "<").replace("</" + prefix + ":", "</");
    }

    /**
     * <p>Canonicalizes the given XML string.
     *
     * @param xml the xml to canonicalize
     * @param inclusivePrefixes inclusive namespace prefix list that is used for canonicalization
     * @return canonicalized xml string
     */
    public static String canonicalize(String xml, Collection<String> inclusivePrefixes) {

        try {
            // Normalize the line endings (CR+LF -> LF).
            xml = normalizeLineEnds(xml);

            // Escape stray greater-than character.
            xml = escapeStrayGt(xml);

            // Fix empty elements (<someelem/> -> <someelem></someelem>).
            xml = fixEmptyElements(xml);

            if (inclusivePrefixes != null) {
                xml = canonicalizeStartTag(xml, inclusivePrefixes);
            }

            return xml;
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    // Converts CR+LF line ends to LF.
    public static String normalizeLineEnds(String xml) {
        return xml.replace("\r\n", "\n");
    }

    private static String canonicalizeStartTag(String xml, Collection<String> inclusivePrefixes) {

        Matcher matcher = startTagPattern.matcher(xml);
        if (!matcher.find()) {
            return xml;
        }

        // Get match regions as strings for more convenient handling.
        String startTag = matcher.group(1);
        String trailing = matcher.group(2);

        // Find element name.
        Matcher mat = tagNamePattern.matcher(startTag);
        if (!mat.find()) {
            throw new IllegalArgumentException("Cannot find tag name");
        }

        String tagName = mat.group(1);

        // Variable to hold the schemaLocation attribute, if present,
        // in order to always place it last in the start tag.
        String schemaLocation = null;

        // First we compute all of the relevant XMLNS attributes.
        // Contains all namespace attributes in form "abc!XYZ".
        Set<String> nsAttributes = new TreeSet<String>();
        Set<String> plainAttributes = new TreeSet<String>();

        for (String prefix : inclusivePrefixes) {
            // Convert "=" to "!" to have proper sorting and
            // delimiter symbol not present in valid values.
            nsAttributes.add(prefix.replaceFirst("=", "!"));
        }

        mat = namespaceAttributePattern.matcher(startTag);

        // Add remaining namespace attributes present in the start tag.
        while (mat.find()) {
            String nsAttribute = mat.group(1);

            if (nsAttribute.startsWith("xsi:schemaLocation")) {
                // Placed last in the start tag.
                schemaLocation = nsAttribute;
            } else {
                // Remember attribute in "name!value" form.
                nsAttributes.add(nsAttribute.replaceFirst("=", "!"));
            }
        }

        // Get all plain attributes from the start tag.
        mat = attributePattern.matcher(startTag);
        while (mat.find()) {
            plainAttributes.add(mat.group(1));
        }

        StringBuilder sb = new StringBuilder("<" + tagName);

        for (String nsAttribute : nsAttributes) {
            sb.append(" ");
            // Revert the "=" to "!" replacement from earlier.
            sb.append(nsAttribute.replaceFirst("!", "="));
        }

        for (String attribute : plainAttributes) {
            sb.append(" ");
            sb.append(attribute);
        }

        if (schemaLocation != null) {
            sb.append(" ");
            sb.append(schemaLocation);
        }

        sb.append(">");
        sb.append(trailing);

        return sb.toString();
    }

    private static String fixEmptyElements(String xml) {
        return emptyElementPattern.matcher(xml).replaceAll("<$1$2></$1>");
    }

    private static String getTagName(String startTag) {

        Matcher mat = tagNamePattern.matcher(startTag);
        if (!mat.find()) {
            throw new IllegalArgumentException("Cannot find tag name");
        }

        return mat.group(1);
    }

    // Replaces stray greater-than character with XML entity
    private static String escapeStrayGt(String xml) {
        return strayGtPattern.matcher(xml).replaceAll("$1$2&gt;");
    }

    /**
     * <p>Escapes less-than, greater-than, ampersand and percent characters in the given string by replacing them with XML entities.
     *
     * @param text the text to escape
     * @return escaped text, or <code>null</code> if text was <code>null</code>
     */
    public static String escapeText(String text) {
        if (text == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String repl = charToEntity.get(c);
            if (repl != null) {
                sb.append(repl);
            } else {
                sb.append(c);
            }
        }

        return sb.toString();
    }

    /**
     * <p>Unescapes all of the known XML entities in the given string.
     *
     * @param text the text to unescape
     * @return unescaped text
     */
    public static String unescapeEntities(String text) {
        Matcher matcher = entityPattern.matcher(text);
        StringBuilder sb = new StringBuilder();

        int offset = 0;
        while (matcher.find()) {
            String entity = matcher.group();
            Character ch = entityToChar.get(entity);

            if (ch != null) {
                // Copy text before the entry.
                sb.append(text.substring(offset, matcher.start()));

                // Append actual characters.
                sb.append(ch);

            } else {
                sb.append(text.substring(offset, matcher.end()));
            }

            offset = matcher.end();
        }

        // Copy the remaining text.
        sb.append(text.substring(offset, text.length()));

        return sb.toString();
    }

    /**
     * <p>Parses inclusive namespaces from the start element.
     *
     * @param xml the xml document
     * @return collection of inclusive namespaces as string. If no inclusive namespace is found, then returns <code>null</code>.
     */
    public static Collection<String> parseInclusiveNamespaces(String xml) {
        // Match the opening element and extract it's attributes.
        Matcher matcher = elementAttributesPattern.matcher(xml);
        if (matcher.matches()) {
            // Extract element attributes.
            String namespace = matcher.group(1);

            // Tokenize the namespace group separating each attribute.
            Collection<String> namespaces = new TreeSet<String>();
            StringTokenizer st = new StringTokenizer(namespace, " ");
            while (st.hasMoreTokens()) {
                namespaces.add(st.nextToken());
            }
            return namespaces;
        }
        // Element matcher didn't find elements.
        return null;
    }
}
