/*
 * Binds one chapter row of a RecyclerView list. On each bind it loads three typefaces from app
 * assets and reads display preferences into a SettingObject. It then picks one typeface, sizes and
 * styles the two text views, and fills in the chapter title and hadith count. The steps must run
 * in order: fonts are loaded before settings choose one, and settings must exist before styling
 * reads them. A per-bind click listener passes the chapter and its position back to the caller's
 * callback.
 */
package com.evlador.muwattaimammalikurdu.list.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlador.muwattaimammalikurdu.R;
import com.evlador.muwattaimammalikurdu.common.AppConstants;
import com.evlador.muwattaimammalikurdu.common.SettingObject;
import com.evlador.muwattaimammalikurdu.database.entity.Chapter;
import com.evlador.muwattaimammalikurdu.prefs.SettingsPrefs;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Binds a chapter row: title, hadith count, fonts and click handling.
 */
public final class HadithIndexHolder extends RecyclerView.ViewHolder {
    /**
     * Reloaded on every bind by loadFonts; applySettings chooses one of these three for the row.
     */
    private Typeface mehrTypeface;
    private Typeface pencilTypeface;
    private Typeface xyzTypeface;

    /**
     * Null until the first bind runs applySettings, and applyTextStyle depends on it being set.
     */
    private SettingObject settings;
    /**
     * Base sizes in sp; the font-size offset reported by SettingObject is added to each.
     */
    private final int titleBaseSize = 20;
    private final int indexBaseSize = 15;

    public HadithIndexHolder(View view) {
        super(view);
    }

    private void loadFonts() {
        Context context = itemView.getContext();
        mehrTypeface = Typeface.createFromAsset(context != null ? context.getAssets() : null, AppConstants.Companion.getFontMehrNastaliq());
        pencilTypeface = Typeface.createFromAsset(context != null ? context.getAssets() : null, AppConstants.Companion.getFontPencilNafees());
        xyzTypeface = Typeface.createFromAsset(context != null ? context.getAssets() : null, AppConstants.Companion.getFontIslamic());
    }

    private void applySettings() {
        Context context = itemView.getContext();
        SettingsPrefs prefs = new SettingsPrefs(context);
        settings = new SettingObject(prefs.isNightMode(), prefs.getThemeMode());

        // A text-size preference other than 1, 2 or 3 falls back to the first typeface, so an
        // unset or unexpected value still yields a font.
        Typeface font = mehrTypeface;
        switch(prefs.getTextSize()) {
            case 1: font = mehrTypeface; break;
            case 2: font = pencilTypeface; break;
            case 3: font = xyzTypeface; break;
        }
        settings.setTypeface(font);
    }

    private void applyTextStyle() {
        TextView txtTitle = itemView.findViewById(R.id.txtTitle);
        // For example, an offset of 4 gives a 24 sp title and a 19 sp count.
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleBaseSize + settings.getFontSize());

        TextView txtHadithIndex = itemView.findViewById(R.id.txtTotalHadithIndex);
        txtHadithIndex.setTextSize(TypedValue.COMPLEX_UNIT_SP, indexBaseSize + settings.getFontSize());

        txtTitle.setTypeface(settings.getTypeface());
        txtHadithIndex.setTypeface(settings.getTypeface());
    }

    @SuppressLint("SetTextI18n")
    public final void bind(final Chapter data, final int position, final Function2<? super Chapter, ? super Integer, Unit> clickListener) {
        // This order is required: applySettings reads the typeface fields that loadFonts sets, and
        // applyTextStyle reads the settings object that applySettings creates.
        loadFonts();
        applySettings();
        applyTextStyle();

        TextView txtTitle = itemView.findViewById(R.id.txtTitle);
        txtTitle.setText(data.getTitle());

        TextView txtHadithIndex = itemView.findViewById(R.id.txtTotalHadithIndex);
        // Joins "(", the chapter_hadith_count label, the count and ")", so a count of 12 ends in
        // "12)".
        txtHadithIndex.setText("("+itemView.getContext().getString(R.string.chapter_hadith_count)+data.getTotalHadith()+")");

        // Each bind replaces the previous listener, so a recycled row reports its current chapter
        // and position.
        itemView.setOnClickListener(new ClickListener(clickListener, data, position));
    }

    /**
     * Holds the chapter and position captured at bind time and passes them to the callback as its
     * two arguments when the row is tapped.
     */
    static final class ClickListener implements View.OnClickListener {
        final Function2 clickListener;
        final Chapter chapter;
        final int position;

        ClickListener(Function2 listener, Chapter chapter, int position) {
            this.clickListener = listener;
            this.chapter = chapter;
            this.position = position;
        }

        @Override
        public final void onClick(View view) {
            this.clickListener.invoke(this.chapter, this.position);
        }
    }
}
