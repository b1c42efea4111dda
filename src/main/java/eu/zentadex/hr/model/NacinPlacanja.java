package eu.zentadex.hr.model;

/**
 * Payment method: G cash, K card, C cheque, T transfer, O other.
 */
public enum NacinPlacanja {
    G,
    K,
    C,
    T,
    O
}
