/*
 * Defines a client of the fiscalization service. Business premise and invoice requests are each
 * signed with the given credentials and return their typed signed reply. echo sends a plain
 * string. The remaining members get and set the endpoint URL, security parameters and connection
 * timeouts.
 */
package eu.zentadex.hr.service;

import com.zenletix.zentadex.si.client.SecurityParameters;
import com.zenletix.zentadex.si.client.SignatureCredentials;

import eu.zentadex.exceptions.CommunicationException;
import eu.zentadex.exceptions.InternalServiceException;
import eu.zentadex.exceptions.RequestMessageException;
import eu.zentadex.exceptions.ResponseMessageException;
import eu.zentadex.hr.model.PoslovniProstorOdgovor;
import eu.zentadex.hr.model.PoslovniProstorZahtjev;
import eu.zentadex.hr.model.RacunOdgovor;
import eu.zentadex.hr.model.RacunZahtjev;

import java.net.URL;

/**
 * Operations of the Croatian fiscalization service (CIS).
 */
public interface HrService {

    PoslovniProstorOdgovor submitPoslovniProstor(PoslovniProstorZahtjev request, SignatureCredentials signatureCredentials) throws CommunicationException, InternalServiceException, RequestMessageException, ResponseMessageException;

    RacunOdgovor submitRacun(RacunZahtjev request, SignatureCredentials signatureCredentials) throws CommunicationException, InternalServiceException, RequestMessageException, ResponseMessageException;

    /**
     * Unlike the submit calls, echo takes no credentials and does not declare
     * InternalServiceException.
     */
    String echo(String value) throws CommunicationException, RequestMessageException, ResponseMessageException;

    URL getUrl();

    void setUrl(URL url);

    SecurityParameters getSecurityParameters();

    void setSecurityParameters(SecurityParameters securityParameters);

    /**
     * The timeouts are boxed Integers, so null is a possible value, distinct from zero.
     */
    Integer getConnectTimeout();

    void setConnectTimeout(Integer connectTimeout);

    Integer getReadTimeout();

    void setReadTimeout(Integer readTimeout);
}
