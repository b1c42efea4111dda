/*
 * Probes the cryptography providers of the running JVM for what the program needs: AES keys of 256
 * bits, SHA-1 and SHA-256 digests, AES/CBC with 128 and 256-bit keys, and SHA256withRSA signing.
 * Each check catches any Exception, prints its own OK or failure line and returns a boolean. main
 * ignores those results, so every check runs and "Tests done." is printed regardless.
 */
package com.zenletix.zentadex.si.utils;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SecurityTest {
    /**
     * Runs a series of cryptography tests to see if we have all the functionality we need.
     */
    public static void main(String[] args) throws Exception {
        checkMaxKeyLength();
        digestSha1Test();
        digestSha256Test();
        aes128Test();
        aes256Test();
        signatureTest();

        System.out.println("Tests done.");
    }

    public static boolean aesTest(int size) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The key array is size / 8 bytes long: 128 gives 16 and 256 gives 32. Only whether
            // init accepts that key length is checked; no data is encrypted.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(new byte[size / 8], "AES"));
            System.out.println("AES-" + size + " OK");
            return true;
        } catch (Exception e) {
            System.out.println("AES-" + size + " failed: " + e);
            return false;
        }
    }

    public static boolean aes128Test() {
        return aesTest(128);
    }

    public static boolean aes256Test() {
        return aesTest(256);
    }

     public static boolean checkMaxKeyLength() {
        try {
            int maxKeyLength = Cipher.getMaxAllowedKeyLength("AES");
            // A limit under 256 means the provider policy rejects 256-bit AES keys, so the check
            // fails even though it threw nothing.
            if (maxKeyLength < 256) {
                System.out.println("Max allowed AES key length is " + maxKeyLength + " - FAILED");
                return false;
            }
            System.out.println("Max allowed AES key length is " + maxKeyLength);
            return true;
        } catch (Exception e) {
            System.out.println("AES key length check failed: " + e);
            return false;
        }
    }

    public static boolean digestTest(String algoName) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algoName);
            // Digests no input and discards the result, so success only shows the algorithm can be
            // created and run.
            digest.digest();
            System.out.println("Digest " + algoName + " OK");
            return true;
        } catch (Exception e) {
            System.out.println("Digest " + algoName + " threw: " + e);
            return false;
        }
    }

    public static boolean digestSha1Test() {
        return digestTest("SHA-1");
    }

    public static boolean digestSha256Test() {
        return digestTest("SHA-256");
    }

    public static boolean signatureTest() {
        try {
            String algo = "SHA256withRSA";
            KeyPairGenerator keyGen = KeyPairGenerator.getInstance("RSA");
            // Generating a 4096-bit RSA key pair can take noticeably long.
            keyGen.initialize(4096);
            KeyPair pair = keyGen.generateKeyPair();
        	Signature sig = Signature.getInstance(algo);
        	byte[] data = "data".getBytes();
	        // Success covers key generation, algorithm lookup, signing initialization and update.
	        sig.initSign(pair.getPrivate());
	        sig.update(data);
	        System.out.println("Signature " + algo + " OK");
            return true;
        } catch (Exception e) {
            System.out.println("Signature " + "SHA256withRSA" + " threw: " + e);
            return false;
        }
    }
}
