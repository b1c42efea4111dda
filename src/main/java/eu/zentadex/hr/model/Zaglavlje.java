package eu.zentadex.hr.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * Message header: a new message id and the time the message was made.
 */
@Root
@Order(elements = {"IdPoruke", "DatumVrijeme"})
public class Zaglavlje {

    @Element(name = "IdPoruke")
    private String idPoruke;

    @Element(name = "DatumVrijeme")
    private String datumVrijeme;

    public Zaglavlje() {
        idPoruke = UUID.randomUUID().toString();
        datumVrijeme = new SimpleDateFormat(Racun.DATE_TIME).format(new Date());
    }
}
