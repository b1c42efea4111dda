/*
 * Holds an error code and message read from a response. getServiceError maps the code to a
 * ServiceError through findByCode.
 */
package com.zenletix.zentadex.si.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Transient;

@Root(name = "Error")
@Order(elements = { "ErrorCode", "ErrorMessage" })
public class Error {

	@Element(name = "ErrorCode", required = true)
	private String errorCode;

	@Element(name = "ErrorMessage", required = true)
	private String errorMessage;

	public Error() {
		super();
	}

	public Error(String errorCode, String errorMessage) {
		super();
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
	
	// Looked up anew from the current errorCode on each call, and kept out of the XML mapping.
	@Transient
	public ServiceError getServiceError() {
		return ServiceError.findByCode(errorCode);
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	
	@Override
	public String toString() {
		// The message is trimmed before printing, so " bad input " prints as "bad input"; a null
		// message prints as "null".
		return getServiceError() + "(" + errorCode + "): " + (errorMessage != null ? errorMessage.trim() : null);
	}

}
