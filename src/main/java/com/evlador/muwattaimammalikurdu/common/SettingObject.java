/*
 * Mutable holder for display settings built by BaseActivity and BaseFragment: two fixed values set
 * in the constructor, plus font style, line spacing and typeface, which are set afterwards.
 * Equality, hashing and toString look only at the two constructor values, so two objects that
 * differ in typeface, style or spacing still compare equal.
 */
package com.evlador.muwattaimammalikurdu.common;

import android.graphics.Typeface;

public final class SettingObject {
    private final boolean hadithOfTheDay;
    private final int fontSize;
    private int fontStyle;
    private float lineSpacing;
    private Typeface typeface;

    /**
     * fontStyle starts at 2 and lineSpacing at 1.0f, and typeface stays null until setTypeface is
     * called.
     */
    public SettingObject(boolean hadithOfTheDay, int fontSize) {
        this.hadithOfTheDay = hadithOfTheDay;
        this.fontSize = fontSize;
        this.fontStyle = 2;
        this.lineSpacing = 1.0f;
    }

    public final int getFontSize() {
        return this.fontSize;
    }

    public final float getLineSpacing() {
        return this.lineSpacing;
    }

    public final void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public final int getFontStyle() {
        return this.fontStyle;
    }

    public final void setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
    }

    public final Typeface getTypeface() {
        return this.typeface;
    }

    public final void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * Compares only hadithOfTheDay and fontSize, consistent with hashCode.
     */
    @Override
    public boolean equals(Object other) {
        if (this != other) {
            return (other instanceof SettingObject)
                    && this.hadithOfTheDay == ((SettingObject) other).hadithOfTheDay
                    && this.fontSize == ((SettingObject) other).fontSize;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Booleans map to 1 or 0 before mixing. For example, true with fontSize 3 gives 1 * 31 + 3
        // = 34.
        return (this.hadithOfTheDay ? 1 : 0) * 31 + this.fontSize;
    }

    @Override
    public String toString() {
        return "SettingObject(hadithOfTheDay=" + this.hadithOfTheDay + ", fontSize=" + this.fontSize + ")";
    }
}
