/*
 * Stand-in for ksoap2's HeaderProperty: one HTTP header (name, value) sent with a SOAP call or
 * received with its response.
 */
package org.ksoap2;

public class HeaderProperty {
    private final String key, value;

    public HeaderProperty(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
