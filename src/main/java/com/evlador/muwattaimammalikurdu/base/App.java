/*
 * Application subclass that installs MultiDex, starts the Mobile Ads SDK with the admob_app_id
 * string resource, stores itself as a static instance and then builds the shared ConfigManager.
 * The companion's getContext returns that stored instance to code that has no Context of its own,
 * such as ConfigManager's asset loading. So onCreate must store the instance before any
 * ConfigManager is created.
 */
package com.evlador.muwattaimammalikurdu.base;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.evlador.muwattaimammalikurdu.R;
import com.evlador.muwattaimammalikurdu.config.ConfigManager;
import com.google.android.gms.ads.MobileAds;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class App extends Application {
    public static final Companion Companion = new Companion(null);
    private static App instance;
    private ConfigManager configManager;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Returns the stored Application as a Context. It throws
         * UninitializedPropertyAccessException if called before onCreate has set the instance.
         */
        public final Context getContext() {
            final App instance = App.getInstance();
            if (instance != null) {
                return instance;
            }
            Intrinsics.throwUninitializedPropertyAccessException("instance");
            throw null;
        }
    }

    public static final App getInstance() {
        return App.instance;
    }

    /**
     * Fetches the ConfigManager singleton on first call and caches it in this object; later calls
     * return the cached reference.
     */
    public final ConfigManager getConfigManager() {
        if (this.configManager == null) {
            this.configManager = ConfigManager.getInstance();
        }
        return this.configManager;
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Installing MultiDex in attachBaseContext lets classes from secondary dex files load
        // before onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        // This must come before getConfigManager, because ConfigManager's constructor reads assets
        // through Companion.getContext, which throws while the instance is still null.
        App.instance = this;

        this.getConfigManager();
    }
}
