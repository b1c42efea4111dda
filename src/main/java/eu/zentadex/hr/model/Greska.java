/*
 * One error entry parsed from a reply. The code is required, but the message is optional, so
 * toString can print "null" after the colon. getGreskaServisa maps the code to a GreskaServisa
 * constant.
 */
package eu.zentadex.hr.model;

import eu.zentadex.model.IError;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class Greska implements IError {

    @Element(name = "SifraGreske")
    private String sifraGreske;
    @Element(name = "PorukaGreske", required = false)
    private String porukaGreske;

    public GreskaServisa getGreskaServisa() {
        return GreskaServisa.findByCode(sifraGreske);
    }

    @Override
    public String toString() {
        return sifraGreske + ": " + porukaGreske;
    }
}
