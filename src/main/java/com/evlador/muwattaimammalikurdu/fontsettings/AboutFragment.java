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
import com.google.android.gms.ads.d_2;

import e.w.d.g;

import java.util.HashMap;

/**
 * Static about screen whose only dynamic part is the banner ad loaded when the views are bound.
 */
public final class AboutFragment extends Fragment {
    private HashMap viewCache;
    private AdView adView;
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public final AboutFragment newInstance() {
            return new AboutFragment();
        }
    }

    @Override
    public void R() {
        super.R();
        clearCache();
    }

    @Override
    public View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        g.b(layoutInflater, "inflater");
        super.a(layoutInflater, viewGroup, bundle);
        // Views are bound, and the ad requested, before the view is returned.
        View inflate = layoutInflater.inflate(2131427381, viewGroup, false);
        bindViews(inflate);
        return inflate;
    }

    private final void loadAd() {
        d_2 request = new d_2.a_2().a();
        AdView adView = this.adView;
        if (adView != null) {
            adView.a(request);
        } else {
            g.c("adView");
            throw null;
        }
    }

    /**
     * A null view throws at once. adView has to be assigned here before loadAd runs, because
     * loadAd throws when adView is still null.
     */
    public final void bindViews(View view) {
        if (view == null) {
            g.a();
            throw null;
        }
        View findViewById = view.findViewById(R.id.imgIcon);
        g.a(findViewById, "view!!.findViewById(R.id.imgIcon)");
        ImageView imageView = (ImageView) findViewById;
        findViewById = view.findViewById(R.id.txtAppName);
        g.a(findViewById, "view.findViewById(R.id.txtAppName)");
        TextView textView = (TextView) findViewById;
        findViewById = view.findViewById(R.id.txtCopyrights);
        g.a(findViewById, "view.findViewById(R.id.txtCopyrights)");
        TextView textView2 = (TextView) findViewById;
        findViewById = view.findViewById(R.id.txtWebsite);
        g.a(findViewById, "view.findViewById(R.id.txtWebsite)");
        TextView textView3 = (TextView) findViewById;
        findViewById = view.findViewById(R.id.adView);
        g.a(findViewById, "view.findViewById(R.id.adView)");
        this.adView = (AdView) findViewById;
        // Runs last so that adView is already set.
        loadAd();
    }

    public void clearCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
