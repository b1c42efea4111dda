package eu.zentadex.hr.model;

import eu.zentadex.hr.model.internal.PotpisaniOdgovor;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to an invoice: the unique invoice id (JIR), or the errors.
 */
@Root(name = "RacunOdgovor", strict = false)
public class RacunOdgovor extends PotpisaniOdgovor {

    @Element(name = "Jir", required = false)
    private String jir;

    public String getJir() {
        return jir;
    }
}
