/*
 * Base for errors around a service call, holding an optional parsed service error, signed response
 * and raw response bytes. The raw bytes are decoded as UTF-8 on demand. A SOAP fault string is
 * extracted from them once and cached for getSOAPError and isSOAPError. isSignatureProblem
 * combines a cipher-error cause with the parsed error's own signature flag.
 */
package com.zenletix.zentadex.si.exceptions;

import com.zenletix.zentadex.si.intern.SoapSerializer;
import com.zenletix.zentadex.si.model.ServiceError;
import com.zenletix.zentadex.si.model.SignedResponse;

import java.io.UnsupportedEncodingException;

public class ServiceException extends ZentadexException {


    /**
     * Null until the first getSOAPError or isSOAPError call, then true or false. Once set, it
     * marks that soapErrorText is cached.
     */
    private Boolean soapErrorPresent;

    private String soapErrorText;

    private ServiceError serviceError;

    private SignedResponse serviceResponse;

    private byte[] rawResponse;


    public ServiceException() {
    }


    public ServiceException(String message, Throwable cause) {
        this(message, cause, null, null, null);
    }


    public ServiceException(String message, Throwable cause, ServiceError serviceError,
                            SignedResponse serviceResponse, byte[] rawResponse) {
        super(message, cause);

        this.serviceError = serviceError;
        this.serviceResponse = serviceResponse;
        this.rawResponse = rawResponse;
    }


    /**
     * Reads the error from the signed response, not from serviceError.
     */
    public com.zenletix.zentadex.si.model.Error getError() {
        return serviceResponse != null ? serviceResponse.getError() : null;
    }


    public byte[] getRawResponse() {
        return rawResponse;
    }


    public String getRawResponseString() {
        if (rawResponse == null) {
            return null;
        }
        try {
            return new String(rawResponse, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex); // Should never happen
        }
    }


    public String getSOAPError() {
        if (soapErrorPresent == null) {
            // Without raw bytes no extraction is attempted, and the null result is cached like any
            // other.
            soapErrorText = rawResponse != null
                    ? SoapSerializer.extractFaultString(getRawResponseString()) : null;

            soapErrorPresent = soapErrorText != null;
        }

        return soapErrorText;
    }


    public ServiceError getServiceError() {
        return serviceError;
    }


    public SignedResponse getServiceResponse() {
        return serviceResponse;
    }


    /**
     * getSOAPError always assigns the flag, so the unboxing below never sees null.
     */
    public boolean isSOAPError() {
        if (soapErrorPresent == null) {
            getSOAPError();
        }

        return soapErrorPresent;
    }


    public boolean isServiceError() {
        return serviceError != null;
    }


    public boolean isSignatureProblem() {
        return getCause() instanceof CipherException
                || (getServiceError() != null && getServiceError().isSignatureProblem());
    }


}
