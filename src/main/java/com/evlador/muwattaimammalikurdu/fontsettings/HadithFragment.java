/*
 * Shows one hadith's text and three reference lines, styled from the shared settings object, with
 * a banner ad. Factory.newInstance packs a Detail and a HadeesReferences into the argument Bundle
 * under HadeesHelper keys. onIntentExtras rebuilds both objects from those same keys, so the two
 * methods must stay in step. initViews binds the text views and loads the ad; initListeners then
 * applies typeface, size, spacing and alignment and sets the text, so it needs both the views and
 * the rebuilt data in place.
 */
package com.evlador.muwattaimammalikurdu.fontsettings;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.evlador.muwattaimammalikurdu.R;
import com.evlador.muwattaimammalikurdu.base.BaseFragment;
import com.evlador.muwattaimammalikurdu.database.entity.Detail;
import com.evlador.muwattaimammalikurdu.database.entity.HadeesReferences;
import com.evlador.muwattaimammalikurdu.helpers.HadeesHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;

public final class HadithFragment extends BaseFragment {

    public static final Factory factory = new Factory();
    /**
     * Added to the configured font size; for example, a setting of 14 gives 34sp on every text
     * view.
     */
    private final int textSizeBoost = 20;
    private TextView txtHeading;
    private TextView txtHadeesRef1;
    private TextView txtHadeesRefHeading;
    private TextView txtHadeesRef2;
    private TextView txtHadeesRef3;
    private Detail data;
    private HadeesReferences refData;
    private AdView adView;
    private HashMap cachedViews;

    private void loadTypefaces() {
        txtHeading.setTypeface(getSettingObj().getTypeface());
        txtHadeesRefHeading.setTypeface(getSettingObj().getTypeface());

        txtHadeesRef1.setTypeface(getSettingObj().getTypeface());
        txtHadeesRef2.setTypeface(getSettingObj().getTypeface());
        txtHadeesRef3.setTypeface(getSettingObj().getTypeface());

        int size = getSettingObj().getFontSize() + textSizeBoost;

        txtHeading.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        txtHadeesRefHeading.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);

        txtHadeesRef1.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        txtHadeesRef2.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        txtHadeesRef3.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);

    }

    private void applyLineSpacing() {
        // Adds 5dp, converted to pixels for this screen's density, as extra spacing and uses the
        // setting as the multiplier; only the heading gets this spacing.
        txtHeading.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()), getSettingObj().getLineSpacing());
    }

    private void applyAlignment() {
        int gravity;
        // 1 aligns to the end, 2 centers, anything else aligns to the start
        switch (getSettingObj().getFontStyle()) {
            case 1:
                gravity = Gravity.END;
                break;
            case 2:
                gravity = Gravity.CENTER;
                break;
            default:
                gravity = Gravity.START;
                break;
        }
        // Only the heading's gravity changes; the reference views keep the gravity from their
        // layout.
        txtHeading.setGravity(gravity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the cachedViews map through refreshUi when the view is torn down.
        refreshUi();
    }

    @Override
    public void refreshUi() {
        if (cachedViews != null) cachedViews.clear();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_hadees_detail;
    }

    private void loadAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onIntentExtras(Bundle bundle) {
        // The bundle parameter is not read; the values come from getArguments(). Bundle returns 0 for a
        // missing int key and null for a missing string key.
        Bundle bundle1 = getArguments();

        // Rebuilt from id, chapter id, number and text, the same four values newInstance stores.
        data = new Detail(bundle1.getInt(HadeesHelper.Companion.getKEY_ID()), bundle1.getInt(HadeesHelper.Companion.getKEY_CHAPTER_ID()),
                bundle1.getInt(HadeesHelper.Companion.getKEY_NUMBER()),
                bundle1.getString(HadeesHelper.Companion.getKEY_HADEES()));


        // The three reference strings come back from KEY_REF, KEY_HADEES_TYPE and
        // KEY_HADEES_DETAIL_REF, which newInstance filled from getHadeesRef1, getHadeesRef2 and
        // getHadeesRef3 in that order.
        refData = new HadeesReferences(bundle1.getInt(HadeesHelper.Companion.getKEY_REF_ID())
                , bundle1.getInt(HadeesHelper.Companion.getKEY_REF_HADEES_ID())
                , bundle1.getString(HadeesHelper.Companion.getKEY_REF()), bundle1.getString(HadeesHelper.Companion.getKEY_HADEES_TYPE())
                , bundle1.getString(HadeesHelper.Companion.getKEY_HADEES_DETAIL_REF()));


    }

    @Override
    public void initViews() {

        txtHeading = getMView().findViewById(R.id.txtHeading);
        txtHadeesRefHeading = getMView().findViewById(R.id.txtHadeesRefHeading);

        txtHadeesRef1 = getMView().findViewById(R.id.txtHadeesRef1);
        txtHadeesRef2 = getMView().findViewById(R.id.txtHadeesRef2);
        txtHadeesRef3 = getMView().findViewById(R.id.txtHadeesRef3);
        adView = getMView().findViewById(R.id.adView);


        // The ad request is sent as soon as the views are bound.
        loadAd();
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initListeners() {

        loadTypefaces();
        applyLineSpacing();
        applyAlignment();
        // data and refData must already be set by onIntentExtras, otherwise these calls throw
        // NullPointerException.
        txtHeading.setText(data.getText());

        txtHadeesRef1.setText(refData.getHadeesRef1());
        txtHadeesRef2.setText(refData.getHadeesRef2());
        txtHadeesRef3.setText(refData.getHadeesRef3());
    }

    /**
     * Reached through the static factory field; the private constructor keeps other classes from
     * creating their own instance.
     */
    public static final class Factory {

        private Factory() {
        }

        /**
         * Values go into the argument Bundle rather than fields, so the system can restore them
         * when it recreates the fragment.
         */
        public final HadithFragment newInstance(Detail data, HadeesReferences refData) {
            Bundle args = new Bundle();
            args.putInt(HadeesHelper.Companion.getKEY_ID(), data.getId());
            args.putInt(HadeesHelper.Companion.getKEY_CHAPTER_ID(), data.getChapterId());
            args.putInt(HadeesHelper.Companion.getKEY_NUMBER(), data.getNumber());
            args.putString(HadeesHelper.Companion.getKEY_HADEES(), data.getText());
            args.putInt(HadeesHelper.Companion.getKEY_REF_ID(), refData.getRefId());
            args.putInt(HadeesHelper.Companion.getKEY_REF_HADEES_ID(), refData.getHadeesId());
            args.putString(HadeesHelper.Companion.getKEY_REF(), refData.getHadeesRef1());
            args.putString(HadeesHelper.Companion.getKEY_HADEES_TYPE(), refData.getHadeesRef2());
            args.putString(HadeesHelper.Companion.getKEY_HADEES_DETAIL_REF(), refData.getHadeesRef3());
            HadithFragment fragment = new HadithFragment();
            fragment.setArguments(args);
            return fragment;

        }


    }


}
