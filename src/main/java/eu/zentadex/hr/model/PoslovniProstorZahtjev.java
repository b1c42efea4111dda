package eu.zentadex.hr.model;

import eu.zentadex.hr.model.internal.PotpisaniZahtjev;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Business premise message. The app registers no premise in Croatia (HRofficeSpace sends nothing),
 * so it carries only what every signed message has.
 */
@Root(name = "PoslovniProstorZahtjev")
@Namespace(reference = "http://www.apis-it.hr/fin/2012/types/f73")
public class PoslovniProstorZahtjev extends PotpisaniZahtjev {
}
