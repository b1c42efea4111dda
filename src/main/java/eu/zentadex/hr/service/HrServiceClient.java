/*
 * Client for a SOAP service: each submit call renders the request object to XML, wraps it in a
 * SOAP envelope, signs it, sends it through the held ServiceComm and unmarshals the reply into the
 * matching response type. Both submit methods go through sendRequest, which maps rendering,
 * signing, transport, HTTP and parse failures and service-reported errors to separate exceptions.
 * echo skips signing and signature handling. URL, timeouts and SSL context live on the
 * ServiceComm, so the setters here forward to it.
 */
package eu.zentadex.hr.service;

import eu.zentadex.exceptions.CommunicationException;
import eu.zentadex.exceptions.CredentialsException;
import eu.zentadex.exceptions.HttpException;
import eu.zentadex.exceptions.InternalServiceException;
import eu.zentadex.exceptions.ObjectConversionException;
import eu.zentadex.exceptions.RequestMessageException;
import eu.zentadex.exceptions.ResponseMessageException;
import eu.zentadex.hr.model.Greska;
import eu.zentadex.hr.model.GreskaServisa;
import eu.zentadex.hr.model.Greske;
import eu.zentadex.hr.model.PoslovniProstorOdgovor;
import eu.zentadex.hr.model.PoslovniProstorZahtjev;
import eu.zentadex.hr.model.RacunOdgovor;
import eu.zentadex.hr.model.RacunZahtjev;
import eu.zentadex.hr.model.internal.EchoRequest;
import eu.zentadex.hr.model.internal.EchoResponse;
import eu.zentadex.hr.model.internal.PotpisaniOdgovor;
import eu.zentadex.hr.model.internal.PotpisaniZahtjev;
import eu.zentadex.internal.ServiceComm;
import eu.zentadex.internal.XmlSignatureValidator;
import eu.zentadex.internal.XmlSigner;
import eu.zentadex.internal.XmlUtils;
import com.zenletix.zentadex.si.client.SecurityParameters;
import com.zenletix.zentadex.si.client.SignatureCredentials;

import java.io.IOException;
import java.net.URL;

public class HrServiceClient implements HrService {

    private ServiceComm comm;
    private SecurityParameters securityParameters;

    protected HrServiceClient(ServiceComm comm, SecurityParameters securityParameters) {
        setComm(comm);
        this.securityParameters = securityParameters;
    }

    /**
     * The transport is built from the URL and the SSL context of the given parameters; later
     * parameter changes reach it only through setSecurityParameters.
     */
    public HrServiceClient(URL url, SecurityParameters securityParameters) {
        this(new ServiceComm(url, securityParameters.getSSLContext()), securityParameters);
    }

    /**
     * Order is sign, send, parse, then decide. An HTTP error does not stop processing: its body is
     * still parsed so the service's error list can go into the thrown exception. When throwing, an
     * HTTP error wins over a parse failure; a reply that lists errors but arrived without an HTTP
     * error is returned as is.
     */
    private <T extends PotpisaniOdgovor> T sendRequest(PotpisaniZahtjev request, Class<T> responseClass, SignatureCredentials signatureCredentials) throws CommunicationException, InternalServiceException, RequestMessageException, ResponseMessageException {
        byte[] rawResponse;
        String soapResponse;

        // Failures from sending and parsing are held here instead of being thrown at once, so the
        // final decision can weigh them together.
        GreskaServisa serviceError = null;
        HttpException httpException = null;
        ObjectConversionException objectException = null;

        String soapRequest;
        try {
            // The signature is tied to the request's id, and the signed SOAP string is kept on the
            // request object.
            soapRequest = XmlSigner.sign(XmlUtils.wrapIntoSoap(XmlUtils.objectToXml(request)), request.getId(), signatureCredentials);
            request.setSoapString(soapRequest);
        } catch (ObjectConversionException e) {
            throw new RequestMessageException("Cannot render request: " + e.getMessage(), e);
        } catch (CredentialsException e) {
            throw new RequestMessageException("Cannot sign request: " + e.getMessage(), e);
        }

        try {
            // On success the text is re-encoded as UTF-8 bytes so the raw response matches the
            // byte body an HttpException carries.
            soapResponse = comm.send(soapRequest, null);
            rawResponse = soapResponse.getBytes("UTF-8");
        } catch (HttpException e) {
            httpException = e;
            soapResponse = e.getResponseDataAsString();
            rawResponse = e.getResponseData();
        } catch (IOException e) {
            throw new CommunicationException("Error in communication with the service: " + e.getMessage(), e);
        }

        PotpisaniOdgovor response = null;

        try {
            // Takes the SOAP body, removes the XML signature and strips every xsi:schemaLocation
            // attribute (lazy match, so each stops at its own closing quote) before unmarshalling
            // into responseClass.
            response = XmlUtils.xmlToObject(XmlSignatureValidator.removeSignature(XmlUtils.getSoapBody(soapResponse)).replaceAll(" xsi:schemaLocation=\".*?\"", ""), responseClass);
            response.setSoapString(soapResponse);

            // the certificate is optional, a failure to read it is ignored
            try {
                response.setCertifikat(XmlSignatureValidator.findCertificate(soapResponse));
            } catch (Exception e) {
            }
        } catch (ObjectConversionException e) {
            // response stays null here, so no service errors are collected below.
            objectException = e;
        }

        StringBuilder greskeSb = new StringBuilder();
        String sep = "";

        // Only the first error's service code is kept to classify the failure, while the text
        // joins all errors, e.g. two errors A and B give "A; B".
        Greske greske = response != null ? response.getGreske() : null;
        if (greske != null) {
            for (Greska g : greske.getGreske()) {
                if (serviceError == null) serviceError = g.getGreskaServisa();
                greskeSb.append(sep).append(g.toString());
                sep = "; ";
            }
        }

        if (httpException != null) {
            // A system error from the service becomes InternalServiceException; any other code, or
            // none, gives RequestMessageException, whose message falls back to the HTTP message
            // when no service error was parsed.
            if (serviceError != GreskaServisa.SISTEMSKA_POGRESKA) {
                throw new RequestMessageException("Service returned error: " +
                        (serviceError == null ? httpException.getMessage() : greskeSb), httpException,
                        serviceError, response, rawResponse);
            } else {
                throw new InternalServiceException("Internal service error occurred: " + serviceError, serviceError, response, rawResponse);
            }
        }

        // Reached only when the HTTP call itself succeeded.
        if (objectException != null) {
            throw new ResponseMessageException("Could not parse response message: " + objectException.getMessage(),
                    objectException, serviceError, response, rawResponse);
        }

        // response was produced by xmlToObject with responseClass.
        return (T) response;
    }

