/*
 * Stand-in for the ad service's banner view: no ad is fetched. Once a request is loaded it shows a
 * plain grey banner placeholder with the word "Ad".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void loadAd(AdRequest request) {
        setBackgroundColor(0xFFCFD8DC);
        setTextColor(0xFF263238);
        setText("Ad");
    }
}
