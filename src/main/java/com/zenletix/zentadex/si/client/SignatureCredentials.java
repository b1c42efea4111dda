/*
 * Holds a private key with its X.509 certificate, taken either from a key store entry or given
 * directly, and derives an eight-digit tax number from the certificate subject. The tax number is
 * worked out on first request and cached; if no match is found it stays null and is searched again
 * on the next call.
 */
package com.zenletix.zentadex.si.client;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignatureCredentials {
    private PrivateKey privateKey;
    private X509Certificate certificate;
    private String taxNumber;

    public SignatureCredentials(KeyStore.PrivateKeyEntry entry) {
        this.privateKey = entry.getPrivateKey();
        this.certificate = (X509Certificate) entry.getCertificate();
    }

    public SignatureCredentials(PrivateKey privateKey, X509Certificate certificate) {
        this.privateKey = privateKey;
        this.certificate = certificate;
    }

    public X509Certificate getCertificate() {
        return certificate;
    }

    public PrivateKey getPrivateKey() {
        return privateKey;
    }

    public String getTaxNumber() {
        if (taxNumber != null) {
            return taxNumber;
        }

        String subjectDn = getCertificate().getSubjectX500Principal().getName();
        // The pattern must match the whole subject name and picks eight digits right after an OU=,
        // so "CN=X,OU=12345678,O=Y" yields "12345678".
        Matcher matcher = Pattern.compile(".*OU=(\\d{8}).*").matcher(subjectDn);
        if (matcher.matches()) {
            taxNumber = matcher.group(1);
        }

        return taxNumber;
    }
}
