/*
 * Carries a failed HTTP exchange as a status code plus raw response body. getMessage decodes that
 * body as UTF-8 and searches it for a SOAP fault string.
 */
package com.zenletix.zentadex.si.exceptions;

import com.zenletix.zentadex.si.intern.SoapSerializer;

import java.io.UnsupportedEncodingException;

public class HttpException extends TechnicalException {


    private int responseCode;

    private byte[] responseData;


    /**
     * Leaves code 0 and no body, so getMessage returns "HTTP 0 null - RESPONSE=[null]".
     */
    public HttpException() {
    }


    public HttpException(int responseCode, String message, byte[] responseData, Throwable cause) {
        super(message, cause);

        this.responseCode = responseCode;
        this.responseData = responseData;
    }

    @Override
    public String getMessage() {
        String responseDataAsString = getResponseDataAsString();
        // A fault string replaces the raw body in the message. Without one, the whole decoded body
        // is shown, or RESPONSE=[null] when there is no body.
        String faultString = responseDataAsString == null ? null : SoapSerializer
                .extractFaultString(responseDataAsString);

        // For example, code 500, message "Send failed" and a body with no fault give "HTTP 500
        // Send failed - RESPONSE=[" followed by the body and "]".
        return "HTTP " + responseCode + " " + super.getMessage() + " - "
                + (faultString == null ? "RESPONSE=[" + responseDataAsString + "]" : faultString);
    }


    public int getResponseCode() {
        return responseCode;
    }

    public byte[] getResponseData() {
        return responseData;
    }


    public String getResponseDataAsString() {
        if (responseData == null) {
            return null;
        }
        try {
            return new String(responseData, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex); // Should never happen
        }
    }
}
