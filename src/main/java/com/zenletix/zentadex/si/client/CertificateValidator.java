package com.zenletix.zentadex.si.client;

import com.zenletix.zentadex.si.exceptions.CertificateValidationException;

import java.security.cert.X509Certificate;

/**
 * This class represents an interface to an object which does the SSL (TLS) server certificate validation.
 */
public interface CertificateValidator {
  /**
   * This method is called to verify the identity of the server.
   * If there is a problem with certificate validation it should throw a CertificateValidationException.
   *
   * @param serverCertificate a SSL server X509 certificate
   * @throws CertificateValidationException if certificate cannot be validated
   */
  void validate(X509Certificate serverCertificate) throws CertificateValidationException;
}
