package com.evlador.muwattaimammalikurdu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evlador.muwattaimammalikurdu.database.entity.Chapter;
import com.evlador.muwattaimammalikurdu.list.holder.HadithIndexHolder;

import e.s;
import e.w.c.c_2;
import e.w.d.g;

import java.util.List;

/**
 * Lists chapters in HadithIndexHolder rows. The list is kept by reference, so the caller's later
 * changes show on the next count and bind.
 */
public final class ChapterListAdapter extends RecyclerView.g<RecyclerView.d0> {
    private final c_2<Chapter, Integer, s> clickListener;
    private final List<Chapter> chaptersList;

    public ChapterListAdapter(List<Chapter> list, c_2<? super Chapter, ? super Integer, s> listener) {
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
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(2131427436, viewGroup, false);
        g.a(inflate, "view");
        return new HadithIndexHolder(inflate);
    }

    @Override
    public void b(RecyclerView.d0 holder, int i) {
        // The cast holds because the create method always returns a HadithIndexHolder. The clicked
        // chapter and its position go to the listener.
        g.b(holder, "holder");
        ((HadithIndexHolder) holder).bind((Chapter) this.chaptersList.get(i), i, this.clickListener);
    }
}