    @Override
    public PoslovniProstorOdgovor submitPoslovniProstor(PoslovniProstorZahtjev request, SignatureCredentials signatureCredentials) throws CommunicationException, InternalServiceException, RequestMessageException, ResponseMessageException {
        return sendRequest(request, PoslovniProstorOdgovor.class, signatureCredentials);
    }

    @Override
    public RacunOdgovor submitRacun(RacunZahtjev request, SignatureCredentials signatureCredentials) throws CommunicationException, InternalServiceException, RequestMessageException, ResponseMessageException {
        // The protection code is computed from the signing private key and must be on the request
        // before sendRequest renders and signs it; a code already present is kept.
        if (!request.hasZastKod()) {
            try {
                request.setZastKod(signatureCredentials.getPrivateKey());
            } catch (CredentialsException e) {
                throw new RequestMessageException("Cannot calculate ZK: " + e.getMessage(), e);
            }
        }
        return sendRequest(request, RacunOdgovor.class, signatureCredentials);
    }

    @Override
    public String echo(String value) throws CommunicationException, RequestMessageException, ResponseMessageException {
        // Echo is sent unsigned and its reply is not checked for a signature; HTTP errors count as
        // response problems here, not request problems.
        EchoRequest echo = new EchoRequest(value);

        String soapRequest;
        try {
            soapRequest = XmlUtils.wrapIntoSoap(XmlUtils.objectToXml(echo));
        } catch (ObjectConversionException e) {
            throw new RequestMessageException("Cannot render request: " + e.getMessage(), e);
        }

        try {
            // Same schemaLocation stripping as in sendRequest, but done on the whole reply before
            // the SOAP body is taken.
            String resp = comm.send(soapRequest, null).replaceAll(" xsi:schemaLocation=\".*?\"", "");
            return XmlUtils.xmlToObject(XmlUtils.getSoapBody(resp), EchoResponse.class).getValue();
        } catch (ObjectConversionException e) {
            throw new ResponseMessageException("Cannot parse response: " + e.getMessage(), e);
        } catch (HttpException e) {
            throw new ResponseMessageException("Service returned error: " + e.getMessage(), e);
        } catch (IOException e) {
            throw new CommunicationException(e);
        }
    }

    @Override
    public URL getUrl() {
        return comm.getUrl();
    }

    protected void setComm(ServiceComm comm) {
        this.comm = comm;
    }

    @Override
    public void setSecurityParameters(SecurityParameters securityParameters) {
        this.securityParameters = securityParameters;
        this.comm.setSSLContext(securityParameters.getSSLContext());
    }

    @Override
    public void setConnectTimeout(Integer connectTimeout) {
        comm.setConnectTimeout(connectTimeout);
    }

    @Override
    public void setUrl(URL url) {
        comm.setUrl(url);
    }

    @Override
    public SecurityParameters getSecurityParameters() {
        return securityParameters;
    }

    @Override
    public void setReadTimeout(Integer readTimeout) {
        comm.setReadTimeout(readTimeout);
    }

    @Override
    public Integer getConnectTimeout() {
        return comm.getConnectTimeout();
    }

    @Override
    public Integer getReadTimeout() {
        return comm.getReadTimeout();
    }

    protected ServiceComm getComm() {
        return comm;
    }
}
