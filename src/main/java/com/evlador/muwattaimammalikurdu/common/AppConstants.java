/*
 * Holds the shared string constants, exposed through companion getters. They are three asset paths
 * that BaseActivity and BaseFragment pass to Typeface.createFromAsset, the secret string that
 * ConfigDecryptor turns into its primary AES key, and a preference file name with several setting
 * keys. The fields are private static with no setters in this class, and nothing shown reassigns
 * them, so every getter returns the initial literal.
 */
package com.evlador.muwattaimammalikurdu.common;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AppConstants {

    public static final Companion Companion = new Companion(null);
    private static String prefName = "SettingPref";
    private static String keyHadithOfTheDay = "key_hadith_of_the_day";
    private static String keyFontSize = "key_font_size";
    private static String keyFontStyle = "key_font_style";
    private static String keyTextAlignment = "key_text_alignment";
    private static String keyLineSpacing = "key_line_spacing";
    /**
     * Font paths are relative to the assets directory, because callers load them with
     * AssetManager-based Typeface.createFromAsset.
     */
    private static String fontMehrNastaliq = "fonts/mehr_nastaliq.ttf";
    private static String fontPencilNafees = "fonts/pencil_nafees.ttf";
    private static String fontIslamic = "fonts/IslamicFontnew.ttf";
    /**
     * ConfigDecryptor copies exactly the first 32 UTF-8 bytes of this value into a 256-bit AES
     * key. A value encoding to fewer than 32 bytes makes that copy throw, and the key is not
     * filled.
     */
    private static String secretKey = "REPLACE_WITH_CONFIG_SECRET_KEY_OF_32_PLUS_CHARS";

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final String getPrefName() {
            return AppConstants.prefName;
        }

        public final String getKeyHadithOfTheDay() {
            return AppConstants.keyHadithOfTheDay;
        }

        public final String getKeyFontSize() {
            return AppConstants.keyFontSize;
        }

        public final String getKeyFontStyle() {
            return AppConstants.keyFontStyle;
        }

        public final String getKeyTextAlignment() {
            return AppConstants.keyTextAlignment;
        }

        public final String getKeyLineSpacing() {
            return AppConstants.keyLineSpacing;
        }

        public final String getFontMehrNastaliq() {
            return AppConstants.fontMehrNastaliq;
        }

        public final String getFontPencilNafees() {
            return AppConstants.fontPencilNafees;
        }

        public final String getFontIslamic() {
            return AppConstants.fontIslamic;
        }

        /**
         * Read once by ConfigDecryptor's constructor and again in updateSecondaryKey.
         */
        public final String getSecretKey() {
            return AppConstants.secretKey;
        }
    }
}
