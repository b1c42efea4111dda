/*
 * The signed invoice request: a header and then the invoice, in the f73 namespace, with the Id
 * attribute from PotpisaniZahtjev. The Racun is attached by Racun's constructor, not by a setter
 * here. setZastKod computes the protection code from the invoice fields as they are when it is
 * called and stores it on the invoice.
 */
package eu.zentadex.hr.model;

import eu.zentadex.exceptions.CredentialsException;
import eu.zentadex.hr.client.ZKGenerator;
import eu.zentadex.hr.model.internal.PotpisaniZahtjev;

import java.security.PrivateKey;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name = "RacunZahtjev")
@Namespace(reference = "http://www.apis-it.hr/fin/2012/types/f73")
@Order(elements = {"Zaglavlje", "Racun"})
public class RacunZahtjev extends PotpisaniZahtjev {

    @Element(name = "Zaglavlje")
    private Zaglavlje zaglavlje;

    @Element(name = "Racun")
    private Racun racun;

    public void setZaglavlje(Zaglavlje zaglavlje) {
        this.zaglavlje = zaglavlje;
    }

    public Racun getRacun() {
        return racun;
    }

    void setRacun(Racun racun) {
        this.racun = racun;
    }

    // Throws NullPointerException if no Racun has been built for this request yet.
    public boolean hasZastKod() {
        return racun.getZastKod() != null;
    }

    /**
     * Computes the protection code (ZKI) of the invoice with the given key and stores it.
     */
    public void setZastKod(PrivateKey key) throws CredentialsException {
        racun.setZastKod(ZKGenerator.zastitniKod(this, key));
    }
}
