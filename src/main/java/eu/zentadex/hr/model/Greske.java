/*
 * Holds the Greska entries written inline, with no wrapper element per list. The field starts as
 * an empty list, and the element may be absent.
 */
package eu.zentadex.hr.model;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class Greske {

    @ElementList(entry = "Greska", inline = true, required = false)
    private List<Greska> greske = new ArrayList<Greska>();

    public List<Greska> getGreske() {
        return greske;
    }
}
