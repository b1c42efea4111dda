/*
 * Checks a server certificate against a set of trust anchors using the standard PKIX path
 * validator. A constructor sets up the PKIXParameters once, either built from a key store or
 * passed in directly. validate then wraps the single certificate in an X.509 certificate path and
 * runs the validator with those parameters. Any failure comes out as a
 * CertificateValidationException.
 */
package com.zenletix.zentadex.si.client;

import com.zenletix.zentadex.si.exceptions.CertificateValidationException;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXCertPathValidatorResult;
import java.security.cert.PKIXParameters;
import java.security.cert.X509Certificate;
import java.util.Arrays;

/**
 * This class represents a default [Public Key Infrastructure style] implementation for SSL (TLS) server certificate
 * validation.
 *
 */
public final class PKIXCertificateValidator implements CertificateValidator {
  private PKIXParameters parameters;

  public PKIXCertificateValidator() throws IllegalArgumentException {
    // Uses the shared default trust store, which is null when none of its sources loads;
    // initParameters then throws IllegalArgumentException.
    this(KeyStoreManager.getDefaultTrustStore());
  }

  /**
   * @param trustStore a trust store containing certificates of the Trusted Authorities (keystore)
   * @throws IllegalArgumentException if trustStore is null or cannot be used
   */
  public PKIXCertificateValidator(KeyStore trustStore) throws IllegalArgumentException {
    initParameters(trustStore);
  }

  /**
   * @param parameters PKIX parameter setup
   */
  public PKIXCertificateValidator(PKIXParameters parameters) {
    // Stored as given, with no copy and no null check, so later changes the caller makes to this
    // object change what validate accepts.
    this.parameters = parameters;
  }

  private static PKIXCertPathValidatorResult validatePath(X509Certificate certificate, PKIXParameters parameters)
          throws CertificateException, CertPathValidatorException, InvalidAlgorithmParameterException,
          NoSuchAlgorithmException {
    CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
    // The path holds only the server certificate and no intermediates, so its issuer must be one
    // of the trust anchors for validation to pass.
    CertPath certPath = certFactory.generateCertPath(Arrays.asList(certificate));
    CertPathValidator certPathValidator = CertPathValidator.getInstance("PKIX");
    PKIXCertPathValidatorResult result = (PKIXCertPathValidatorResult) certPathValidator.validate(certPath, parameters);
    return result;
  }

  private void initParameters(KeyStore trustStore) throws IllegalArgumentException {
    try {
      // A null store, an uninitialized store or a store with no trusted certificates makes this
      // constructor throw, and that becomes an IllegalArgumentException below.
      parameters = new PKIXParameters(trustStore);
      parameters.setRevocationEnabled(false);
    } catch (Exception e) {
      throw new IllegalArgumentException(e);
    }
  }

  @Override
  public final void validate(X509Certificate serverCertificate) throws CertificateValidationException {
    try {
      validatePath(serverCertificate, parameters);
    } catch (Exception ex) {
      throw new CertificateValidationException(ex);
    }
  }
}
