package com.evlador.muwattaimammalikurdu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evlador.muwattaimammalikurdu.database.DatabaseProvider;
import com.evlador.muwattaimammalikurdu.database.entity.Chapter;
import com.evlador.muwattaimammalikurdu.database.entity.Detail;
import com.evlador.muwattaimammalikurdu.list.holder.ChapterViewHolder;
import com.evlador.muwattaimammalikurdu.config.ConfigManager;

import e.s;
import e.w.c.c_2;
import e.w.d.g;
import e.w.d.l;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Lists details in ChapterViewHolder rows. Each bind starts a background lookup of the detail's
 * chapter to fill in the row's title.
 */
public final class DetailsAdapter extends RecyclerView.g<RecyclerView.d0> {

    private final Context context;
    private final List<Detail> detailsList;
    private final c_2<Detail, Integer, s> clickListener;
    private ConfigManager preferences;

    public DetailsAdapter(Context context, List<Detail> detailsList, c_2<? super Detail, ? super Integer, s> clickListener) {
        g.b(context, "context");
        g.b(detailsList, "detailsList");
        g.b(clickListener, "clickListener");
        this.context = context;
        // Kept by reference, not copied, so details the owner adds to this list show up on the
        // next count and bind.
        this.detailsList = detailsList;
        this.clickListener = (c_2<Detail, Integer, s>) clickListener;
    }

    @Override
    public int a() {
        return detailsList.size();
    }

    // Loads the chapter of a detail in the background and shows its title in the holder
    @SuppressLint("CheckResult")
    private final void loadDetailTitle(final int id, final ChapterViewHolder holder) {

        final l obj = new l<>();
        d.b.b_2.a(new Callable<Chapter>() {
            @Override
            public final Chapter call() {
                DatabaseProvider provider = DatabaseProvider.getInstance(context);
                g.a(provider, "DatabaseClient.getInstance(context)");
                obj.b = provider.getDatabase().chapterDao().getChapter(id);
                Chapter chapter = (Chapter) obj.b;
                // preferences is set when the first row view is created. While it is still null
                // the title is set to null, and TitleBinder then leaves the row's title as it was.
                ConfigManager manager = preferences;
                chapter.setTitle(manager != null ? manager.convertText(((Chapter) obj.b).getTitle()) : null);
                return (Chapter) obj.b;
            }
        })
                .b(d.b.l.a_2.a())
                .a(d.b.f.b.a_2.a())
                .b(new TitleBinder<>(holder));
    }

    @Override
    public RecyclerView.d0 b(ViewGroup parent, int viewType) {
        g.b(parent, "parent");
        // Must run before any row is bound, because the background title load reads preferences
        // and skips conversion while it is null.
        ensurePreferences();
        View view = LayoutInflater.from(parent.getContext()).inflate(2131427434, parent, false);
        g.a(view, "view");
        Context context = parent.getContext();
        g.a(context, "parent.context");
        return new ChapterViewHolder(view, context);
    }

    private ConfigManager ensurePreferences() {
        if (preferences == null) {
            preferences = ConfigManager.getInstance();
        }
        return preferences;
    }

    @Override
    public void b(RecyclerView.d0 holder, int position) {
        g.b(holder, "holder");
        // The cast holds because the create method above always returns a ChapterViewHolder.
        ChapterViewHolder chapterViewHolder = (ChapterViewHolder) holder;
        chapterViewHolder.bind(detailsList.get(position), position, clickListener);
        loadDetailTitle(detailsList.get(position).getChapterId(), (ChapterViewHolder) holder);
    }

}
