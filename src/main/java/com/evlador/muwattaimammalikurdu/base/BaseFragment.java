/*
 * Template base for fragments: onCreateView inflates the subclass layout and runs a fixed setup
 * sequence of views, data, host-activity extras, fonts, settings and listeners. It then returns
 * the inflated view. Fonts and settings are built as in the activity base: three asset typefaces,
 * with one chosen by the text-size preference and stored in a SettingObject. Subclasses read that
 * state through the throwing getters and get UI refresh through refreshUi, which onDestroyView
 * calls. Clicks are forwarded by view id to onViewClicked.
 */
package com.evlador.muwattaimammalikurdu.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evlador.muwattaimammalikurdu.common.AppConstants;
import com.evlador.muwattaimammalikurdu.common.SettingObject;
import com.evlador.muwattaimammalikurdu.prefs.SettingsPrefs;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected SettingObject settingObj;
    protected Typeface typefaceMehar;
    protected Typeface typefacePencil;
    protected Typeface typefaceXyz;
    protected Context context;
    protected View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Every call to onDestroyView refreshes the UI through refreshUi after the superclass's
     * onDestroyView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.refreshUi();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be attached to an activity here, otherwise Intrinsics.throwNpe throws.
        // The activity becomes the stored context.
        final FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            this.context = fragmentActivity;
            // The layout is inflated with a null parent, so the root's layout parameters are not
            // resolved against the container. The view field is set before initViews, so getMView
            // works there.
            final View inflate = inflater.inflate(this.getLayoutResourceId(), null);
            this.view = inflate;
            // Initialize views and data
            this.initViews();
            // initViews and initData run before settings and fonts exist, so getSettingObj and the
            // typeface getters throw if called from them.
            this.initData();

            // Handle intent extras of the host activity
            this.handleArguments();

            // Load typefaces
            this.loadTypefaces();
            // Initialize settings
            this.initSettings();
            // Setup listeners
            this.initListeners();
            // Re-reads the field with a null check, so a subclass that cleared view during setup
            // gets UninitializedPropertyAccessException instead of a null return.
            final View rootView = this.view;
            if (rootView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mView");
                throw null;
            }
            return rootView;
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    protected void onIntentExtras(Bundle bundle) {
    }

    /**
     * Reads extras from the host activity's Intent, not from the fragment's arguments. Unlike the
     * activity base, missing extras are skipped without an exception.
     */
    private void handleArguments() {
        final Activity activity = getActivity();
        final Intent intent;
        final Bundle extras = (activity != null && (intent = activity.getIntent()) != null) ? intent.getExtras() : null;
        if (extras != null) {
            this.onIntentExtras(extras);
        }
    }

    /**
     * Resolves assets through the fragment's getContext for each font. The paths come from
     * AppConstants.
     */
    private void loadTypefaces() {
        final Context context = this.getContext();
        Typeface appMehar = Typeface.createFromAsset((context != null ? context.getAssets() : null), AppConstants.Companion.getFontMehrNastaliq());
        this.typefaceMehar = appMehar;

        final Context context2 = this.getContext();
        Typeface appPencil = Typeface.createFromAsset((context2 != null ? context2.getAssets() : null), AppConstants.Companion.getFontPencilNafees());
        this.typefacePencil = appPencil;

        final Context context3 = this.getContext();
        Typeface appXyz = Typeface.createFromAsset((context3 != null ? context3.getAssets() : null), AppConstants.Companion.getFontIslamic());
        this.typefaceXyz = appXyz;
    }

    /**
     * Same mapping as the activity base: text size 1 gives Mehar, 2 gives Pencil, 3 gives Xyz and
     * anything else gives Mehar. Page size goes to fontStyle and font scale to lineSpacing.
     * Preferences are opened with the host activity's application context.
     */
    private void initSettings() {
        final FragmentActivity fragmentActivity = getActivity();
        final SettingsPrefs settingsPrefs = new SettingsPrefs((fragmentActivity != null) ? fragmentActivity.getApplicationContext() : null);
        this.settingObj = new SettingObject(settingsPrefs.isNightMode(), settingsPrefs.getThemeMode());
        Typeface settingObjTypeface;
        switch (settingsPrefs.getTextSize()) {
            case 1:
                settingObjTypeface = this.typefaceMehar;
                if (settingObjTypeface == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tfMehar");
                    throw null;
                }
                break;
            case 2:
                settingObjTypeface = this.typefacePencil;
                if (settingObjTypeface == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tfPencilNafees");
                    throw null;
                }
                break;
            case 3:
                settingObjTypeface = this.typefaceXyz;
                if (settingObjTypeface == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tfXyz");
                    throw null;
                }
                break;
            default:
                settingObjTypeface = this.typefaceMehar;
                if (settingObjTypeface == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tfMehar");
                    throw null;
                }
                break;
        }
        SettingObject settingObj = this.settingObj;
        if (settingObj == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settingObj");
            throw null;
        }
        settingObj.setTypeface(settingObjTypeface);

        SettingObject settings = this.settingObj;
        if (settings == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settingObj");
            throw null;
        }
        settings.setFontStyle(settingsPrefs.getPageSize());

        SettingObject settings2 = this.settingObj;
        if (settings2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settingObj");
            throw null;
        }
        settings2.setLineSpacing(settingsPrefs.getFontScale());
    }

    /**
     * Returns the view inflated in onCreateView and throws UninitializedPropertyAccessException
     * before it is set.
     */
    protected final View getMView() {
        if (this.view != null) {
            return this.view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mView");
        throw null;
    }

    protected final SettingObject getSettingObj() {
        SettingObject settingObj = this.settingObj;
        if (settingObj != null) {
            return settingObj;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("settingObj");
            throw null;
        }
    }

    /**
     * These three getters throw until loadTypefaces has run in onCreateView.
     */
    protected final Typeface getTypefaceMehar() {
        Typeface typeface = this.typefaceMehar;
        if (typeface == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tfMehar");
            throw null;
        }
        return typeface;
    }

    protected final Typeface getTypefacePencil() {
        Typeface typeface = this.typefacePencil;
        if (typeface == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tfPencilNafees");
            throw null;
        }
        return typeface;
    }

    protected final Typeface getTypefaceXyz() {
        Typeface typeface = this.typefaceXyz;
        if (typeface == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tfXyz");
            throw null;
        }
        return typeface;
    }

    protected void onViewClicked(int id) {
    }

    /**
     * Passes the id of any non-null clicked view to onViewClicked, which does nothing unless
     * overridden.
     */
    @Override
    public void onClick(View v) {
        if (v != null) {
            this.onViewClicked(v.getId());
        }
    }

    /**
     * The layout resource that onCreateView inflates.
     */
    public abstract int getLayoutResourceId();

    public abstract void initViews();

    public abstract void initData();

    /**
     * Called last in the setup sequence, after fonts and settings, so listeners can rely on both.
     */
    protected abstract void initListeners();

    /**
     * Called after every onDestroyView.
     */
    public abstract void refreshUi();
}
