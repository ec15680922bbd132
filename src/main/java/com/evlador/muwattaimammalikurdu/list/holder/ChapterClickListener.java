/*
 * Forwards a row tap to the adapter's callback with the hadith and position captured at bind time.
 */
package com.evlador.muwattaimammalikurdu.list.holder;

import android.view.View;

import com.evlador.muwattaimammalikurdu.database.entity.Detail;

import kotlin.jvm.functions.Function2;

final class ChapterClickListener implements View.OnClickListener {
    ChapterClickListener(Function2 clickListener, Detail data, int position) {
        this.clickListener = clickListener;
        this.data = data;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        // The tapped view is ignored; the values fixed in the constructor are passed.
        clickListener.invoke(data, position);
    }

    final Function2 clickListener;
    final Detail data;
    final int position;
}
