package eu.zentadex.hr.model;

/**
 * Numbering sequence: N per charging device, P per business premise.
 */
public enum OznakaSlijednosti {
    N,
    P
}
