/*
 * Stand-in for ksoap2's AttributeContainer: common base of SOAP values (SoapObject, SoapPrimitive
 * and the generated data contracts). The app reads no XML attributes, so it carries none.
 */
package org.ksoap2.serialization;

public class AttributeContainer {
}
