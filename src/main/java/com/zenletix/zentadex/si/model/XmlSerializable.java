/*
 * Holds a message's SOAP text as a string that can be read and replaced.
 */
package com.zenletix.zentadex.si.model;

public interface XmlSerializable
{
	String getSoapString();
	void setSoapString(String string);
}
