package eu.zentadex.hr.model.internal;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Transient;

/**
 * A request that is signed over its root element, found by the Id attribute.
 */
public abstract class PotpisaniZahtjev {

    @Attribute(name = "Id")
    private String id = "data";

    /**
     * The signed SOAP string as sent; not serialized.
     */
    @Transient
    private String soapString;

    public String getId() {
        return id;
    }

    public void setSoapString(String soapString) {
        this.soapString = soapString;
    }
}
