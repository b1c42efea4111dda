/*
 * Holds the client's private key store, key password, trust store, protocol and message
 * certificate validator, and builds one SSLContext from them during construction. Every
 * constructor delegates down to the five-argument one, which stores the fields and then calls
 * initSSLContext. The shorter forms fill in the TLS protocol, the default trust store from
 * KeyStoreManager, or a PKIXCertificateValidator over the same trust store. Any
 * GeneralSecurityException raised during setup comes out as an IllegalArgumentException.
 */
package com.zenletix.zentadex.si.client;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * This class stores security parameters needed to configure the ZentadexClient.
 *
 */
public class SecurityParameters {
  public static final String DEFAULT_PROTOCOL = "TLS";
  private KeyStore privateKeyStore;
  private char[] privateKeyPassword;
  private KeyStore trustStore;
  private CertificateValidator messageCertificateValidator;
  private String protocol;
  private SSLContext sslContext;

  public SecurityParameters(KeyStore privateKeyStore, String privateKeyPassword) throws IllegalArgumentException {
    this(privateKeyStore, privateKeyPassword, DEFAULT_PROTOCOL);
  }

  public SecurityParameters(KeyStore privateKeyStore, String privateKeyPassword, String protocol) throws IllegalArgumentException {
    // When no source loads, the default store is null, and the PKIX validator built further down
    // the chain then throws IllegalArgumentException.
    this(privateKeyStore, privateKeyPassword, KeyStoreManager.getDefaultTrustStore(), protocol);
  }

  public SecurityParameters(KeyStore privateKeyStore, String privateKeyPassword, KeyStore trustStore) throws IllegalArgumentException {
    this(privateKeyStore, privateKeyPassword, trustStore, DEFAULT_PROTOCOL);
  }

  public SecurityParameters(KeyStore privateKeyStore, String privateKeyPassword, KeyStore trustStore, CertificateValidator messageCertificateValidator)
          throws IllegalArgumentException {
    this(privateKeyStore, privateKeyPassword, trustStore, messageCertificateValidator, DEFAULT_PROTOCOL);
  }

  public SecurityParameters(KeyStore privateKeyStore, String privateKeyPassword, KeyStore trustStore, CertificateValidator messageCertificateValidator, String protocol)
          throws IllegalArgumentException {
    this.privateKeyStore = privateKeyStore;
    // Copied into a char array, as KeyManagerFactory.init requires; a null password stays null.
    this.privateKeyPassword = privateKeyPassword != null ? privateKeyPassword.toCharArray() : null;

    this.trustStore = trustStore;
    this.messageCertificateValidator = messageCertificateValidator;

    this.protocol = protocol;
    // This call must stay last, because initSSLContext reads the fields assigned above.
    initSSLContext();
  }

  public SecurityParameters(KeyStore privateKeyStore, String privateKeyPassword, KeyStore trustStore, String protocol) throws IllegalArgumentException {
    // The same trust store feeds both the TLS trust managers and the message certificate
    // validator.
    this(privateKeyStore, privateKeyPassword, trustStore, new PKIXCertificateValidator(trustStore), protocol);
  }

  private void initSSLContext() throws IllegalArgumentException {
    try {
      TrustManagerFactory trustMgrFact = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      trustMgrFact.init(trustStore);

      KeyManagerFactory keyMgrFact = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      // A wrong password surfaces here as an UnrecoverableKeyException and is rethrown as an
      // IllegalArgumentException.
      keyMgrFact.init(privateKeyStore, privateKeyPassword);

      // A protocol name the platform does not support throws NoSuchAlgorithmException, which is
      // wrapped the same way.
      sslContext = SSLContext.getInstance(protocol);
      // Passing a null SecureRandom makes the context use the default randomness source.
      sslContext.init(keyMgrFact.getKeyManagers(), trustMgrFact.getTrustManagers(), null);
    } catch (GeneralSecurityException ex) {
      throw new IllegalArgumentException(ex);
    }
  }

  public CertificateValidator getMessageCertificateValidator() {
    return messageCertificateValidator;
  }

  public char[] getPrivateKeyPassword() {
    // Returns the internal array itself rather than a copy.
    return privateKeyPassword;
  }

  public KeyStore getPrivateKeyStore() {
    return privateKeyStore;
  }

  public String getProtocol() {
    return protocol;
  }

  public SSLContext getSSLContext() {
    return sslContext;
  }

  public java.security.KeyStore getTrustStore() {
    return trustStore;
  }
}
