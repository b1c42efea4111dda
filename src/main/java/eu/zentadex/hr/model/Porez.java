package eu.zentadex.hr.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * One tax rate: rate in percent, base, and the tax amount worked out from them.
 */
@Root
@Order(elements = {"Stopa", "Osnovica", "Iznos"})
public class Porez {

    @Element(name = "Stopa")
    private String stopa;
    @Element(name = "Osnovica")
    private String osnovica;
    @Element(name = "Iznos")
    private String iznos;

    public Porez(double stopa, double osnovica) {
        this.stopa = Racun.amount(stopa);
        this.osnovica = Racun.amount(osnovica);
        this.iznos = Racun.amount(osnovica * stopa / 100);
    }
}
