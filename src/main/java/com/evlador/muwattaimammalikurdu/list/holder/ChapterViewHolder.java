/*
 * Binds one hadith row: each bind reloads three typefaces from assets, rebuilds a settings object
 * from the saved preferences, applies size and typeface to the row's three text views, then fills
 * in the number and text and sets the click handler. The three private steps must run in that
 * order, since applySettings picks from the loaded typefaces and applyTextStyles reads the
 * settings object it creates. bindTitle sets only the title text.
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
import com.evlador.muwattaimammalikurdu.database.entity.Detail;
import com.evlador.muwattaimammalikurdu.prefs.SettingsPrefs;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ChapterViewHolder extends RecyclerView.ViewHolder {
    /**
     * Size in sp; the settings font size is added to it for every text view.
     */
    private final int baseTextSize = 20;
    /**
     * Used only for the hadith-number string; typefaces and preferences use the item view's
     * context.
     */
    private final Context context;
    private Typeface meharFont;
    private Typeface pencilNafeesFont;
    private Typeface xyzFont;
    private SettingObject settings;

    public ChapterViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    /**
     * Runs on every bind, so each rebind creates the three typefaces again from their asset paths.
     */
    private void loadTypefaces() {
        View itemView = this.itemView;
        Context context = itemView.getContext();
        this.meharFont = Typeface.createFromAsset(context != null ? context.getAssets() : null, AppConstants.Companion.getFontMehrNastaliq());
        View itemView2 = this.itemView;
        Context context2 = itemView2.getContext();
        this.pencilNafeesFont = Typeface.createFromAsset(context2 != null ? context2.getAssets() : null, AppConstants.Companion.getFontPencilNafees());
        View itemView3 = this.itemView;
        Context context3 = itemView3.getContext();
        this.xyzFont = Typeface.createFromAsset(context3 != null ? context3.getAssets() : null, AppConstants.Companion.getFontIslamic());
    }

    private void applySettings() {
        View itemView = this.itemView;
        Context context = itemView.getContext();
        // Preferences are read afresh on each bind, so a changed setting shows once a row is
        // rebound.
        SettingsPrefs prefs = new SettingsPrefs(context);
        this.settings = new SettingObject(prefs.isNightMode(), prefs.getThemeMode());
        SettingObject sObj = settings;
        Typeface typeface;
        // The stored value from getTextSize selects the typeface: 1 gives meharFont, 2
        // pencilNafeesFont, 3 xyzFont, and any other value falls back to meharFont.
        switch (prefs.getTextSize()) {
            case 1:
                typeface = meharFont;
                break;
            case 2:
                typeface = this.pencilNafeesFont;
                break;
            case 3:
                typeface = this.xyzFont;
                break;
            default:
                typeface = this.meharFont;
                break;
        }
        sObj.setTypeface(typeface);
        sObj = settings;
        // getPageSize feeds the font style and getFontScale the line spacing; applyTextStyles
        // reads only the font size and typeface from this object.
        sObj.setFontStyle(prefs.getPageSize());
        sObj = settings;
        sObj.setLineSpacing(prefs.getFontScale());
    }

    private void applyTextStyles() {
        View itemView = this.itemView;
        TextView txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
        int f = this.baseTextSize;
        SettingObject sObj = settings;
        // If getFontSize() returns 4, the text is 24sp.
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, f + sObj.getFontSize());
        View itemView2 = this.itemView;
        TextView txtHadithNumber = (TextView) itemView2.findViewById(R.id.txtHadithNumber);
        f = this.baseTextSize;
        sObj = settings;
        txtHadithNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, f + sObj.getFontSize());
        View itemView3 = this.itemView;
        TextView txtDetails = (TextView) itemView3.findViewById(R.id.txtDetails);
        int fontSize = baseTextSize;
        sObj = settings;
        txtDetails.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize + sObj.getFontSize());
        View itemView4 = this.itemView;
        TextView txtTitle1 = (TextView) itemView4.findViewById(R.id.txtTitle);

        sObj = settings;
        txtTitle1.setTypeface(sObj.getTypeface());
        View itemView5 = this.itemView;
        TextView txtHadithNo = (TextView) itemView5.findViewById(R.id.txtHadithNumber);
        sObj = settings;
        txtHadithNo.setTypeface(sObj.getTypeface());
        View itemView6 = this.itemView;
        TextView txtDetails1 = (TextView) itemView6.findViewById(R.id.txtDetails);
        sObj = settings;
        txtDetails1.setTypeface(sObj.getTypeface());
    }

    @SuppressLint({"SetTextI18n"})
    public final void bind(Detail data, int position, Function2<? super Detail, ? super Integer, Unit> clickListener) {
        this.loadTypefaces();
        this.applySettings();
        this.applyTextStyles();
        View itemView = this.itemView;
        TextView txtHadithNumber = itemView.findViewById(R.id.txtHadithNumber);
        // getNumber() is shown one higher, so a number of 0 appears as the prefix followed by 1.
        txtHadithNumber.setText(context.getString(R.string.hadith_number) + (data.getNumber() + 1));
        View itemView2 = this.itemView;
        TextView txtDetails = itemView2.findViewById(R.id.txtDetails);
        txtDetails.setText(data.getText());
        View itemView3 = this.itemView;
        // A new listener replaces the one from the row's previous binding, so recycled rows report
        // their current hadith and position.
        itemView3.setOnClickListener(new ChapterClickListener(clickListener, data, position));
    }

    @SuppressLint({"SetTextI18n"})
    public final void bindTitle(String chapterName) {
            View itemView = this.itemView;
            TextView txtTitle = itemView.findViewById(R.id.txtTitle);
            txtTitle.setText(chapterName);
        }
}
