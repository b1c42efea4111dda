/*
 * Declares an empty public class that adds no members beyond those inherited from Object.
 */
package eu.zentadex.soap;

public class XmlPlaceholder {
}
