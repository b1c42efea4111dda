/*
 * Sends requests to the fiscal service over one ServiceComm connection and turns the replies into
 * typed response objects. For business premises and invoices, sendRequest serializes the request,
 * wraps it in a SOAP envelope and signs it, then posts it. It parses the reply body even after an
 * HTTP error, optionally verifies the reply signature with the current SecurityParameters, and
 * maps the outcome to one exception or the parsed response. submitInvoice first fills in a missing
 * Protected ID, while echo skips signing and verification entirely. Timeout, URL and SSL settings
 * go to the shared connection and affect all later calls.
 */
package eu.zentadex.si.client;

import eu.zentadex.exceptions.CertificateValidationException;
import eu.zentadex.exceptions.CommunicationException;
import eu.zentadex.exceptions.CredentialsException;
import eu.zentadex.exceptions.HttpException;
import eu.zentadex.exceptions.InternalServiceException;
import eu.zentadex.exceptions.ObjectConversionException;
import eu.zentadex.exceptions.RequestMessageException;
import eu.zentadex.exceptions.ResponseMessageException;
import eu.zentadex.exceptions.SignatureException;
import eu.zentadex.internal.ServiceComm;
import eu.zentadex.internal.XmlSignatureValidator;
import eu.zentadex.internal.XmlSigner;
import eu.zentadex.internal.XmlUtils;
import eu.zentadex.si.model.BusinessPremiseRequest;
import eu.zentadex.si.model.BusinessPremiseResponse;
import eu.zentadex.si.model.InvoiceRequest;
import eu.zentadex.si.model.InvoiceResponse;
import eu.zentadex.si.model.ServiceError;
import eu.zentadex.si.model.internal.EchoRequest;
import eu.zentadex.si.model.internal.EchoResponse;
import eu.zentadex.si.model.internal.SignedRequest;
import eu.zentadex.si.model.internal.SignedResponse;
import eu.zentadex.utils.SecurityParameters;
import eu.zentadex.utils.SignatureCredentials;

import java.io.IOException;
import java.net.URL;

/**
 * <p>
 * Fiscal service client used to communicate with fiscal service.
 * </p>
 * 
 * <p>
 * It takes care of signing and validating SOAP messages forwarded to service and
 * calculates Protected ID automatically when it is missing.
 * </p>
 * 
 * <p>
 * <b>Mutable</b> and <b>not thread safe</b>.
 * </p>
 */
public class FiscalServiceClient implements FiscalService {

    /**
     * HTTP client to communicate with server
     */
    private ServiceComm serviceComm;

    /**
     * last security configuration used (SSL context, response signature validation settings)
     */
    private SecurityParameters securityParameters;

    /**
     * Lets subclasses supply their own connection; unlike the public constructor, this one does
     * not apply the SSL context from securityParameters to it.
     */
    protected FiscalServiceClient(ServiceComm serviceComm, SecurityParameters securityParameters) {
        this.serviceComm = serviceComm;
        this.securityParameters = securityParameters;
    }

    public FiscalServiceClient(URL address, SecurityParameters securityParameters) {
        // The connection is created with the SSL context of the given parameters, so the
        // connection and the parameters start out consistent.
        this(new ServiceComm(address, securityParameters.getSSLContext()), securityParameters);
    }

