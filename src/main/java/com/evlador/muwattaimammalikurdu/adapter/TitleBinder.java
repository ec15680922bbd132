package com.evlador.muwattaimammalikurdu.adapter;

import com.evlador.muwattaimammalikurdu.database.entity.Chapter;
import com.evlador.muwattaimammalikurdu.list.holder.ChapterViewHolder;

import io.reactivex.functions.Consumer;

/**
 * Writes a loaded chapter's title into the holder captured at bind time. A null title is skipped,
 * and so is a chapter other than the one the holder's row is bound to now (its tag).
 */
final class TitleBinder<T> implements Consumer<Chapter> {
    final ChapterViewHolder holder;

    TitleBinder(ChapterViewHolder chapterViewHolder) {
        this.holder = chapterViewHolder;
    }

    @Override
    public final void accept(Chapter chapter) {
        String title = chapter.getTitle();
        if (title != null && Integer.valueOf(chapter.getId()).equals(this.holder.itemView.getTag())) {
            this.holder.bindTitle(title);
        }
    }
}
