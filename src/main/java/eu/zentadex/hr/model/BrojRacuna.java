/*
 * Holds the three parts of an invoice number, written by Simple XML in the order BrOznRac,
 * OznPosPr, OznNapUr. ZKGenerator joins the same three values in that order into the
 * protection-code input. Changing any of them after the code is computed leaves the stored code
 * stale.
 */
package eu.zentadex.hr.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * Invoice number: number, business premise and charging device.
 */
@Root
@Order(elements = {"BrOznRac", "OznPosPr", "OznNapUr"})
public class BrojRacuna {

    @Element(name = "BrOznRac")
    private String brOznRac;
    @Element(name = "OznPosPr")
    private String oznPosPr;
    @Element(name = "OznNapUr")
    private String oznNapUr;

    public String getBrOznRac() {
        return brOznRac;
    }

    public void setBrOznRac(String brOznRac) {
        this.brOznRac = brOznRac;
    }

    public String getOznPosPr() {
        return oznPosPr;
    }

    public void setOznPosPr(String oznPosPr) {
        this.oznPosPr = oznPosPr;
    }

    public String getOznNapUr() {
        return oznNapUr;
    }

    public void setOznNapUr(String oznNapUr) {
        this.oznNapUr = oznNapUr;
    }
}
