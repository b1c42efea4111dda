package eu.zentadex.soap;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements XML-related utility functions.
 */
public class XmlUtil {

    /**
     * Entities to characters map.
     */
    private final static Map<String, Character> entities = new HashMap<String, Character>();

    /**
     * Characters to entities map.
     */
    private final static Map<Character, String> escapes = new HashMap<Character, String>();

    /**
     * A pattern for matching stray <code>&gt;</code> characters following a tag.
     */
    private static final Pattern strayGtPattern = Pattern.compile("(<.*?>)([^<]*?)>", Pattern.DOTALL);

    /**
     * A pattern for matching empty XML elements: <code>&lt;tag/&gt;</code>
     */
    private static final Pattern emptyElementPattern = Pattern.compile("<([^ />]+) *( [^<>]+)?/>", Pattern.DOTALL);

    /**
     * A pattern for matching tag names like <code>&lt;tag&gt;</code> or <code>&lt;tag &gt;</code>
     */
    private static final Pattern tagNamePattern = Pattern.compile("<(.+?)[ />]", Pattern.DOTALL);

    /**
     * A pattern for matching opening tag with attributes and the content.
     */
    private static final Pattern elementContentPattern = Pattern.compile("(<.*?>)(.*)", Pattern.DOTALL);

    /**
     * A pattern for matching <code>xmlns</code> and <code>xsi</code> attributes in an opening tag.
     */
    private static final Pattern namespaceAttrPattern = Pattern.compile(" ((xmlns|xsi)(:[^ ]+?)?=\".*?\")", Pattern.DOTALL);

    /**
     * A pattern for matching conventional XML attributes.
     */
    private static final Pattern attributePattern = Pattern.compile(" (?!(?:xmlns|xsi)[:=])([^ =]+?=\".*?\")", Pattern.DOTALL);

    /**
     * A pattern for matching XML entities.
     */
    private static final Pattern entityRefPattern = Pattern.compile("&(([a-z]+)|(#\\d+));", Pattern.DOTALL);

    /**
     * Matches XML elements having any attributes within the opening tag.
     */
    private static final Pattern startTagAttrsPattern = Pattern.compile(".*?<[a-zA-Z:]+ ([^>]+)>.*", Pattern.DOTALL);

    static {
        entities.put("&quot;", '"');
        entities.put("&apos;", '\'');
        entities.put("&#37;", '%');
        escapes.put('<', "&lt;");
        escapes.put('>', "&gt;");
        escapes.put('&', "&amp;");
        escapes.put('%', "&#37;");
    }

    /**
     * Remove the namespace prefix from the opening and closing tags of the document.
     *
     * @param unsigned the document to be de-namespaced.
     * @param namespace the prefix that must be removed.
     * @return the de-namespaced document.
     */
    public static String removePrefix(String unsigned, String namespace) {
        return unsigned
                .replace("<" + namespace + ":", "<")
                .replace("</" + namespace + ":", "</");
    }

    /**
     * Expand XML elements like <code>&lt;tag/&gt;</code> to the form <code>&lt;tag&gt;&lt;/tag&gt;</code>.
     *
     * @param content the content to be adjusted.
     * @return the adjusted content.
     */
    public static String expandEmptyElements(String content) {
        return emptyElementPattern.matcher(content).replaceAll("<$1$2></$1>");
    }

