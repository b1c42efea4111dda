package com.zenletix.zentadex.si.client;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;

/**
 * This class provides methods to manage keystore.
 *
 * The trust store is looked up in this order: the javax.net.ssl.trustStore property, AndroidCAStore,
 * jssecacerts and cacerts in the Java security directory.
 */
public class KeyStoreManager {
  /**
   * Cached lookup result shared by all callers; null until a store with at least one entry is
   * found.
   */
  private static KeyStore defaultTrustStore;
  /**
   * Path of the last non-empty store loaded; stays null when the store came from AndroidCAStore,
   * which has no file.
   */
  private static String trustStorePath;

  private static File getJavaSecurityDir() {
    String javaHome = System.getProperty("java.home");
    File securityDir = new File(javaHome + File.separatorChar + "lib" + File.separatorChar + "security");
    return securityDir;
  }

  private static KeyStore loadKeyStore(String keyStorePath, String storePassword, String storeType) {
    return loadKeyStore(keyStorePath, storePassword, storeType, null);
  }

  /**
   * Returns null on any failure (missing file, unknown type, wrong password) and also for a store
   * with no entries, so the caller can try the next source.
   */
  private static synchronized KeyStore loadKeyStore(String keyStorePath, String storePassword, String storeType, String alias) {
    FileInputStream in = null;
    try {
      if (keyStorePath != null) {
        File keyStoreFile = new File(keyStorePath);
        in = new FileInputStream(keyStoreFile);
      }
      // Note: if keyStorePath is null, in remains null too
      KeyStore trustStr = KeyStore.getInstance(storeType);
      // A null stream makes file-based types create an empty store, which the alias check rejects;
      // AndroidCAStore loads the system certificates this way.
      trustStr.load(in, storePassword != null ? storePassword.toCharArray() : null);
      if (trustStr.aliases().hasMoreElements()) {
        trustStorePath = keyStorePath;
        return trustStr;
      }
    } catch (Exception e) {
    }
    finally {
      if (in != null) {
        try {
          in.close();
        } catch (Exception ignore) {
        }
      }
    }
    return null;
  }

  /**
   * Loads and returns the default keystore which includes trusted certificates that are used for TLS WebService
   * endpoint authentication.
   *
   * <p>If getDefaultTrustStore(false) already returned before, default trust store is reused.</p>
   *
   */
  public static synchronized KeyStore getDefaultTrustStore() {
    return getDefaultTrustStore(false);
  }

  /**
   * Loads and returns the default keystore which includes trusted certificates that are used for TLS WebService
   * endpoint authentication.
   *
   * <p>The javax.net.ssl.trustStore property is tried first, then AndroidCAStore, then jssecacerts and
   * finally cacerts.</p>
   *
   * @param forceReload if true keystores are reloaded
   */
  public static synchronized KeyStore getDefaultTrustStore(boolean forceReload) {

    // A null cache triggers a fresh lookup on every call, even without forceReload.
    if (forceReload == false) {
      if (defaultTrustStore != null) {
        return defaultTrustStore;
      }
    }

    // reset
    defaultTrustStore = null;

    File securityDir = getJavaSecurityDir();

    String storePath = System.getProperty("javax.net.ssl" + ".trustStore");
    String storePassword = System.getProperty("javax.net.ssl" + ".trustStorePassword", "changeit");
    String storeType = System.getProperty("javax.net.ssl" + ".trustStoreType", KeyStore.getDefaultType());


    String keyStorePath;

    //defining global java property for trust jks file
    if (defaultTrustStore == null) {
      // storePath is null when the property is unset, which yields an empty store and falls
      // through to the next source.
      defaultTrustStore = loadKeyStore(storePath, storePassword, storeType);
    }

    //defining android certificates
    if (defaultTrustStore == null) {
      // Outside Android this type is unknown, loading fails and the lookup moves on to
      // jssecacerts.
      defaultTrustStore = loadKeyStore(null, null, "AndroidCAStore");
    }

    if (defaultTrustStore == null) {
      //default java jssecacerts
      keyStorePath = new File(securityDir, "jssecacerts").toString();
      defaultTrustStore = loadKeyStore(keyStorePath, storePassword, storeType);
    }

    //default java cacerts
    if (defaultTrustStore == null) {
      keyStorePath = new File(securityDir, "cacerts").toString();
      defaultTrustStore = loadKeyStore(keyStorePath, storePassword, storeType);
    }

    return defaultTrustStore;
  }

  /**
   * Provides the keystore path to the default trusted certificates file.
   *
   * @return keystore path or null if no default is found.
   */
  public static synchronized String getDefaultTrustStorePath() {
    // Runs the lookup only while trustStorePath is null; when the cached store came from
    // AndroidCAStore the result stays null.
    if (trustStorePath == null) {
      getDefaultTrustStore();
    }
    return trustStorePath;
  }
}