    /**
     * Throws at most one exception, chosen in a fixed order: a signature or certificate failure
     * first, then an HTTP error from the service, then a parse failure. It returns the parsed
     * response only when none of these occurred.
     */
    private <T extends SignedResponse> T sendRequest(SignedRequest signedRequest,
                                                     Class<T> cls,
                                                     SignatureCredentials credentials)
            throws CommunicationException, InternalServiceException, RequestMessageException,
            ResponseMessageException {
        String requestXml, responseXml = null;
        ServiceError pre = null; // error prior to communication with service
        try {
            // Render, wrap, then sign: the signature covers the full SOAP envelope, and the
            // request id is passed to the signer together with the credentials.
            requestXml = XmlSigner.sign(XmlUtils.wrapIntoSoap(XmlUtils.objectToXml(signedRequest)),
                                        signedRequest.getId(),
                                        credentials);
            // Keeps the exact signed text on the request object so callers can inspect what was
            // sent.
            signedRequest.setSoapString(requestXml);
        } catch (ObjectConversionException ex) {
            throw new RequestMessageException("Cannot render request: " + ex.getMessage(), ex);
        } catch (CredentialsException ex) {
            throw new RequestMessageException("Cannot sign request: " + ex.getMessage(), ex);
        }
        HttpException serviceError = null;
        byte[] responseData = null;
        try {
            // An HttpException still carries the reply body, so it is kept and processing
            // continues; only other IO failures abort here, as CommunicationException.
            responseXml = serviceComm.send(requestXml, signedRequest.getAction());
            // These raw bytes are attached to any exception thrown further down.
            responseData = responseXml.getBytes("UTF-8");
        } catch (HttpException ex) {
            serviceError = ex;
            responseXml = ex.getResponseDataAsString();
            responseData = ex.getResponseData();
        } catch (IOException e) {
            throw new CommunicationException("Error in communication with the service: "
                    + e.getMessage(), e);
        }
        // parse data in any case, it may carry useful information
        ObjectConversionException parseError = null;
        T response = null;
        try {
            // Order matters: take the SOAP body, remove the XML signature, and then strip
            // namespace prefixes so the remaining text maps onto cls.
            String soapString = XmlUtils.getSoapBody(responseXml);
            soapString = XmlUtils.removeNSPrefixes(XmlSignatureValidator.removeSignature(soapString));
            response = XmlUtils.xmlToObject(soapString, cls);
            // The unmodified reply, with its signature included, is what gets stored on the
            // response.
            response.setSoapString(responseXml);
            try {
                // Certificate lookup is best effort; any failure leaves the certificate unset and
                // does not change the result.
                response.setCerticate(XmlSignatureValidator.findCertificate(responseXml));
            } catch (Exception e) {
                // do not fatally interrupt verification for the convenience functionality
            }
            parseError = null;
        } catch (ObjectConversionException ex) {
            parseError = ex;
        }
        // If parsing failed, response is null and the service error falls back to pre.
        eu.zentadex.si.model.Error e = response != null ? response.getError() : null;
        ServiceError error = e != null ? e.getServiceError() : pre;
        // Verification runs on the complete reply text before the HTTP and parse checks, so a bad
        // signature is reported even for an error reply. The extracted error and any partial
        // response still travel with the exception.
        if (securityParameters.isValidateSignature()) {
            try {
                XmlSignatureValidator.validate(responseXml,
                                               securityParameters.getMessageCertificateValidator());
            } catch (CertificateValidationException e1) {
                throw new ResponseMessageException("Response certificate invalid: "
                        + e1.getMessage(), e1, error, response, responseData);
            } catch (SignatureException e1) {
                throw new ResponseMessageException("Response signature invalid: "
                        + e1.getMessage(), e1, error, response, responseData);
            }
        }
        if (serviceError != null) {
            // INTERNAL_SERVICE_ERROR gets its own exception type. Every other HTTP failure, with
            // or without a recognised error code, is reported as a request problem.
            if (error == ServiceError.INTERNAL_SERVICE_ERROR) {
                throw new InternalServiceException("Internal service error occurred: " + error,
                                                   error, response,
                                                   responseData);
            } else {
                throw new RequestMessageException("Service returned error: "
                        + (error != null ? error : serviceError.getMessage()), serviceError, error,
                                                  response,
                                                  responseData);
            }
        }
        // Reached only after a successful HTTP exchange, so a failure here means a normal reply
        // that did not map onto cls.
        if (parseError != null) {
            // we could not have parsed signed response object
            throw new ResponseMessageException("Could not parse response message: "
                    + parseError.getMessage(), parseError, error, response,
                                               responseData);
        }
        return response;
    }

