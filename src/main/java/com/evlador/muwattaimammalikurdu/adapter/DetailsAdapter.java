/*
 * Lists Detail rows in a RecyclerView and fills each row's chapter title asynchronously.
 * onBindViewHolder binds the detail to a ChapterViewHolder, tags the row view with the chapter id
 * and starts loadDetailTitle, which reads that chapter on an io thread, passes its title through
 * ConfigManager.getProperty and hands it on the main thread to a TitleBinder. The binder writes
 * the title only while the row's tag still names that chapter. The ConfigManager is fetched in
 * onCreateViewHolder, which RecyclerView runs before binding any holder it made.
 */
package com.evlador.muwattaimammalikurdu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evlador.muwattaimammalikurdu.R;
import com.evlador.muwattaimammalikurdu.database.DatabaseProvider;
import com.evlador.muwattaimammalikurdu.database.entity.Chapter;
import com.evlador.muwattaimammalikurdu.database.entity.Detail;
import com.evlador.muwattaimammalikurdu.list.holder.ChapterViewHolder;
import com.evlador.muwattaimammalikurdu.config.ConfigManager;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.List;
import java.util.concurrent.Callable;

public final class DetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<Detail> detailsList;
    private final Function2<Detail, Integer, Unit> clickListener;
    /**
     * Set on the first onCreateViewHolder and read by the background callable; while it is null
     * the title becomes null and TitleBinder leaves the row unchanged.
     */
    private ConfigManager preferences;

    public DetailsAdapter(Context context, List<Detail> detailsList, Function2<? super Detail, ? super Integer, Unit> clickListener) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(detailsList, "detailsList");
        Intrinsics.checkParameterIsNotNull(clickListener, "clickListener");
        this.context = context;
        this.detailsList = detailsList;
        this.clickListener = (Function2<Detail, Integer, Unit>) clickListener;
    }

    @Override
    public int getItemCount() {
        return detailsList.size();
    }

    // Loads the chapter of a detail in the background and shows its title in the holder
    @SuppressLint("CheckResult")
    private final void loadDetailTitle(final int id, final ChapterViewHolder holder) {

        // Holds the fetched chapter for the callable; the callable's return value is what reaches
        // TitleBinder.
        final Ref.ObjectRef obj = new Ref.ObjectRef<>();
        // subscribeOn puts the database read on an io thread, and observeOn delivers the result on
        // the main thread so TitleBinder may touch the row's views.
        Single.fromCallable(new Callable<Chapter>() {
            @Override
            public final Chapter call() {
                DatabaseProvider provider = DatabaseProvider.getInstance(context);
                Intrinsics.checkExpressionValueIsNotNull(provider, "DatabaseClient.getInstance(context)");
                obj.element = provider.getDatabase().chapterDao().getChapterById(id);
                Chapter chapter = (Chapter) obj.element;
                ConfigManager manager = preferences;
                chapter.setTitle(manager != null ? manager.getProperty(((Chapter) obj.element).getTitle()) : null);
                return (Chapter) obj.element;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TitleBinder<>(holder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Fetched here so preferences is set before any bind starts a title load.
        ensurePreferences();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        Context context = parent.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "parent.context");
        return new ChapterViewHolder(view, context);
    }

    private ConfigManager ensurePreferences() {
        if (preferences == null) {
            preferences = ConfigManager.getInstance();
        }
        return preferences;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        ChapterViewHolder chapterViewHolder = (ChapterViewHolder) holder;
        chapterViewHolder.bind(detailsList.get(position), position, clickListener);
        // Marks the chapter this row now shows, so a title that loads for an earlier bind is dropped.
        holder.itemView.setTag(detailsList.get(position).getChapterId());
        // Each bind starts its own load; earlier loads for the same holder still finish, but only
        // a result whose chapter id equals the current tag is shown. Example: a row bound to
        // chapter 3 is recycled for chapter 7; when chapter 3's result arrives the tag is 7, so it
        // is dropped.
        loadDetailTitle(detailsList.get(position).getChapterId(), (ChapterViewHolder) holder);
    }

}
