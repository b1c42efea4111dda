/*
 * Reads the text content of an EchoResponse element. toString returns it unchanged, which is null
 * when nothing was read.
 */
package com.zenletix.zentadex.si.model;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "EchoResponse")
@Namespace(reference = "http://www.fu.gov.si/")
public class EchoResponse {

	@Text
	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}

}
