/*
 * Lazily built singleton that loads config.properties from the app's assets and holds a
 * ConfigDecryptor. It needs App's static instance to be set first. Construction reads the
 * "extraInfo" entry with primary-key decryption and discards the result; the point is to set the
 * decryptor's secondary key. After that, getProperty decrypts the text it is given with that
 * secondary key.
 */
package com.evlador.muwattaimammalikurdu.config;

import android.content.res.AssetManager;

import com.evlador.muwattaimammalikurdu.base.App;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ConfigManager {
    private static ConfigManager instance;
    private Properties property;
    private ConfigDecryptor decryptor;

    /**
     * Order matters: loadConfig must create the decryptor and properties before preloadExtraInfo
     * can decrypt extraInfo.
     */
    private ConfigManager() {
        this.loadConfig();
        this.preloadExtraInfo();
    }

    public static ConfigManager getInstance() {
        if (ConfigManager.instance == null) {
            ConfigManager.instance = new ConfigManager();
        }
        return ConfigManager.instance;
    }

    /**
     * Returns null for a missing key or unloaded properties. For encrypted entries, a failed
     * decryption falls back to the raw stored text instead of null.
     */
    private String readProperty(String property, boolean isEncrypted) {
        if (this.property != null && this.property.containsKey(property)) {
            String text = (String) this.property.get(property);
            if (isEncrypted) {
                final String decrypted = this.decryptor.decryptWithPrimary(text);
                if (decrypted != null) {
                    text = decrypted;
                }
            }
            return text;
        }
        return null;
    }

    /**
     * The decrypted value is thrown away; only the secondary key set inside decryptWithPrimary
     * matters. Without an extraInfo entry, getProperty always returns null.
     */
    private void preloadExtraInfo() {
        if (this.property != null) {
            this.readProperty("extraInfo", true);
        }
    }

    /**
     * Only IOException is caught. If the asset is missing, property stays null and the decryptor
     * is still set, because getInstance runs before open.
     */
    private void loadConfig() {
        try {
            final AssetManager assets = App.Companion.getContext().getResources().getAssets();
            this.decryptor = ConfigDecryptor.getInstance();
            try (InputStream open = assets.open("config.properties")) {
                this.property = new Properties();
                this.property.load(open);
            }
        } catch (IOException ex) {
            Logger.getAnonymousLogger().log(Level.CONFIG, "Failed to open config.properties file", ex);
        }
    }

    /**
     * Decrypts the argument itself, not a property looked up by name, using the secondary key. It
     * returns null on failure or if extraInfo never decrypted.
     */
    public String getProperty(String decryptWithSecondary) {
        return this.decryptor.decryptWithSecondary(decryptWithSecondary);
    }
}
