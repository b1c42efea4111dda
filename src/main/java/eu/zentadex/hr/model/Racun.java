/*
 * The invoice payload of a fiscalization request, serialized by Simple XML in the fixed @Order
 * sequence. Its constructor links it to a RacunZahtjev in both directions, so an invoice is always
 * made from its request. The date and amount setters convert their input to the service's text
 * formats on entry, and the getters that ZKGenerator reads return those stored strings. The
 * protection code is optional in the XML and is filled in through RacunZahtjev.setZastKod once the
 * fields it covers are set.
 */
package eu.zentadex.hr.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Transient;

/**
 * The invoice. It attaches itself to the request it is made for.
 */
@Root
@Order(elements = {"Oib", "USustPdv", "DatVrijeme", "OznSlijed", "BrRac", "Pdv", "IznosUkupno",
        "NacinPlac", "OibOper", "ZastKod", "NakDost"})
public class Racun {

    /** Date and time as the service writes them. */
    public static final String DATE_TIME = "dd.MM.yyyy'T'HH:mm:ss";

    // A back-reference to the owning request that is kept out of the XML; FiskalizacijaClient uses
    // it to reach the request it submits.
    @Transient
    private RacunZahtjev zahtjev;

    @Element(name = "Oib")
    private String oib;
    @Element(name = "USustPdv")
    private boolean uSustPdv;
    @Element(name = "DatVrijeme")
    private String datVrijeme;
    @Element(name = "OznSlijed")
    private OznakaSlijednosti oznSlijed;
    @Element(name = "BrRac")
    private BrojRacuna brRac;
    @Element(name = "Pdv", required = false)
    private Pdv pdv;
    // Stored already formatted, so the XML and the protection-code input use identical text.
    @Element(name = "IznosUkupno")
    private String iznosUkupno;
    @Element(name = "NacinPlac")
    private NacinPlacanja nacinPlac;
    @Element(name = "OibOper")
    private String oibOper;
    // Stays null until computed; RacunZahtjev.hasZastKod tests exactly this null.
    @Element(name = "ZastKod", required = false)
    private String zastKod;
    @Element(name = "NakDost")
    private boolean nakDost;

    // Both links are set here, and setRacun is package-private, so this constructor is how a
    // request gets its invoice. A second Racun built from the same request replaces the first one
    // in it.
    public Racun(RacunZahtjev zahtjev) {
        this.zahtjev = zahtjev;
        zahtjev.setRacun(this);
    }

    /** Amounts are written with two decimals and a decimal point. */
    static String amount(double value) {
        // Locale.US fixes a decimal point whatever the default locale is, and no grouping is
        // added: 7.5 becomes "7.50" and 1234.5 becomes "1234.50".
        return String.format(Locale.US, "%.2f", value);
    }

    public RacunZahtjev getZahtjev() {
        return zahtjev;
    }

    public String getOib() {
        return oib;
    }

    public void setOib(String oib) {
        this.oib = oib;
    }

    public void setUSustPdv(boolean uSustPdv) {
        this.uSustPdv = uSustPdv;
    }

    public String getDatVrijeme() {
        return datVrijeme;
    }

    public void setDatVrijeme(Date datVrijeme) {
        // Uses the default time zone. The literal T separates date from time; ZKGenerator replaces
        // it with a space for the protection code.
        this.datVrijeme = new SimpleDateFormat(DATE_TIME).format(datVrijeme);
    }

    public void setOznSlijed(OznakaSlijednosti oznSlijed) {
        this.oznSlijed = oznSlijed;
    }

    public BrojRacuna getBrRac() {
        return brRac;
    }

    public void setBrRac(BrojRacuna brRac) {
        this.brRac = brRac;
    }

    public void setPdv(Pdv pdv) {
        this.pdv = pdv;
    }

    public String getIznosUkupno() {
        return iznosUkupno;
    }

    // The boxed Double is unboxed by amount, so passing null throws NullPointerException.
    public void setIznosUkupno(Double iznosUkupno) {
        this.iznosUkupno = amount(iznosUkupno);
    }

    public void setNacinPlac(NacinPlacanja nacinPlac) {
        this.nacinPlac = nacinPlac;
    }

    public void setOibOper(String oibOper) {
        this.oibOper = oibOper;
    }

    public String getZastKod() {
        return zastKod;
    }

    public void setZastKod(String zastKod) {
        this.zastKod = zastKod;
    }

    public void setNakDost(boolean nakDost) {
        this.nakDost = nakDost;
    }
}
