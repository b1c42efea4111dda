/*
 * Wraps one text value as the content of an EchoRequest element in the fixed namespace; toString
 * returns that text unchanged.
 */
package com.zenletix.zentadex.si.model;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "EchoRequest")
@Namespace(reference = "http://www.fu.gov.si/")
public class EchoRequest {

	/**
	 * Text maps the value as element content, not as a child element.
	 */
	@Text
	private String value;

	public EchoRequest() {
		super();
	}
	
	public EchoRequest(String value) {
		super();
		this.value = value;
	}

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
