package com.evlador.muwattaimammalikurdu.fontsettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evlador.muwattaimammalikurdu.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class AboutFragment extends Fragment {
    private HashMap viewCache;
    private AdView adView;
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public static AboutFragment newInstance() {
            return new AboutFragment();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        super.onCreateView(layoutInflater, viewGroup, bundle);
        View inflate = layoutInflater.inflate(R.layout.fragment_about, viewGroup, false);
        // bindViews runs on the inflated view before it is returned, and it also starts the ad
        // load.
        bindViews(inflate);
        return inflate;
    }

    /**
     * Builds a default AdRequest and loads it into adView; adView must already be assigned by
     * bindViews, otherwise this throws UninitializedPropertyAccessException.
     */
    private final void loadAd() {
        AdRequest request = new AdRequest.Builder().build();
        AdView adView = this.adView;
        if (adView != null) {
            adView.loadAd(request);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("adView");
            throw null;
        }
    }

    public final void bindViews(View view) {
        if (view == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // Each lookup is null-checked, so a layout missing imgIcon, txtAppName, txtCopyrights,
        // txtWebsite or adView makes bindViews throw before any ad is requested; only the AdView
        // reference is kept.
        View findViewById = view.findViewById(R.id.imgIcon);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "view!!.findViewById(R.id.imgIcon)");
        ImageView imageView = (ImageView) findViewById;
        findViewById = view.findViewById(R.id.txtAppName);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "view.findViewById(R.id.txtAppName)");
        TextView textView = (TextView) findViewById;
        findViewById = view.findViewById(R.id.txtCopyrights);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "view.findViewById(R.id.txtCopyrights)");
        TextView textView2 = (TextView) findViewById;
        findViewById = view.findViewById(R.id.txtWebsite);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "view.findViewById(R.id.txtWebsite)");
        TextView textView3 = (TextView) findViewById;
        findViewById = view.findViewById(R.id.adView);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "view.findViewById(R.id.adView)");
        this.adView = (AdView) findViewById;
        // Called last so adView is already set when loadAd reads it.
        loadAd();
    }

    public void clearCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
