/*
 * Combines identifier and SOAP-string access with an action name and a header.
 */
package com.zenletix.zentadex.si.model;

public interface SignedRequest extends Signable, XmlSerializable
{
	String getAction();
	Header getHeader();
}
