package com.evlador.muwattaimammalikurdu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evlador.muwattaimammalikurdu.database.entity.Chapter;
import com.evlador.muwattaimammalikurdu.list.holder.HadithTitleHolder;

import e.s;
import e.w.c.c_2;
import e.w.d.g;

import java.util.List;

/**
 * Lists chapters in HadithTitleHolder rows. The list is kept by reference, so the caller's later
 * changes show on the next count and bind.
 */
public final class ChapterItemAdapter extends RecyclerView.g<RecyclerView.d0> {
    private final c_2<Chapter, Integer, s> clickListener;
    private final List<Chapter> chaptersList;

    public ChapterItemAdapter(List<Chapter> list, c_2<? super Chapter, ? super Integer, s> listener) {
        g.b(list, "chaptersList");
        g.b(listener, "clickListener");
        this.chaptersList = list;
        this.clickListener = (c_2<Chapter, Integer, s>) listener;
    }

    @Override
    public int a() {
        return this.chaptersList.size();
    }

    @Override
    public RecyclerView.d0 b(ViewGroup viewGroup, int i) {
        g.b(viewGroup, "parent");
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(2131427435, viewGroup, false);
        g.a(inflate, "view");
        return new HadithTitleHolder(inflate);
    }

    @Override
    public void b(RecyclerView.d0 holder, int i) {
        // The cast holds because the create method always returns a HadithTitleHolder. The clicked
        // chapter and its position go to the listener.
        g.b(holder, "holder");
        ((HadithTitleHolder) holder).bind((Chapter) this.chaptersList.get(i), i, this.clickListener);
    }
}
