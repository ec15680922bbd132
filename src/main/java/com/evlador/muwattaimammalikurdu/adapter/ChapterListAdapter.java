/*
 * Shows a list of Chapter rows in a RecyclerView, one item_chapter row per entry, each held by a
 * HadithIndexHolder. onCreateViewHolder inflates and wraps a row, and onBindViewHolder passes the
 * holder the chapter at that position, the position and the click callback, so the holder wires
 * what a tap reports.
 */
package com.evlador.muwattaimammalikurdu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evlador.muwattaimammalikurdu.R;
import com.evlador.muwattaimammalikurdu.database.entity.Chapter;
import com.evlador.muwattaimammalikurdu.list.holder.HadithIndexHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ChapterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Function2<Chapter, Integer, Unit> clickListener;
    /**
     * Kept by reference, so the row count follows the caller's list as it changes, once the caller
     * notifies the adapter.
     */
    private final List<Chapter> chaptersList;

    public ChapterListAdapter(List<Chapter> list, Function2<? super Chapter, ? super Integer, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(list, "chaptersList");
        Intrinsics.checkParameterIsNotNull(listener, "clickListener");
        this.chaptersList = list;
        this.clickListener = (Function2<Chapter, Integer, Unit>) listener;
    }

    @Override
    public int getItemCount() {
        return this.chaptersList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // The parent is passed so layout params resolve against it, and attachToRoot is false
        // because RecyclerView attaches rows itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_chapter, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "view");
        return new HadithIndexHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast below holds because onCreateViewHolder only ever creates HadithIndexHolder,
        // whatever the view type.
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        ((HadithIndexHolder) holder).bind((Chapter) this.chaptersList.get(i), i, this.clickListener);
    }
}
