/*
 * Binds one chapter row in a RecyclerView. Each bind loads three asset typefaces, builds a
 * SettingObject from stored preferences, and styles the title and count views with the chosen font
 * and an adjusted size. It then sets the chapter title and a bracketed hadith count. The three
 * setup calls must keep their order, because each depends on state left by the one before it. Row
 * clicks go to a caller-supplied callback through a listener that holds the chapter and position.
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
public final class HadithTitleHolder extends RecyclerView.ViewHolder {
    /**
     * Set by loadFonts on every bind; applySettings reads them to pick the row's typeface.
     */
    private Typeface mehrTypeface;
    private Typeface pencilTypeface;
    private Typeface xyzTypeface;

    /**
     * Assigned in applySettings; applyTextStyle would fail if it ran before the first assignment.
     */
    private SettingObject settings;
    /**
     * Sizes in sp before the user offset is added; the title starts 5 sp larger than the count.
     */
    private final int titleBaseSize = 20;
    private final int indexBaseSize = 15;

    public HadithTitleHolder(View view) {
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

        // The first typeface is the default, used for preference 1 and for any value the switch
        // does not match.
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
        // For example, an offset of 2 makes the title 22 sp and the count 17 sp.
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleBaseSize + settings.getFontSize());

        TextView txtHadithIndex = itemView.findViewById(R.id.txtTotalHadithIndex);
        txtHadithIndex.setTextSize(TypedValue.COMPLEX_UNIT_SP, indexBaseSize + settings.getFontSize());

        txtTitle.setTypeface(settings.getTypeface());
        txtHadithIndex.setTypeface(settings.getTypeface());
    }

    @SuppressLint("SetTextI18n")
    public final void bind(final Chapter data, final int position, final Function2<? super Chapter, ? super Integer, Unit> clickListener) {
        // Fonts must load before applySettings selects one, and settings must exist before
        // applyTextStyle reads its size and typeface.
        loadFonts();
        applySettings();
        applyTextStyle();

        TextView txtTitle = itemView.findViewById(R.id.txtTitle);
        txtTitle.setText(data.getTitle());

        TextView txtHadithIndex = itemView.findViewById(R.id.txtTotalHadithIndex);
        // Uses the hadith_count label; a count of 7 shows "(" + label + "7)".
        txtHadithIndex.setText("("+itemView.getContext().getString(R.string.hadith_count) + data.getTotalHadith()+")");

        // A fresh listener per bind keeps a recycled view from reporting the chapter it showed
        // before.
        itemView.setOnClickListener(new ClickListener(clickListener, data, position));
    }

    /**
     * Captures the chapter and position when the row is bound and calls the callback with them, in
     * that order, on each click.
     */
    static final class ClickListener implements View.OnClickListener {
        final Function2 clickListener;
        final Chapter chapter;
        final int position;

        ClickListener(Function2 listener, Chapter Data, int position) {
            this.clickListener = listener;
            this.chapter = Data;
            this.position = position;
        }

        @Override
        public final void onClick(View view) {
            this.clickListener.invoke(this.chapter, this.position);
        }
    }
}
