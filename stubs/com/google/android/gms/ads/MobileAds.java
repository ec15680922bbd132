/*
 * Stand-in for the ad service's MobileAds entry point: no ad service is reached, so starting it
 * does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
    }
}
