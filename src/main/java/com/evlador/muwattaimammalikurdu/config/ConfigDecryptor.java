/*
 * Decrypts Base64 AES/CBC/PKCS7 text for ConfigManager with two 256-bit keys and one fixed IV. The
 * primary key is the first 32 UTF-8 bytes of AppConstants' secret. Every successful primary
 * decryption then stores the first 32 bytes of its plaintext as the secondary key, so
 * decryptWithSecondary only works after some decryptWithPrimary has succeeded. Both public methods
 * log failures at CONFIG level and return null instead of throwing.
 */
package com.evlador.muwattaimammalikurdu.config;

import android.util.Base64;

import com.evlador.muwattaimammalikurdu.common.AppConstants;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/*
 * Decrypts values read from config.properties with AES/CBC.
 * */
class ConfigDecryptor {

    private static final byte[] ivSeed = {1, 3, 5, 7, 9, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0, 0};
    private static byte[] primaryKey;
    private static byte[] secondaryKey;
    private static ConfigDecryptor instance = null;
    private static String keySource;
    /**
     * The same IV array is used for every decryption with either key.
     */
    private static final byte[] iv = ivSeed;

    /**
     * Constructor failures are logged and swallowed, so getInstance still returns an object. If
     * the secret is shorter than 32 bytes, primaryKey has been allocated but not filled, and
     * decryptions use that array.
     */
    private ConfigDecryptor() {
        try {
            ConfigDecryptor.loadKeySource();
            ConfigDecryptor.primaryKey = new byte[32];
            System.arraycopy(keySource.getBytes("UTF-8"), 0, ConfigDecryptor.primaryKey, 0, primaryKey.length);
        } catch (Exception ex) {
            Logger.getAnonymousLogger().log(Level.CONFIG, "Config Error", ex);
        }
    }

    /**
     * Lazy singleton with an unsynchronized null check. A second instance would also reassign the
     * static keys.
     */
    public static ConfigDecryptor getInstance() {
        if (ConfigDecryptor.instance == null) {
            ConfigDecryptor.instance = new ConfigDecryptor();
        }
        return ConfigDecryptor.instance;
    }

    private static void loadKeySource() {
        keySource = AppConstants.Companion.getSecretKey();
    }

    /**
     * Decrypts with the primary key. As a side effect, a successful result replaces the secondary
     * key used by decryptSecondary.
     */
    private String decryptPrimary(String text) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        final SecretKeySpec key = new SecretKeySpec(primaryKey, "AES");
        final IvParameterSpec iv = new IvParameterSpec(ConfigDecryptor.iv);
        final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        // Mode 2 is Cipher.DECRYPT_MODE, and flag 0 for Base64.decode is Base64.DEFAULT.
        cipher.init(2, key, iv);
        final byte[] array = cipher.doFinal(Base64.decode(text, 0));
        final String s = new String(array, "UTF-8");
        this.updateSecondaryKey(s);
        return s;
    }

    private String decryptSecondary(String text) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // If no primary decryption has succeeded yet, secondaryKey is null. SecretKeySpec then
        // throws IllegalArgumentException, which decryptWithSecondary catches and turns into null.
        final SecretKeySpec key = new SecretKeySpec(ConfigDecryptor.secondaryKey, "AES");
        final IvParameterSpec iv = new IvParameterSpec(ConfigDecryptor.iv);
        final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(2, key, iv);
        final byte[] array = cipher.doFinal(Base64.decode(text, 0));
        return new String(array, "UTF-8");
    }

    /**
     * Takes the first 32 UTF-8 bytes of the plaintext as the next key. A plaintext that encodes to
     * fewer than 32 bytes makes arraycopy throw after the new array has already replaced the
     * previous key.
     */
    private void updateSecondaryKey(String s) {
        try {
            loadKeySource();
            ConfigDecryptor.secondaryKey = new byte[32];
            System.arraycopy(s.getBytes("UTF-8"), 0, ConfigDecryptor.secondaryKey, 0, ConfigDecryptor.secondaryKey.length);
        } catch (Exception ex) {
            Logger.getAnonymousLogger().log(Level.CONFIG, "Config Error", ex);
        }
    }

    /**
     * Returns the decrypted string, or null after logging on any failure, including a wrong or
     * missing secondary key, bad Base64 or bad padding.
     */
    public String decryptWithSecondary(String text) {
        try {
            return this.decryptSecondary(text);
        } catch (Exception ex) {
            Logger.getAnonymousLogger().log(Level.CONFIG, "Config Error", ex);
            return null;
        }
    }

    public String decryptWithPrimary(String text) {
        try {
            return this.decryptPrimary(text);
        } catch (Exception ex) {
            Logger.getAnonymousLogger().log(Level.CONFIG, "Config Error", ex);
            return null;
        }
    }
}
