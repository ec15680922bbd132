/*
 * Shows an introduction screen: BaseFragment supplies the root view, settings and lifecycle hooks,
 * while this fragment looks up two text views and a banner ad, requests an ad, and applies the
 * settings typeface and the introduction text.
 */
package com.evlador.muwattaimammalikurdu.fontsettings;

import android.widget.TextView;

import com.evlador.muwattaimammalikurdu.R;
import com.evlador.muwattaimammalikurdu.base.BaseFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;

public final class HeaderFragment extends BaseFragment {

    private TextView headingView;

    private TextView detailsView;

    private AdView adView;
    private HashMap viewCache;

    static {
        new Companion();
    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        refreshUi();
    }

    @Override
    public void refreshUi() {
        HashMap cache = viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_header;
    }

    /**
     * Must run before initListeners, which uses the text views looked up here.
     */
    @Override
    public void initViews() {
        headingView = getMView().findViewById(R.id.txtHeading);
        detailsView = getMView().findViewById(R.id.txtDetails);
        adView = getMView().findViewById(R.id.adView);
        loadAd();
    }

    @Override
    public void initData() {
    }

    @Override
    protected void initListeners() {
        // Both text views take the same typeface from the shared settings object.
        headingView.setTypeface(getSettingObj().getTypeface());
        detailsView.setTypeface(getSettingObj().getTypeface());
        detailsView.setText(getString(R.string.introduction_text));
    }

    public static final class Companion {
        private Companion() {
        }
    }

}
