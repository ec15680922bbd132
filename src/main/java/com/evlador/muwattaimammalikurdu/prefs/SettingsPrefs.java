/*
 * Reads and writes five display settings in a private SharedPreferences file named by
 * AppConstants. Each getter supplies its own default when a key is missing, and each setter
 * commits at once. The keys come from AppConstants getters as written: the font scale is stored
 * under the line-spacing key, the theme mode under the font-size key, night mode under the
 * hadith-of-the-day key, text size under the font-style key and page size under the text-alignment
 * key.
 */
package com.evlador.muwattaimammalikurdu.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.evlador.muwattaimammalikurdu.common.AppConstants;

public final class SettingsPrefs {

    /**
     * One editor is made in the constructor and reused by every setter.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public SettingsPrefs(Context context) {
        preferences = context.getSharedPreferences(AppConstants.Companion.getPrefName(), Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public void setFontScale(float scale) {
        editor.putFloat(AppConstants.Companion.getKeyLineSpacing(), scale);
        // commit writes to disk synchronously before returning.
        editor.commit();
    }

    public float getFontScale() {
        // Returns 1.0 until a scale is first saved.
        return preferences.getFloat(AppConstants.Companion.getKeyLineSpacing(), (float) 1);
    }

    public void setThemeMode(int mode) {
        editor.putInt(AppConstants.Companion.getKeyFontSize(), mode);
        editor.commit();
    }

    public int getThemeMode() {
        // Returns 0 until a mode is saved.
        return preferences.getInt(AppConstants.Companion.getKeyFontSize(), 0);
    }

    public void setNightMode(boolean enabled) {
        editor.putBoolean(AppConstants.Companion.getKeyHadithOfTheDay(), enabled);
        editor.commit();
    }


    public boolean isNightMode() {
        return preferences.getBoolean(AppConstants.Companion.getKeyHadithOfTheDay(), false);
    }

    public int getTextSize() {
        // Returns 1 until a size is saved.
        return preferences.getInt(AppConstants.Companion.getKeyFontStyle(), 1);
    }

    public void setTextSize(int size) {
        editor.putInt(AppConstants.Companion.getKeyFontStyle(), size);
        editor.commit();
    }

    public void setPageSize(int size) {
        editor.putInt(AppConstants.Companion.getKeyTextAlignment(), size);
        editor.commit();
    }

    public int getPageSize() {
        // Returns 3 until a page size is saved.
        return preferences.getInt(AppConstants.Companion.getKeyTextAlignment(), 3);
    }


}
