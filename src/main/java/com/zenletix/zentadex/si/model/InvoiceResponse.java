package com.zenletix.zentadex.si.model;

import java.security.cert.X509Certificate;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Transient;

/**
 * Read from the service reply. Header is the only required element; UniqueInvoiceID, Error and the
 * Id attribute may each be absent.
 */
@Root(name = "InvoiceResponse")
@Order(elements = {"Header", "UniqueInvoiceID", "Error"})
public class InvoiceResponse implements SignedResponse {

    @Element(name = "Header", required = true)
    private Header header;
    @Element(name = "UniqueInvoiceID", required = false)
    private String uniqueInvoiceID;
    @Element(name = "Error", required = false)
    private Error error;
    @Attribute(name = "Id", required = false)
    private String id;

    /* Transient properties - do not participate in the marshall/unmarshall process */
    @Transient
    private X509Certificate certificate;
    // certificate and soapString are never read from the XML. They stay null until the caller sets
    // them after parsing.
    @Transient
    private String soapString;

    /**
     * @return the certificate
     */
    @Override
    public X509Certificate getCertificate() {
        return certificate;
    }

    /**
     * @return the error
     */
    @Override
    public Error getError() {
        return error;
    }

    /**
     * @return the header
     */
    @Override
    public Header getHeader() {
        return header;
    }

    /**
     * @return the id
     */
    @Override
    public String getId() {
        return id;
    }

    /**
     * @return the soapString
     */
    @Override
    public String getSoapString() {
        return soapString;
    }

    /**
     * @return the uniqueInvoiceID
     */
    public String getUniqueInvoiceID() {
        return uniqueInvoiceID;
    }

    /**
     * @param certificate the certificate to set
     */
    @Override
    public void setCerticate(X509Certificate certificate) {
        // The name must match the SignedResponse method it overrides; renaming only here breaks
        // the @Override.
        this.certificate = certificate;
    }

    /**
     * @param error the error to set
     */
    public void setError(Error error) {
        this.error = error;
    }

    /**
     * @param header the header to set
     */
    public void setHeader(Header header) {
        this.header = header;
    }

    /**
     * @param id the id to set
     */
    @Override
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @param soapString the soapString to set
     */
    @Override
    public void setSoapString(String soapString) {
        this.soapString = soapString;
    }

    /**
     * @param uniqueInvoiceID the uniqueInvoiceID to set
     */
    public void setUniqueInvoiceID(String uniqueInvoiceID) {
        this.uniqueInvoiceID = uniqueInvoiceID;
    }
}
