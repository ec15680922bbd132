/*
 * Template base for activities: onCreate runs a fixed sequence of layout, views, config, data,
 * intent extras, fonts and reading settings, and subclasses plug in through overridable hooks.
 * Three font files are loaded from assets, and one of them is chosen by the stored text-size
 * preference. It is placed with the page-size and font-scale values in a SettingObject that
 * subclasses read through getSettingObj. Clicks on views that use this activity as their listener
 * are forwarded by id to onViewClicked.
 */
package com.evlador.muwattaimammalikurdu.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.evlador.muwattaimammalikurdu.common.AppConstants;
import com.evlador.muwattaimammalikurdu.common.SettingObject;
import com.evlador.muwattaimammalikurdu.config.ConfigManager;
import com.evlador.muwattaimammalikurdu.prefs.SettingsPrefs;

import kotlin.NotImplementedError;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected SettingObject settingObj;
    protected Context context;
    private ConfigManager configManager;
    protected Typeface typefaceMehar;
    protected Typeface typefacePencil;
    protected Typeface typefaceXyz;

    /**
     * This method, initViews and initData are called unconditionally from onCreate and throw
     * NotImplementedError by default, so every concrete subclass must override all three.
     */
    public int getLayoutResourceId() {
        throw new NotImplementedError("An operation is not implemented: " + "not implemented");
    }

    public void initViews() {
        throw new NotImplementedError("An operation is not implemented: " + "not implemented");
    }

    public void initData() {
        throw new NotImplementedError("An operation is not implemented: " + "not implemented");
    }

    /**
     * Hook that receives the launching intent's extras. It runs after initData but before fonts
     * and settings exist, so calling getSettingObj here throws.
     */
    protected void onIntentExtras(Bundle bundle) {
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }

    protected void onViewClicked(int id) {
    }

    /**
     * Forwards the id of any non-null clicked view, so subclasses handle clicks by overriding
     * onViewClicked rather than onClick.
     */
    @Override
    public void onClick(View v) {
        if (v != null) {
            this.onViewClicked(v.getId());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set first so that initViews can call findViewById.
        setContentView(getLayoutResourceId());
        this.context = this;
        // Initialize views and data
        this.initViews();
        // The ConfigManager is fetched between initViews and initData, so initData can use
        // getConfigManager while initViews would get null from it.
        this.ensureConfigManager();
        this.initData();

        // Handle intent extras
        this.handleIntentExtras();
        // Load typefaces
        this.loadTypefaces();
        // Initialize settings
        this.initSettings();
        // Perform other setup tasks
        this.onSetupComplete();
    }

    /**
     * Precondition: the launching Intent must carry extras. With no intent or no extras,
     * Intrinsics.throwNpe throws and onCreate does not finish.
     */
    private void handleIntentExtras() {
        final Intent intent = this.getIntent();
        final Bundle extras = (intent != null) ? intent.getExtras() : null;

        if (extras != null) {
            this.onIntentExtras(extras);
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    /**
     * Builds the three typefaces from asset paths in AppConstants. Typeface.createFromAsset throws
     * if a path is not found in the APK's assets. Each null check on context throws
     * UninitializedPropertyAccessException, but onCreate sets context before this runs.
     */
    private void loadTypefaces() {
        Context context = this.context;
        if (context != null) {
            this.typefaceMehar = Typeface.createFromAsset(context.getAssets(), AppConstants.Companion.getFontMehrNastaliq());
            Context context2 = this.context;
            if (context2 != null) {
                this.typefacePencil = Typeface.createFromAsset(context2.getAssets(), AppConstants.Companion.getFontPencilNafees());
                Context context3 = this.context;
                if (context3 != null) {
                    this.typefaceXyz = Typeface.createFromAsset(context3.getAssets(), AppConstants.Companion.getFontIslamic());
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mContext");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mContext");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            throw null;
        }
    }

    protected final ConfigManager getConfigManager() {
        return this.configManager;
    }

    /**
     * Caches the ConfigManager singleton in the field that the protected getter returns.
     */
    private ConfigManager ensureConfigManager() {
        if (this.configManager == null) {
            this.configManager = ConfigManager.getInstance();
        }
        return this.configManager;
    }

    /**
     * Must run after loadTypefaces, because each branch of the switch throws if the chosen
     * typeface field is still null. The SettingObject is built from isNightMode and getThemeMode,
     * and its typeface, font style and line spacing are then overwritten from the preferences.
     */
    private void initSettings() {
        final SettingsPrefs settingsPrefs = new SettingsPrefs(this.getApplicationContext());
        this.settingObj = new SettingObject(settingsPrefs.isNightMode(), settingsPrefs.getThemeMode());
        Typeface settingObjTypeface;
        // The text-size preference selects the font. For example, 2 picks typefacePencil and 3
        // picks typefaceXyz, while 1, 0, or any other value picks typefaceMehar.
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
        // The page-size preference goes into fontStyle and the font-scale preference into
        // lineSpacing, replacing SettingObject's defaults of 2 and 1.0f.
        settings.setFontStyle(settingsPrefs.getPageSize());

        SettingObject settings2 = this.settingObj;
        if (settings2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settingObj");
            throw null;
        }
        settings2.setLineSpacing(settingsPrefs.getFontScale());
    }

    /**
     * Throws UninitializedPropertyAccessException if called before initSettings in onCreate, for
     * example from initViews, initData or onIntentExtras.
     */
    protected final SettingObject getSettingObj() {
        SettingObject settingObj = this.settingObj;
        if (settingObj != null) {
            return settingObj;
        }
        Intrinsics.throwUninitializedPropertyAccessException("settingObj");
        throw null;
    }

    /**
     * Last step of onCreate. By this point views, config, data, fonts and settings are all ready.
     */
    protected void onSetupComplete() {
    }
}