    /**
     * Canonicalize the document by escaping the stray <code>&gt;</code> characters and expanding empty elements.
     * Additionally, the given namespaces are added to the first opening tag and its attributes are sorted.
     *
     * @param content the content to be processed.
     * @param namespaces namespaces to add to the first opening tag (may be <code>null</code>).
     * @return the processed content.
     */
    public static String canonicalize(String content, Collection<String> namespaces) {
        try {
            String c = escapeStrayGt(normalizeNewlines(content));
            c = expandEmptyElements(c);
            if (namespaces != null) {
                c = sortAttributes(c, namespaces);
            }
            return c;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Substitute all <code>\r\n</code> sequences with <code>\n</code>.
     *
     * @param content the string to substitute in.
     * @return the adjusted string.
     */
    public static String normalizeNewlines(String content) {
        return content.replace("\r\n", "\n");
    }

    /**
     * Rewrites the first opening tag of the given content: the given namespaces and the namespace attributes
     * come first, sorted alphabetically, followed by the other attributes, sorted alphabetically, and the
     * <code>xsi:schemaLocation</code> attribute last.
     *
     * @param content content of the XML node.
     * @param namespaces namespaces that must be added to the attributes (as is).
     * @return the content with the attribute order changed and properly formatted.
     */
    public static String sortAttributes(String content, Collection<String> namespaces) {
        Matcher m = elementContentPattern.matcher(content);
        if (m.find()) {
            String opening = m.group(1);
            String contents = m.group(2);
            String elementName = getTagName(opening);

            Collection<String> attributes = new TreeSet<String>();
            Collection<String> schemaAttrs = new TreeSet<String>();
            String schemaLocation = null;
            // '=' is replaced by '!' while sorting so that the attribute name alone decides the order
            for (String ns : namespaces) {
                attributes.add(ns.replaceFirst("=", "!"));
            }
            m = namespaceAttrPattern.matcher(opening);
            while (m.find()) {
                String attr = m.group(1);
                if (attr.startsWith("xsi:schemaLocation")) {
                    schemaLocation = attr;
                } else {
                    attributes.add(attr.replaceFirst("=", "!"));
                }
            }
            m = attributePattern.matcher(opening);
            while (m.find()) {
                String attr = m.group(1);
                if (!attr.startsWith("xmlns=") && !attr.startsWith("xsi=")) {
                    schemaAttrs.add(attr);
                }
            }

            StringBuilder sb = new StringBuilder("<" + elementName);
            for (String attr : attributes) {
                sb.append(" ").append(attr.replaceFirst("!", "="));
            }
            for (String attr : schemaAttrs) {
                sb.append(" ").append(attr);
            }
            if (schemaLocation != null) {
                sb.append(" ").append(schemaLocation);
            }
            sb.append(">").append(contents);
            return sb.toString();
        }
        return content;
    }

    /**
     * Extracts the XML node name from the given element contents.
     *
     * @param content content of the element (the opening tag is enough).
     * @return the name of the element represented by the contents.
     */
    public static String getTagName(String content) {
        Matcher m = tagNamePattern.matcher(content);
        if (!m.find()) {
            throw new IllegalArgumentException("Cannot find tag name");
        }
        return m.group(1);
    }

    /**
     * Replaces the stray <code>&gt;</code> characters with their corresponding escape sequence.
     * A stray <code>&gt;</code> character is one that does not close any tag.
     *
     * @param content the content to be processed.
     * @return the processed content.
     */
    public static String escapeStrayGt(String content) {
        return strayGtPattern.matcher(content).replaceAll("$1$2&gt;");
    }

    /**
     * Replaces all occurrences of the characters that have a predefined mapping to an XML entity.
     *
     * @param content the content to be escaped.
     * @return the escaped string.
     */
    public static String escape(String content) {
        if (content == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < content.length(); i++) {
            char ch = content.charAt(i);
            String repl = escapes.get(ch);
            if (repl != null) {
                sb.append(repl);
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * Replaces all occurrences of the entities that are known to the system with their unescaped counterpart.
     *
     * @param content content to be unescaped.
     * @return the unescaped string.
     */
    public static String unescape(String content) {
        Matcher m = entityRefPattern.matcher(content);
        StringBuilder sb = new StringBuilder();
        int end = 0;
        while (m.find()) {
            String ent = m.group();
            Character ch = entities.get(ent);
            if (ch != null) {
                sb.append(content.substring(end, m.start()));
                sb.append(ch);
                end = m.end();
            } else {
                sb.append(content.substring(end, m.end()));
                end = m.end();
            }
        }
        sb.append(content.substring(end, content.length()));
        return sb.toString();
    }

    /**
     * Returns a collection of key-value pairs of attributes for the given XML node contents.
     *
     * @param content contents of the node.
     * @return the collection or <code>null</code> if the node has no attributes.
     */
    public static Collection<String> getAttributes(String content) {
        Matcher m = startTagAttrsPattern.matcher(content);
        if (m.matches()) {
            String list = m.group(1);
            Collection<String> r = new TreeSet<String>();
            StringTokenizer t = new StringTokenizer(list, " ");
            while (t.hasMoreTokens()) {
                r.add(t.nextToken());
            }
            return r;
        }
        return null;
    }

}
