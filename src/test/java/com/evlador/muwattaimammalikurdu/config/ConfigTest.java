/*
 * Checks that ConfigDecryptor and ConfigManager give null for null input, text that is not Base64,
 * and text encrypted under the other key. It also checks that the chapter title stored in the test
 * database becomes readable through ConfigManager only once extraInfo from config.properties has
 * set the secondary key. The helpers read extraInfo from the app's assets, fetch chapter 1's title
 * via inBackground, and empty private static fields by reflection so that the next getInstance
 * builds a new singleton.
 */
package com.evlador.muwattaimammalikurdu.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evlador.muwattaimammalikurdu.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest extends AppTestSupport {

    private static String extraInfo() throws Exception {
        Properties config = new Properties();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("config.properties")) {
            config.load(in);
        }
        return config.getProperty("extraInfo");
    }

    private static String storedChapterName() throws Exception {
        // Chapter 1 must exist in the test database, because its title is read with no null check.
        return inBackground(() -> database().chapterDao().getChapterById(1).getTitle());
    }

    private static void clearStatic(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // The null target works only because the named field is static; the second null leaves
        // that field empty until code sets it again.
        field.set(null, null);
    }

    @Test
    public void badInputDecryptsToNull() throws Exception {
        ConfigDecryptor decryptor = ConfigDecryptor.getInstance();
        assertNull(decryptor.decryptWithPrimary(null));
        assertNull(decryptor.decryptWithPrimary("not Base64 %%"));
        // extraInfo is encrypted under the primary key, so the secondary key cannot read it.
        assertNull(decryptor.decryptWithSecondary(extraInfo()));
        assertNull(ConfigManager.getInstance().getProperty(null));
        assertEquals("پہلا باب: Chapter One", ConfigManager.getInstance().getProperty(storedChapterName()));
    }

    @Test
    public void textsDecryptOnlyOnceExtraInfoWasRead() throws Exception {
        String name = storedChapterName();
        // Both fields are emptied so that the next ConfigManager.getInstance builds a new manager,
        // which is what sets the secondary key again for the second lookup.
        clearStatic(ConfigDecryptor.class, "secondaryKey");
        clearStatic(ConfigManager.class, "instance");
        assertNull(ConfigDecryptor.getInstance().decryptWithSecondary(name));
        // A new ConfigManager reads extraInfo from config.properties, which sets the secondary key.
        assertEquals("پہلا باب: Chapter One", ConfigManager.getInstance().getProperty(name));
    }
}
