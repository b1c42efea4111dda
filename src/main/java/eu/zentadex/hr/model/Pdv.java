package eu.zentadex.hr.model;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * VAT of the invoice, one Porez per rate.
 */
@Root
public class Pdv {

    @ElementList(entry = "Porez", inline = true)
    private List<Porez> porez = new ArrayList<Porez>();

    public List<Porez> getPorez() {
        return porez;
    }
}
