/*
 * Sends invoices to the Croatian fiscalization service. The constructor passes the URL and
 * security parameters to HrServiceClient, and racuni hands the invoice's request to submitRacun
 * together with the signing credentials.
 */
package eu.zentadex.hr.client;

import com.zenletix.zentadex.si.client.SecurityParameters;
import com.zenletix.zentadex.si.client.SignatureCredentials;

import eu.zentadex.exceptions.CommunicationException;
import eu.zentadex.exceptions.InternalServiceException;
import eu.zentadex.exceptions.RequestMessageException;
import eu.zentadex.exceptions.ResponseMessageException;
import eu.zentadex.hr.model.Racun;
import eu.zentadex.hr.model.RacunOdgovor;
import eu.zentadex.hr.service.HrServiceClient;

import java.net.URL;

/**
 * Client of the Croatian fiscalization service.
 */
public class FiskalizacijaClient extends HrServiceClient {

    public FiskalizacijaClient(URL url, SecurityParameters securityParameters) {
        super(url, securityParameters);
    }

    /**
     * Signs and sends the invoice; the reply holds the JIR.
     */
    public RacunOdgovor racuni(Racun racun, SignatureCredentials signatureCredentials) throws CommunicationException, InternalServiceException, RequestMessageException, ResponseMessageException {
        // The whole request is submitted, not just the invoice. Racun's constructor links each
        // invoice to its RacunZahtjev, which also holds the header and the Id used for signing.
        return submitRacun(racun.getZahtjev(), signatureCredentials);
    }
}
