/*
 * Sends signed SOAP requests through an HttpTransport and turns the replies into typed responses
 * or exceptions. send is the shared path: it serializes the request, wraps it in an envelope,
 * signs it and posts it. It then strips and parses the response body and verifies the response
 * signature before it chooses between returning the response and throwing. sendBusinessPremise and
 * sendInvoice go through send, while echo posts an unsigned request and skips verification. The
 * setters mostly forward settings to the transport.
 */
package com.zenletix.zentadex.si.intern;

import com.zenletix.zentadex.si.client.SecurityParameters;
import com.zenletix.zentadex.si.client.SignatureCredentials;
import com.zenletix.zentadex.si.exceptions.CertificateValidationException;
import com.zenletix.zentadex.si.exceptions.CommunicationException;
import com.zenletix.zentadex.si.exceptions.CredentialsException;
import com.zenletix.zentadex.si.exceptions.HttpException;
import com.zenletix.zentadex.si.exceptions.InternalServiceException;
import com.zenletix.zentadex.si.exceptions.ObjectConversionException;
import com.zenletix.zentadex.si.exceptions.RequestMessageException;
import com.zenletix.zentadex.si.exceptions.ResponseMessageException;
import com.zenletix.zentadex.si.exceptions.SignatureException;
import com.zenletix.zentadex.si.model.BusinessPremiseRequest;
import com.zenletix.zentadex.si.model.BusinessPremiseResponse;
import com.zenletix.zentadex.si.model.EchoRequest;
import com.zenletix.zentadex.si.model.EchoResponse;
import com.zenletix.zentadex.si.model.InvoiceRequest;
import com.zenletix.zentadex.si.model.InvoiceResponse;
import com.zenletix.zentadex.si.model.ServiceError;
import com.zenletix.zentadex.si.model.SignedRequest;
import com.zenletix.zentadex.si.model.SignedResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SignedSoapClient {

    /**
     * With the no-argument constructor, transport and parameters stay null until setTransport and
     * setParameters are called; the forwarding methods need a transport.
     */
    HttpTransport transport;
    SecurityParameters parameters;

    public SignedSoapClient() {
    }

    protected SignedSoapClient(final HttpTransport transport, final SecurityParameters parameters) {
        this.transport = transport;
        this.parameters = parameters;
    }

    public SignedSoapClient(final URL url, final SecurityParameters parameters) {
        // The transport takes its SSL context from parameters, so parameters must not be null.
        this(new HttpTransport(url, parameters.getSSLContext()), parameters);
    }

    /**
     * Returns the parsed response only when the reply had a success status, parsed cleanly and
     * passed verification.
     */
    final <T extends SignedResponse> T send(final SignedRequest request, final Class<T> responseClass, final SignatureCredentials signingCredentials) throws CommunicationException, InternalServiceException, RequestMessageException, ResponseMessageException {
        String reqBody = null;
        String resBody = null;
        ObjectConversionException responseParseError = null;
        ServiceError serviceError = null;
        try {
            // The full envelope is signed using the request's ID, and the signed text is stored
            // back on the request.
            reqBody = XmlSigner.sign(SoapSerializer.wrapInSoapEnvelope(SoapSerializer.serialize(request)), request.getId(), signingCredentials);
            request.setSoapString(reqBody);
        } catch (ObjectConversionException ex) {
            throw new RequestMessageException("Cannot render request: " + ex.getMessage(), ex);
        } catch (CredentialsException ex) {
            throw new RequestMessageException("Cannot sign request: " + ex.getMessage(), ex);
        }
        byte[] resBytes;
        HttpException serviceException = null;
        try {
            resBody = transport.post(reqBody, request.getAction());
            resBytes = resBody.getBytes("UTF-8");
        } catch (HttpException ex) {
            // An HTTP error status does not end the call: its body is kept so that the service's
            // error can still be parsed and its signature checked.
            serviceException = ex;
            resBody = serviceException.getResponseDataAsString();
            resBytes = serviceException.getResponseData();
        } catch (IOException ex) {
            // An IOException from post, which leaves no response body to inspect, becomes a
            // CommunicationException.
            throw new CommunicationException("Error in communication with the service: " + ex.getMessage(), ex);
        }
        SignedResponse response;
        try {
            // Parsing starts from the SOAP body, removes the signature element and the fu prefix,
            // and deserializes into responseClass.
            response = SoapSerializer.deserialize(XmlUtils.removePrefix(XmlSignatureVerifier.stripSignature(XmlUtils.extractSoapBody(resBody)), "fu"), responseClass);
            response.setSoapString(resBody);
            try {
                // The response certificate is attached when it can be parsed; a failure here is
                // ignored.
                response.setCerticate(XmlSignatureVerifier.parseCertificate(resBody));
            } catch (Exception ex) {
            }
        } catch (ObjectConversionException ex) {
            // A parse failure is held rather than thrown, so that signature verification below
            // still runs first.
            responseParseError = ex;
            response = null;
        }
        final com.zenletix.zentadex.si.model.Error error = (response != null) ? response.getError() : null;
        // An error element in the parsed response supplies serviceError; otherwise it stays null.
        serviceError = ((error != null) ? error.getServiceError() : serviceError);
        try {
            // Verification runs on the whole response text, including for HTTP errors, and a bad
            // certificate or signature outranks every other outcome.
            XmlSignatureVerifier.verifySignature(resBody, this.parameters.getMessageCertificateValidator());
        } catch (CertificateValidationException ex) {
            throw new ResponseMessageException("Response certificate invalid: " + ex.getMessage(), ex, serviceError, response, resBytes);
        } catch (SignatureException ex) {
            throw new ResponseMessageException("Response signature invalid: " + ex.getMessage(), ex, serviceError, response, resBytes);
        }
        // An HTTP error is checked first, then a parse failure, then success.
        // INTERNAL_SERVICE_ERROR raises InternalServiceException, and any other HTTP error raises
        // RequestMessageException with the service error or, if none was parsed, the HTTP
        // exception's message.
        if (serviceException != null) {
            if (serviceError != ServiceError.INTERNAL_SERVICE_ERROR) {
                throw new RequestMessageException("Service returned error: " + ((serviceError != null) ? serviceError : serviceException.getMessage()), serviceException, serviceError, response, resBytes);
            }
            throw new InternalServiceException("Internal service error occurred: " + serviceError, serviceError, response, resBytes);
        } else if (responseParseError != null) {
            throw new ResponseMessageException("Could not parse response message: " + responseParseError.getMessage(), responseParseError, serviceError, response, resBytes);
        } else {
            // The cast is unchecked, but deserialize was given responseClass, so the object is of
            // type T.
            return (T) response;
        }
    }

    private static String readString(final File file) throws IOException {
        final FileInputStream in = new FileInputStream(file);
        try {
            return new String(readAll(in), "UTF-8");
        } finally {
            in.close();
        }
    }

    private static void writeString(final String s, final File file) throws IOException {
        writeBytes(s.getBytes("UTF-8"), file);
    }

    /**
     * Creates or truncates the file; the stream is closed even if writing fails.
     */
    public static void writeBytes(final byte[] s, final File file) throws IOException {
        final FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(s);
        } finally {
            out.close();
        }
    }

    /**
     * Chunks are read and joined as in FileIo.readAll. totalReadCount grows after each chunk is
     * stored, and a read of 0 or -1 ends the input.
     */
    public static byte[] readAll(final InputStream is) throws IOException {
        final List<byte[]> bytez = new ArrayList<byte[]>();
        final byte[] buf = new byte[8192];
        int totalReadCount = 0;
        for (int readCount = 0; (readCount = is.read(buf)) > 0; totalReadCount += readCount) {
            final byte[] bb = new byte[readCount];
            System.arraycopy(buf, 0, bb, 0, bb.length);
            bytez.add(bb);
        }
        final byte[] all = new byte[totalReadCount];
        int pos = 0;
        for (int i = 0; i < bytez.size(); ++i) {
            final byte[] bb = bytez.get(i);
            System.arraycopy(bb, 0, all, pos, bb.length);
            bytez.set(i, null);
            pos += bb.length;
        }
        return all;
    }

    /**
     * Prints the file name as a header and then the raw bytes; System.out is flushed but left
     * open.
     */
    public static void dumpToStdout(final byte[] data, final File file) throws IOException {
        System.out.println("FILE: " + file.getName());
        final OutputStream out = System.out;
        try {
            out.write(data);
        } finally {
            out.flush();
        }
        System.out.println();
    }

    private static void writeFile(final byte[] buf, final File file) throws IOException {
        final FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(buf);
        } finally {
            out.close();
        }
    }

    public BusinessPremiseResponse sendBusinessPremise(final BusinessPremiseRequest request, final SignatureCredentials signingCredentials) throws CommunicationException, InternalServiceException, RequestMessageException, ResponseMessageException {
        return this.send(request, BusinessPremiseResponse.class, signingCredentials);
    }

    public InvoiceResponse sendInvoice(final InvoiceRequest request, final SignatureCredentials signingCredentials) throws CommunicationException, InternalServiceException, RequestMessageException, ResponseMessageException {
        // The protected ID must be set before send, because it is part of the body that gets
        // signed.
        if (request.isProtectedIDMissing()) {
            try {
                request.setProtectedID(signingCredentials.getPrivateKey());
            } catch (CredentialsException e) {
                throw new RequestMessageException("Cannot calculate Protected ID: " + e.getMessage(), e);
            }
        }
        return this.send(request, InvoiceResponse.class, signingCredentials);
    }

    /**
     * Echo bypasses send: the request is not signed, the response signature is not verified, and
     * an HTTP error becomes a ResponseMessageException.
     */
    public String echo(final String text) throws CommunicationException, RequestMessageException, ResponseMessageException {
        final EchoRequest request = new EchoRequest(text);
        String soap;
        try {
            soap = SoapSerializer.wrapInSoapEnvelope(SoapSerializer.serialize(request));
        } catch (ObjectConversionException ex) {
            throw new RequestMessageException("Cannot render request: " + ex.getMessage(), ex);
        }
        try {
            // The action is the fixed "/echo" path, and the body is parsed without stripping a
            // signature.
            final String resStr = transport.post(soap, "/echo");
            final EchoResponse response = SoapSerializer.deserialize(XmlUtils.removePrefix(XmlUtils.extractSoapBody(resStr), "fu"), EchoResponse.class);
            return response.getValue();
        } catch (ObjectConversionException ex) {
            throw new ResponseMessageException("Cannot parse response: " + ex.getMessage(), ex);
        } catch (HttpException ex) {
            throw new ResponseMessageException("Service returned error: " + ex.getMessage(), ex);
        } catch (IOException ex) {
            throw new CommunicationException(ex);
        }
    }

    public URL getUrl() {
        return this.transport.getUrl();
    }

    public void setParameters(final SecurityParameters parameters) {
        this.parameters = parameters;
        // The new SSL context is pushed into the transport, so the next post uses it.
        this.transport.setSslContext(parameters.getSSLContext());
    }

    protected void setTransport(final HttpTransport transport) {
        this.transport = transport;
    }

    public void setConnectTimeout(final Integer connectTimeout) {
        this.transport.setConnectTimeout(connectTimeout);
    }

    public void setUrl(final URL url) {
        this.transport.setUrl(url);
    }

    public SecurityParameters getParameters() {
        return this.parameters;
    }

    public void setReadTimeout(final Integer readTimeout) {
        this.transport.setReadTimeout(readTimeout);
    }

    public Integer getConnectTimeout() {
        return this.transport.getConnectTimeout();
    }

    public Integer getReadTimeout() {
        return this.transport.getReadTimeout();
    }

    protected HttpTransport getTransport() {
        return this.transport;
    }

}
