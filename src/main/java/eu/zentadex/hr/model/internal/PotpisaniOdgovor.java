package eu.zentadex.hr.model.internal;

import eu.zentadex.hr.model.Greske;
import eu.zentadex.model.IError;
import eu.zentadex.model.ISignedResponse;

import java.security.cert.X509Certificate;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Transient;

/**
 * A signed reply of the service; on failure it holds the list of errors.
 */
public abstract class PotpisaniOdgovor implements ISignedResponse {

    @Element(name = "Greske", required = false)
    private Greske greske;

    /* Not read from the XML; the caller sets them after parsing. */
    @Transient
    private String soapString;

    @Transient
    private X509Certificate certifikat;

    public Greske getGreske() {
        return greske;
    }

    /**
     * The first error of the list, or null.
     */
    @Override
    public IError getError() {
        return greske != null && !greske.getGreske().isEmpty() ? greske.getGreske().get(0) : null;
    }

    public void setCertifikat(X509Certificate certifikat) {
        this.certifikat = certifikat;
    }

    public void setSoapString(String soapString) {
        this.soapString = soapString;
    }
}
