package si.bratalix.tronpos.printing.kingstar;

/**
 * Printer of the kingstar (KZ801) terminal. The app only holds a field of this type; nothing
 * prints through it yet.
 */
public class Printer {
}
