/*
 * Maps service error code strings to enum constants that carry a signature-problem flag, and
 * findByCode returns UNKNOWN_ERROR when no code matches.
 */
package com.zenletix.zentadex.si.model;

/**
 * Error codes returned by the service, each marked with whether it indicates a signature problem.
 */
public enum ServiceError {

  XML_ERROR("S001", false),
  JSON_ERROR("S002", true),
  SIGNATURE_ERROR("S003", true),
  CERTIFICATE_ID_ERROR("S004", true),
  TAX_NUMBER_ERROR("S005", false),
  MISSING_BUSINESS_PREMISE_ERROR("S006", false),
  CERTIFICATE_WITHDRAWN_ERROR("S007", true),
  CERTIFICATE_EXPIRED_ERROR("S008", true),
  INTERNAL_SERVICE_ERROR("S100", true),
  UNKNOWN_ERROR("s???", false);

  private boolean signatureProblem;
  private String code;

  private ServiceError(String code, boolean signatureProblem) {
    this.code = code;
    this.signatureProblem = signatureProblem;
  }

  public static ServiceError findByCode(String code) {
    for (ServiceError se : values()) {
      // The test is code().equals(code), so a null argument falls through to UNKNOWN_ERROR instead
      // of throwing, and matching is case-sensitive, for example "s001" finds nothing.
      if (se.code().equals(code)) {
        return se;
      }
    }
    return UNKNOWN_ERROR;
  }

  public final String code() {
    return code;
  }

  public final boolean isSignatureProblem() {
    return signatureProblem;
  }
}
