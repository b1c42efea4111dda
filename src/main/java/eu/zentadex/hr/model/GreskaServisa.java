/*
 * Maps the service's error codes to constants. Each constant records whether the failure concerns
 * the signature or the certificate, which callers read through isSignatureProblem.
 */
package eu.zentadex.hr.model;

import eu.zentadex.model.IServiceError;

/**
 * Error codes of the service; the second argument marks a signature or certificate problem.
 */
public enum GreskaServisa implements IServiceError {
    NEISPRAVNA_PORUKA("s001", false),
    NEISPRAVAN_CERTIFIKAT("s002", true),
    CERTIFIKAT_NIJE_FISKAL("s003", true),
    NEISPRAVAN_POTPIS("s004", true),
    NEISPRAVAN_OIB("s005", false),
    SISTEMSKA_POGRESKA("s006", false),
    /** Any code not listed above. */
    NEPOZNATA_POGRESKA("s???", false);

    private final String code;
    private final boolean signatureProblem;

    GreskaServisa(String code, boolean signatureProblem) {
        this.code = code;
        this.signatureProblem = signatureProblem;
    }

    /**
     * Scans the constants in declaration order and compares codes exactly, so "s004" gives
     * NEISPRAVAN_POTPIS. A null, unlisted or differently cased code falls through to
     * NEPOZNATA_POGRESKA, because equals never matches it.
     */
    public static GreskaServisa findByCode(String code) {
        for (GreskaServisa g : values()) {
            if (g.code.equals(code)) {
                return g;
            }
        }
        return NEPOZNATA_POGRESKA;
    }

    @Override
    public boolean isSignatureProblem() {
        return signatureProblem;
    }
}
