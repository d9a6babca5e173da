/*
 * Encrypts strings with an RSA public key held in the Android Keystore under a fixed alias,
 * creating the key pair on first use. encryptWithKeystore loads the keystore and calls
 * createKeystoreKey when the alias is missing. It then encrypts the string's bytes with the
 * certificate's public key and returns Base64 text. Both methods swallow every exception, so
 * failure shows only as an empty string from encryptWithKeystore.
 */
package com.quanefen.sight.common.util;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

public final class KeystoreCipher {
    /**
     * Generates an RSA pair for encrypt and decrypt under the alias, with a certificate valid from
     * now until 30 years later and serial number 1. Any failure is dropped silently and leaves no
     * key behind.
     */
    public static void createKeystoreKey() {
        try {
            Calendar calendar = Calendar.getInstance();
            Date start = calendar.getTime();
            calendar.add(Calendar.YEAR, 30);
            Date end = calendar.getTime();

            KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(
                    SECURESTORE_KEY_VIEW,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setCertificateSubject(new X500Principal(SECURESTORE_KEY_CRT))
                    .setCertificateSerialNumber(BigInteger.ONE)
                    .setCertificateNotBefore(start)
                    .setCertificateNotAfter(end)
                    .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                    .setRandomizedEncryptionRequired(false)
                    .build();

            KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, AndroidKeyStore);
            generator.initialize(spec);
            generator.generateKeyPair();

        } catch (Exception ignored) { }
    }

    public static String encryptWithKeystore(String data) {
        try {
            KeyStore keyStore = KeyStore.getInstance(AndroidKeyStore);
            // A KeyStore must be loaded before any lookup; the Android Keystore takes no input
            // stream, so null is passed.
            keyStore.load(null);

            boolean hasAlias = keyStore.containsAlias(SECURESTORE_KEY_VIEW);

            if (hasAlias) {
                Certificate keystoreKey = keyStore.getCertificate(SECURESTORE_KEY_VIEW);
                PublicKey keystoreKeyPublic = keystoreKey.getPublicKey();
                Cipher inCipher = Cipher.getInstance(CIPHER_ALGORITHM);
                inCipher.init(Cipher.ENCRYPT_MODE, keystoreKeyPublic);

                // getBytes uses the platform default charset. A plaintext longer than one RSA
                // block makes doFinal throw, which ends in the empty-string return.
                byte[] encryptedBytes = inCipher.doFinal(data.getBytes());
                // Base64.DEFAULT inserts line breaks into long output, so the returned text
                // carries them.
                return Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
            } else {
                createKeystoreKey();

                // If key creation failed, getCertificate returns null and the next line throws,
                // which also ends in the empty string.
                Certificate keystoreKey = keyStore.getCertificate(SECURESTORE_KEY_VIEW);
                PublicKey keystoreKeyPublic = keystoreKey.getPublicKey();
                Cipher inCipher = Cipher.getInstance(CIPHER_ALGORITHM);
                inCipher.init(Cipher.ENCRYPT_MODE, keystoreKeyPublic);

                byte[] encryptedBytes = inCipher.doFinal(data.getBytes());
                return Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
            }
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Must agree with the ECB block mode and PKCS#1 padding set in createKeystoreKey, or the
     * keystore key will not accept this cipher.
     */
    private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";
    private static final String AndroidKeyStore  = "AndroidKeyStore";
    private static final String SECURESTORE_KEY_VIEW = "XIV-Companion";
    private static final String SECURESTORE_KEY_CRT = "CN=" + SECURESTORE_KEY_VIEW;
}