    @Override
    public BusinessPremiseResponse registerBusinessPremise(BusinessPremiseRequest request,
                                                           SignatureCredentials credentials)
            throws CommunicationException, InternalServiceException, RequestMessageException,
            ResponseMessageException {
        return sendRequest(request, BusinessPremiseResponse.class, credentials);
    }

    @Override
    public InvoiceResponse submitInvoice(InvoiceRequest request,
                                         SignatureCredentials credentials) throws CommunicationException,
            InternalServiceException,
            RequestMessageException, ResponseMessageException {
        // The Protected ID is set here, before sendRequest renders and signs the request, so it is
        // already in place when that happens.
        if (request.isProtectedIDMissing()) {
            try {
                // Computed from the credentials' private key; any CredentialsException is rethrown
                // as RequestMessageException.
                request.setProtectedID(credentials.getPrivateKey());
            } catch (CredentialsException e) {
                throw new RequestMessageException("Cannot calculate Protected ID: "
                        + e.getMessage(), e);
            }
        }
        return sendRequest(request, InvoiceResponse.class, credentials);
    }

    @Override
    public String echo(String value) throws CommunicationException, RequestMessageException,
            ResponseMessageException {
        // Unlike sendRequest, the echo message is neither signed nor checked for a signature. An
        // HTTP error is reported as a response problem rather than a request problem.
        EchoRequest request = new EchoRequest(value);
        String requestXml;
        try {
            requestXml = XmlUtils.wrapIntoSoap(XmlUtils.objectToXml(request));
        } catch (ObjectConversionException ex) {
            throw new RequestMessageException("Cannot render request: " + ex.getMessage(), ex);
        }
        try {
            // Sent with the fixed action /echo; the value field of the parsed reply is returned.
            String responseXml = serviceComm.send(requestXml, "/echo");
            String responseXmlBody = XmlUtils.getSoapBody(responseXml);
            String responseXmlObject = XmlUtils.removeNSPrefixes(responseXmlBody);
            EchoResponse response = XmlUtils.xmlToObject(responseXmlObject, EchoResponse.class);
            return response.getValue();
        } catch (ObjectConversionException ex) {
            throw new ResponseMessageException("Cannot parse response: " + ex.getMessage(), ex);
        } catch (HttpException ex) {
            throw new ResponseMessageException("Service returned error: " + ex.getMessage(), ex);
        } catch (IOException ex) {
            throw new CommunicationException(ex);
        }
    }

    @Override
    public URL getUrl() {
        return serviceComm.getUrl();
    }

    /**
     * Replaces the connection without carrying over the current SSL context or timeouts.
     */
    protected void setServiceComm(ServiceComm serviceComm) {
        this.serviceComm = serviceComm;
    }

    /**
     * Changes the security parameters and applies their SSL context to the connection.
     */
    @Override
    public void setSecurityParameters(SecurityParameters securityParameters) {
        // The new parameters govern signature checks on every later sendRequest call, because that
        // method reads this field each time.
        this.securityParameters = securityParameters;
        // Pushes the new SSL context into the existing connection rather than creating a new one.
        this.serviceComm.setSSLContext(securityParameters.getSSLContext());
    }

    @Override
    public void setConnectTimeout(Integer connectTimeout) {
        serviceComm.setConnectTimeout(connectTimeout);
    }

    @Override
    public void setUrl(URL url) {
        serviceComm.setUrl(url);
    }

    @Override
    public SecurityParameters getSecurityParameters() {
        return securityParameters;
    }

    @Override
    public void setReadTimeout(Integer readTimeout) {
        serviceComm.setReadTimeout(readTimeout);
    }

    @Override
    public Integer getConnectTimeout() {
        return serviceComm.getConnectTimeout();
    }

    @Override
    public Integer getReadTimeout() {
        return serviceComm.getReadTimeout();
    }

    protected ServiceComm getServiceComm() {
        return this.serviceComm;
    }
}
